package uTaldatec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * An agent with a behaviour: the commands of Visual AgenTalk. Compiled
 * behaviours extend it, and their rules call these conditions and actions.
 * Directions are bytes 0..8: (row delta + 1) * 3 + (column delta + 1), 4 = here.
 * Comparators are bytes: 0 !=, 1 =, 2 >, 3 >=, 4 <, 5 <=.
 */
public class ActiveAgent extends Agent {

	/**
	 * One generator shared by every agent, so percent_chance, move_randomly_on, random and irandom
	 * all draw from a single sequence.
	 */
	private static final Random RANDOM = new Random();

	/** the agent's attributes, by lower-case name */
	private final Hashtable attributes = new Hashtable();
	/** last time (ms) that once_every was true, by interval */
	private final Hashtable lastTimes = new Hashtable();
	/**
	 * Heading 5 is row delta 0 and column delta +1, so a new agent heads to the right.
	 */
	private byte heading = 5;
	/**
	 * The strip chart from plot_attribute. While it is set, paint shows it in place of the
	 * depiction.
	 */
	private BufferedImage plot;

	public ActiveAgent(int x, int y, Agentsheet sheet) {
		super(x, y, sheet);
	}

	// ------------------------------------------------------------- triggers

	/** Runs once every simulation cycle. */
	public void tasks() {
	}

	/** Runs when the agent is added to the worksheet. */
	public void whenCreatingNewAgent() {
	}

	// ---------------------------------------------------------- neighbours

	private TaldatecSubstrate substrate() {
		return (sheet == null) ? null : sheet.substrate;
	}

	/** @return the stack of the cell in that direction, or null off the sheet */
	private AgentStack cell(byte dir) {
		// Decodes the direction: dir / 3 - 1 is the row delta and dir % 3 - 1 the column delta.
		// For example, 7 gives row + 1 and the same column. Bytes outside 0..8 and cells off the
		// sheet give null.
		if (sheet == null || dir < 0 || dir > 8) return null;
		return sheet.getStack(row + dir / 3 - 1, column + dir % 3 - 1);
	}

	/** @return the agent in that direction that commands act on: me, or the top agent there */
	private Agent target(byte dir) {
		// Direction 4 is this agent itself, not the top of its own cell, where other agents may be
		// stacked above it.
		if (dir == 4) return this;
		AgentStack stack = cell(dir);
		if (stack == null) return null;
		Agent top = stack.peek();
		// A cell showing only its background agent has no target, so change, make and erase never
		// reach a background agent.
		return (top instanceof BackgroundAgent) ? null : top;
	}

	/** @return the agents in that direction, me alone for 4 */
	private Agent[] agentsAt(byte dir) {
		// For 4 this means this agent alone, not every agent in its cell.
		if (dir == 4) return new Agent[] { this };
		AgentStack stack = cell(dir);
		return (stack == null) ? new Agent[0] : stack.toAgentArray();
	}

	/**
	 * "visual_agentalk_agent" matches every non-background agent. Any other type is compared with
	 * the simple class name, ignoring case.
	 */
	static boolean isOfType(Agent agent, String agentType) {
		if (agent instanceof BackgroundAgent) return false;
		String name = agent.getClass().getName();
		return agentType.equalsIgnoreCase("visual_agentalk_agent")
				|| name.substring(name.lastIndexOf('.') + 1).equalsIgnoreCase(agentType);
	}

	private static boolean compare(float a, byte comparator, float b) {
		switch (comparator) {
			case 0: return a != b;
			case 1: return a == b;
			case 2: return a > b;
			case 3: return a >= b;
			case 4: return a < b;
			case 5: return a <= b;
			// An unknown comparator makes every comparison false.
			default: return false;
		}
	}

	// ---------------------------------------------------------- conditions

	/** I see in that direction an agent that looks like the depiction (4: I look like it). */
	public boolean see(byte dir, int depiction) {
		Agent[] agents = agentsAt(dir);
		for (int i = 0; i < agents.length; i++) {
			if (agents[i].depiction == depiction && !(agents[i] instanceof BackgroundAgent)) return true;
		}
		return false;
	}

	/** I see in that direction an agent of that kind (4: I am one). */
	public boolean see_a(byte dir, String agentType) {
		Agent[] agents = agentsAt(dir);
		for (int i = 0; i < agents.length; i++) {
			if (isOfType(agents[i], agentType)) return true;
		}
		return false;
	}

