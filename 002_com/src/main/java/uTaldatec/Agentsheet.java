/*
 * A Swing panel that holds a rows by columns grid of AgentStacks, each seeded with its own
 * BackgroundAgent at the bottom. Agents are added, moved and removed through the sheet, which
 * rewrites their sheet, row and column fields and repaints only the cell each change touches.
 * Mouse presses, drags and releases go to the substrate, which also supplies new agents, the
 * gallery selection, images and error reports. Painting draws the background picture, then every
 * stack in the clip bottom first, then an outline around the selected agent.
 */
package uTaldatec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * A grid of cells, each holding a stack of agents on a BackgroundAgent.
 * The simulation worksheet, the gallery and the tool palette are Agentsheets.
 */
public class Agentsheet extends JPanel {

	final TaldatecSubstrate substrate;
	private final int rows, columns, cellWidth, cellHeight;
	/**
	 * Each stack keeps its BackgroundAgent at index 0, and moveAgent and createAgent read that
	 * agent's row and column to find which cell a stack is.
	 */
	private final AgentStack[][] agents;
	private Color highlightColor = Color.red;
	private Agent currentAgent;
	private Image background;
	private String backgroundName;

	public Agentsheet(TaldatecSubstrate substrate, int rows, int columns, int cellWidth, int cellHeight) {
		this.substrate = substrate;
		this.rows = rows;
		this.columns = columns;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		agents = new AgentStack[rows][columns];
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				// Agent's constructor takes the column first, so (c, r) places each background
				// agent in its own cell.
				agents[r][c] = new AgentStack(new BackgroundAgent(c, r, this));
			}
		}
		setBackground(Color.white);
		setPreferredSize(new Dimension(columns * cellWidth, rows * cellHeight));
		// One adapter is registered as both mouse and motion listener, because drags only arrive
		// through the motion listener.
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocus();
				if (substrate != null) substrate.sheetMouse(Agentsheet.this, e);
			}
			public void mouseDragged(MouseEvent e) {
				if (substrate != null) substrate.sheetMouse(Agentsheet.this, e);
			}
			public void mouseReleased(MouseEvent e) {
				if (substrate != null) substrate.sheetMouse(Agentsheet.this, e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	public int getRows() {
		return rows;
	}

	public int getColumns() {
		return columns;
	}

	public int getCellWidth() {
		return cellWidth;
	}

	public int getCellHeight() {
		return cellHeight;
	}

	/** @return the cells, [row][column] */
	public AgentStack[][] getAgents() {
		return agents;
	}

	/** @return the stack of the cell, or null outside the sheet */
	public AgentStack getStack(int row, int column) {
		// Returns null for off-grid cells, which ActiveAgent relies on to treat neighbours past
		// the edge as missing.
		return (row < 0 || row >= rows || column < 0 || column >= columns) ? null : agents[row][column];
	}

	/** @return every agent but the background agents, row by row, bottom first */
	public Agent[] getAllAgents() {
		Vector all = new Vector();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				Agent[] stack = agents[r][c].toAgentArray();
				// Index 0 is skipped because it holds the background agent: a cell holding
				// background plus two agents contributes indices 1 and 2.
				for (int i = 1; i < stack.length; i++) all.add(stack[i]);
			}
		}
		return (Agent[]) all.toArray(new Agent[all.size()]);
	}

	public void setHighlightColor(Color c) {
		highlightColor = c;
		repaint();
	}

	public Agent getCurrentAgent() {
		return currentAgent;
	}

	/** Selects the agent; null selects none. */
	public void setCurrentAgent(Agent a) {
		currentAgent = a;
		repaint();
		if (substrate != null) substrate.selectionChanged(this);
	}

	/** Puts the agent on top of the cell. */
	public void addAgent(Agent agent, int row, int column) {
		AgentStack stack = getStack(row, column);
		if (stack == null) return;
		// Overwrites the agent's sheet and position without taking it out of any other stack, so
		// the caller must remove it first, as moveAgent does.
		agent.sheet = this;
		agent.row = row;
		agent.column = column;
		stack.push(agent);
		agentChanged(agent);
	}

	public void removeAgent(Agent agent) {
		AgentStack stack = getStack(agent.row, agent.column);
		// Nothing happens unless the agent is in the stack of its recorded cell; the cell is
		// repainted while row and column still point there, then the agent is detached and
		// deselected.
		if (stack != null && stack.remove(agent)) {
			agentChanged(agent);
			agent.sheet = null;
			if (agent == currentAgent) setCurrentAgent(null);
		}
	}

	void moveAgent(Agent agent, AgentStack to) {
		AgentStack from = getStack(agent.row, agent.column);
		// The old cell is left and repainted first; addAgent then repaints the new cell.
		if (from == null || !from.remove(agent)) return;
		agentChanged(agent);
		Agent bottom = (Agent) to.get(0);
		addAgent(agent, bottom.row, bottom.column);
	}

	/** Creates an agent of the depiction's class on top of the stack. */
	void createAgent(int depiction, AgentStack stack) {
		// Nothing is created when the substrate gives no agent; whenCreatingNewAgent runs only
		// after placement, so the new agent already knows its cell.
		Agent agent = (substrate == null) ? null : substrate.newAgent(depiction);
		if (agent == null) return;
		Agent bottom = (Agent) stack.get(0);
		addAgent(agent, bottom.row, bottom.column);
		if (agent instanceof ActiveAgent) ((ActiveAgent) agent).whenCreatingNewAgent();
	}

	/** Draws a new agent like the one selected in the gallery on top of the cell. */
	void drawSelectedAgent(int row, int column) {
		Agent selected = (substrate == null) ? null : substrate._getGallery().getCurrentAgent();
		AgentStack stack = getStack(row, column);
		// A cell whose top agent already has the selected agent's class gets nothing new.
		if (selected != null && stack != null && stack.peek().getClass() != selected.getClass())
			createAgent(selected.depiction, stack);
	}

	/** Removes every agent, leaving the background agents. */
	public void clearSheet() {
		// The agents are gathered before the stacks are cut to their background agent, so their
		// sheet field can be cleared afterwards.
		Agent[] removed = getAllAgents();
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < columns; c++) {
				agents[r][c].setSize(1);
			}
		}
		for (int i = 0; i < removed.length; i++) {
			removed[i].sheet = null;
		}
		currentAgent = null;
		modified();
		repaint();
	}

	/** The agent's cell changed. */
	void agentChanged(Agent agent) {
		modified();
		// Only the agent's cell is repainted: with 32-pixel cells, an agent at column 2, row 1
		// repaints the rectangle at (64, 32), 32 by 32.
		repaint(agent.column * cellWidth, agent.row * cellHeight, cellWidth, cellHeight);
	}

	/** The contents changed. */
	void modified() {
	}

	public void invalidateAll() {
		repaint();
	}

	public void redrawInvalidRegion() {
		repaint();
	}

	/** Shows the picture of the file in the codebase's backgrounds folder behind the agents. */
	public void loadBackground(String fileName) {
		try {
			URL url = new URL(substrate.getCodeBase(), "backgrounds/" + fileName);
			background = substrate.loadImage(url);
			backgroundName = fileName;
		} catch (Exception e) {
			// On failure the previous background stays, yet the sheet is still marked modified and
			// repainted.
			substrate.showError("Cannot load the background " + fileName + ": " + e);
		}
		modified();
		repaint();
	}

	public void removeBackground() {
		background = null;
		backgroundName = null;
		modified();
		repaint();
	}

	public boolean hasBackground() {
		return background != null;
	}

	String getBackgroundName() {
		return backgroundName;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (background != null) g.drawImage(background, 0, 0, this);
		// The clip limits painting to the cells it covers: with 32-pixel rows, a clip at y 40 and
		// 30 high paints rows 1 to 2.
		java.awt.Rectangle clip = g.getClipBounds();
		int r0 = 0, r1 = rows - 1, c0 = 0, c1 = columns - 1;
		if (clip != null) {
			r0 = Math.max(0, clip.y / cellHeight);
			r1 = Math.min(rows - 1, (clip.y + clip.height) / cellHeight);
			c0 = Math.max(0, clip.x / cellWidth);
			c1 = Math.min(columns - 1, (clip.x + clip.width) / cellWidth);
		}
		for (int r = r0; r <= r1; r++) {
			for (int c = c0; c <= c1; c++) {
				// Stacks are painted bottom first, so higher agents cover lower ones.
				Agent[] stack = agents[r][c].toAgentArray();
				for (int i = 0; i < stack.length; i++) {
					stack[i].paint(g, c * cellWidth, r * cellHeight, cellWidth, cellHeight);
				}
			}
		}
		Agent current = currentAgent;
		// The outline is drawn only while the selected agent is still on this sheet, since removal
		// sets its sheet to null.
		if (current != null && current.sheet == this) {
			g.setColor(highlightColor);
			// One pixel is taken off the width and height so the outline stays inside the cell.
			g.drawRect(current.column * cellWidth, current.row * cellHeight, cellWidth - 1, cellHeight - 1);
		}
	}
}
