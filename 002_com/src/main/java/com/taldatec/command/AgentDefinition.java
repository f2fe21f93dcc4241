/*
 * Shows one agent as a tab whose striped panel holds a twist-down arrow, the agent's base icon
 * and, when expanded, the list of its depiction definitions. The constructor runs initComponents
 * before setDepictionDefinitionList, because the list setup reads the arrow's state. A property
 * listener on the arrow keeps the panel in step: any data change shows or hides the list through
 * setShowDepictionList. The agent name drives the tab label, the base icon, the XML output and the
 * behavior editor opened from the popup menu or a double click, and delete removes the agent from
 * the nearest enclosing GalleryFrame.
 */
package com.taldatec.command;

import com.taldatec.component.ComponentController;
import com.taldatec.component.DialogHelper;
import com.taldatec.component.GalleryFrame;
import com.taldatec.typeinteractor.AgentDefinitionIconType;
import com.taldatec.typeinteractor.TwistDownType;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.CurvedBorder;
import com.taldatec.util.GroupBorder;
import com.taldatec.util.JVATResources;
import com.taldatec.util.VatToXml;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.dnd.DragGestureEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.NameMapper;

/**
 * An AgentDefinition describes an Agent in terms
 * of the set of Depictions available for this
 * Agent, and the behavior file that defines what
 * the Agent can do.
 */
public class AgentDefinition extends TabbedCommand {
	private static final boolean DEBUG = false;
	private static final Border MARGIN_BORDER = new EmptyBorder(2, 2, 2, 2);
	private static final Color BG_COLOR = new Color (0, 60, 155);
	private static final Color LINE_COLOR = new Color (153,153,255);
	
	/**
	 * Default name until a constructor overwrites it.
	 */
	private String _agentName = "New_Agent";
	private TwistDownType _twistArrow;
	private AgentDefinitionIconType baseDepictionIcon;
	private DepictionDefinitionList _depictions;
	
