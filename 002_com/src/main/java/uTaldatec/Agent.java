package uTaldatec;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;

/**
 * An agent in a cell of an Agentsheet. Its look is one of the registered
 * depictions; depictions of one agent class form a family of consecutive ids.
 */
public class Agent {

	/* The depictions, by id, as the simulation class registers them. */
	private static Image[] depictionImages = new Image[0];
	/**
	 * All five arrays are indexed by depiction id and are replaced together by setDepictionCount.
	 */
	private static String[] depictionNames = new String[0];
	private static int[] familyMin = new int[0];
	private static int[] familyMax = new int[0];
	private static int[] connectivity = new int[0];

	int row;
	int column;
	Agentsheet sheet;
	int depiction;

	/** Additive tint (0xRRGGBB, 0 = none) and the tinted image it gives */
	private int color = 0;
	private Image tinted;
	private Image tintedFrom;

	public Agent(int column, int row, Agentsheet sheet) {
		this.column = column;
		this.row = row;
		this.sheet = sheet;
	}

	/**
	 * Replaces every array with an empty one of length n, so all depictions must be registered
	 * again afterwards.
	 */
	static synchronized void setDepictionCount(int n) {
		depictionImages = new Image[n];
		depictionNames = new String[n];
		familyMin = new int[n];
		familyMax = new int[n];
		connectivity = new int[n];
	}

	/**
	 * id must be below the count given to setDepictionCount. Only the low 8 bits of connect are
	 * kept.
	 */
	static synchronized void registerDepiction(int id, String name, Image image, int min, int max, int connect) {
		depictionImages[id] = image;
		depictionNames[id] = name;
		familyMin[id] = min;
		familyMax[id] = max;
		connectivity[id] = connect & 0xFF;
	}

	static Image getDepictionImage(int id) {
		return (id >= 0 && id < depictionImages.length) ? depictionImages[id] : null;
	}

	static String getDepictionName(int id) {
		return (id >= 0 && id < depictionNames.length) ? depictionNames[id] : null;
	}

	static int getConnectivity(int id) {
		return (id >= 0 && id < connectivity.length) ? connectivity[id] : 0;
	}

	/** @return whether the two depictions are of one family (one agent class) */
	static boolean sameFamily(int id1, int id2) {
		// Negative ids, such as the background agent's -1, are never of a family.
		return id1 >= 0 && id2 >= 0 && getFamilyStartIndex(id1) == getFamilyStartIndex(id2);
	}

	/** @return the id of the depiction of that name (in any case), or -1 */
	public static int getDepictionIndex(String depictionName) {
		// Reads the array once so the loop works on a single array even if the depictions are
		// registered again.
		String[] names = depictionNames;
		for (int i = 0; depictionName != null && i < names.length; i++) {
			if (depictionName.equalsIgnoreCase(names[i])) return i;
		}
		return -1;
	}

	/** @return the first id of the depiction's family, or -1 */
	public static int getFamilyStartIndex(int depictionIndex) {
		int[] min = familyMin;
		return (depictionIndex >= 0 && depictionIndex < min.length) ? min[depictionIndex] : -1;
	}

	/** Replaces the image of a depiction, as after it was edited. */
	public static void updateDepiction(String depictionName, Image image) {
		int id = getDepictionIndex(depictionName);
		// Unknown names are ignored. Tinted copies are rebuilt because paint compares tintedFrom
		// with the new image.
		if (id >= 0) depictionImages[id] = image;
	}

	public int getCurrentDepiction() {
		return depiction;
	}

	public void changeCurrentDepiction(int depictionIndex) {
		depiction = depictionIndex;
		changed();
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public Agentsheet getAgentsheet() {
		return sheet;
	}

	/** Tints the agent with an additive colour; 0 shows it as it is. */
	void setColor(int rgb) {
		// Only the RGB bytes count. Dropping the tinted image forces paint to build it again with
		// the new colour.
		color = rgb & 0xFFFFFF;
		tinted = null;
		changed();
	}

	int getColor() {
		return color;
	}

	/** The agent's look changed: its sheet is modified and repainted. */
	void changed() {
		if (sheet != null) sheet.agentChanged(this);
	}

	/** Paints the agent into its cell. */
	public void paint(Graphics g, int x, int y, int width, int height) {
		Image image = getDepictionImage(depiction);
		// An id without an image, including the background's -1, paints nothing.
		if (image == null) return;
		if (color != 0) {
			// Rebuilds the tint when the colour changed or when the depiction image is no longer
			// the one it was made from.
			if (tinted == null || tintedFrom != image) {
				tinted = Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(
						image.getSource(), new AdditiveColorFilter(new Color(color))));
				tintedFrom = image;
			}
			image = tinted;
		}
		g.drawImage(image, x, y, width, height, null);
	}

	/**
	 * Runs the method of the message. Agent classes dispatch their own methods
	 * and hand every other message on to this one, which runs the tools.
	 */
	public void on(String message) {
		// Message names must match exactly, including case. Unknown messages do nothing.
		if (message.equals("point")) point();
		else if (message.equals("draw")) draw();
		else if (message.equals("erase")) erase();
		else if (message.equals("whack")) whack();
		else if (message.equals("get_info")) get_info();
		else if (message.equals("operate_on")) operate_on();
	}

	/** Runs when the agent is clicked with the arrow tool; clickType as in onMouseClick triggers. */
	protected void onMouseClick(int clickType) {
	}

	/** Arrow tool: selects the agent. */
	public void point() {
		if (sheet != null) sheet.setCurrentAgent(this);
	}

	/** Pencil tool: draws the agent selected in the gallery on top of this one. */
	public void draw() {
		if (sheet != null) sheet.drawSelectedAgent(row, column);
	}

	/** Eraser tool: removes the agent from its sheet. */
	public void erase() {
		// Background agents are never erased, so every cell keeps its bottom agent.
		if (sheet != null && !(this instanceof BackgroundAgent)) sheet.removeAgent(this);
	}

	/** Hammer tool. */
	public void whack() {
	}

	/** Question-mark tool: selects the agent and shows its attributes. */
	public void get_info() {
		point();
		if (sheet != null && sheet.substrate != null) sheet.substrate.showAttributesEditor();
	}

	/** Hand tool. */
	public void operate_on() {
	}
}
