/*
 * Builds the whole HTML project report on one Writer: a header with title, stylesheet link and
 * project description, then the agents section from GalleryReportWriter, then one behavior report
 * per agent from VATReportWriter, then a footer that closes the body and html elements. The
 * project element is parsed once from the project file in the constructor and shared by every
 * section. writeReport's call order matters because the header opens the elements that only the
 * footer closes. main runs the writer standalone against a project directory and writes
 * project-report.html into the working directory.
 */
package com.taldatec.report;

import com.taldatec.component.ASJProject;
import com.taldatec.component.ProjectFileReader;
import com.taldatec.util.rsc;
import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.GalleryElement;
import com.taldatec.xml.ProjectElement;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Locale;

final class ProjectReportWriter extends AbstractReportWriter {
	
	private final ASJProject _project;	
	private final ProjectElement _projectElement;
	
	
	/**
	 * Parsing happens here, so an unreadable project file fails construction with IOException
	 * before any output is written.
	 */
	public ProjectReportWriter(ASJProject project) throws IOException {
		_project = project;
		_projectElement = new ProjectFileReader(_project.getProjectFile()).getProjectElement();
	}

	
	public void writeReport(Writer out) throws IOException {
		writeHeader(out);
		writeAgentsSection(out);
		writeBehaviorsSection(out);
		writeFooter(out);		
	}
	
	private void writeHeader(Writer out) throws IOException {
		String projectName = _projectElement.getName();
		String reportTitle = rsc.strf("995", new Object[] {projectName} );
		Locale loc;
		String locLang, metaTag;
		
		writeln("<html>", out);
		writeIndentedLine("<head>", 1, out);
		loc = Locale.getDefault();
		locLang = loc.getLanguage();
		// The extra Content-Type meta tag is written only when the default locale's language is
		// Japanese.
		if (locLang.equals(Locale.JAPANESE.getLanguage())) {
			metaTag = "<meta http-equiv=\"Content-Type\" content=\"text/html\"; charset=\"x-sjis\">";
			writeIndentedLine(metaTag, 2, out);
		}
		metaTag = rsc.strf("996", new Object[] {"2.1.0.4"});
		writeIndentedLine(new StringBuffer()
						.append("<meta name=\"generator\" content=\"")
						.append(metaTag)
						.append("\">").toString(), 2, out);
		writeIndentedLine(new StringBuffer()
						.append("<title>").append(reportTitle).append("</title>")
						.toString(), 2, out);
		writeIndentedLine("<link rel=\"stylesheet\" type=\"text/css\" href=\"" + 
				ReportGenerator.STYLESHEET + "\">", 2, out);
		writeIndentedLine("</head>", 1, out);
		writeIndentedLine("<body>", 1, out);
		
		writeln(new StringBuffer()
						.append("<div class=\"project-header\">")
						.append("<h1>").append(projectName).append("</h1>")
						.append("</div>")
						.toString(), out);		
		writeln(new StringBuffer()
						.append("<p class=\"project-description\">")
						.append(getProjectDescription())
						.append("</p>").toString(), out);
	}
	
	private void writeFooter(Writer out) throws IOException {
		String tag = rsc.strf("997",
						new String[] { "2.1.0.4" });
		
		writeln("<div class=\"report-generator\">", out);
		writeIndentedLine(tag, 1, out);
		// The logo file name carries the underscore prefix that ReportGenerator adds when it
		// copies support images.
		writeIndentedLine(new StringBuffer()
						.append("<p><a href=\"http://www.vendor.example/\" target=\"new\">")
						.append("<img src=\"").append(ReportGenerator.IMG_DIR).append("_as-logo.gif")
						.append("\" border=\"0\">")
						.append("</a></p>")
						.toString(), 1, out);
		writeln("</div>", out);
		writeIndentedLine("</body>", 1, out);
		writeln("</html>", out);
	}
	
