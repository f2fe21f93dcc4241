/*
 * Turns one behavior read from a VAT file into an HTML fragment: a header with the agent picture
 * and name, a linked list of the behavior's methods, then each method with its rules rendered as
 * If/Then lists. main() is the standalone entry point. It builds a writer from a file path and an
 * agent size, wraps writeReport() between writeHtmlBegin() and writeHtmlEnd(), and writes
 * everything to agent-report.html. Commands inside triggers, conditions and actions pass through
 * vatToHtml(), which looks up each command's argument types and turns direction, depiction and
 * tool arguments into image tags under the images/ prefix.
 */
package com.taldatec.report;

import com.taldatec.command.InvalidVATException;
import com.taldatec.command.UICommandTable;
import com.taldatec.command.VATTokenizer;
import com.taldatec.util.rsc;
import com.taldatec.xml.ActionElement;
import com.taldatec.xml.BehaviorElement;
import com.taldatec.xml.ConditionElement;
import com.taldatec.xml.MethodElement;
import com.taldatec.xml.RuleElement;

import dac.exceptions.vatReaderException;
import dac.vatFileReader;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import uTaldatec.NameMapper;

/**
 * Every field is set once in the constructor, so an instance reports on exactly one behavior and
 * can be written any number of times.
 */
final class VATReportWriter extends AbstractReportWriter
{
	//
	// Private Constants
	//
	
	private static final boolean _DEBUG = false;
	
	/**
	 * A relative prefix, so the generated page expects an images folder next to it.
	 */
	private static final String _IMG_DIR    = "images/";
	
	/**
	 * Height bounds that rescaleSizeIfNecessary() applies to the agent size, keeping the width in
	 * proportion.
	 */
	private static final int    _MIN_DEPICTION_HEIGHT = 16;
	private static final int    _MAX_DEPICTION_HEIGHT = 32;

	//
	// Private Instance Variables
	//
	
	// The behavior element.
	private final BehaviorElement   _behaviorElement;

	// The size to scale the depictions to.
	private final Dimension _depictionSize;
	/**
	 * Computed with 16 as both the minimum and the maximum, so its height is always 16, whatever
	 * agent size is given.
	 */
	private final Dimension _smallDepictionSize;
	
	//
	// AbstractReportWriter Methods
	// 
	
	/**
	 * Write the behavior information to the output stream.
	 */
	public void writeReport(Writer output) throws IOException
		{
		// The header must come first because the method list follows the header's horizontal rule.
		writeHeader(output);
		writeAllMethods(output);
		}
	
	/**
	 * Write behavior information to given output stream.
	 * Write agent picture and name.
	 */
	private void writeHeader(Writer output) throws IOException
		{
		final String behaviorName = _behaviorElement.getName();
		
		writeLineBreak(output);
		writeln("<!-- ========== Behavior " +
		        behaviorName +
		        " ========== -->",
		        output);
		writeln("<a name=\"behavior-" + behaviorName + "\"><!-- --></a>",
		        output);
		// The full-size depiction uses the rescaled _depictionSize, so a 40x64 agent is drawn at
		// 20x32.
		writeln("<img src=\""+getDepictionFile(behaviorName)+"\" "+
		        "alt=\""+behaviorName+"\" "+
		        "align=\"left\" hspace=\"10\" "+
		        "width=\""+_depictionSize.width+"\" "+
		        "height=\""+_depictionSize.height+"\" "+
		        "border=\"1\">",
		        output);
		writeln("<h2 class=\"agent-name\">"+behaviorName+"</h2>",
		        output);

		writeHorizontalRule(output);
		}
	
