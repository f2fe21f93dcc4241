/*
 * Writes the HTML agent list for a gallery: a count line, then one list item per agent in sorted
 * order, each linking to that agent's behavior anchor and followed by a row of depiction
 * thumbnails. Thumbnails reference GIFs under ReportGenerator.IMG_DIR and all share one display
 * size, fixed in the constructor from the project agent size with its height clamped between 16
 * and 32 pixels and its aspect ratio kept.
 */
package com.taldatec.report;

import com.taldatec.util.rsc;
import com.taldatec.xml.AgentDefElement;
import com.taldatec.xml.DepictionDefElement;
import com.taldatec.xml.GalleryElement;

import java.awt.Dimension;
import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;

import uTaldatec.NameMapper;

final class GalleryReportWriter extends AbstractReportWriter {
	private static final String _IMG_DIR = ReportGenerator.IMG_DIR;
	private static final int _MIN_HEIGHT = 16;
	private static final int _MAX_HEIGHT = 32;
	
	private final GalleryElement _galleryElement;
	private final Dimension _agentSize;
	
	
	public GalleryReportWriter(GalleryElement galleryElement, Dimension agentSize) {
		_galleryElement = galleryElement;
		_agentSize = rescaleAgentSizeIfNecessary(agentSize);
	}

	
	public void writeReport(Writer out) throws IOException {
		writeAllGalleryAgents(out);
	}
	
	
	private void writeAllGalleryAgents(Writer out) throws IOException {
		AgentDefElement[] allAgents = _galleryElement.getAgentDefElements();
		String numOfAgents = rsc.strf("993", 
						new String[] { String.valueOf(allAgents.length) });
		
		writeln("<!-- Agent List -->", out);
		writeln("<p class=\"num-of-items\">" + numOfAgents + "</p>", out);
		writeln("<ul class=\"agent-list\">", out);
		
		// Sorts the array from getAgentDefElements in place, so AgentDefElement must be
		// Comparable; ProjectReportWriter sorts the same way for the behavior section.
		Arrays.sort(allAgents);
		for (int i=0; i < allAgents.length; i++) {
			writeGalleryAgent(allAgents[i], out);
		}
		
		writeln("</ul>", out);
	}

	private void writeGalleryAgent(AgentDefElement agent, Writer out) throws IOException {
		String agentName = agent.getName();
		DepictionDefElement[] depictions = agent.getDepictionDefElements();
		String numOfDepictions = rsc.strf("994",
						new String[] { String.valueOf(depictions.length) });
		
		// Write header.
		writeIndentedLine("<li class=\"gallery-agent\">" +
					"<h3><a href=\"#behavior-" + agentName + "\">" + 
					agentName + "</a></h3>", 1, out);
		writeIndentedLine("<span class=\"num-of-items\">" + 
					numOfDepictions + "</span>", 2, out);
		
		// Write depictions.
		Arrays.sort(depictions);
		writeIndentedLine("<p class=\"depiction-list\">", 2, out);
		for (int i=0; i < depictions.length; i++) {
			writeIndentedLine(getDepictionImgSrc(depictions[i].getName()), 2, out);
		}
		writeIndentedLine("</p>", 2, out);
		
		writeIndentedLine("</li>", 1, out);
	}
	
	/**
	 * Width and height come from the rescaled agent size, so every depiction is shown at the same
	 * size whatever its file holds.
	 */
	private String getDepictionImgSrc(String name) {
		StringBuffer buffer = new StringBuffer(256);
		buffer.append("<img src=\"");
		buffer.append(getDepictionFile(name)).append("\" ");
		buffer.append("alt=\"").append(name).append("\" ");
		buffer.append("width=\"").append(_agentSize.width).append("\" ");
		buffer.append("height=\"").append(_agentSize.height).append("\" ");
		buffer.append("border=\"1\">");
		return buffer.toString();
	}
	
	/**
	 * Lowercases the name before NameMapper encoding and appends .gif, giving a path relative to
	 * the report page.
	 */
	private String getDepictionFile(String depictionName) {
		return _IMG_DIR + NameMapper.encode(depictionName.toLowerCase()) + ".gif";
	}

	/**
	 * Works on a copy so the caller's Dimension is untouched. Height 8, width 10: ratio 2, result
	 * 20x16. Height 64, width 48: ratio 2, result 24x32. Heights from 16 to 32 pass through
	 * unchanged.
	 */
	private Dimension rescaleAgentSizeIfNecessary(Dimension size) {
		Dimension result = new Dimension(size.width, size.height);
		double ratio;
		
		if (size.height < _MIN_HEIGHT) {
			ratio = (double) _MIN_HEIGHT / size.height;
			result.width = (int) Math.round((double) size.width * ratio);
			result.height = _MIN_HEIGHT;
		} else if (size.height > _MAX_HEIGHT) {
			ratio = (double) size.height / _MAX_HEIGHT;
			result.width = (int) Math.round(size.width / ratio);
			result.height = _MAX_HEIGHT;
		} 
		return result;
	}
}
