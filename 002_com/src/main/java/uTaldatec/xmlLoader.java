/*
 * Writes a worksheet or the gallery as XML text built by hand, and reads either back through a DOM
 * parser. Both saves share writeAgents, which writes one agent element per agent and adds a
 * heading and attribute children only for ActiveAgent instances. loadWorksheet clears the sheet
 * before it restores the geometry, the background, the agents and finally the stamp, while
 * loadGallery only adds. A parse failure or a failing agent is shown through showError instead of
 * thrown, so a bad agent skips only itself.
 */
package uTaldatec;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Saves and loads a worksheet (.ws) and the gallery as UTF-8 XML. A worksheet
 * starts with its window's geometry:
 * <pre>
 * &lt;worksheet x="260" y="80" width="440" height="400" timestamp="7" background="sky.gif"&gt;
 *   &lt;agent class="ghost" row="3" column="4" depiction="ghost_left" color="0" heading="5"&gt;
 *     &lt;attribute name="speed" value="2.0"/&gt;
 *   &lt;/agent&gt;
 * &lt;/worksheet&gt;
 * </pre>
 * Agents of one cell are listed bottom first.
 */
public class xmlLoader {

	public static void saveWorksheet(TaldatecSubstrate s, Writer out) throws IOException {
		TaldatecWorksheet sheet = s._getWorksheet();
		Point p = s.getAppletWindowLocation();
		Dimension d = s.getAppletWindowSize();
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		out.write("<worksheet x=\"" + p.x + "\" y=\"" + p.y + "\" width=\"" + d.width + "\" height=\"" + d.height
				+ "\" timestamp=\"" + sheet.getSimTimeStamp() + "\"");
		// The background attribute is left out when there is none; on load, an empty or absent
		// attribute removes any current background.
		if (sheet.getBackgroundName() != null) out.write(" background=\"" + escape(sheet.getBackgroundName()) + "\"");
		out.write(">\n");
		writeAgents(sheet, out);
		out.write("</worksheet>\n");
		out.flush();
	}

	public static void saveGallery(TaldatecSubstrate s, Writer out) throws IOException {
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gallery>\n");
		writeAgents(s._getGallery(), out);
		out.write("</gallery>\n");
		out.flush();
	}

	private static void writeAgents(Agentsheet sheet, Writer out) throws IOException {
		Agent[] agents = sheet.getAllAgents();
		for (int i = 0; i < agents.length; i++) {
			Agent a = agents[i];
			String name = a.getClass().getName();
			// Only the simple class name is kept: "uTaldatec.ghost" gives "ghost", and a name with
			// no dot keeps all of it because lastIndexOf returns -1 and substring starts at 0.
			out.write("  <agent class=\"" + escape(name.substring(name.lastIndexOf('.') + 1))
					+ "\" row=\"" + a.row + "\" column=\"" + a.column
					+ "\" depiction=\"" + escape(String.valueOf(Agent.getDepictionName(a.depiction)))
					+ "\" color=\"" + a.getColor() + "\"");
			// A plain Agent becomes an empty element with no heading, so loading such an agent as
			// an ActiveAgent would use the heading default of 5.
			if (!(a instanceof ActiveAgent)) {
				out.write("/>\n");
				continue;
			}
			ActiveAgent active = (ActiveAgent) a;
			out.write(" heading=\"" + active.getHeading() + "\">\n");
			Hashtable attributes = active.getAttributes();
			for (Enumeration e = attributes.keys(); e.hasMoreElements(); ) {
				String key = (String) e.nextElement();
				// The value is written as the stored object's string form, and readAgents parses
				// it back with Float.valueOf, so it must be numeric text.
				out.write("    <attribute name=\"" + escape(key) + "\" value=\"" + attributes.get(key) + "\"/>\n");
			}
			out.write("  </agent>\n");
		}
	}