	public String getAgentName() {
		return _agentName;
	}
	protected List getArgumentsAsList() {
		// The single argument of this command is the depiction list itself.
		return Arrays.asList(new DepictionDefinitionList[] { _depictions });
	}
	/**
	 * Walks up the parent chain until it meets a GalleryFrame, so nesting depth does not matter;
	 * returns false when no ancestor is a GalleryFrame.
	 */
	public boolean delete() {
		Component _gallery = getParent();
		while (_gallery != null) {
			if (_gallery instanceof GalleryFrame) {
				((GalleryFrame) _gallery).removeAgent(this);
				return true;
			}
			_gallery = _gallery.getParent();
		}
		return false;
	}
	public void setDepictionDefinitionList(DepictionDefinitionList list) {
		// Detaches the old list from the panel first so that it is not left shown beside the new
		// one.
		if (_depictions != null && _twistArrow.isTwistedDown())
			setShowDepictionList(false);

		if (list == null) {
			// A null list becomes an empty one, so later calls never test _depictions for null.
			list = new DepictionDefinitionList();
		}
		_depictions = list;
		_depictions.addSelectionListener(this);
		_depictions.addPropertyChangeListener(this);

		// Shows or hides the new list to match the arrow's current state.
		if (_twistArrow.isTwistedDown())
			setShowDepictionList(true);
		else
			setShowDepictionList(false);
	}
	public void removeDepictionDefinition(String depictionName) {
		DepictionDefinition def = _depictions
				.getDepictionDefinition(depictionName);
		if (def != null) {
			// The definition at index 0 is the base depiction; it is kept and an info dialog is
			// shown instead.
			if (def != getBaseDepiction())
				_depictions.removeDepictionDefinition(def);
			else
				DialogHelper.showInfoDialog(rsc.str("638"), rsc.str("787"));
		}
	}
	public void addDepictionDefinition(DepictionDefinition def) {
		if (def != null) {
			_depictions.addDepictionDefinition(def);
			// Expands the arrow so the newly added definition becomes visible.
			if (!_twistArrow.isTwistedDown())
				_twistArrow.setData("true");
		}
	}
	public void addAllDepictionDefinitions(DepictionDefinition[] defs) {
		if (defs != null) {
			_depictions.addAllCommands(defs);
			if (!_twistArrow.isTwistedDown())
				_twistArrow.setData("true");
		}
	}
	/**
	 * Returns the existing definition with that name when there is one, so a duplicate name adds
	 * nothing.
	 */
	public DepictionDefinition addDepictionDefinition(String depictionName) {
		DepictionDefinition def = _depictions
				.getDepictionDefinition(depictionName);
		if (def == null) {
			def = new DepictionDefinition(depictionName);
			addDepictionDefinition(def);
		}
		return def;
	}
	public DepictionDefinition getSelectedDepictionDefinition() {
		return (DepictionDefinition) _depictions.getSelectedCommand();
	}
	public DepictionDefinition getBaseDepiction() {
		// The base depiction is always whichever definition sits at index 0.
		return _depictions.getDepictionDefinition(0);
	}
	/**
	 * @return Vector of all DepictionDefinitions of this agent
	 */
	public Vector getAllDepictions() {
		return _depictions.getAllDepictionDefinitions();
	}
	public void removeSelectedDepiction() {
		DepictionDefinition depDef = (DepictionDefinition) _depictions
				.getSelectedCommand();
		if (depDef != null) {
			removeDepictionDefinition(depDef.getDepictionName());
		}
	}
	public String toString() {
		return _depictions.toString();
	}
	public String toXMLString() {
		StringBuffer buf = new StringBuffer();
		// Example: for agent "New_Agent" this emits a capitalized, XML-mapped name attribute, the
		// arrow state as twistdown, and a behaviorfile url made of the encoded name plus ".vat",
		// followed by the depiction list's own XML.
		buf.append("    <agentdef name=\"").append(
				VatToXml.mapToXML(ASJUtils.capitalize(_agentName))).append(
				"\" twistdown=\"");
		if (_twistArrow.isTwistedDown())
			buf.append("true");
		else
			buf.append("false");
		buf.append("\">\n");
		buf.append("      <behaviorfile url=\"").append(
				NameMapper.encode(_agentName)).append(".vat\"/>\n");
		buf.append(_depictions.toXMLString());
		buf.append("    </agentdef>");
		return buf.toString();
	}
	/**
	 * First a highlight of the command is drawn then all listeners are notified
	 * and receive a SelectionCommandEvent.
	 */
	public void select() {
		super.select();
		super.fireSelectionEvent();

		// if you select a depiction in
		// a GalleryFrame then its buttons
		// have to be updated
		GalleryFrame gFrame = null;
		// Only a GalleryFrame that is the window root is updated; any other root is ignored.
		Component c = SwingUtilities.getRoot(this);
		if (c instanceof GalleryFrame) {
			gFrame = (GalleryFrame) c;
			gFrame.updateButtons();
		}
	}
	/**
	 * Paints the border straight away through the panel's Graphics instead of queuing a repaint;
	 * the cast relies on createCommandPanel having made a CmdPanelImpl, and the Graphics copy is
	 * disposed after use.
	 */
	protected void repaintBorder() {
		CmdPanelImpl c = (CmdPanelImpl) getCommandPanel();
		if (c != null) {
			Graphics g = c.getGraphics();
			if (g != null) {
				c.paintBorder(g);
				g.dispose();
			}
		}
	}
	/**
	 * Refreshes the base icon and the icons of all depictions.
	 */
	public void reload() {
		// Rebuilds the base icon from the agent name and each depiction icon from that depiction's
		// name.
		baseDepictionIcon.setData(_agentName);
		Vector _depVector = _depictions.getAllDepictionDefinitions();
		for (int i = 0; i < _depVector.size(); i++) {
			DepictionDefinition def = (DepictionDefinition) _depVector.get(i);
			def.setDepictionIcon(def.getDepictionName());
		}
	}

