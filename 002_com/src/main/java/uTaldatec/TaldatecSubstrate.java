/*
 * Runs a grid-based agent simulation as an applet. initializeApplet builds three sheets (gallery,
 * a one-column tool palette and the worksheet) and a control row, reading sizes and feature
 * switches from applet parameters. A subclass then registers depictions and gallery agents, and
 * the first start() loads the properties file and the default worksheet. Mouse events from the
 * sheets arrive through sheetMouse, which acts by the selected tool, while running calls step() on
 * a background thread where each ActiveAgent on the worksheet runs its tasks. Agents exchange
 * messages through say/heard buffers swapped at each step, read keys as Mac key codes and share
 * numeric properties stored by lower-cased name.
 */
package uTaldatec;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

/**
 * The simulation applet: a gallery of agents, the tools and the worksheet,
 * with the controls that run the simulation. The compiled simulation class
 * __mysimulation__ extends it and registers the project's depictions and
 * gallery agents in its init().
 */
public class TaldatecSubstrate extends Applet {

	/** The worksheet tools, in the order of the tool palette */
	static final String[] TOOLS = { "ARROW_TOOL", "PENCIL_TOOL", "ERASER_TOOL", "HAND_TOOL",
		"HAMMER_TOOL", "DRAW_RECT_TOOL", "ERASE_RECT_TOOL", "QUESTION_MARK_TOOL" };
	static final int ARROW = 0, PENCIL = 1, ERASER = 2, HAND = 3, HAMMER = 4,
		DRAW_RECT = 5, ERASE_RECT = 6, QUESTION = 7;

	/**
	 * Optional host; when null, the applet's own stub and context serve class loading, status
	 * text, errors and sounds.
	 */
	private TaldatecController controller;
	private Agentsheet gallery;
	private Agentsheet tools;
	private TaldatecWorksheet worksheet;
	/**
	 * Index into TOOLS, or -1 when DefaultTool is NONE, in which case a worksheet press matches no
	 * tool case.
	 */
	private int tool = ARROW;
	private boolean draggable = true, selectable = true, changeable = true;

	private Thread simThread;
	/**
	 * Volatile because the simulation thread polls it while other threads clear it in
	 * stopSimulation.
	 */
	private volatile boolean running;
	private long time = 0;
	private JSlider speed;
	private JLabel timeLabel, messageBox;
	private JButton runButton;

	/**
	 * Both tables are keyed by lower-cased name: propertyValues holds Float values and
	 * propertyNames the spelling first set. For example, setProperty("Speed", 2) then
	 * setProperty("SPEED", 3) leaves the name Speed with value 3.
	 */
	private final Hashtable propertyValues = new Hashtable();
	private final Hashtable propertyNames = new Hashtable();
	/**
	 * Integer Mac key codes of keys held down now; a key with no mapping is stored as -1.
	 */
	private final Set keysDown = new HashSet();
	/**
	 * said gathers this step's messages and saidBefore those of the previous step; heard searches
	 * both, so a message can be heard in the step it is said and in the next.
	 */
	private Vector said = new Vector(), saidBefore = new Vector();

	private String currentWorksheet;
	private String simulationPropertiesFile;
	private Point windowLocation = new Point(260, 80);
	private Dimension windowSize = new Dimension(440, 400);
	private SimPropertiesEditor simPropertiesEditor;
	private AttributesEditor attributesEditor;
	/**
	 * Makes start() do its loading only once, even when the applet is started again.
	 */
	private boolean started = false;

	/* mouse state of a tool drag on the worksheet */
	private Agent dragged;
	/**
	 * The press cell and the last cell a drag entered; together they bound the DRAW_RECT and
	 * ERASE_RECT rectangle.
	 */
	private int lastRow = -1, lastColumn = -1, startRow, startColumn;

	public TaldatecSubstrate() {
	}

	public void setController(TaldatecController c) {
		controller = c;
	}

