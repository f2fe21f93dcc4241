package com.taldatec.prefs;

import com.taldatec.component.ASJTextField;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is the tab that contains the preferences for exported simulations.
 * In particular, it controls the visibility of toolbars, buttons, the speed
 * control and the message center, lets you change the title of a worksheet
 * and gallery, as well as determining the selected tool and a few other things.
 */
final class RistrettoPreferenceTab extends PreferenceTab
{
	// Preference keys for the Ristretto preferences.
	private static final String SHOW_WS_TITLE = "ristretto.worksheet.showTitle";
	private static final String WS_TITLE = "ristretto.worksheet.title";

	private static final String SHOW_TOOLBAR = "ristretto.toolbar.show";
	private static final String TOOL_SELECTED = "ristretto.toolbar.toolSelected";
	private static final String SELECTED_TOOL = "ristretto.toolbar.selectedTool";

	private static final String SHOW_GAL = "ristretto.gallery.show";
	private static final String SHOW_GAL_TITLE = "ristretto.gallery.showTitle";
	private static final String GAL_TITLE = "ristretto.gallery.title";

	private static final String SHOW_BUTTONS = "ristretto.simcontrols.showButtons";
	private static final String SHOW_MSG_CTR = "ristretto.simcontrols.showMessageCenter";
	private static final String SHOW_SPEED_CTRL = "ristretto.simcontrols.showSpeedControl";
	private static final String AUTOSTART = "ristretto.simcontrols.autostart";

	private static final String AG_CHANGEABLE = "ristretto.agents.changeableDepictions";
	private static final String AG_DRAGGABLE = "ristretto.agents.draggable";
	private static final String AG_SELECTABLE = "ristretto.agents.selectable";

	private static final String OPEN_IN_BROWSER = "ristretto.misc.openInBrowser";

	/**
	 * The descriptions set here are the strings written to SELECTED_TOOL. Renaming one stops
	 * earlier saved values from matching. The array order is the order of the combo box entries.
	 */
	private static final ImageIcon[] TOOL_ICONS = {
		getIcon("tool-arrow.gif", "ARROW_TOOL"),
		getIcon("tool-pencil.gif", "PENCIL_TOOL"),
		getIcon("tool-eraser.gif", "ERASER_TOOL"),
		getIcon("tool-hand.gif", "HAND_TOOL"),
		getIcon("tool-hammer.gif", "HAMMER_TOOL"),
		getIcon("tool-draw-rect.gif", "DRAW_RECT_TOOL"),
		getIcon("tool-erase-rect.gif", "ERASE_RECT_TOOL"),
		getIcon("tool-question-mark.gif", "QUESTION_MARK_TOOL"),
	};

    // Worksheets
	private JCheckBox _showWsTitleCkbx;
	private JTextField _wsTitleTxfl;

	// Toolbar
	private JCheckBox _showToolCkbx;
	private JCheckBox _selectToolCkbx;
	private JComboBox _toolsCmbx;

	// Gallery
	private JCheckBox _showGalCkbx;
	private JCheckBox _showGalTitleCkbx;
	private JTextField _galTitleTxfl;

	// Agents
	private JCheckBox _draggableCkbx;
	private JCheckBox _selectableCkbx;
	private JCheckBox _changeableCkbx;

	// Simulation controls
	private JCheckBox _showButtonsCkbx;
	private JCheckBox _showSpeedCkbx;
	private JCheckBox _showMsgCkbx;
	private JCheckBox _autoStartCkbx;

	// Miscellaneous.
	private JCheckBox _openInBrowserCkbx;


