/*
 * Produces a self-contained report directory for a project: it creates the images subdirectory,
 * copies the stylesheet, fixed support icons and every available depiction image into it, then
 * writes report.html using ProjectReportWriter. The image names written here must match those the
 * report writers reference: support images get a leading underscore and depictions use
 * NameMapper-encoded names with a .gif suffix. Every IOException along the way reaches callers as
 * a ReportGenerationException carrying only the message.
 */
package com.taldatec.report;

import com.taldatec.component.ASJProject;
import com.taldatec.component.GalleryFrame;
import com.taldatec.component.ResourceManager;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Image;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import uTaldatec.NameMapper;

public final class ReportGenerator {	
	static final String IMG_DIR = "images/";
	static final String STYLESHEET = "stylesheet.css";
	private static final String _REPORT_FILE_NAME = "report.html";
	
	private final ASJProject _project;
	
	
	public ReportGenerator(ASJProject project) {
		_project = project;
	}
	
	
	/**
	 * Steps run in order: directories first so the copies have a target, then the copies, then the
	 * HTML page; the writer is closed in finally even when writing fails. Returns the report.html
	 * file inside reportDir.
	 */
	public File generateReport(File reportDir) throws ReportGenerationException {
		File reportFile;
		Writer out = null;

		try {
			makeDirectoryStructure(reportDir);
			copyFiles(reportDir);
			
			// The report is written in the encoding named by resource "722".
			reportFile = new File(reportDir, _REPORT_FILE_NAME);		
			out = 	new BufferedWriter(
						new OutputStreamWriter(
								new FileOutputStream(reportFile),
								rsc.str("722")));
			
			ProjectReportWriter projectReportWriter = 
				new ProjectReportWriter(_project);
			projectReportWriter.writeReport(out);
		} catch (IOException ex) {
			// Only the message is kept; the original exception and its stack trace are not
			// attached.
			throw new ReportGenerationException(ex.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					// ignore.
				}
			}
		}
		
		return reportFile;
	}
	
	private void makeDirectoryStructure(File reportDir) throws IOException {
		File imgDir = new File(reportDir, IMG_DIR);
		// mkdirs returns false when the directory already exists, so the isDirectory check lets an
		// existing images directory pass; failure is reported only when the path is neither
		// created nor a directory.
		if (!imgDir.mkdirs() && !imgDir.isDirectory()) {
			String msg = rsc.strf("1001",
						new String[] { imgDir.getPath() });
			throw new IOException(msg);
		}
	}
	
	private void copyFiles(File reportDir) throws IOException {
		File imgDir = new File(reportDir, IMG_DIR);
		
		copySupportFiles(reportDir);
		copySupportImages(imgDir);
		copyDepictionImages(imgDir);
	}
	
	/**
	 * Copies each map entry into destDir under its key; when the stylesheet source is absent the
	 * map is empty and nothing is copied.
	 */
	private void copySupportFiles(File destDir) throws IOException {
		Map supportFileMap = getSupportFileMap();
		String[] fileNames = (String[]) supportFileMap.keySet().toArray(new String[0]);
		
		File srcFile, destFile;
		for (int i=0; i<fileNames.length; i++) {
			srcFile = (File)supportFileMap.get(fileNames[i]);
			destFile = new File(destDir, fileNames[i]);
			
			FileIO.copy(srcFile, destFile);
		}
	}
	
	private void copySupportImages(File destDir) throws IOException {
		copyImages(getSupportImageMap(), destDir);
	}
	
	private void copyDepictionImages(File destDir) throws IOException {
		copyImages(getDepictionImageMap(), destDir);
	}
	
	/**
	 * Keys are destination file names and values are Image objects saved through FileIO.saveImage;
	 * each file is written independently, so the map's iteration order does not matter.
	 */
	private void copyImages(Map imageMap, File destDir) throws IOException {
		String[] fileNames = (String[]) imageMap.keySet().toArray(new String[0]);
		Image image;
		File destFile;
		
		for (int i=0; i<fileNames.length; i++) {
			image = (Image) imageMap.get(fileNames[i]);
			destFile = new File(destDir, fileNames[i]);
			
			FileIO.saveImage(image, destFile);
		}
	}

	private Map getSupportFileMap() {
		Map map = new HashMap();
		// Resolved relative to the working directory, not to the project.
		File stylesheet = new File("resources", 
						"stylesheets/report-stylesheet.css");
		if (stylesheet.exists()) {
			map.put(STYLESHEET, stylesheet);
		}
		
		return map;
	}
	
	private Map getSupportImageMap() {
		String[] imgFileNames = {
			"as-logo.gif",
			"dir-m1m1.gif",
			"dir-m10.gif",
			"dir-m11.gif",
			"dir-0m1.gif",
			"dir-00.gif",
			"dir-01.gif", 
			"dir-1m1.gif",
			"dir-10.gif",
			"dir-11.gif",
			"tool-arrow.gif",
			"tool-pencil.gif",
			"tool-eraser.gif",
			"tool-hand.gif",
			"tool-hammer.gif",
			"tool-question-mark.gif",
		};
		
		Map result = new HashMap(imgFileNames.length);
		String encodedFileName;
		Image image;
		
		for (int i=0; i<imgFileNames.length; i++) {
			image = JVATResources.getImage(imgFileNames[i]);
			// Stored under a leading underscore, which is the name ProjectReportWriter's footer
			// uses for the logo.
			encodedFileName = "_" + imgFileNames[i];
			result.put(encodedFileName, image);
		}
		
		return result;
	}
	
	private Map getDepictionImageMap() {
		String[] depictionNames = ResourceManager.getAllDepictionNames();
		Map result = new HashMap(depictionNames.length);
		ImageIcon icon;
		String encodedFileName;
		
		for (int i=0; i<depictionNames.length; i++) {
			icon = ResourceManager.getDepiction(depictionNames[i]);
			// Depictions for which ResourceManager returns no icon are skipped, so no file is
			// written for them.
			if (icon != null) {
				encodedFileName = NameMapper.encode(depictionNames[i]) + ".gif";
				result.put(encodedFileName, icon.getImage());
			}
		}
		
		return result;
	}
	
	
	public static void main(String[] args) {
		if (args.length < 2) {
			System.err.println("Usage: java " + ReportGenerator.class.getName()
								+ 	" <project-dir> <target-dir>");
			System.exit(1);
		}
		
		File projectDir, targetDir;
		ASJProject project;
		ReportGenerator generator;
		
		projectDir = new File(args[0]);
		// The report goes into a subdirectory of the target, named after the project directory
		// followed by " Report".
		targetDir = new File(args[1], projectDir.getName() + " Report");

		try {
			project = new ASJProject(projectDir);
			// The depiction size is set from the project's agent size before the gallery frame is
			// created and before generateReport fetches depictions.
			ResourceManager.setDepictionSize(project.getAgentSize());
			// The gallery frame is created for its side effects only.
			new GalleryFrame(project);
			generator = new ReportGenerator(project);
			generator.generateReport(targetDir);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		System.exit(0);
	}
}