	// --------------------------------------------- the simulation's init()

	/**
	 * Builds the sheets and controls.
	 * @param galleryRows rows of the gallery
	 * @param agentsPerRow gallery agents in a row
	 * @param agentWidth, agentHeight size of a cell in pixels
	 */
	public void initializeApplet(int galleryRows, int agentsPerRow, int agentWidth, int agentHeight) {
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		gallery = new Agentsheet(this, galleryRows, agentsPerRow, agentWidth, agentHeight);
		// Worksheet rows and columns come from applet parameters, 20 each when missing or not an
		// integer.
		worksheet = new TaldatecWorksheet(this, intParameter("WorksheetRows", 20),
				intParameter("WorksheetColumns", 20), agentWidth, agentHeight);
		worksheet.setFocusable(true);
		// The palette is one column of 20-pixel cells with a row per tool, so tool i sits in row
		// i.
		tools = new Agentsheet(this, TOOLS.length, 1, 20, 20);
		for (int i = 0; i < TOOLS.length; i++) {
			tools.addAgent(new ToolAgent(i), i, 0);
		}
		tools.setToolTipText("Tools");
		// These switches gate selecting and dragging with ARROW and drawing or erasing with
		// PENCIL, ERASER and the rectangle tools.
		draggable = booleanParameter("AgentsDraggable", true);
		selectable = booleanParameter("AgentsSelectable", true);
		changeable = booleanParameter("AgentsChangeable", true);

		JPanel north = new JPanel();
		north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
		if (booleanParameter("ShowGallery", true)) {
			addTitle(north, getParameter("GalleryTitle"));
			north.add(gallery);
		}
		addTitle(north, getParameter("WorksheetTitle"));
		add(north, BorderLayout.NORTH);
		if (booleanParameter("ShowTools", true)) {
			JPanel west = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 1));
			west.add(tools);
			add(west, BorderLayout.WEST);
		}
		add(new JScrollPane(worksheet), BorderLayout.CENTER);
		add(createControls(), BorderLayout.SOUTH);

		// A missing or unknown DefaultTool leaves ARROW; NONE clears both the tool and the palette
		// highlight.
		String defaultTool = getParameter("DefaultTool");
		for (int i = 0; i < TOOLS.length; i++) {
			if (TOOLS[i].equals(defaultTool)) tool = i;
		}
		if ("NONE".equals(defaultTool)) tool = -1;
		tools.setCurrentAgent(tool < 0 ? null : tools.getStack(tool, 0).peek());

		// Keys are stored as Mac codes. The listener is attached to the applet and to each sheet,
		// so keys are tracked whichever of them has the focus.
		KeyAdapter keys = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				keysDown.add(new Integer(macKeyCode(e.getKeyCode())));
			}
			public void keyReleased(KeyEvent e) {
				keysDown.remove(new Integer(macKeyCode(e.getKeyCode())));
			}
		};
		addKeyListener(keys);
		worksheet.addKeyListener(keys);
		gallery.addKeyListener(keys);
		tools.addKeyListener(keys);
	}

	private void addTitle(JPanel panel, String title) {
		if (title != null && title.length() > 0) panel.add(new JLabel(title));
	}

	private JPanel createControls() {
		JPanel south = new JPanel();
		south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
		timeLabel = new JLabel("Time: 0");
		row.add(timeLabel);
		if (booleanParameter("ShowButtons", true)) {
			// The button is sized while labelled Stop and then relabelled Run, so its width stays
			// the same as the label toggles.
			runButton = button(row, "Stop");
			runButton.setPreferredSize(runButton.getPreferredSize());
			runButton.setText("Run");
			button(row, "Step");
			button(row, "Reset");
			button(row, "Clear");
		}
		// Created even when hidden, because the run loop reads its value for the delay between
		// steps.
		speed = new JSlider(0, 100, 90);
		speed.setPreferredSize(new Dimension(100, speed.getPreferredSize().height));
		if (booleanParameter("ShowSpeedControl", true)) {
			row.add(new JLabel("Speed"));
			row.add(speed);
		}
		south.add(row);
		messageBox = new JLabel(" ");
		if (booleanParameter("ShowMessageBox", true)) south.add(messageBox);
		return south;
	}

	/**
	 * One listener dispatches on the label given here. The run button was made with label Stop, so
	 * it always falls through to the run/stop toggle, whatever text it shows.
	 */
	private JButton button(JPanel panel, final String label) {
		JButton b = new JButton(label);
		b.setMargin(new java.awt.Insets(1, 3, 1, 3));
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (label.equals("Step")) step();
				else if (label.equals("Reset")) resetSimulation();
				else if (label.equals("Clear")) clearSimulation();
				else if (running) stopSimulation();
				else startSimulation();
			}
		});
		panel.add(b);
		return b;
	}

	/**
	 * A missing parameter (null, so trim throws) or a non-integer value gives the fallback.
	 */
	private int intParameter(String name, int otherwise) {
		try {
			return Integer.parseInt(getParameter(name).trim());
		} catch (Exception e) {
			return otherwise;
		}
	}

	/**
	 * Only a missing parameter gives the fallback; any value other than true, in any case, counts
	 * as false.
	 */
	private boolean booleanParameter(String name, boolean otherwise) {
		String value = getParameter(name);
		return (value == null) ? otherwise : Boolean.valueOf(value.trim()).booleanValue();
	}

	/**
	 * Applet.getParameter throws NullPointerException when no stub is set, as when a host runs the
	 * applet directly; that is treated as a missing parameter.
	 */
	public String getParameter(String name) {
		try {
			return super.getParameter(name);
		} catch (NullPointerException noStub) {
			return null;
		}
	}

	public void setDepictArraySize(int numberOfDepictions) {
		Agent.setDepictionCount(numberOfDepictions);
	}

	/**
	 * Id of the next depiction, equal to the count registered so far; it is also the image's
	 * MediaTracker id.
	 */
	private int registered = 0;
	private final MediaTracker tracker = new MediaTracker(this);

	/** Registers the next depiction id: its GIF in the codebase, its family and connectivity. */
	public void registerDepiction(String imageFile, int minFamily, int maxFamily, byte connectivity) {
		Image image = getImage(getCodeBase(), imageFile);
		if (image != null) tracker.addImage(image, registered);
		// A .gif suffix is dropped from the name, so frog.gif registers as frog.
		String name = imageFile.endsWith(".gif") ? imageFile.substring(0, imageFile.length() - 4) : imageFile;
		Agent.registerDepiction(registered++, name, image, minFamily, maxFamily, connectivity);
	}

	/** Waits for the depiction images. */
	public void registrationComplete() {
		try {
			// Blocks until every registered image has loaded or failed; an interrupt ends the wait
			// and sets the thread's interrupt flag again.
			tracker.waitForAll();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Puts an agent of the class, looking like the depiction, into the gallery. */
	public void addGalleryAgent(String agentClassName, int row, int column, int depictionIndex) {
		try {
			// The class needs a no-argument constructor, and its depiction is set afterwards. Any
			// failure is reported rather than thrown, and the first agent added becomes the
			// gallery selection.
			Agent agent = (Agent) loadAgentClass(agentClassName).newInstance();
			agent.depiction = depictionIndex;
			gallery.addAgent(agent, row, column);
			if (gallery.getCurrentAgent() == null) gallery.setCurrentAgent(agent);
		} catch (Exception e) {
			showError("Cannot load the agent " + agentClassName + ": " + e);
		}
	}

	// ----------------------------------------------------------- life cycle

	/** The first start loads the simulation properties and the default worksheet. */
	public void start() {
		// Does nothing before initializeApplet, and in that case leaves started false so that a
		// later start can still do the loading.
		if (worksheet == null || started) return;
		started = true;
		simulationPropertiesFile = getParameter("SimulationProperties");
		if (simulationPropertiesFile != null) loadProperties();
		String ws = getParameter("DefaultWorksheet");
		if (ws != null) loadWorksheetFile(ws);
		if (booleanParameter("AutoStart", false)) startSimulation();
	}

	public void stop() {
		stopSimulation();
	}

	public void destroy() {
		// Stops the run thread and disposes whichever editors were opened.
		stopSimulation();
		if (simPropertiesEditor != null) simPropertiesEditor.dispose();
		if (attributesEditor != null) attributesEditor.dispose();
	}

	public TaldatecWorksheet _getWorksheet() {
		return worksheet;
	}

	public Agentsheet _getGallery() {
		return gallery;
	}

	public Agentsheet _getTools() {
		return tools;
	}

	public void setAppletWindowLocation(Point p) {
		windowLocation = p;
	}

	public void setAppletWindowSize(Dimension d) {
		windowSize = d;
	}

	public Point getAppletWindowLocation() {
		return windowLocation;
	}

	public Dimension getAppletWindowSize() {
		return windowSize;
	}

	/** @param wsFileName the worksheet's file, relative to the codebase */
	public void setCurrentWorksheet(String wsFileName) {
		currentWorksheet = wsFileName;
	}

	public Dimension getGalleryViewSize() {
		return gallery.getPreferredSize();
	}

	/** The host window gained or lost the focus: keys held down are let go. */
	public void setActivated(boolean active) {
		// Clearing on deactivation keeps keys released while the window was inactive from staying
		// marked as down.
		if (!active) keysDown.clear();
	}

	// ------------------------------------------------------------ simulation

	public synchronized void startSimulation() {
		if (running) return;
		// Synchronized with stopSimulation; a start while already running returns without making a
		// second thread.
		running = true;
		if (runButton != null) runButton.setText("Stop");
		simThread = new Thread(new Runnable() {
			public void run() {
				while (running) {
					step();
					try {
						// Delay in milliseconds from the speed slider: 90 gives 10*(100-90)+1 =
						// 101, 100 gives 1 and 0 gives 1001. An interrupt from stopSimulation ends
						// the loop at once.
						Thread.sleep(10L * (100 - speed.getValue()) + 1);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}, "simulation");
		simThread.start();
	}

	public synchronized void stopSimulation() {
		running = false;
		if (runButton != null) runButton.setText("Run");
		// A stop called on the simulation thread itself, such as from an agent during step, does
		// not interrupt it; the cleared flag ends the loop after that step.
		if (simThread != null && simThread != Thread.currentThread()) simThread.interrupt();
		simThread = null;
	}

	/** One simulation cycle: every agent of the worksheet runs its WHILE-RUNNING method. */
	public void step() {
		// An agent runs only if it is still on the worksheet when its turn comes, so one moved off
		// or removed earlier in the step is skipped. A RuntimeException from one agent is printed
		// and the rest still run.
		Agent[] agents = worksheet.getAllAgents();
		for (int i = 0; i < agents.length; i++) {
			if (agents[i].sheet == worksheet && agents[i] instanceof ActiveAgent) {
				try {
					((ActiveAgent) agents[i]).tasks();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
		// The swap happens under the same lock as say and heard: this step's messages become the
		// previous step's, and a fresh buffer starts.
		synchronized (this) {
			saidBefore = said;
			said = new Vector();
		}
		// time is counted on the calling thread; the label update is posted to the event thread
		// with the value captured.
		time++;
		worksheet.modified();
		showTime(time);
	}

	private void showTime(final long now) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				timeLabel.setText("Time: " + now);
			}
		});
	}

	/** Puts the worksheet back as it was last saved. */
	public void resetSimulation() {
		// Reloads the worksheet last loaded or set, or clears the sheet when there is none, then
		// sets the clock back to 0.
		stopSimulation();
		if (currentWorksheet != null) loadWorksheetFile(currentWorksheet);
		else clearSimulation();
		time = 0;
		showTime(time);
	}

	public void clearSimulation() {
		worksheet.clearSheet();
	}

	/** Loads the worksheet file of the codebase into the worksheet. */
	public void loadWorksheetFile(String wsFile) {
		try {
			// The file is resolved against the codebase, and currentWorksheet changes only after a
			// load that did not throw, so a failed load keeps the old reset target.
			InputStream in = new URL(getCodeBase(), wsFile).openStream();
			try {
				xmlLoader.loadWorksheet(this, in);
				currentWorksheet = wsFile;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			showError("Cannot load the worksheet " + wsFile + ": " + e);
		}
	}

	// ------------------------------------------------------------- tools

	/** A mouse press, drag or release on one of the sheets. */
	void sheetMouse(Agentsheet sheet, MouseEvent e) {
		// Pixel to cell: y=45 with 20-pixel cells gives row 2. Each branch ignores a null stack.
		int row = e.getY() / sheet.getCellHeight(), column = e.getX() / sheet.getCellWidth();
		AgentStack stack = sheet.getStack(row, column);
		int id = e.getID();
		// A palette press selects the tool whose row was pressed.
		if (sheet == tools) {
			if (id == MouseEvent.MOUSE_PRESSED && stack != null) {
				tool = row;
				tools.setCurrentAgent(stack.peek());
			}
		} else if (sheet == gallery) {
			// A gallery press selects the top agent unless the cell holds only the
			// BackgroundAgent.
			if (id == MouseEvent.MOUSE_PRESSED && stack != null && !(stack.peek() instanceof BackgroundAgent))
				gallery.setCurrentAgent(stack.peek());
		} else if (id == MouseEvent.MOUSE_PRESSED) {
			if (stack == null) return;
			// A press records the start cell for drags and rectangles and forgets any agent
			// dragged before.
			lastRow = startRow = row;
			lastColumn = startColumn = column;
			dragged = null;
			Agent top = stack.peek();
			switch (tool) {
				case ARROW:
					// ARROW on an empty spot clears the worksheet selection and does nothing else.
					if (top instanceof BackgroundAgent) {
						worksheet.setCurrentAgent(null);
						return;
					}
					if (selectable) top.point();
					if (draggable) dragged = top;
					// The agent gets the click code from clickType even when selecting and
					// dragging are turned off.
					top.onMouseClick(clickType(e));
					break;
				case PENCIL: if (changeable) top.draw(); break;
				case ERASER: if (changeable) top.erase(); break;
				case HAND: top.operate_on(); break;
				case HAMMER: top.whack(); break;
				case QUESTION: top.get_info(); break;
				default: break;
			}
		} else if (id == MouseEvent.MOUSE_DRAGGED) {
			// Drag events inside the same cell are ignored, so PENCIL and ERASER act once per cell
			// entered.
			if (stack == null || (row == lastRow && column == lastColumn)) return;
			lastRow = row;
			lastColumn = column;
			// The agent is moved only while it is still on the worksheet.
			if (tool == ARROW && dragged != null && dragged.sheet == worksheet) worksheet.moveAgent(dragged, stack);
			else if (tool == PENCIL && changeable) stack.peek().draw();
			else if (tool == ERASER && changeable) stack.peek().erase();
		} else if (id == MouseEvent.MOUSE_RELEASED && (tool == DRAW_RECT || tool == ERASE_RECT) && changeable) {
			// Covers the press cell to the last drag cell in either direction: a press at (5,2)
			// with last cell (3,4) gives rows 3 to 5 and columns 2 to 4. The release point itself
			// is not used.
			for (int r = Math.min(startRow, lastRow); r <= Math.max(startRow, lastRow); r++) {
				for (int c = Math.min(startColumn, lastColumn); c <= Math.max(startColumn, lastColumn); c++) {
					if (tool == DRAW_RECT) worksheet.drawSelectedAgent(r, c);
					else worksheet.getStack(r, c).peek().erase();
				}
			}
		}
	}

	/** @return the click as MOUSE triggers know it: shift 1, control 2, alt 4, double 8, right 16 */
	static int clickType(MouseEvent e) {
		// The right button wins, then a double click; only otherwise are the modifiers combined,
		// so shift with control gives 3.
		if (SwingUtilities.isRightMouseButton(e)) return 16;
		if (e.getClickCount() == 2) return 8;
		return (e.isShiftDown() ? 1 : 0) | (e.isControlDown() ? 2 : 0) | (e.isAltDown() ? 4 : 0);
	}

	void selectionChanged(Agentsheet sheet) {
		if (sheet == worksheet && attributesEditor != null) attributesEditor.refresh();
	}

	// ------------------------------------------------------------- agents

	/** @return a new agent of the class of the depiction's family, looking like it, or null */
	Agent newAgent(int depiction) {
		// Takes the class of the first gallery agent in the depiction's family. Failing that, it
		// loads the class named after the family's first depiction, and any error is reported and
		// gives null.
		Agent[] galleryAgents = gallery.getAllAgents();
		Class agentClass = null;
		for (int i = 0; i < galleryAgents.length && agentClass == null; i++) {
			if (Agent.sameFamily(galleryAgents[i].depiction, depiction)) agentClass = galleryAgents[i].getClass();
		}
		try {
			if (agentClass == null)
				agentClass = loadAgentClass(Agent.getDepictionName(Agent.getFamilyStartIndex(depiction)));
			Agent agent = (Agent) agentClass.newInstance();
			agent.depiction = depiction;
			return agent;
		} catch (Exception e) {
			showError("Cannot create an agent for depiction " + depiction + ": " + e);
			return null;
		}
	}

	/** Loads a class of the simulation through the host, or the applet's own class loader. */
	Class loadAgentClass(String name) throws ClassNotFoundException {
		// A host controller loads the class when one is set.
		if (controller != null) return controller.loadClass(name);
		return Class.forName(name, true, getClass().getClassLoader());
	}

	boolean isKeyDown(int macKeyCode) {
		return keysDown.contains(new Integer(macKeyCode));
	}

	/**
	 * The speaker is recorded so that heard can skip a listener's own messages.
	 */
	synchronized void say(String text, Agent speaker) {
		said.add(new Object[] { text, speaker });
		showMessage(text);
	}

	/**
	 * Compares the text, ignoring case, against messages from any other agent in this step and the
	 * previous one.
	 */
	synchronized boolean heard(String message, Agent listener) {
		Vector[] both = { said, saidBefore };
		for (int i = 0; i < both.length; i++) {
			for (int j = 0; j < both[i].size(); j++) {
				Object[] entry = (Object[]) both[i].get(j);
				if (entry[1] != listener && message.equalsIgnoreCase((String) entry[0])) return true;
			}
		}
		return false;
	}

	/**
	 * The message label is updated on the event thread; the status text goes to the host, or to
	 * the applet's own status line.
	 */
	void showMessage(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageBox.setText(text);
			}
		});
		if (controller != null) controller.showStatus(text);
		else showStatusSafely(text);
	}

	private void showStatusSafely(String text) {
		try {
			showStatus(text);
		} catch (NullPointerException noStub) {
			// With no stub, the text goes to standard output.
			System.out.println(text);
		}
	}

	void showError(String message) {
		if (controller != null) controller.showErrorMessage(message);
		else showStatusSafely(message);
	}

	void playSound(String name) {
		try {
			// A host loads the clip by name; otherwise name.au is fetched from the codebase. Any
			// failure becomes a status message.
			AudioClip clip = (controller != null) ? controller.loadAudioClip(name)
					: getAudioClip(getCodeBase(), name + ".au");
			if (clip != null) clip.play();
		} catch (Exception e) {
			showStatusSafely("Cannot play the sound " + name);
		}
	}

	/**
	 * Blocks until the image loads; an image that failed gives null.
	 */
	Image loadImage(URL url) {
		Image image = getImage(url);
		MediaTracker t = new MediaTracker(this);
		t.addImage(image, 0);
		try {
			t.waitForID(0);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return t.isErrorID(0) ? null : image;
	}

	// --------------------------------------------------- simulation properties

	/** @return the property (any case), 0 when it is not set */
	public float getProperty(String name) {
		// Keys are lower case, so lookups ignore case.
		Float value = (Float) propertyValues.get(name.toLowerCase());
		return (value == null) ? 0 : value.floatValue();
	}

	public void setProperty(String name, float value) {
		String key = name.toLowerCase();
		// The first spelling is kept for display; later calls only update the value.
		if (!propertyNames.containsKey(key)) propertyNames.put(key, name);
		propertyValues.put(key, new Float(value));
		if (simPropertiesEditor != null) simPropertiesEditor.refresh();
	}

	void removeProperty(String name) {
		propertyValues.remove(name.toLowerCase());
		propertyNames.remove(name.toLowerCase());
	}

	/** @return the property names as first set */
	String[] getPropertyNames() {
		// Sorted without regard to case.
		Vector names = new Vector(propertyNames.values());
		java.util.Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		return (String[]) names.toArray(new String[names.size()]);
	}

	private void loadProperties() {
		try {
			InputStream in = new URL(getCodeBase(), simulationPropertiesFile).openStream();
			Properties p = new Properties();
			try {
				p.load(in);
			} finally {
				in.close();
			}
			for (Enumeration e = p.propertyNames(); e.hasMoreElements(); ) {
				String name = (String) e.nextElement();
				try {
					// Values are trimmed, and entries that are not numbers are skipped.
					setProperty(name, Float.parseFloat(p.getProperty(name).trim()));
				} catch (NumberFormatException nfe) {
					// not a number: left out
				}
			}
		} catch (IOException e) {
			showError("Cannot load the simulation properties " + simulationPropertiesFile + ": " + e);
		}
	}

	/** Saves the properties to the .sip file of the codebase (Simulation-Properties.sip by default). */
	void saveProperties() throws IOException {
		// The codebase URL's path is used as a local directory, and all properties are rewritten
		// each time.
		if (simulationPropertiesFile == null) simulationPropertiesFile = "Simulation-Properties.sip";
		File file = new File(new File(getCodeBase().getFile()), simulationPropertiesFile);
		Properties p = new Properties();
		String[] names = getPropertyNames();
		for (int i = 0; i < names.length; i++) {
			p.setProperty(names[i], String.valueOf(getProperty(names[i])));
		}
		OutputStream out = new FileOutputStream(file);
		try {
			p.store(out, "Simulation properties");
		} finally {
			out.close();
		}
	}

	public SimPropertiesEditor showSimulationProperties() {
		// One editor is made on first use and reused; each show refreshes it from the current
		// values.
		if (simPropertiesEditor == null) simPropertiesEditor = new SimPropertiesEditor(this);
		simPropertiesEditor.refresh();
		simPropertiesEditor.setVisible(true);
		return simPropertiesEditor;
	}

	public AttributesEditor showAttributesEditor() {
		if (attributesEditor == null) attributesEditor = new AttributesEditor(this);
		attributesEditor.refresh();
		attributesEditor.setVisible(true);
		return attributesEditor;
	}

	// --------------------------------------------------------------- keys

	private static final int[] JAVA_KEYS = {
		KeyEvent.VK_TAB, KeyEvent.VK_ENTER, KeyEvent.VK_SHIFT, KeyEvent.VK_CONTROL, KeyEvent.VK_ALT,
		KeyEvent.VK_ESCAPE, KeyEvent.VK_SPACE, KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_END,
		KeyEvent.VK_HOME, KeyEvent.VK_LEFT, KeyEvent.VK_KP_LEFT, KeyEvent.VK_UP, KeyEvent.VK_KP_UP,
		KeyEvent.VK_RIGHT, KeyEvent.VK_KP_RIGHT, KeyEvent.VK_DOWN, KeyEvent.VK_KP_DOWN,
		KeyEvent.VK_0, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
		KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_SEMICOLON, KeyEvent.VK_EQUALS,
		KeyEvent.VK_A, KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_D, KeyEvent.VK_E, KeyEvent.VK_F, KeyEvent.VK_G,
		KeyEvent.VK_H, KeyEvent.VK_I, KeyEvent.VK_J, KeyEvent.VK_K, KeyEvent.VK_L, KeyEvent.VK_M, KeyEvent.VK_N,
		KeyEvent.VK_O, KeyEvent.VK_P, KeyEvent.VK_Q, KeyEvent.VK_R, KeyEvent.VK_S, KeyEvent.VK_T, KeyEvent.VK_U,
		KeyEvent.VK_V, KeyEvent.VK_W, KeyEvent.VK_X, KeyEvent.VK_Y, KeyEvent.VK_Z, KeyEvent.VK_OPEN_BRACKET,
		KeyEvent.VK_BACK_SLASH, KeyEvent.VK_CLOSE_BRACKET, KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3,
		KeyEvent.VK_F4, KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8, KeyEvent.VK_F9,
		KeyEvent.VK_F10, KeyEvent.VK_F11, KeyEvent.VK_F12, KeyEvent.VK_DELETE, KeyEvent.VK_HELP,
		KeyEvent.VK_COMMA, KeyEvent.VK_PERIOD, KeyEvent.VK_SLASH, KeyEvent.VK_QUOTE, KeyEvent.VK_BACK_QUOTE,
		KeyEvent.VK_MINUS };
	/**
	 * Parallel to JAVA_KEYS: entry i is the Mac code for JAVA_KEYS[i], so both arrays must keep
	 * the same length and order.
	 */
	private static final int[] MAC_KEYS = {
		48, 76, 56, 55, 58, 53, 49, 116, 121, 119, 115, 123, 123, 126, 126, 124, 124, 125, 125,
		29, 18, 19, 20, 21, 23, 22, 26, 28, 25, 41, 24,
		0, 11, 8, 2, 14, 3, 5, 4, 34, 38, 40, 37, 46, 45, 31, 35, 12, 15, 1, 17, 32, 9, 13, 7, 16, 6, 33,
		42, 30, 122, 120, 99, 118, 96, 97, 98, 100, 101, 109, 103, 111, 51, 114, 43, 47, 44, 39, 50, 27 };

	/** @return the Macintosh key code of a Java key code, as KEY conditions use them, or -1 */
	static int macKeyCode(int javaKeyCode) {
		// Linear search in which the first match wins; a key with no mapping gives -1.
		for (int i = 0; i < JAVA_KEYS.length; i++) {
			if (JAVA_KEYS[i] == javaKeyCode) return MAC_KEYS[i];
		}
		return -1;
	}

	/** An agent of the tool palette. */
	private static class ToolAgent extends Agent {
		/**
		 * One symbol per tool, in TOOLS order, picked by the tool's index.
		 */
		private static final String[] SYMBOLS = { "\u2196", "\u270e", "\u232b", "\u261d", "\u2692", "\u25a1", "\u25a0", "?" };
		private final int index;

		ToolAgent(int index) {
			// Placed at column 0 and row index, with no sheet.
			super(0, index, null);
			this.index = index;
		}

		public void paint(Graphics g, int x, int y, int width, int height) {
			g.setColor(Color.lightGray);
			// Draws a raised cell with the tool's symbol near its lower-left corner.
			g.fill3DRect(x, y, width, height, true);
			g.setColor(Color.black);
			g.drawString(SYMBOLS[index], x + 5, y + height - 5);
		}
	}
}