	/**
	 * Write html code to display a list of methods that contain behavior rules.
	 */
	private void writeAllMethods(Writer output) throws IOException
		{
		final MethodElement[] methodElements =
		  _behaviorElement.getMethodElements();
		// The count is shown through the resource key "1003" with the method count as its only
		// argument.
		final String numberOfMethodsLabel =
		  rsc.strf("1003", new String[] {
		        String.valueOf(methodElements.length)});
		
		writeln("<!-- Method List -->", output);
		writeln("<p class=\"num-of-items\">"+
		        numberOfMethodsLabel+"</p>",
		        output);
		writeln("<ul>", output);
		// The list uses the same index m as the second loop below, so each link's href matches the
		// anchor that writeMethod() writes for that method.
		for (int m = 0 ; m < methodElements.length ; m++)
			{
			final MethodElement methodElement = methodElements[m];
			final String trigger =
			  formatTrigger(methodElement.getTrigger());
			
			writeIndentedLine("<li><a href=\"#"+getMethodID(m)+"\">"+
			                  trigger+"</a></li>",
			                  1, output);
			}
		writeln("</ul>", output);

		writeHorizontalRule(output);
		writeln("<!-- Methods -->", output);
		for (int m = 0 ; m < methodElements.length ; m++)
			{
			writeMethod(methodElements[m], m, output);
			}
		writeHorizontalRule(output);
		}

	/**
	 * Write html code to display a method.
	 */
	private void writeMethod(MethodElement     methodElement,
							 int               methodIndex,
							 Writer            output) throws IOException
		{
		// An empty named anchor is the jump target for the matching link in the method list.
		writeln("<a name=\""+getMethodID(methodIndex)+
		        "\"><!-- --></a>",
		        output);
		writeln("<h3 class=\"method-name\">"+
		        formatTrigger(methodElement.getTrigger())+
		        "</h3>",
		        output);
		writeln("<p class=\"method-comment\">"+
		        formatComment(methodElement.getComment())+
		        "</p>",
		        output);
		// The rule count is shown through resource key "1024". The trailing &nbsp; keeps the
		// paragraph from being empty when that text is blank.
		final RuleElement[] ruleElements = methodElement.getRuleElements();
		final String numberOfRulesLabel =
		  rsc.strf("1024", new String[] {
		        String.valueOf(ruleElements.length)});
		
		writeln("<p class=\"num-of-items\">"+
		        numberOfRulesLabel+"&nbsp;</p>",
		        output);
		
		for (int r = 0 ; r < ruleElements.length ; r++)
			writeRule(ruleElements[r], output);
		
		writeLineBreak(output);
		}
	
	/**
	 * Write html code to display a rule.
	 */
	private void writeRule(RuleElement  ruleElement,
						   Writer       output) throws IOException
		{
		writeln("<span class=\"if-label\">If</span><br>", output);
		final ConditionElement[] conditionElements = 
		  ruleElement.getConditionElements();
		// Each condition except the last gets a conjunction appended. With three conditions,
		// hasNext is true, true, false.
		if (conditionElements.length != 0)
			{
			for (int c = 0 ; c < conditionElements.length ; c++)
				{
				final boolean hasNext = ((c + 1) < conditionElements.length);
				writeCondition(conditionElements[c], hasNext, output);
				}
			}
		else // handle missing condition case
			{
			// A null element makes writeCondition() print the placeholder text from key "1005", so
			// a rule with no conditions still shows a line under If.
			writeCondition(null, false, output);
			}
		writeln("<span class=\"then-label\">Then</span><br>", output);
		final ActionElement[] actionElements = ruleElement.getActionElements();
		if (actionElements.length != 0)
			{
			for (int a = 0 ; a < actionElements.length ; a++)
				{
				final boolean hasNext = ((a + 1) < actionElements.length);
				writeAction(actionElements[a], hasNext, output);
				}
			}
		else // handle missing action case
			{
			// Mirrors the condition case, so writeAction() prints the placeholder from key "1006"
			// for a rule with no actions.
			writeAction(null, false, output);
			}
		
		writeLineBreak(output);
		}
	