	/**
	 * These four characters could end a double-quoted attribute or start markup; apostrophes pass
	 * through because every value here is in double quotes.
	 */
	private static String escape(String s) {
		StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') buf.append("&lt;");
			else if (c == '>') buf.append("&gt;");
			else if (c == '&') buf.append("&amp;");
			else if (c == '"') buf.append("&quot;");
			else buf.append(c);
		}
		return buf.toString();
	}

	/** Replaces the worksheet's agents, background and window geometry with those of the stream. */
	public static void loadWorksheet(TaldatecSubstrate s, InputStream in) {
		Element root = parse(s, in);
		if (root == null) return;
		TaldatecWorksheet sheet = s._getWorksheet();
		// Clearing first makes the file's agents replace those on the sheet instead of joining
		// them, and the selection is dropped along with the removed agents.
		sheet.clearSheet();
		sheet.setCurrentAgent(null);
		// A missing or non-numeric coordinate falls back to 260, 80 and 440 by 400, the same
		// geometry as the example in the class comment.
		s.setAppletWindowLocation(new Point(intAttribute(root, "x", 260), intAttribute(root, "y", 80)));
		s.setAppletWindowSize(new Dimension(intAttribute(root, "width", 440), intAttribute(root, "height", 400)));
		if (root.getAttribute("background").length() > 0) sheet.loadBackground(root.getAttribute("background"));
		else if (sheet.hasBackground()) sheet.removeBackground();
		readAgents(s, sheet, root);
		// The stamp is set after readAgents, so the value from the file is the one left in place,
		// whatever the adds did to it.
		sheet.setSimTimeStamp(intAttribute(root, "timestamp", 0));
		sheet.repaint();
	}

	/** Adds the gallery agents of the stream to the gallery. */
	public static void loadGallery(TaldatecSubstrate s, InputStream in) {
		Element root = parse(s, in);
		if (root != null) readAgents(s, s._getGallery(), root);
	}

	private static Element parse(TaldatecSubstrate s, InputStream in) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With external general and parameter entities off, the parser does not fetch content
			// that the document refers to outside the stream.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = factory.newDocumentBuilder().parse(in);
			return doc.getDocumentElement();
		} catch (Exception e) {
			// On failure the result is null, and loadWorksheet returns before clearSheet, so the
			// sheet keeps what it had.
			s.showError("Cannot read the worksheet: " + e.getMessage());
			return null;
		}
	}

	private static void readAgents(TaldatecSubstrate s, Agentsheet sheet, Element root) {
		// getElementsByTagName lists descendants in document order, so agents are added in the
		// order they were written, bottom first within a cell.
		NodeList agents = root.getElementsByTagName("agent");
		for (int i = 0; i < agents.getLength(); i++) {
			Element e = (Element) agents.item(i);
			try {
				// The class is resolved through the substrate and instantiated with its
				// no-argument constructor; any exception up to addAgent skips this agent only.
				Agent agent = (Agent) s.loadAgentClass(e.getAttribute("class")).newInstance();
				agent.depiction = Agent.getDepictionIndex(e.getAttribute("depiction"));
				agent.setColor(intAttribute(e, "color", 0));
				if (agent instanceof ActiveAgent) {
					ActiveAgent active = (ActiveAgent) agent;
					// The heading is cast to a byte, so a value above 127 wraps to a negative
					// number.
					active.setHeading((byte) intAttribute(e, "heading", 5));
					NodeList attributes = e.getElementsByTagName("attribute");
					for (int j = 0; j < attributes.getLength(); j++) {
						Element a = (Element) attributes.item(j);
						// Attribute names are lower-cased on load, so "Speed" and "speed" end up
						// under the same key.
						active.getAttributes().put(a.getAttribute("name").toLowerCase(),
								Float.valueOf(a.getAttribute("value")));
					}
				}
				sheet.addAgent(agent, intAttribute(e, "row", 0), intAttribute(e, "column", 0));
			} catch (Exception ex) {
				s.showError("Cannot load the agent " + e.getAttribute("class") + ": " + ex);
			}
		}
	}

	private static int intAttribute(Element e, String name, int otherwise) {
		try {
			// An absent attribute reads as "", which parseInt rejects like any non-numeric text:
			// width="abc" gives the default 440.
			return Integer.parseInt(e.getAttribute(name));
		} catch (NumberFormatException nfe) {
			return otherwise;
		}
	}
}