	protected JPopupMenu createCommandPopup(MouseEvent event) {
		JPopupMenu menu = new JPopupMenu();

		// create menu item that opens the behavior editor
		JMenuItem item = new JMenuItem(rsc.str("788"));
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ComponentController.defaultController().openBehaviorEditor(
						getAgentName());
			}
		});
		menu.add(item);
		return menu;
	}

	protected void mouseDoubleClicked(MouseEvent e) {
		// The arrow also reports its mouse events here, so only clicks whose source is this
		// command open the editor.
		Object source = e.getSource();
		if (source instanceof AgentDefinition)
			ComponentController.defaultController().openBehaviorEditor(
					getAgentName());
	}

	public void setShowDepictionList(boolean show) {
		// Adding or removing the list component only takes effect on screen after the revalidate
		// and repaint below.
		if (show) {
			getCommandPanel().add(_depictions);
			_twistArrow.setData("true");
		}
		else {
			getCommandPanel().remove(_depictions);
			_twistArrow.setData("false");
		}
		revalidate();
		repaint();
	}
	private void initComponents() {
		setBorder(MARGIN_BORDER);

		// Setup tab
		String name = ASJUtils.capitalize(_agentName);
		JComponent label = new JLabel(" " + name + " ");
		label.setForeground(Color.black);
		label.setFont(new Font("Dialog", Font.PLAIN, 11));
		setTabContent(label);
		getTab().setTailWidth(15);
		// Fixed sizes keep every agent tab at 65x20 with a 55x15 label, whatever the name's
		// length.
		Dimension darSize = new Dimension(65, 20);
		getTab().setMinimumSize(darSize);
		getTab().setPreferredSize(darSize);
		getTab().setMaximumSize(darSize);
		darSize = new Dimension(55, 15);
		label.setMinimumSize(darSize);
		label.setPreferredSize(darSize);
		label.setMaximumSize(darSize);

		_twistArrow = new TwistDownType();
		// Reacts only to the "TypeInteractor.data" property and turns the arrow's state into
		// showing or hiding the depiction list.
		_twistArrow.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (evt.getPropertyName().equals("TypeInteractor.data")) {
					if (_twistArrow.isTwistedDown())
						setShowDepictionList(true);
					else
						setShowDepictionList(false);
				}
			}
		});
		_twistArrow.addMouseListener(this);
		baseDepictionIcon = new AgentDefinitionIconType(_agentName);

		//Create Panel to show 'twist'-arrow
		JPanel pTwist = new JPanel();
		pTwist.setOpaque(false);
		pTwist.setBorder(new EmptyBorder(0, 0, 4, 0));
		pTwist.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		pTwist.setLayout(new BoxLayout(pTwist, BoxLayout.X_AXIS));
		pTwist.add(_twistArrow);
		pTwist.add(Box.createRigidArea(new Dimension(10, 0)));
		pTwist.add(baseDepictionIcon);

		JPanel panel = createCommandPanel();
		panel.add(pTwist);
		setCommandPanel(panel);
	}
	protected JPanel createCommandPanel() {
		return new CmdPanelImpl(this);
	}
	public boolean copyIt() {
		return false;
	}
	public boolean cutIt() {
		return false;
	}
	public void dragGestureRecognized(DragGestureEvent event) {
	}
	/**
	 * initComponents must run first: setDepictionDefinitionList reads _twistArrow, which does not
	 * exist before it.
	 */
	public AgentDefinition(String agentName, DepictionDefinitionList depictions) {
		_agentName = agentName;
		initComponents();
		setDepictionDefinitionList(depictions);
	}
	public AgentDefinition(String agentName, DepictionDefinition[] depictions) {
		this(agentName, new DepictionDefinitionList(depictions));
	}
	public AgentDefinition(String agentName, DepictionDefinition[] depictions,
			boolean openDefinition) {
		this(agentName, depictions);
		// Overrides the expanded or collapsed state chosen while the list was being set.
		setShowDepictionList(openDefinition);
	}
	private static final class CmdPanelImpl extends StripePanel {
		/**
		 * Static, so it is built once by the first panel and shared by every later panel.
		 */
		private static Border border = null;
		private TabbedCommand parentCommand;

		public void paintBorder(Graphics g) {
			super.paintBorder(g);

			// draw the selection highlight of the owning command
			if (parentCommand.isSelected()) {
				int x = 0;
				int y = 0;
				int h = getHeight();
				int w = getWidth();
				Color oldColor = g.getColor();
				g.setColor(JVATResources.getHighlightColor());
				// Draws two nested one-pixel frames; drawRect covers width+1 pixels, hence w-1. On
				// a 100x40 panel the outer frame spans 0..99 by 0..39 and the inner one 1..98 by
				// 1..38.
				g.drawRect(x, y, w - 1, h - 1);
				g.drawRect(x + 1, y + 1, w - 3, h - 3);
				g.setColor(oldColor);
			}
		}
		public CmdPanelImpl(TabbedCommand parentCommand) {
			setLineThickness(1.4f);
			setLineGap(4);
			setBackgroundColor(BG_COLOR);
			setLineColor(LINE_COLOR);
			if (border == null) {
				Color color = new Color(98, 98, 255);
				Border b1 = new LineBorder(color.darker());
				Border b2 = new CurvedBorder(0, 0, 5, 25, color);
				Border b3 = new EmptyBorder(4, 4, 4, 4);
				border = new GroupBorder(new Border[] { b1, b2, b3 });
			}
			setBorder(border);

			this.parentCommand = parentCommand;
		}
	}

}