	/**
	 * Write html code to display a condition.
	 */
	private void writeCondition(ConditionElement conditionElement,
	                            boolean          hasNext,
	                            Writer           output) throws IOException
		{
		String condition;
		if (conditionElement != null)
			{
			condition =
			  vatToHtml(conditionElement.getCommand());
			if (hasNext)
				{
				final String andConjunction =
				  rsc.str("1004");
				// The conjunction is appended inside the same tt element, so it follows the
				// command text on the same line.
				condition += ("<span class=\"command-conjunction\">, "+
							  andConjunction+
							  "</span>");
				}
			}
		else // handle missing condition case
			{
			condition =
			  rsc.str("1005");
			}
		writeIndentedLine("<tt class=\"vat-condition\">" +
						  condition +
						  "</tt><br>",
						  1, output);
		}

	/**
	 * Write html code to display an action.
	 */
	private void writeAction(ActionElement actionElement,
	                         boolean       hasNext,
	                         Writer        output) throws IOException
		{
		String action;
		if (actionElement != null)
			{
			action = vatToHtml(actionElement.getCommand());
			if (hasNext)
				{
				final String andConjunction =
				  rsc.str("1004");
				action += ("<span class=\"command-conjunction\">, "+
							  andConjunction+
							  "</span>");
				}
			}
		else // handle missing action case
			{
			// Actions use their own placeholder key, while the conjunction key "1004" is shared
			// with conditions.
			action = rsc.str("1006");
			}
		writeIndentedLine("<tt class=\"vat-action\">" +
						  action +
						  "</tt><br>",
						  1, output);
		}
	
	/**
	 * Returns the ID string for the Nth method of the given behavior.
	 */
	private String getMethodID(int methodNumber)
		{
		// The behavior name is part of the ID, which keeps anchors distinct when several
		// behaviors' reports share one page, for example "Walker-method-0".
		return _behaviorElement.getName() + "-method-" + methodNumber;
		}

	/**
	 * Format a method trigger in a nice, readable way.
	 */
	private String formatTrigger(String trigger)
		{
		// Triggers are VAT commands too, so they get the same image substitution as conditions and
		// actions.
		return vatToHtml(trigger);
		}

	/**
	 * Format a method comment in a nice, readable way.
	 */
	private String formatComment(String comment)
		{
		// The extra 30 characters of capacity leave room for a few inserted br tags before the
		// buffer has to grow.
		final StringBuffer buffer = new StringBuffer(comment.length() + 30);
		int previous = 0;
		int next = comment.indexOf('\n', previous);
		
		// Simple loop to replace newlines with breaks
		while (next >= 0)
			{
			buffer.append(comment.substring(previous, next));
			buffer.append("<br>");
			previous = next + 1;
			next = comment.indexOf('\n', previous);
			}
		// previous stays 0 only when no newline was found, and then the original string is
		// returned untouched. For "a\nb", previous ends at 2, the tail "b" is appended, and the
		// result is "a<br>b".
		if (previous > 0)
			{
			buffer.append(comment.substring(previous));
			return buffer.toString();
			}
		else
			return comment;
		}
	
