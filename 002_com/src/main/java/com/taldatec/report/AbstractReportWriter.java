/*
 * Static helpers shared by the report writers for emitting HTML lines, each terminated with
 * ASJConstants.NL.
 */
package com.taldatec.report;

import com.taldatec.util.ASJConstants;

import java.io.IOException;
import java.io.Writer;

abstract class AbstractReportWriter {
	private static final String _INDENT_STR = "  ";
	
	protected static void writeln(String line, Writer out) throws IOException {
		out.write(line);
		out.write(ASJConstants.NL);
	}
	
	/**
	 * Writes two spaces per level before the line, so level 2 gives four spaces and a level of
	 * zero or less gives none.
	 */
	protected static void writeIndentedLine(String line, int indentLevel, Writer out) throws IOException {
		for (int i=0; i < indentLevel; i++) {
			out.write(_INDENT_STR);
		}
		writeln(line, out);
	}
	
	protected static void writeHorizontalRule(Writer out) throws IOException {
		writeln("<hr>", out);
	}

	protected static void writeLineBreak(Writer out) throws IOException {
		writeln("<br>", out);
	}
}