	private void writeAgentsSection(Writer out) throws IOException {
		String sectionHeader = rsc.str("998");
		
		writeln("<!-- ========== AGENTS SECTION ========== -->", out);
		writeln(new StringBuffer()
						.append("<div class=\"agents-section\">")
						.append("<h2>").append(sectionHeader).append("</h2>")
						.append("</div>").toString(), out);
						
		GalleryElement galleryElement = _projectElement.getGalleryElement();
		Dimension agentSize = _projectElement.getAgentSize();
		// Agent size comes from the project element; GalleryReportWriter rescales its own copy for
		// display.
		GalleryReportWriter writer = new GalleryReportWriter(galleryElement, agentSize);
		writer.writeReport(out);
	}
	
	private void writeBehaviorsSection(Writer out) throws IOException {
		String sectionHeader = rsc.str("999");
		VATReportWriter writer = null;
		
		writeln("<!-- ========== BEHAVIORS SECTION ========== -->", out);
		writeln(new StringBuffer()
						.append("<div class=\"behaviors-section\">")
						.append("<h2>").append(sectionHeader).append("</h2>")
						.append("</div>").toString(), out);

		File[] behaviorFiles = getBehaviorFiles();
		Dimension agentSize = _projectElement.getAgentSize();
		// Files arrive from getBehaviorFiles in sorted agent order, matching the gallery list, and
		// each gets a fresh VATReportWriter writing to the same stream.
		for (int i=0; i<behaviorFiles.length; i++) {
			writer = new VATReportWriter(behaviorFiles[i], agentSize);
			writer.writeReport(out);
		}
	}
	
	/**
	 * Reads the description file line by line; readLine strips line terminators and the lines are
	 * appended with no separator. A missing file yields the text of resource 1000, and a read
	 * error is printed while whatever was read so far is returned.
	 */
	private String getProjectDescription() {
		StringBuffer buffer = new StringBuffer();
		BufferedReader in = null;
		File descriptionFile = _project.getDescriptionFile();
		
		if (descriptionFile.exists()) {
			try {
				in = new BufferedReader(new FileReader(descriptionFile));
				String line;
				while ((line = in.readLine()) != null) {
					buffer.append(line);
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				// Closing in finally releases the reader even after a read error.
				if (in != null)
					try {
						in.close();
					} catch (IOException ex) {
						// ignore.
					}
			}
		} else {
			buffer.append(rsc.str("1000"));
		}
		
		return buffer.toString();
	}
	
	private File[] getWorksheetFiles() {
		File[] files;
		String[] fileNames = _projectElement.getWorksheetFiles();

		files = new File[fileNames.length];
		for (int i=0; i<fileNames.length; i++) {
			files[i] = _project.getWorksheetFile(fileNames[i]);
		}
		
		return files;
	}
	
	/**
	 * Sorts the gallery's agent definitions in place and maps each name to its behavior file
	 * through the project, one file per agent.
	 */
	private File[] getBehaviorFiles() {
		File[] files;
		AgentDefElement[] agentDefs = _projectElement.getGalleryElement().
				getAgentDefElements();
	
		files = new File[agentDefs.length];
		Arrays.sort(agentDefs);
		for (int i=0; i<agentDefs.length; i++) {
			files[i] = _project.getBehaviorFile(agentDefs[i].getName());
		}
		
		return files;
	}
	
	
	public static void main(String[] args) {
		// With no argument the usage is printed and the process exits with status 1.
		if (args.length == 0) {
			System.err.println("Usage: java " + ProjectReportWriter.class.getName()
									+ 	" <project-dir>");
			System.exit(1);
		}
		
		File projectDir, reportFile;
		ASJProject project;
		ProjectReportWriter writer;
		Writer fout = null;
		
		try {
			// The output file is opened before the project is loaded, so it is created in the
			// working directory even if loading then fails.
			reportFile = new File("project-report.html");
			fout = 	new BufferedWriter(new FileWriter(reportFile));
			projectDir = new File(args[0]);
			project = new ASJProject(projectDir);
			writer = new ProjectReportWriter(project);
			writer.writeReport(fout);
		} catch (Exception ex) {
			// Any failure is printed and the method still exits with status 0 below.
			ex.printStackTrace();
		} finally {
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException ex) {
					// ignore
				}
			}
		}
		
		System.exit(0);
	}
}