	/**
	 * Convert the given VAT command to html.
	 * @param command is the VAT that indicates the command.
	 */
	private String vatToHtml(String command)
		{
		final VATTokenizer tokenizer;
		try
			{
			// A command the tokenizer rejects is logged to stderr and replaced by the text for key
			// "1007", so one bad command does not abort the report.
			tokenizer = new VATTokenizer(command);
			}
		catch (InvalidVATException exception)
			{
			System.err.println(exception);
			return rsc.str("1007");
			}
		final String commandName = tokenizer.nextToken();
		// The command name selects a definition in the default command table, and its argument
		// type list drives how many tokens are read.
		final Class[] commandArgumentTypes = UICommandTable.getDefaultTable().
		  getCommandDefinition(commandName).getCommandArgumentTypes();
		
		final StringBuffer html = new StringBuffer(commandName);
		html.append(" (");
		// Index 0 of the type list is skipped, and each later entry takes exactly one token. With
		// three entries, the output is "name (a , b)".
		for (int t = 1 ; t < commandArgumentTypes.length ; t++)
			{
			// Each type is compared by identity with a Class that is resolved by name on first use
			// and then cached in a static field. An unresolvable name surfaces as
			// NoClassDefFoundError from classForName().
			final Class type = commandArgumentTypes[t];
			
			// The type classes are looked up lazily on first use.
			if (type == (directionTypeClass != null
			             ? directionTypeClass
			             : (directionTypeClass = classForName("com.taldatec.typeinteractor.DirectionType"))))
				html.append(getDirectionImgSrc(tokenizer.nextToken()));
			else if (type == (depictionTypeClass != null
			                  ? depictionTypeClass
			                  : (depictionTypeClass = classForName("com.taldatec.typeinteractor.DepictionType"))))
				html.append(getSmallDepictionImgSrc(tokenizer.nextToken()));
			else if (type == (toolTypeClass != null
			                  ? toolTypeClass
			                  : (toolTypeClass = classForName("com.taldatec.typeinteractor.ToolType"))))
				html.append(getToolImgSrc(tokenizer.nextToken()));
			else
				html.append(tokenizer.nextToken());
			
			// A separator is written after every argument except the last, so the closing
			// parenthesis follows the final argument directly.
			if (t != (commandArgumentTypes.length - 1))
				html.append(" , ");
			}
		html.append(")");
		
		return html.toString();
		}

	/**
	 * Direction arguments become a fixed 16x16 image. The raw direction text becomes the alt text.
	 */
	private String getDirectionImgSrc(String direction)
		{
		final StringBuffer imgTag = new StringBuffer(256);
		
		imgTag.append("<span class=\"direction-type\">");
		imgTag.append("<img src=\"");
		imgTag.append(getDirectionFile(direction)).append("\" ");
		imgTag.append("alt=\"").append(direction).append("\" ");
		imgTag.append("width=\"16\" height=\"16\" "+
		              "align=\"absbottom\" border=\"1\">");
		imgTag.append("</span>");
		
		return imgTag.toString();
		}

	/**
	 * Matches the exact text "(dx dy)" for dx and dy in -1, 0 and 1, covering all nine cases. Any
	 * other spelling, including different spacing, yields "images/unknown-direction" with no .gif
	 * extension.
	 */
	private String getDirectionFile(String direction)
		{
		String filename = "unknown-direction";
		
		if ("(-1 -1)".equals(direction))
			filename = "_dir-m1m1.gif";
		else if ("(-1 0)".equals(direction))
			filename = "_dir-m10.gif";
		else if ("(-1 1)".equals(direction))
			filename = "_dir-m11.gif";
		else if ("(0 -1)".equals(direction))
			filename = "_dir-0m1.gif";
		else if ("(0 0)".equals(direction))
			filename = "_dir-00.gif";
		else if ("(0 1)".equals(direction))
			filename = "_dir-01.gif";
		else if ("(1 -1)".equals(direction))
			filename = "_dir-1m1.gif";
		else if ("(1 0)".equals(direction))
			filename = "_dir-10.gif";
		else if ("(1 1)".equals(direction))
			filename = "_dir-11.gif";
		
		return _IMG_DIR + filename;
		}
	
	/**
	 * Depiction arguments reuse getDepictionFile(), so inline icons point at the same file as the
	 * header picture, only drawn at _smallDepictionSize.
	 */
	private String getSmallDepictionImgSrc(String agentName)
		{
		final StringBuffer imgTag = new StringBuffer(256);
		
		imgTag.append("<img src=\"");
		imgTag.append(getDepictionFile(agentName)).append("\" ");
		imgTag.append("alt=\"").append(agentName).append("\" ");
		imgTag.append("width=\"").append(_smallDepictionSize.width);
		imgTag.append("\" height=\"").append(_smallDepictionSize.height);
		imgTag.append("\" align=\"absbottom\">");
		
		return imgTag.toString();
		}
	