	/** The number of my eight neighbours that look like the depiction compares with count. */
	public boolean next_to(byte comparator, int count, int depiction) {
		int n = 0;
		// Counts directions, not agents: a neighbour cell holding several matching agents adds
		// only one.
		for (byte dir = 0; dir <= 8; dir++) {
			if (dir != 4 && see(dir, depiction)) n++;
		}
		return compare(n, comparator, count);
	}

	public boolean next_to(byte comparator, float count, int depiction) {
		// The count is truncated toward zero, so 2.7 compares as 2.
		return next_to(comparator, (int) count, depiction);
	}

	/** The spot in that direction holds no agent (4: I have been erased). */
	public boolean empty(byte dir) {
		// For 4, empty means this agent has left its sheet; removeAgent and clearSheet set sheet
		// to null. A cell off the sheet is not empty.
		if (dir == 4) return sheet == null;
		AgentStack stack = cell(dir);
		return stack != null && stack.peek() instanceof BackgroundAgent;
	}

	/** The key (a Macintosh key code) is held down. */
	public boolean key(int macKeyCode) {
		return substrate() != null && substrate().isKeyDown(macKeyCode);
	}

	public boolean percent_chance(int percent) {
		// nextFloat is in [0, 1), so 0 percent never fires and 100 always does.
		return RANDOM.nextFloat() * 100 < percent;
	}

	public boolean percent_chance(float percent) {
		return RANDOM.nextFloat() * 100 < percent;
	}

	/** True when I have not found it true in the last number of seconds. */
	public boolean once_every(float seconds) {
		// There is one timer per interval value, so rules with the same seconds share it. The
		// first call is always true.
		Float key = new Float(seconds);
		long now = System.currentTimeMillis();
		Long last = (Long) lastTimes.get(key);
		// For example, with 0.5 seconds this is true at most once every 500 ms.
		if (last != null && now - last.longValue() < seconds * 1000) return false;
		lastTimes.put(key, new Long(now));
		return true;
	}

	/** Another agent said the message in this or the last cycle. */
	public boolean hear(String message) {
		return substrate() != null && substrate().heard(message, this);
	}

	public boolean test(float lhs, byte comparator, float rhs) {
		return compare(lhs, comparator, rhs);
	}

	/** The agent in that direction has the attribute. */
	public boolean hasAttribute(byte dir, String attribute) {
		Agent agent = target(dir);
		// Attribute keys are stored lower-case, so the lookup ignores case. An agent that is not
		// an ActiveAgent has no attributes.
		return agent instanceof ActiveAgent
				&& ((ActiveAgent) agent).attributes.containsKey(attribute.toLowerCase());
	}

	/** I am heading that way. */
	public boolean direction(byte dir) {
		return heading == dir;
	}

	/** An agent of that kind below me in my cell has an output towards the direction. */
	public boolean above(String agentType, byte fourDir) {
		AgentStack mine = (sheet == null) ? null : sheet.getStack(row, column);
		Agent[] agents = (mine == null) ? new Agent[0] : mine.toAgentArray();
		// Scans the cell from the bottom and stops at this agent, so only agents beneath it count.
		for (int i = 0; i < agents.length && agents[i] != this; i++) {
			if (isOfType(agents[i], agentType) && hasOutput(agents[i].depiction, fourDir)) return true;
		}
		return false;
	}

	/** My depiction has an output towards the direction. */
	public boolean output(byte fourDir) {
		return hasOutput(depiction, fourDir);
	}

	private static boolean hasOutput(int depiction, byte fourDir) {
		// Only the side directions 1, 3, 5 and 7 map to a bit. Every other direction gives 0 and
		// so has no output.
		int bit = (fourDir == 3) ? 0x02 : (fourDir == 5) ? 0x08 : (fourDir == 1) ? 0x20 : (fourDir == 7) ? 0x80 : 0;
		return (getConnectivity(depiction) & bit) != 0;
	}