	/**
	 * The user has clicked OK. Store the selected (or deselected, what-have-you)
	 * options in the ASJPreferences object.
	 * @return Always true.
	 */
	public boolean save()
	{
		// Worksheets.
		setBooleanPreference(SHOW_WS_TITLE, _showWsTitleCkbx.isSelected());
		// The title is trimmed and saved even when the show-title box is unchecked. A blank field
		// is stored as an empty string.
		setPreference(WS_TITLE, _wsTitleTxfl.getText().trim());

		// Toolbar
		String tool = ((ImageIcon)_toolsCmbx.getSelectedItem()).getDescription();
		setBooleanPreference(SHOW_TOOLBAR, _showToolCkbx.isSelected());
		setBooleanPreference(TOOL_SELECTED, _selectToolCkbx.isSelected());
		// The tool description is stored even when no tool is to be preselected, so the combo box
		// shows the last choice the next time the tab is built. It is the string getToolIcon
		// matches on load.
		setPreference(SELECTED_TOOL, tool);

		// Gallery
		setBooleanPreference(SHOW_GAL, _showGalCkbx.isSelected());
		setBooleanPreference(SHOW_GAL_TITLE, _showGalTitleCkbx.isSelected());
		setPreference(GAL_TITLE, _galTitleTxfl.getText().trim());

		// Agents
		setBooleanPreference(AG_DRAGGABLE, _draggableCkbx.isSelected());
		setBooleanPreference(AG_SELECTABLE, _selectableCkbx.isSelected());
		setBooleanPreference(AG_CHANGEABLE, _changeableCkbx.isSelected());

		// Simulation controls
		setBooleanPreference(SHOW_BUTTONS, _showButtonsCkbx.isSelected());
		setBooleanPreference(SHOW_SPEED_CTRL, _showSpeedCkbx.isSelected());
		setBooleanPreference(SHOW_MSG_CTR, _showMsgCkbx.isSelected());
		setBooleanPreference(AUTOSTART, _autoStartCkbx.isSelected());

		// Misc.
		setBooleanPreference(OPEN_IN_BROWSER, _openInBrowserCkbx.isSelected());

		// No validation is done, so saving never fails.
		return true;
	}


	/**
	 * Add the various components to this tab.
	 */
	private void addAndArrangeComponents()
	{
		JPanel wsPnl = createWorksheetOptionsPanel();
		JPanel agPnl = createAgentsOptionsPanel();
		JPanel toolPnl = createToolbarOptionsPanel();
		JPanel simPnl = createSimControlOptionsPanel();
		JPanel galPnl = createGalleryOptionsPanel();
		JPanel miscPnl = createPostGenerationOptionsPanel();

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Three rows by two columns hold exactly the six panels. The add order below fills the
		// grid row by row: worksheet and agents, then toolbar and simulation controls, then
		// gallery and miscellaneous.
		setLayout(new GridLayout(3, 2, 4, 4));

		add(wsPnl);
		add(agPnl);
		add(toolPnl);
		add(simPnl);
		add(galPnl);
		add(miscPnl);
	}