	/**
	 * The agent name is lower-cased before NameMapper.encode(), so names that differ only in case
	 * map to the same file.
	 */
	private String getDepictionFile(String agentName)
		{
		return _IMG_DIR +
		       NameMapper.encode(agentName.toLowerCase()) +
		       ".gif";
		}
	
	/**
	 * No width or height is set, so tool icons appear at their natural size.
	 */
	private String getToolImgSrc(String tool)
		{
		final StringBuffer imgTag = new StringBuffer(256);
		
		imgTag.append("<img src=\"");
		imgTag.append(getToolFile(tool)).append("\" ");
		imgTag.append("alt=\"").append(tool).append("\" "+
		              "align=\"absbottom\"");
		imgTag.append(" border=\"1\">");
		
		return imgTag.toString();
		}
	
	private String getToolFile(String tool)
		{
		// Upper-casing first makes the match case-insensitive, so "draw" and "Draw" both give
		// "_tool-pencil.gif". Unmatched names give "images/unknown-tool".
		tool = tool.toUpperCase();
		String filename = "unknown-tool";

		if ("POINT".equals(tool))
			filename = "_tool-arrow.gif";
		else if ("DRAW".equals(tool))
			filename = "_tool-pencil.gif";
		else if ("ERASE".equals(tool))
			filename = "_tool-eraser.gif";
		else if ("OPERATE-ON".equals(tool))
			filename = "_tool-hand.gif";
		else if ("WHACK".equals(tool))
			filename = "_tool-hammer.gif";
		else if ("GET-INFO".equals(tool))
			filename = "_tool-question-mark.gif";

		return _IMG_DIR + filename;
		}
	
	//
	// Private Methods
	//

	/**
	 * Returns a restricted size where the height is rescaled to
	 * be in the limited range of <code>minHeight</code> and
	 * <code>maxHeight</code>.
	 */
	private Dimension rescaleSizeIfNecessary(Dimension size,
											 int       minHeight,
											 int       maxHeight)
		{
		// A copy is returned, so the caller's Dimension is never changed, and sizes already within
		// range come back with equal values.
		final Dimension constrainedSize =
		  new Dimension(size.width, size.height);
		
		// Small heights are scaled up. For 10x8 with a minimum of 16, the factor is 2.0 and the
		// result is 20x16.
		if (size.height < minHeight)
			{
			final double scaleFactor =
			  (double)minHeight/(double)size.height;
			constrainedSize.width =
			  (int)Math.round(size.width * scaleFactor);
			constrainedSize.height = minHeight;
			}
		else if (size.height > maxHeight)
			{
			// Large heights are scaled down by dividing. For 40x64 with a maximum of 32, the
			// factor is 2.0 and the result is 20x32. Widths are rounded to the nearest integer.
			final double scaleFactor =
			  (double)size.height/(double)maxHeight;
			constrainedSize.width =
			  (int)Math.round(size.width / scaleFactor);
			constrainedSize.height = maxHeight;
			}
		
		return constrainedSize;
		}

	
	//
	// Main Methods
	//
	
	/**
	 * Start of program.
	 */
	public static void main(String[] args)
		{
		// Exactly three arguments are used: the VAT file path, then the agent width and height in
		// pixels. Fewer arguments print the usage line and exit with status 1.
		if (args.length < 3)
			{
			final String className = (vatReportWriterClass != null
			  ? vatReportWriterClass
			  : (vatReportWriterClass = classForName("com.taldatec.report.VATReportWriter"))).getName();
			
			System.err.println("Usage: java " +
							   className +
							   " <vatFile> <agent-width> <agent-height>");
			System.exit(1);
			}
		BufferedWriter output = null;
		try
			{
			// The output file is created in the current working directory and overwritten on each
			// run.
			final File file = new File("agent-report.html");
			output = new BufferedWriter(new FileWriter(file));
			
			final File   vatFile     = new File(args[0]);
			// Non-numeric width or height arguments do not stop the program. They fall back to
			// 0x0.
			final Dimension agentSize =
			  parseAgentSize(args[1], args[2]);
			final VATReportWriter reportWriter =
			  new VATReportWriter(vatFile, agentSize);
			
			writeHtmlBegin(output);
			reportWriter.writeReport(output);
			writeHtmlEnd(output);
			}
		catch (IOException exception)
			{
			// I/O failures are only printed. The stream is still closed in the finally block, and
			// the process still exits with status 0.
			exception.printStackTrace();
			}
		finally
			{
			if (output != null)
				{
				try { output.close(); } catch (IOException exception) {}
				}
			}
		
		System.exit(0);
		}
	