	/** Reads the number after the search string on the web page into the attribute. */
	public boolean wwwRead(String searchString, String attribute, String url) {
		try {
			InputStream raw = new URL(url).openStream();
			PushbackInputStream in = new PushbackInputStream(raw);
			try {
				// When the search string is missing, or on any IOException, the result is false
				// and the attribute is left as it was.
				if (!WWWUtilities.findStringInStream(searchString, in)) return false;
				set(attribute, WWWUtilities.readNumber(in));
				return true;
			} finally {
				// Closing the raw stream here closes the connection on every path out of the read.
				raw.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	// -------------------------------------------------------------- actions

	/** I move one cell that way. */
	public void move(byte dir) {
		AgentStack to = cell(dir);
		// A cell off the sheet and direction 4 both leave the agent where it is.
		if (to != null && dir != 4) sheet.moveAgent(this, to);
	}

	/** I move on to a neighbour that looks like the depiction, chosen at random. */
	public void move_randomly_on(int depiction) {
		Vector dirs = new Vector(8);
		for (byte dir = 0; dir <= 8; dir++) {
			AgentStack stack = cell(dir);
			// Only the top agent of each cell is compared. A bare cell shows its background agent,
			// so depiction -1 moves onto empty neighbours.
			if (dir != 4 && stack != null && stack.peek().depiction == depiction) dirs.add(new Byte(dir));
		}
		if (!dirs.isEmpty()) move(((Byte) dirs.get(RANDOM.nextInt(dirs.size()))).byteValue());
	}

	/** The agent that way (4: I) changes to look like the depiction. */
	public void change(byte dir, int depiction) {
		Agent agent = target(dir);
		if (agent != null) agent.changeCurrentDepiction(depiction);
	}

	/** A new agent of the depiction's class appears that way, on top. */
	public void new_(byte dir, int depiction) {
		AgentStack stack = cell(dir);
		// Unlike change and erase, direction 4 works here: the new agent lands on top of this
		// agent's own cell.
		if (stack != null) sheet.createAgent(depiction, stack);
	}

	/** The agent that way (4: I) is removed. */
	public void erase(byte dir) {
		Agent agent = target(dir);
		// An agent already removed from its sheet is left alone.
		if (agent != null && agent.sheet != null) agent.sheet.removeAgent(agent);
	}

	/** Tints me with the colour (0xRRGGBB): black shows my own colours, white makes me white. */
	public void set_color(int rgb) {
		setColor(rgb);
	}

	/** The agent that way (4: I) runs the method. */
	public void make(byte dir, String method) {
		Agent agent = target(dir);
		if (agent != null) agent.on(method);
	}

	public void repeatMake(byte dir, String method, float times) {
		// times is truncated, so anything below 1 runs nothing.
		for (int i = 0; i < (int) times; i++) make(dir, method);
	}

	/** Every agent of that kind in the worksheet runs the method. */
	public void broadcast(String agentType, String method) {
		if (sheet == null) return;
		Agent[] agents = sheet.getAllAgents();
		for (int i = 0; i < agents.length; i++) {
			if (isOfType(agents[i], agentType)) agents[i].on(method);
		}
	}

	/** The simulation pauses for the number of seconds. */
	public void wait_(float seconds) {
		try {
			// Blocks the calling thread. An interrupt ends the wait early, and the flag is set
			// again so callers still see it.
			Thread.sleep((long) (seconds * 1000));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void play_sound(String name) {
		if (substrate() != null) substrate().playSound(name);
	}

	/** I say the text: ~name and ~@name stand for an attribute or a property. */
	public void say(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int end = i + 1;
			if (c == '~') {
				while (end < text.length() && (Character.isLetterOrDigit(text.charAt(end))
						|| text.charAt(end) == '_' || text.charAt(end) == '@')) end++;
			}
			if (end > i + 1) {
				buf.append(format(getValue(text.substring(i + 1, end))));
				// Jumps to the last character of the name; the loop's i++ then moves past it.
				i = end - 1;
			} else {
				buf.append(c);
			}
		}
		if (substrate() != null) substrate().say(buf.toString(), this);
	}

	private static String format(float value) {
		// Whole values print without a fraction: 3.0 shows "3", while 2.5 shows "2.5".
		return (value == (int) value) ? String.valueOf((int) value) : String.valueOf(value);
	}

	/** Sets my attribute, or a simulation property when the name starts with @. */
	public void set(String attribute, float value) {
		// Names starting with @ go to the simulation and are never stored among the attributes, so
		// changed is not called for them.
		if (attribute.startsWith("@")) {
			if (substrate() != null) substrate().setProperty(attribute.substring(1), value);
		} else {
			attributes.put(attribute.toLowerCase(), new Float(value));
			changed();
		}
	}

	public void add(String attribute, float value) {
		set(attribute, getValue(attribute) + value);
	}

	public void subtract(String attribute, float value) {
		set(attribute, getValue(attribute) - value);
	}

	private float getValue(String name) {
		return name.startsWith("@") ? getProperty(name.substring(1)) : getMyFloatAttribute(name);
	}

	/** My colour runs from color1 at value1 to color2 at value2 with the attribute. */
	public void map(String attribute, int color1, float value1, int color2, float value2) {
		// For example, value1 0, value2 10 and attribute 5 give f 0.5. With 0x000000 to 0xFF0000
		// that makes red round(127.5) = 128, so 0x800000. Equal ends give color1.
		float f = (value2 == value1) ? 0 : (getValue(attribute) - value1) / (value2 - value1);
		// Values outside the range stay at the nearer end colour.
		f = Math.max(0, Math.min(1, f));
		int rgb = 0;
		// Shifts 0, 8 and 16 blend blue, green and red separately.
		for (int shift = 0; shift <= 16; shift += 8) {
			int c1 = (color1 >> shift) & 0xFF, c2 = (color2 >> shift) & 0xFF;
			rgb |= Math.round(c1 + (c2 - c1) * f) << shift;
		}
		setColor(rgb);
	}

	/** Plots the attribute between min (bottom) and max (top) as a strip chart in my cell. */
	public void plot_attribute(String attribute, float min, float max, int plotColor, int backgroundColor, float steps) {
		// Without a sheet the chart falls back to a 32 by 32 cell.
		int w = (sheet == null) ? 32 : sheet.getCellWidth();
		int h = (sheet == null) ? 32 : sheet.getCellHeight();
		int step = Math.max(1, (int) steps);
		BufferedImage next = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics g = next.getGraphics();
		g.setColor(new Color(backgroundColor));
		g.fillRect(0, 0, w, h);
		// The old chart is drawn step pixels to the left, so the chart scrolls left and the
		// rightmost step columns hold the new value.
		if (plot != null) g.drawImage(plot, -step, 0, null);
		float f = (max == min) ? 0 : (getValue(attribute) - min) / (max - min);
		// For example, h 32 and f 0.5 give y = 31 - round(15.5) = 15, and the bar fills rows
		// 15..31.
		int y = h - 1 - Math.round(Math.max(0, Math.min(1, f)) * (h - 1));
		g.setColor(new Color(plotColor));
		g.fillRect(w - step, y, step, h - y);
		g.dispose();
		plot = next;
		changed();
	}

	public void paint(Graphics g, int x, int y, int width, int height) {
		// Reads the field once, so the test and the draw use the same image.
		Image chart = plot;
		if (chart != null) g.drawImage(chart, x, y, width, height, null);
		else super.paint(g, x, y, width, height);
	}

	public void openURL(String url) {
		try {
			substrate().getAppletContext().showDocument(new URL(url));
		} catch (Exception e) {
			// Any failure, such as a malformed address, is reported through showError when there
			// is a substrate.
			if (substrate() != null) substrate().showError("Cannot open " + url + ": " + e);
		}
	}

	public void set_direction(byte dir) {
		heading = dir;
	}

	public void loadBackground(String file) {
		if (sheet != null) sheet.loadBackground(file);
	}

	/** The worksheet of that file (with its .ws) replaces this one. */
	public void loadWorksheet(String wsFile) {
		if (substrate() != null) substrate().loadWorksheetFile(wsFile);
	}

	public void stopSimulation() {
		if (substrate() != null) substrate().stopSimulation();
	}

	public void resetSimulation() {
		if (substrate() != null) substrate().resetSimulation();
	}

	public void clearSimulation() {
		if (substrate() != null) substrate().clearSimulation();
	}

	/** I say where I am. */
	public void i_am_here() {
		say("I am here: row " + row + ", column " + column);
	}

	// ------------------------------------------------ formula values

	/** @return my attribute (any case), 0 when I have none */
	public float getMyFloatAttribute(String attribute) {
		// A missing attribute reads as 0, so add and subtract on a new name start from 0.
		Float value = (Float) attributes.get(attribute.toLowerCase());
		return (value == null) ? 0 : value.floatValue();
	}

	/** @return the attribute of the agent that way, 0 when there is none */
	public float getFloatAttribute(byte dir, String attribute) {
		Agent agent = target(dir);
		return (agent instanceof ActiveAgent) ? ((ActiveAgent) agent).getMyFloatAttribute(attribute) : 0;
	}

	/** @return the simulation property (any case), 0 when it is not set */
	public float getProperty(String property) {
		return (substrate() == null) ? 0 : substrate().getProperty(property);
	}

	/** @return a random number from 0 up to max */
	public static double random(double max) {
		return RANDOM.nextDouble() * max;
	}

	/** @return a random whole number from 0 up to max, not max itself */
	public static double irandom(double max) {
		// For example, irandom(10) gives a whole number from 0 to 9.
		return Math.floor(RANDOM.nextDouble() * max);
	}

	// ------------------------------------------------ for the runtime

	Hashtable getAttributes() {
		// This is the live table: AttributesEditor removes entries from it directly.
		return attributes;
	}

	byte getHeading() {
		return heading;
	}

	void setHeading(byte dir) {
		heading = dir;
	}
}