	/**
	 * Create and return a panel for Worksheet-related options: whether or not a title
	 * is displayed with exported worksheets; what that title is if so.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createWorksheetOptionsPanel()
	{
		// Find out what the user's settings are.
		boolean showTitle = getBooleanPreference(SHOW_WS_TITLE, true);
		String initialTitle = getPreference(WS_TITLE, rsc.str("945"));

		// Build the panel.
		JPanel wsPnl = new JPanel();
		wsPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("946")));

		_showWsTitleCkbx = new JCheckBox(rsc.str("947"));
		_showWsTitleCkbx.setSelected(showTitle);
		boolean isSel = _showWsTitleCkbx.isSelected();

		final JLabel titleLbl = new JLabel(rsc.str("948"));
		titleLbl.setEnabled(isSel);
		_wsTitleTxfl = new ASJTextField(initialTitle);
		_wsTitleTxfl.setEnabled(isSel);
		Dimension msz = _wsTitleTxfl.getPreferredSize();
		// Only the width is fixed, at 180 pixels; the height stays at the field's own preferred
		// height.
		msz.width = 180;
		_wsTitleTxfl.setPreferredSize(msz);

		// The listener is added after setSelected, so the initial selection does not fire it or
		// steal focus. That is why the enabled state is set by hand just above.
		_showWsTitleCkbx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				boolean sel = event.getStateChange() == ItemEvent.SELECTED;
				titleLbl.setEnabled(sel);
				_wsTitleTxfl.setEnabled(sel);
				if (sel) {
					_wsTitleTxfl.requestFocus();
					_wsTitleTxfl.selectAll();
				}
			}
		});

		JPanel titlePnl = new JPanel();
		titlePnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePnl.add(Box.createRigidArea(new Dimension(10, 0))); // Indent the label/textbox.
		titlePnl.add(titleLbl);
		titlePnl.add(_wsTitleTxfl);

		// Zero rows with one column gives one component per row, however many are added.
		wsPnl.setLayout(new GridLayout(0, 1));
		wsPnl.add(_showWsTitleCkbx);
		wsPnl.add(titlePnl);
		return wsPnl;
	}


	/**
	 * Create and return a panel for Toolbar-related options: whether or not the toolbar is
	 * displayed with exported worksheets; what tool is selected by default if so.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createToolbarOptionsPanel()
	{
		// Determine initial values for settings.
		boolean showTlb  = getBooleanPreference(SHOW_TOOLBAR, true);
		boolean selTool = getBooleanPreference(TOOL_SELECTED, true);
		// This default must equal one of the descriptions in TOOL_ICONS for getToolIcon to find
		// it.
		String selToolDesc = getPreference(SELECTED_TOOL, "ARROW_TOOL");

		// Build the panels.
		JPanel toolPnl = new JPanel();
		toolPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("949")));

		_showToolCkbx = new JCheckBox(rsc.str("950"));
		_showToolCkbx.setSelected(showTlb);

		_selectToolCkbx = new JCheckBox(rsc.str("951"));
		_selectToolCkbx.setSelected(selTool);

		_toolsCmbx = new JComboBox(TOOL_ICONS);
		// A stored description that matches no entry in TOOL_ICONS makes getToolIcon return null
		// here.
		_toolsCmbx.setSelectedItem(getToolIcon(selToolDesc));
		_toolsCmbx.setEnabled(_selectToolCkbx.isSelected());
		// BoxLayout honours the maximum size, so this keeps the combo box from stretching across
		// the rest of the row.
		_toolsCmbx.setMaximumSize(new Dimension(50, 25));

		_selectToolCkbx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				boolean sel = event.getStateChange() == ItemEvent.SELECTED;
				_toolsCmbx.setEnabled(sel);
				if (sel)
					_toolsCmbx.requestFocus();
			}
		});

		Container topmostPnl = new JPanel();
		topmostPnl.setLayout(new BoxLayout(topmostPnl, BoxLayout.X_AXIS));
		topmostPnl.add(_selectToolCkbx);
		topmostPnl.add(_toolsCmbx);

		toolPnl.setLayout(new GridLayout(0, 1));
		toolPnl.add(_showToolCkbx);
		toolPnl.add(topmostPnl);
		return toolPnl;
	}


	/**
	 * Create and return a panel for Gallery-related options: whether or not the gallery is displayed
	 * with exported worksheets; whether or not, if so, a title is displayed; what that title is
	 * if there is one.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createGalleryOptionsPanel()
	{
		// Find out what the user's settings are.
		boolean showGal = getBooleanPreference(SHOW_GAL, true);
		boolean showTitle = getBooleanPreference(SHOW_GAL_TITLE, true);
		String initialTitle = getPreference(GAL_TITLE, rsc.str("952"));

		// Build the panel.
		JPanel galPnl = new JPanel();
		galPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("953")));

		_showGalCkbx = new JCheckBox(rsc.str("954"));
		_showGalCkbx.setSelected(showGal);
		boolean sel = _showGalCkbx.isSelected();

		_showGalTitleCkbx = new JCheckBox(rsc.str("955"));
		_showGalTitleCkbx.setSelected(showTitle);
		// This is the initial state only; the listeners read the live checkbox state instead.
		final boolean titleSel = _showGalTitleCkbx.isSelected();
		_showGalTitleCkbx.setEnabled(sel);

		final JLabel titleLbl = new JLabel(rsc.str("956"));
		titleLbl.setEnabled(sel && titleSel);
		_galTitleTxfl = new ASJTextField(initialTitle);
		_galTitleTxfl.setEnabled(sel && titleSel);
		Dimension msz = _galTitleTxfl.getPreferredSize();
		msz.width = 180;
		_galTitleTxfl.setPreferredSize(msz);

		// The title field is enabled only while both the gallery box and the title box are
		// checked. The title box's current state is read here rather than cached, because it can
		// change independently.
		_showGalCkbx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				boolean sel = event.getStateChange() == ItemEvent.SELECTED;
				_showGalTitleCkbx.setEnabled(sel);
				boolean tsel = _showGalTitleCkbx.isSelected();
				titleLbl.setEnabled(sel && tsel);
				_galTitleTxfl.setEnabled(sel && tsel);
				// Focus moves to the field only when the field actually ended up enabled, which
				// needs both boxes checked.
				if (_galTitleTxfl.isEnabled()) {
					_galTitleTxfl.requestFocus();
					_galTitleTxfl.selectAll();
				}
			}
		});

		// This box can be toggled only while it is enabled, that is, while the gallery box is
		// checked. Its own state is therefore enough to decide the field's state.
		_showGalTitleCkbx.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				boolean sel = event.getStateChange() == ItemEvent.SELECTED;
				titleLbl.setEnabled(sel);
				_galTitleTxfl.setEnabled(sel);
				if (sel) {
					_galTitleTxfl.requestFocus();
					_galTitleTxfl.selectAll();
				}
			}
		});

		// Put together the entire panel and return it.
		JPanel showTitlePnl = new JPanel();
		showTitlePnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		showTitlePnl.add(Box.createRigidArea(new Dimension(10, 0))); // Indent checkbox/label/textbox.
		showTitlePnl.add(_showGalTitleCkbx);

		JPanel titlePnl = new JPanel();
		titlePnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		// A 30-pixel indent, against 10 for the checkbox above, places the title field under its
		// checkbox.
		titlePnl.add(Box.createRigidArea(new Dimension(30, 0)));
		titlePnl.add(titleLbl);
		titlePnl.add(_galTitleTxfl);

		galPnl.setLayout(new GridLayout(0, 1));
		galPnl.add(_showGalCkbx);
		galPnl.add(showTitlePnl);
		galPnl.add(titlePnl);
		return galPnl;
	}


	/**
	 * Create and return a panel for agent-related options: whether or not an agent is draggable,
	 * selectable, and whether or not an agent's depiction can be changed by users.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createAgentsOptionsPanel()
	{
		// Find out what the user's settings are.
		boolean draggable = getBooleanPreference(AG_DRAGGABLE, true);
		boolean selectable = getBooleanPreference(AG_SELECTABLE, true);
		boolean changeable = getBooleanPreference(AG_CHANGEABLE, true);

		// Build the entire panel.
		JPanel agPnl = new JPanel();
		agPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("957")));

		_draggableCkbx = new JCheckBox(rsc.str("958"));
		_draggableCkbx.setSelected(draggable);

		_selectableCkbx = new JCheckBox(rsc.str("959"));
		_selectableCkbx.setSelected(selectable);

		_changeableCkbx = new JCheckBox(rsc.str("960"));
		_changeableCkbx.setSelected(changeable);

		agPnl.setLayout(new GridLayout(0, 1));
		agPnl.add(_draggableCkbx);
		agPnl.add(_selectableCkbx);
		agPnl.add(_changeableCkbx);
		return agPnl;
	}


	/**
	 * Create and return a panel for simulation-control-related options: whether or not the control
	 * buttons are displayed with the worksheet; whether or not the speed control is
	 * displayed with the worksheet; whether or not the message center is displayed with the
	 * worksheet; and whether or not to start the simulation automatically.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createSimControlOptionsPanel()
	{
		// Determine the user's settings.
		boolean showButtons = getBooleanPreference(SHOW_BUTTONS, true);
		boolean showSpeedCtl = getBooleanPreference(SHOW_SPEED_CTRL, true);
		boolean showMsgCtr = getBooleanPreference(SHOW_MSG_CTR, true);
		// Auto-start is off by default, unlike the display options, which default to on.
		boolean autostart = getBooleanPreference(AUTOSTART, false);

		// Build the panel.
		JPanel simPnl = new JPanel();
		simPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("961")));

		_showButtonsCkbx = new JCheckBox(rsc.str("962"));
		_showButtonsCkbx.setSelected(showButtons);

		_showSpeedCkbx = new JCheckBox(rsc.str("963"));
		_showSpeedCkbx.setSelected(showSpeedCtl);

		_showMsgCkbx = new JCheckBox(rsc.str("964"));
		_showMsgCkbx.setSelected(showMsgCtr);

		_autoStartCkbx = new JCheckBox(rsc.str("965"));
		_autoStartCkbx.setSelected(autostart);

		simPnl.setLayout(new GridLayout(0, 1));
		simPnl.add(_showButtonsCkbx);
		simPnl.add(_showSpeedCkbx);
		simPnl.add(_showMsgCkbx);
		simPnl.add(_autoStartCkbx);
		return simPnl;
	}


	/**
	 * Create and return a panel for post-generation options: whether or not to open the
	 * resulting files in a browser window, or not.
	 * @return A JPanel with fields to set the above options.
	 */
	private JPanel createPostGenerationOptionsPanel()
	{
		// Get the user's preferences.
		boolean openInBrowser = getBooleanPreference(OPEN_IN_BROWSER, false);

		// Build the panel.
		JPanel miscPnl = new JPanel();
		miscPnl.setBorder(BorderFactory.createTitledBorder(rsc.str("966")));

		_openInBrowserCkbx = new JCheckBox(rsc.str("967"));
		_openInBrowserCkbx.setSelected(openInBrowser);

		miscPnl.setLayout(new FlowLayout(FlowLayout.LEFT));
		miscPnl.add(_openInBrowserCkbx);
		return miscPnl;
	}