	/**
	 * Write a HTML header to the given output stream.
	 */
	private static void writeHtmlBegin(Writer output) throws IOException
		{
		// Opens the html and body elements that writeHtmlEnd() closes. The stylesheet is
		// referenced relative to the page.
		writeln("<html>", output);
		writeIndentedLine("<head>", 1, output);
		writeIndentedLine("<title>Agent Report</title>", 2, output);
		writeIndentedLine("<link rel=\"stylesheet\" "+
		                  "type=\"text/css\" "+
		                  "href=\"stylesheet.css\">", 2, output);
		writeIndentedLine("</head>", 1, output);
		writeIndentedLine("<body>", 1, output);
		}
	
	/**
	 * Write a HTML bottom to the given output stream.
	 */
	private static void writeHtmlEnd(Writer output) throws IOException
		{
		writeIndentedLine("</body>", 1, output);
		writeln("</html>", output);
		}

	/**
	 * Parse the given command line arguments for the agent size.
	 */
	private static Dimension parseAgentSize(String widthStr,
											            String heightStr)
		{
		try
			{
			final int width  = Integer.parseInt(widthStr);
			final int height = Integer.parseInt(heightStr);
			
			return new Dimension(width, height);
			}
		catch (NumberFormatException exception)
			{
			// Either bad number makes both dimensions zero, not just the one that failed to parse.
			return new Dimension(0, 0);
			}
		}
	

	//	
	// Class lookup by name.
	//
	
	static Class classForName(String className)
		{
		try { return Class.forName(className); }
		catch (ClassNotFoundException exception)
			{
			// A checked lookup failure is turned into an Error, so the lazy type lookups in
			// vatToHtml() need no try block.
			throw new NoClassDefFoundError(exception.getMessage());
			}
		}


	//
	// Class Initialization
	//
	
	private static Class directionTypeClass = null;
	/**
	 * These cache fields start null and are filled by the lazy lookups in vatToHtml().
	 */
	private static Class depictionTypeClass = null;
	private static Class toolTypeClass      = null;
	
	/**
	 * Resolved only on the usage path of main() to print the class name.
	 */
	private static Class vatReportWriterClass = null;
	
	/**
	 * Constructor
	 */
	public VATReportWriter(File vatFile, Dimension agentSize)
	  throws IOException
		{
		super();
		try
			{
			// The whole VAT file is parsed here, up front, before any output is written.
			_behaviorElement = new vatFileReader(vatFile).getBehaviorElement();
			_depictionSize =
			  rescaleSizeIfNecessary(agentSize,
			                         _MIN_DEPICTION_HEIGHT,
				       		             _MAX_DEPICTION_HEIGHT);
			// Both depictions scale from the same agent size, but the small one is clamped to a
			// height of exactly 16.
			_smallDepictionSize =
			  rescaleSizeIfNecessary(agentSize,
			                         _MIN_DEPICTION_HEIGHT,
				       		               _MIN_DEPICTION_HEIGHT);
			}
		catch (vatReaderException exception)
			{
			// Reader failures are rethrown as IOException. The message is built from resource key
			// "1002", with the file path and the reader's message as its arguments.
			final String[] resources =
			  new String[] {vatFile.getPath(), exception.getMessage()};
			final String format = rsc.strf("1002", resources);
			
			throw new IOException(MessageFormat.format(format, resources));
			}
		}
	}
