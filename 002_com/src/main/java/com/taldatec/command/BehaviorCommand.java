/*
 * Wraps a MethodCommandList in a behavior tab: its scroll pane sits inside a light gray,
 * bevel-bordered panel, and the tab shows the agent's depiction icon. The constructor registers
 * this command as a property and selection listener on the list before initComponents places the
 * list's scroll pane, and setMethodCommandList swaps one scroll pane for another later on.
 * toString and toXMLString serialize the agent name and the methods; the XML also records the
 * bounds of the enclosing CommandFrame, whose class is looked up by name once and cached in a
 * static field.
 */
package com.taldatec.command;

import com.taldatec.component.ResourceManager;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.VatToXml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * BehaviorCommand represents the grouping of a set of MethodCommands
 * within a behavior tab.
 */
public class BehaviorCommand extends TabbedCommand {
	private static final boolean DEBUG = false;
	private static final Border MARGIN_BORDER = new EmptyBorder(2, 2, 2, 2);
	private String agentName;
	private MethodCommandList methodCmdList = null;
	private static Class commandFrameClass;

	/**
	 * A new behavior starts with one default MethodCommand.
	 */
	private static MethodCommandList createDefaultMethodCommandList() {
		MethodCommandList commands = new MethodCommandList();
		commands.addMethodCommand(new MethodCommand());
		return commands;
	}
	
	public String getAgentName() {
		return agentName;
	}
	public MethodCommandList getMethodCommandList() {
		return methodCmdList;
	}
	protected List getArgumentsAsList() {
		return Arrays.asList(new MethodCommandList[] { methodCmdList });
	}
	public void setMethodCommandList(MethodCommandList commands) {
		// Removes the old list's scroll pane first so that only one list is ever shown in the
		// panel.
		Container commandPanel = getCommandPanel();
		if (methodCmdList != null) {
			commandPanel.remove(methodCmdList.getScrollPane());
		}
		methodCmdList = commands;
		commandPanel.add(methodCmdList.getScrollPane());
		methodCmdList.addPropertyChangeListener(this);
		methodCmdList.addSelectionListener(this);
	}
	public String toString() {
		// Sets the list's separator as a side effect, so the list prints one method per indented
		// line; the result looks like "(BEHAVIOR name\n <methods>)" when the name set in the
		// constructor is unchanged.
		methodCmdList.setSeparatorString("\n  ");

		StringBuffer sb = new StringBuffer();
		sb.append("(").append(getName()).append(" ").append(agentName);
		sb.append("\n ").append(methodCmdList).append(")");
		return sb.toString();
	}
	public String toXMLString() {
		StringBuffer buf = new StringBuffer("<behavior name=\"");
		buf.append(VatToXml.mapToXML(ASJUtils.capitalize(agentName)));
		buf.append("\" version=\"").append("2.0");
		buf.append("\" application=\"").append(
				"asj-2.1.0.4");
		// Each bound stays -1 when this command has no CommandFrame ancestor.
		int x = -1;
		int y = -1;
		int w = -1;
		int h = -1;
		// The class is resolved on the first call and cached in commandFrameClass; a failed lookup
		// throws NoClassDefFoundError.
		Component parent = SwingUtilities.getAncestorOfClass(
				(commandFrameClass != null) ? commandFrameClass
						: (commandFrameClass = classForName("com.taldatec.component.CommandFrame")),
				this);
		if (parent != null) {
			x = parent.getX();
			y = parent.getY();
			w = parent.getWidth();
			h = parent.getHeight();
		}
		buf.append("\" x=\"").append(x);
		buf.append("\" y=\"").append(y);
		buf.append("\" width=\"").append(w);
		buf.append("\" height=\"").append(h);
		buf.append("\">\n");
		buf.append(methodCmdList.toXMLString());
		buf.append("</behavior>\n");
		return buf.toString();
	}
	private void initComponents() {
		setBorder(MARGIN_BORDER);
		JPanel commandPanel = createCommandPanel();
		// Needs methodCmdList to be non-null, which the constructor ensures by assigning it before
		// this call.
		commandPanel.add(methodCmdList.getScrollPane());
		setCommandPanel(commandPanel);

		// You need to scroll the behavior to the top
		methodCmdList.getScrollPane().getVerticalScrollBar().getModel().setValue(0);
	}
	protected JPanel createCommandPanel() {
		return new CmdPanelImpl(this);
	}
	protected void showFeedbackBorder(boolean val) {
	}
	protected void mouseRightClicked(MouseEvent event) {
	}
	public boolean copyIt() {
		return false;
	}
	public boolean cutIt() {
		return false;
	}
	public boolean pasteIt() {
		return false;
	}
	public void dragGestureRecognized(DragGestureEvent event) {
	}
	public BehaviorCommand(String agentName) {
		this(agentName, createDefaultMethodCommandList());
	}
	public BehaviorCommand(String agentName, MethodCommandList methodCmdList) {
		// The tab label shows the depiction that ResourceManager returns for this agent's name.
		super(new TabLabel(ResourceManager.getDepiction(agentName)), false);
		this.agentName = agentName;
		this.methodCmdList = methodCmdList;
		this.methodCmdList.addPropertyChangeListener(this);
		this.methodCmdList.addSelectionListener(this);
		setName("BEHAVIOR");
		initComponents();
	}
	/**
	 * helper to resolve class lookup by string.
	 */
	static Class classForName(String cname) {
		try {
			return Class.forName(cname);
		}
		catch (ClassNotFoundException e) {
			// Rethrows the checked lookup failure as an Error, so callers need no try block.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	private final static class TabLabel extends JLabel {
		public TabLabel(Icon icon) {
			setHorizontalAlignment(CENTER);
			setVerticalAlignment(CENTER);
			if (icon != null) {
				setIcon(icon);
				// Each side is at least 24 pixels and grows to the icon's size: a 32x16 icon gives
				// a 32x24 label. With a null icon no size is fixed.
				int w = 24;
				int iW = icon.getIconWidth();
				if (iW >= w)
					w = iW;
				int h = 24;
				int iH = icon.getIconHeight();
				if (iH >= h)
					h = iH;
				Dimension size = new Dimension(w, h);
				setPreferredSize(size);
				setMinimumSize(size);
				setMaximumSize(size);
			}
		}
	}
	private final static class CmdPanelImpl extends JPanel {
		/**
		 * Shared by all instances and built lazily by the first constructor call.
		 */
		private static Border border = null;
		private TabbedCommand parentCommand;

		public void paintBorder(Graphics g) {
			super.paintBorder(g);
		}
		public CmdPanelImpl(TabbedCommand parentCommand) {
			setBackground(Color.lightGray);
			setAlignmentX(Component.LEFT_ALIGNMENT);
			setLayout(new BorderLayout());
			if (border == null) {
				Border b1 = BorderFactory.createRaisedBevelBorder();
				Border b2 = new EmptyBorder(1, 1, 1, 1);
				Border b3 = BorderFactory.createLoweredBevelBorder();
				border = new GroupBorder(new Border[] { b1, b2, b3 });
			}
			setBorder(border);
			this.parentCommand = parentCommand;
		}
	}
}