	/**
	 * Given the description of an icon (e.g., "ARROW_TOOL"), return an instance of the icon that has the
	 * same description. This is useful when loading a preference, because all we get is a String,
	 * yet for the dialog to display the selected icon, it needs to be an ImageIcon.
	 * @param icon A preference string
	 * @return An ImageIcon with the same description, or null if there is no such icon.
	 */
	private static ImageIcon getToolIcon(String icon)
	{
		// The match ignores case and the first hit wins. A null argument matches nothing, because
		// equalsIgnoreCase(null) is false, so null is returned.
		for (int i = 0; i < TOOL_ICONS.length; i++)
			if (TOOL_ICONS[i].getDescription().equalsIgnoreCase(icon))
				return TOOL_ICONS[i];

		return null;
	}


	/**
	 * Get an icon from the resources and set its description before returning it.
	 * @param name The icon's filename
	 * @param description The description associated with the icon. Used when loading and saving
	 * tool preferences.
	 * @return The ImageIcon
	 */
	private static ImageIcon getIcon(String name, String description)
	{
		// This runs while the class is being initialised, through TOOL_ICONS. The description is
		// set on the shared static icon, so every tab uses the same instances.
		ImageIcon icon = (ImageIcon)JVATResources.getIcon(name);
		icon.setDescription(description);
		return icon;
	}


	/**
	 * Construct a new RistrettoPreferenceTab using the values in the given
	 * set of preferences to determine the initial state of components on this
	 * tab.
	 * @param prefs the ASJPreferences to use to initialize components, if
	 * possible.
	 */
	public RistrettoPreferenceTab(ASJPreferences prefs)
	{
		super(rsc.str("944"), prefs);
		// The create methods assign the component fields that save() reads. This must run before
		// save() is called, or those fields are still null.
		addAndArrangeComponents();
	}
}
