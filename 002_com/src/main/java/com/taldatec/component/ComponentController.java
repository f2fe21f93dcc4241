package com.taldatec.component;

import com.taldatec.command.AgentDefinition;
import com.taldatec.command.Command;
import com.taldatec.command.CommandList;
import com.taldatec.command.DepictionDefinition;
import com.taldatec.command.SelectionEvent;
import com.taldatec.command.SelectionListener;
import com.taldatec.command.VATCommandException;
import com.taldatec.component.depictioneditor.DE;
import com.taldatec.plugin.PluginManager;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.prefs.PreferencesDialog;
import com.taldatec.undo.UndoRedoDispatcher;
import com.taldatec.undo.UndoRedoable;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.FileIO;
import com.taldatec.util.InvalidInputException;
import com.taldatec.util.JVATResources;
import com.taldatec.util.NetUtils;
import com.taldatec.util.UserInputValidator;
import com.taldatec.util.rsc;
import com.taldatec.xml.WindowElement;

import dac.AgentCompiler;
import dac.exceptions.AgentCompilerException;

import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

import uTaldatec.Agent;
import uTaldatec.TaldatecController;
import uTaldatec.TaldatecSubstrate;
import uTaldatec.AttributesEditor;
import uTaldatec.SimPropertiesEditor;

/**
 * ComponentController is the central controller of the Taldatec JVAT
 * application. It manages all JVAT functionality through the listeners of all
 * of the individual controls and menu items of the (main) Gallery window.
 * 
 */
public final class ComponentController extends ASJFrame implements
		TaldatecController {
	private static final boolean DEBUG = false;
	
	//preferences
	static final ASJPreferences _prefs = ASJPreferences.getInstance();
	
	//frame title
	private static final String FRAME_TITLE = rsc.str("437");
	
	//maximum length of worksheet file name
	private static final int MAX_NAME_LEN = 30;

	//reference frame for parenting dialogs, etc.
	final static ASJFrame _referenceFrame = new ASJFrame();
	static {
		//center on screen initially
		_referenceFrame.moveToCenterOfScreen();
	}
	
	//instance of the controller
	static ComponentController _sharedInstance = new ComponentController();
	
	//returns the default/shared instance of the controller
	public static ComponentController defaultController() {
		// Static fields initialize in textual order, and _sharedInstance is built by the private
		// constructor during that pass. _prefs, FRAME_TITLE and _referenceFrame are declared above
		// it, so they already hold values when the constructor reads them. Moving any of them
		// below the _sharedInstance declaration would leave it null during construction.
		return _sharedInstance;
	}
	
	//menu bar and tool bar and status bar
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private JLabel statusBar = new JLabel(" ");
	private JPanel statusBarPanel;
	
	//preset directories
	private File _projectsBaseDir;
	private File _lastBgDir;
	
	/**
	 * Sets up all default directories.
	 */
	private void initDefaultDirectories() {
		// Show preferences' directory if it exists, else the default dir.
		String path = _prefs.getPreference("dir.projects");
		if (path == null) {
			// This is a relative path, so it resolves against the working directory.
			path = "Projects"; // default dir.
		}
		_projectsBaseDir = new File(path);
	}
	
	//current project
	ASJProject _project = null;
	
	//default worksheet loader
	private WorksheetLoader _wsLoader = null;
	
	//compilation status of project
	private boolean isProjectCompiled = false;

	/*
	 * All TaldaTec main or root ASJFrames are defined below.
	 * Each Frame is constructed via lazy instantiation.
	 */	
	//main Agent Gallery
	GalleryFrame _gallery = null;
	//Depiction Editor
	private DE _depictionEditor = null;
	//Palettes
	ActionPalette _actionPalette = null;
	ConditionPalette _conditionPalette = null;
	TriggerPalette _triggerPalette = null;
	private Hashtable behaviorEditors = new Hashtable(10); // key is agent name
	Hashtable _worksheets = new Hashtable(10); // key is ws filename
	
	//state of all frames that are currently visible
	private Hashtable _visibleFrames = new Hashtable(10); //key is frame, value is jmenuitem
	
	//list of all the windows that are currently open
	List _windowsList = new ArrayList(10);
	
	//recycled frames (stack structure for quickly loading frames)
	private Stack _recycledDE = new Stack();
	private Stack _recycledBE = new Stack();
	private Stack _recycledWS = new Stack();
	
	//keep track of what the current window is
	Frame _activeFrame = null;
	WorksheetFrame _activeWorksheet = null;
	
	//file update listener
	private UpdateListener updateListener = new UpdateListener();
	
	//properties editor for simulation parameters
	SimPropertiesEditor _propertiesEditor;
	
	//properties/attributes editor for attributes
	AttributesEditor _attributesEditor;

	/**
	 * SelectionListener for updating the edit menu
	 * (interested in cut, copy buttons).
	 */
	private SelectionListener editMenuUpdater = new SelectionListener() {
		public void commandSelected(SelectionEvent evt) {
			updateEditMenu();
		}
	};
	
	/**
	 * UndoableEditListener to update the undo and redo menu items.
	 */
	private final UndoRedoMenuUpdater _undoRedoMenuUpdater = new UndoRedoMenuUpdater();
	
	/*
	 * Main menu items for TaldaTec JVAT.
	 */
	//file menu
	private Action newProjAction;
	private Action openProjAction;
	private Action saveAction;
	private JMenuItem newWorksheetItem;
	private JMenuItem openWorksheetItem;
	private JMenuItem closeItem;
	private JMenuItem saveAsItem;
	private Action loadBackgroundAction;
	private Action removeBackgroundAction;
	private Action makeAppletAction;
	private Action sendProjectAction;
	private JMenuItem quitItem;
	
	//edit menu
	private Action _undoAction = new UndoAction(this);
	private Action _redoAction = new RedoAction(this);
	private Action cutAction;
	private Action copyAction;
	private Action pasteAction;
	private JMenuItem clearItem;
	private JMenuItem selectAllItem;
	private JMenuItem prefsItem;
	
	//gallery menu
	private JMenuItem newAgentItem;
	private JMenuItem editDepictionItem;
	private JMenuItem editBehaviorItem;
	private JMenuItem editConnectivityItem;
	private JMenuItem deleteItem;
	private JMenuItem newDepictionItem;
	private JMenuItem dupDepictionMenu;
	private JMenuItem dupScriptMenu;
	private JMenuItem demoNavigatorItem;
	private JMenuItem recordSoundItem;
	
	//palette menu
	private Action condPaletteAction;
	private Action actPaletteAction;
	private Action trigPaletteAction;
	private Action _showPropertyEditorAction = new ShowPropertyEditorAction(
			this);
	private Action _showAttributeEditorAction = new ShowAttributeEditorAction(
			this);
	private Action _generateReportAction = new GenerateReportAction(
			this);
	
	//windows menu
	private JMenu windowsMenu;

	//tools menu
	private JMenuItem setAuthorInformationItem;
	
	//help menu
	private Action getStartAction;
	private Action langRefAction;
	private JMenuItem helpTopicItem;
	private JMenuItem toolTipItem;
	private JMenuItem aboutItem;
	
	
	/*
	 * Main tool bar items for TaldaTec JVAT.
	 */
	private ToolButton newButton;
	private ToolButton openButton;
	private ToolButton saveButton;
	private ToolButton copyButton;
	private ToolButton cutButton;
	private ToolButton pasteButton;

	private ToolButton actPaletteBtn;
	private ToolButton condPaletteBtn;
	private ToolButton trigPaletteBtn;
	private ToolButton ristrettoBtn;
	
	/**
	 * Holds the central instance for the UndoRedo dispatching mechanism. The
	 * dispatcher collects all UndoableEditEvents from the UndoRedoManagers (one
	 * per frame etc.) and forwards them -- as long as they are from the active
	 * UndoRedoManager -- and updates the Undo/Redo menu items.
	 */
	private final UndoRedoDispatcher _undoRedoDispatcher;
	
	public JFrame getReferenceFrame() {
		return _referenceFrame;
	}
	
	/**
	 * Calculate best size for frame, within its parent and screen limits
	 */
	private Dimension calculateBestSize(int width, int height) {
		// Negative requests get the defaults 530 by 290, which are not capped. Other sizes are
		// capped to the screen space right of the gallery and below this controller, less a 30
		// pixel margin. Example: a 1280x1024 screen, a gallery 250 wide and a controller 80 high
		// give limits of 1030 by 914, so 1200x1000 becomes 1030x914 and 300x400 stays.
		Dimension best = new Dimension(width, height);
		
		//get screen size
		Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
		
		//calculate max x size
		int galleryWidth = 0;
		// Before the gallery exists, the full screen width is available.
		if (_gallery != null) galleryWidth = _gallery.getWidth();
		int max_x = scr.width - galleryWidth;
		
		//calculate max y size
		int margin = 30;
		int controllerHeight = getHeight();
		int max_y = scr.height - controllerHeight - margin;
		
		//calculate width
		if (best.width < 0) {
			best.width = 530;		
		} else if (best.width > max_x) {
			best.width = max_x;
		}

		//calculate height
		if (best.height < 0) {
			best.height = 290;
		} else if (best.height > max_y) {
			best.height = max_y;
		}

		return best;
	}
	
	/**
	 * Make sure the location of frame is onscreen
	 */
	private Point ensureLocationOnScreen(Point loc) {
		// The given Point is changed in place and returned. A y outside the screen moves to the
		// line just below this controller. That needs the gallery to exist, because
		// getNewFrameLocation reads its width.
		Dimension scr = Toolkit.getDefaultToolkit().getScreenSize();
			
		//set x loc
		if (loc.x < 0 || loc.x > scr.width) {
			loc.x = 0;
		}
			
		//set y loc
		if (loc.y < 0 || loc.y > scr.height) {
			loc.y = getNewFrameLocation().y;
		}
				
		return loc;
	}
	
	/**
	 * Returns status of project.
	 */
	public boolean isProjectOpened() {
		return( _project != null );
	}
	
	/*
	 * Methods for controlling states of the application.
	 */
	
	/**
	 * Returns project instance for _project.
	 * 
	 * @return ASJProject instance for the opened project
	 */
	public ASJProject getProject(){
		return _project;
	}

	/**
	 * Shows status text in the status bar.
	 * 
	 * @param status	the status text to display
	 */
	public void showStatus(String status) {
		statusBar.setText(status);
	}
	
	/**
	 * Returns the current status of the status bar.
	 * 
	 * @return The current status of the status bar.
	 */
	public String getStatus() {
		return statusBar.getText();
	}
	
	/**
	 * Returns default location for new window.
	 * 
	 * @return new window location
	 */
	public Point getNewFrameLocation() {
		// New windows open to the right of the gallery and just below this controller frame. For
		// example, a gallery 250 wide under a controller 80 high gives (250, 80). The gallery must
		// already exist.
		return new Point(_gallery.getWidth(), getHeight());
	}
	
	/*
	 * Methods for displaying main frames.
	 */
	
	/**
	 * Shows the Agent Gallery window, creating it if necessary, and optionally
	 * loads a project. If the Gallery is already visible, this method simply
	 * reorders the Gallery to the front of the windows stack.
	 * 
	 * @param project
	 *            Project descriptor file.
	 */
	public void showGallery(ASJProject project) {
        //check if gallery is visible
        if(_gallery!=null && _gallery.isVisible()) {
            // An already visible gallery is only restored and raised, and the project argument is
            // ignored in that case.
            _gallery.setState(Frame.NORMAL);
            _gallery.toFront();
            return;
        }

        try {
			//initialize Agent Gallery if necessary
			if (_gallery == null) {
				// Listeners are attached only when the frame is first created, since the gallery
				// frame is kept for later projects.
				_gallery = new GalleryFrame(project);
				_gallery.addFileUpdateListener(updateListener);
				_gallery.addWindowListener(new GalleryWindowListener(this));
				// Now that the menus have been initialized, listen to gallery selection changes
				_gallery.getRootCommand().addSelectionListener(new SelectionListener() {
					public void commandSelected(SelectionEvent evt) {
						updateEditMenu();
						updateGalleryMenu();
						updateWorksheetGallery();
					}
				});
			}

			else if(!_gallery.isVisible()) {	//need to set project within the gallery
				// A hidden gallery from an earlier project is reused by swapping in the new
				// project.
				_gallery.setProject(project);
			}
			//make gallery visible on screen
			_gallery.setVisible( true );
			_gallery.setState( Frame.NORMAL );
			
			//add to windows menu
			addWindowsMenuItem(_gallery);
		} catch (GalleryException gex) {
			//display error dialog
			DialogHelper.showErrorDialog(
					rsc.str( "443" ),
					gex.getMessage());
		}
	}

	/**
	 * Shows the Action Palette and initializes it, if necessary. If the Action
	 * Palette is already visible, this method simply reorders the palette to
	 * the front of the windows stack.
	 */
	public void showActionPalette() {
		//if visible, set state on screen
		if(_actionPalette!=null && _actionPalette.isVisible()){
			// As with the gallery, a visible palette is only raised. The wait cursor is not set on
			// that path.
			_actionPalette.setState(Frame.NORMAL);
			_actionPalette.toFront();
			return;
		}
		
		//set waiting cursor
		setWaitCursor();

		//create action palette, if necessary
		if (_actionPalette == null) {
			_actionPalette = new ActionPalette();
			
			//set size and location
			Dimension bestDim = calculateBestSize(300, 400);
			_actionPalette.setSize(bestDim);
			_actionPalette.setLocation(getNewFrameLocation());

			//put window listener to notify if it has been closed
			_actionPalette.addWindowListener(new ActionPaletteWindowListener(this));
				
			//put listener to undo stack
			_actionPalette.getRootCommand().addSelectionListener(editMenuUpdater);			
			// Palette selection and undo events feed the shared edit menu updaters. They are
			// attached once, when the palette is first created.
			_actionPalette.getUndoRedoManager().addUndoableEditListener(_undoRedoMenuUpdater);
		}
		//palette not visible, but contents are modified
		else if(!_actionPalette.isVisible() && _actionPalette.isModified()){
			// A hidden palette is rebuilt only if it is marked modified. closeProject sets that
			// mark, so the next project gets fresh contents.
			_actionPalette.reinitialize();			
		}

		//set the palette to visible
		_actionPalette.setVisible( true );
		
		//set it to the front
		_actionPalette.setState( Frame.NORMAL );
	
		//add to windows menu
		addWindowsMenuItem(_actionPalette);

		//set default cursor
		setDefaultCursor();

	}

	/**
	 * Shows the Condition Palette and initializes it, if necessary. If the
	 * Condition Palette is already visible, this method simply reorders the
	 * palette to the front of the windows stack.
	 */
	public void showConditionPalette() {
		//if visible, set state on screen
		if(_conditionPalette!=null && _conditionPalette.isVisible()){
			// Same handling as the action palette.
			_conditionPalette.setState(Frame.NORMAL);
			_conditionPalette.toFront();
			return;
		}

		//set waiting cursor
		setWaitCursor();

		//create condition palette, if necessary
		if (_conditionPalette == null) {
			_conditionPalette = new ConditionPalette();
			
			//set size and location
			Dimension bestDim = calculateBestSize(300, 400);
			_conditionPalette.setSize(bestDim);
			_conditionPalette.setLocation(getNewFrameLocation());

			//put window listener to notify if it has been closed
			_conditionPalette.addWindowListener(new ConditionPaletteWindowListener(this));

			//put listener to undo stack
			_conditionPalette.getRootCommand().addSelectionListener(editMenuUpdater);
			_conditionPalette.getUndoRedoManager().addUndoableEditListener(_undoRedoMenuUpdater);
		} 
		//palette not visible, but contents are modified
		else if(!_conditionPalette.isVisible() && _conditionPalette.isModified()){
			_conditionPalette.reinitialize();
		}

		//set the palette to visible
		_conditionPalette.setVisible(true);

		//set it to the front
		_conditionPalette.setState( Frame.NORMAL );
		
		//add to windows menu
		addWindowsMenuItem(_conditionPalette);
		
		//set default cursor
		setDefaultCursor();
	}

	/**
	 * Shows the Trigger Palette and initializes it, if necessary. If the
	 * Trigger Palette is already visible, this method simply reorders the
	 * palette to the front of the windows stack.
	 */
	public void showTriggerPalette() {
		//if visible, set state on screen
		if(_triggerPalette!=null && _triggerPalette.isVisible()){
			_triggerPalette.setState(Frame.NORMAL);
			_triggerPalette.toFront();
			return;
		}

		//set waiting cursor
		setWaitCursor();
		
		// Display Trigger Palette Window
		if (_triggerPalette == null) {
			_triggerPalette = new TriggerPalette();

            // The trigger palette asks for a smaller 240 by 275 window; calculateBestSize can only
            // shrink it.
            Dimension bestDim = calculateBestSize(240, 275);
            _triggerPalette.setSize(bestDim);
			_triggerPalette.setLocation(getNewFrameLocation());

			//put window listener to notify if it has been closed
			_triggerPalette.addWindowListener(new TriggerPaletteWindowListener(this));

			//put listener to undo stack
			_triggerPalette.getRootCommand().addSelectionListener(editMenuUpdater);
			_triggerPalette.getUndoRedoManager().addUndoableEditListener(_undoRedoMenuUpdater);
		} 
		//palette not visible, but contents are modified
		else if(!_triggerPalette.isVisible() && _triggerPalette.isModified()){
			_triggerPalette.reinitialize();
		}
		
		//set the palette to visible
		_triggerPalette.setVisible( true );

		//set it to the front
		_triggerPalette.setState( Frame.NORMAL );
		
		//add to windows menu
		addWindowsMenuItem(_triggerPalette);

		//set default cursor
		setDefaultCursor();
	}

	/**
	 * Opens the ConnectivityEditor dialog for the given DepictionDefinition.
	 * 
	 * @param dd
	 *            DepictionDefinition for which to show connectivity editor.
	 */
	public void openConnectivityEditor(DepictionDefinition dd) {
		//set waiting cursor
		setWaitCursor();

		//create the connectivity dialog
		ConnectivityEditor connEd = new ConnectivityEditor(dd);

		//set to recommended size, with a minimum of 175x190
		Dimension d = connEd.getPreferredSize();
		// The preferred size is raised to at least 175 by 190; for example, 150x300 becomes
		// 175x300. Each call builds a new dialog, which is not listed in the Windows menu.
		if (d.width < 175) {
			d.width = 175;
		}
		if (d.height < 190) {
			d.height = 190;
		}
		connEd.setSize(d);
		
		//place next to the gallery
		connEd.setLocation(getNewFrameLocation());
		
		//make visible
		connEd.setVisible(true);
		
		//set default cursor
		setDefaultCursor();
	}

	/**
	 * Shows the Depiction Editor window for the given depiction name.
	 * 
	 * @param depictionName	
	 * 			The name of an agent depiction
	 * @return The Depiction Editor instance
	 */
	public DE getDepictionEditor(String depictionName) {
		File df = _project.getDepictionFile(depictionName);
		Dimension d = ResourceManager.getDepictionSize();

		// There is a single depiction editor, and later calls load the new depiction into the same
		// frame. It requires an open project and is not listed in the Windows menu.
		if (_depictionEditor == null) {
			//If no depiction editor exists yet, create a new one
			_depictionEditor = new DE(df, d);
			_depictionEditor.addFileUpdateListener(updateListener);
			_depictionEditor.addWindowListener(new DepictionEditorWindowListener(this));
		} else {
			//Otherwise, simply load the new depiction and prepare it for display
			_depictionEditor.loadDepiction(df, d);
		}

		return _depictionEditor;
	}

	/**
	 * Opens the DepictionEditor dialog for the given depiction name.
	 * 
	 * @param agentName
	 *            String representing depiction name
	 */
	public void openDepictionEditor(String agentName) {
		//set waiting cursor
		setWaitCursor();

		//get depiction editor
		showStatus(rsc.fstr("438", new Object[] {
				agentName }));
		DE depictionEditor = getDepictionEditor(agentName);

		//pack the depiction editor
		depictionEditor.pack();
		
		//get best size
		Dimension bestSize = new Dimension(depictionEditor.getWidth(), 
				depictionEditor.getHeight());
		bestSize = calculateBestSize(bestSize.width, bestSize.height);
		depictionEditor.setSize(bestSize);

		//place next to the gallery
		depictionEditor.setLocation(getNewFrameLocation());
	
		//show depiction editor
		depictionEditor.setVisible(true);

		//done...
		showStatus(rsc.str("439"));

		//set default cursor
		setDefaultCursor();
	}

	/**
	 * Returns the open Behavior Editor for the given agent, or null if none is open.
	 */
	public BehaviorEditorFrame getBehaviorEditor(String agentName) {
		// Editors are keyed by the lower-cased agent name, so names that differ only in case share
		// one editor. Every get, put and remove lower-cases the name the same way, and a null name
		// throws NullPointerException.
		return (BehaviorEditorFrame) behaviorEditors.get(agentName.toLowerCase());
	}

	/**
	 * Opens the Behavior Editor window for the given Agent name.
	 * 
	 * @param agentName	String representing agent name
	 */
	public void openBehaviorEditor(String agentName) {
		//set waiting cursor
		setWaitCursor();

		//get behavior editor for agent
		showStatus(rsc.fstr("440",
				new Object[] { agentName }));
		BehaviorEditorFrame behaviorEditor = getBehaviorEditor(agentName);

		//if not available, load/create it
		if (behaviorEditor == null) {
			// Only a successfully created editor is shown and registered. On VATCommandException
			// an error dialog appears, and the status and cursor are still reset below.
			try {
				File behaviorFile = _project.getBehaviorFile( agentName );
				behaviorEditor = getRecycledBE(agentName, behaviorFile);
				
				//set location and size and make visible
				Dimension bestDim = behaviorEditor.getPreferredSize();
				bestDim = calculateBestSize(bestDim.width, bestDim.height);
				behaviorEditor.setSize(bestDim);
				behaviorEditor.setLocation(ensureLocationOnScreen(
						behaviorEditor.getPreferredLocation()));
				behaviorEditor.setVisible(true);
				behaviorEditor.setState(Frame.NORMAL);
				
				//add to windows menu
				addWindowsMenuItem(behaviorEditor);
				
				//add to hashtable
				behaviorEditors.put( agentName.toLowerCase(), behaviorEditor );
			} catch (VATCommandException vex) {
				//display error dialog
				DialogHelper.showErrorDialog(
						rsc.str( "442" ),
						vex.getMessage());
			}
		} else {
			//otherwise, make it appear normal and be in front
			behaviorEditor.setState(Frame.NORMAL);
			behaviorEditor.toFront();
		}
		
		//done
		showStatus(rsc.str("441"));

		//set default cursor
		setDefaultCursor();
	}

	/**
	 * Closes the Behavior Editor frame for the given agent
	 * 
	 * @param beFrame
	 *            Frame for the Behavior Editor
	 * @return true if frame is closed successfully, otherwise false
	 */
	boolean closeBehaviorEditor(BehaviorEditorFrame beFrame) {
		//check if the frame can be closed
		//give user chance to cancel closing frame
		if (beFrame != null && closeFrame(beFrame)) {
			//remove frame
			behaviorEditors.remove(beFrame.getAgentName().toLowerCase()); 
			
			//recycle frame
			recycleBE(beFrame);
			return true;
		}
		else{
			// Reached for a null frame or when closeFrame was refused. The editor stays
			// registered.
			return false;
		}
	}

	/**
	 * Gets a recycled Behavior Editor frame, creating one if necessary.
	 * 
	 * @param agentName
	 *            Name of agent that the behavior editor is associated with.
	 * @param ja
	 *            File to behavior editor definition (Jamaica) file.
	 * @return BehaviorEditorFrame instance
	 */
	private BehaviorEditorFrame getRecycledBE(String agentName, File ja) throws VATCommandException {
		//create new editor if nothing is in the stack
		if (_recycledBE.empty()) {
			// A new editor gets its file update, window and undo listeners once, and they stay on
			// the frame through recycling.
			BehaviorEditorFrame bef = new BehaviorEditorFrame(agentName, ja);
			bef.addFileUpdateListener(updateListener);
			bef.addWindowListener(new BehaviorEditorWindowListener(this, bef));
			//put listener to undo stack
			bef.getBehaviorCommand().addSelectionListener(editMenuUpdater);
			
			// Listen to changes made in this BehaviorEditorFrame
			bef.getUndoRedoManager().addUndoableEditListener(_undoRedoMenuUpdater);
						
			return bef;
		}
		//take existing frame from stack
		else	{
			//get behavior editor
			BehaviorEditorFrame bef = (BehaviorEditorFrame) _recycledBE.pop();
			
			//set behavior command
			bef.setBehaviorCommand(agentName, ja);
			
			//put listener to undo stack
			bef.getBehaviorCommand().addSelectionListener(editMenuUpdater);
			
			// Only the selection listener was attached again, because it sits on the behavior
			// command set by setBehaviorCommand rather than on the frame.
			return bef;
		}
	}

	/**
	 * Puts frame into recycled frame stack.
	 * 
	 * @param bef
	 *            frame to recycle
	 */
	private void recycleBE(BehaviorEditorFrame bef) {
		try {
			// The frame goes on the stack before it is detached, so it stays reusable even if
			// setBehaviorCommand(null, null) throws. That exception is ignored.
			_recycledBE.push(bef);
			
			//reassign it...
			bef.setBehaviorCommand(null, null);
		} catch( VATCommandException vex ){
			//just eat the exception...
		}
	}

	/**
	 * Returns WorksheetFrame instance associated to given ws file (if any).
	 * 
	 * @param wsFileName
	 *            name of worksheet file
	 * @return WorksheetFrame instance
	 */
	private WorksheetFrame getWorksheet(String wsFileName) { 
		// Worksheets are keyed by the lower-cased file name without directory, so "Maze.ws" and
		// "maze.ws" map to one frame. put and remove use the same key.
		return (WorksheetFrame)_worksheets.get(wsFileName.toLowerCase()); 
	}

	/**
	 * @return The active worksheet in the controller
	 */
	public WorksheetFrame getActiveWorksheet() { 
		return _activeWorksheet; 
	}

	/**
	 * Opens a worksheet frame window
	 * @param wsFile
	 *            File to worksheet file
	 * @return Returns true if worksheet frame window is running
	 */
	public boolean openWorksheet(File wsFile) {
		// The outer finally restores the default cursor on every return path, including the early
		// false return.
		try {
			//set waiting cursor
			setWaitCursor();
		
			//get worksheet file name
			String wsFileName = wsFile.getName();

			//get worksheet 
			WorksheetFrame wsf = getWorksheet(wsFileName);
			
			//finally, activate the worksheet
			if(wsf==null){
				//check if worksheet exists
				if( wsFile.exists() && wsFileName.endsWith(".ws") ){
					// A missing file, or one without the .ws extension, still opens. Only the
					// status message differs.
					showStatus(rsc.fstr( "444", 
							new Object[] { wsFileName } ));
				}
				else{
					showStatus(rsc.str( "445" ));
				}
						
				//load the class corresponding to the worksheet
				TaldatecSubstrate wsApplet = null;
				// The applet directory path is passed as the worksheet home. The applet class
				// itself comes from loadClass, which searches the project's class directories.
				String classURL = _project.getAppletDirectory().getPath();
				String className = _project.getAppletClassName();

				// The inner finally resets the cursor as soon as class loading ends, whatever the
				// outcome. The wait cursor therefore covers only class loading.
				try {
					//create applet
					wsApplet = (TaldatecSubstrate) loadClass(className).newInstance();
					wsApplet.setController(this);
				} catch (Exception ex) {
					ex.printStackTrace();
					
					//set default cursor and exit
					return false;
				} finally {
					//set normal cursor
					setDefaultCursor();
				}
				
				//need to recycle frame
				wsf = getRecycledWS(classURL, wsApplet, wsFile);
				
				//set size and location
				Dimension bestDim = wsf.getPreferredWindowSize();
				// The stored window size is capped by calculateBestSize and the position is pulled
				// back on screen, because stored values may lie outside the current screen.
				bestDim = calculateBestSize(bestDim.width, bestDim.height);
				Point loc = wsf.getPreferredWindowLocation();
				loc = ensureLocationOnScreen(loc);
				wsf.setSize(bestDim);
				wsf.setLocation(loc);
				wsf.setVisible(true);
				wsf.setState(Frame.NORMAL);
				
				//add to windows menu
				addWindowsMenuItem(wsf);

				//add to hashtable
				_worksheets.put(wsFileName.toLowerCase(), wsf);
				
				//done
				showStatus(rsc.str("446"));

				//done
				return true;
			} else {
				wsf.setState(Frame.NORMAL);
				wsf.toFront();
		
				//done
				showStatus(rsc.str("446"));

				//done
				return true;
			}
		} finally {
			//set default cursor and exit
        	setDefaultCursor();
		}
	}

	/**
	 * Closes the Worksheet frame for the given worksheet.
	 * 
	 * @param wsFrame
	 *            frame associated with worksheet that for which to close
	 * @return true if frame is closed
	 */
	final boolean closeWorksheet(WorksheetFrame wsFrame) {
		//check if the frame can be closed
		//give user chance to cancel closing frame
		if (wsFrame != null && closeFrame(wsFrame)) {
			//remove active worksheet
			if (_activeWorksheet == wsFrame)
				_activeWorksheet = null;

			//remove worksheet
			_worksheets.remove(wsFrame.getWorksheetFile().getName().toLowerCase());

			//recycle frame
			refreshMenus();
			// _activeWorksheet was cleared and the table entry removed before this refresh, so
			// worksheet-only items are no longer enabled for this frame. The frame is recycled
			// only afterwards.
			recycleWS(wsFrame);

			return true;
		} else
			return false;
	}

	/**
	 * Gets a recycled worksheet frame (creating one if necessary).
	 * 
	 * @param wsHome
	 *            container for which worksheet applet is contained
	 * @param wsApplet
	 *            worksheet applet
	 * @param wsFile
	 *            File of worksheet file
	 * @return WorksheetFrame instance of given worksheet
	 */
	private WorksheetFrame getRecycledWS(String wsHome, TaldatecSubstrate wsApplet, File wsFile) {
		//need to create a new frame if stack is empty
		if (_recycledWS.empty()) {
			// A new frame gets its component and window listeners once. A recycled frame still
			// carries them, so only its home, applet and file are replaced.
			WorksheetFrame ws = new WorksheetFrame(wsHome, wsApplet, wsFile);
			ws.addComponentListener(new WorksheetShownListener(this));
			ws.addWindowListener(new WorksheetWindowListener(this, ws));
			return ws;
		} else {
			//get existing worksheet
			WorksheetFrame ws = (WorksheetFrame) _recycledWS.pop();

			//reinitialize worksheet
			ws.setWorksheetApplet(wsHome, wsApplet, wsFile);
			return ws;
		}
	}

	/**
	 * Stores the given worksheet in the recycle stack.
	 * 
	 * @param ws
	 *            WorksheetFrame to recycle
	 */
	private void recycleWS(WorksheetFrame ws) {
		//zero out worksheet
		ws.setApplet("", null);
		// Before reuse, the frame drops its applet and title so nothing of the closed worksheet
		// shows through. The stack is LIFO, so the most recently closed frame is reused first.
		ws.setTitle("");
		
		//add to stack
		_recycledWS.push(ws);
	}

	/**
	 * Removes the CommandList for the given agent name from each of the
	 * Worksheet frames.
	 * 
	 * @param agentName
	 *            name of agent for which Agent Definition is being deleted
	 */
	public void removeWorksheetAgents(String agentName) {
		//remove agent in each worksheet frame
		for (Enumeration e = _worksheets.elements(); e.hasMoreElements();){
			((WorksheetFrame)e.nextElement()).removeWorksheetAgents(agentName);
		}
	}

	/**
	 * Creates a JMenuItem corresponding to the given frame and associates it to
	 * the windowsMenu.
	 * 
	 * @param f
	 *            frame that is visible to add to windows menu
	 */
	private void addWindowsMenuItem(Frame f) {
		//add it
		JMenuItem mi = windowsMenu.add(new ShowWindowAction(this, f, f.getTitle()));
		
		//add to visible frames
		_visibleFrames.put(f, mi);
		// Each entry captures the frame's title at this moment. _visibleFrames maps the frame to
		// its menu item so removeWindowsMenuItem can find it.
		_windowsList.add(f);
	}

	/**
	 * Removes the windows menu item of the given frame.
	 * 
	 * @param f
	 *            frame associated with the menu items that are to be removed
	 */
	private void removeWindowsMenuItem(Frame f) {
		if (f != null) {
			//gets window menu item
			JMenuItem mi = (JMenuItem) _visibleFrames.get(f);
			
			//remove item
			if (mi != null) {
				windowsMenu.remove(mi);
			}
			_visibleFrames.remove(f);
			_windowsList.remove(f);
		}
	}

	/*
	 * Methods controlling major project file related operations.
	 */

	/**
	 * Compiles the individual Agent Definition file given by the Jamaica
	 * (Behavior Editor) file.
	 * 
	 * @param jaFile
	 *            Jamaica file for which behavior editor compiler is to compile
	 *            behavior.
	 */
	private boolean compileBehavior(File jaFile) {
		// Compiles a single agent against the project file. All open worksheets are reloaded even
		// when compilation fails, and failure is reported through the return value rather than
		// thrown.
		AgentCompiler agentCompiler = new AgentCompiler();
		boolean success = true;
		
		try {
			agentCompiler.compileAgent( _project.getProjectFile(), jaFile );
		}
		catch (AgentCompilerException ex) {
			//log error
			DialogHelper.showErrorDialog(rsc
					.str("457"), ex.getMessage());

			//set success flag
			success = false;
		}

		//reactivate all the behaviors in each of the worksheets
		for (Enumeration e = _worksheets.elements(); e.hasMoreElements();){
			((WorksheetFrame)e.nextElement()).reloadWorksheet();
		}
		
		//return success
		return success;
	}

	/**
	 * Compiles the current project. Behavior Editor(s) hold on to their
	 * information, but immediately recompile their data as well.
	 */
	public boolean compileProject()	{
		//if project is already compiled, just return true
		if( isProjectCompiled ) return true;
		
		//compile agent project
		AgentCompiler agentCompiler = new AgentCompiler();
		
		//try to compile the project
		try {
			// Apart from openProject, only UpdateListener case 3 clears isProjectCompiled. That is
			// what forces the compile below to run again.
			if( isProjectDirWritable() ){
				agentCompiler.compileProject(_project.getProjectFile(), _project.getAppletClassFile());
			} else {
				//clear temp directory
				File tempDir = ASJUtils.getTempDir();
				// When the project folder cannot be written, output goes to the shared temp
				// directory instead. That directory is emptied first so classes left from an
				// earlier compile are not picked up. newWorksheetLoader puts the temp directory on
				// the worksheet class path.
				FileIO.clearDir( tempDir );
				
				//set up new applet class file name
				String appletClassFile = _project.getAppletClassFile().getName();
				File tempAppletClassFile = new File( tempDir, appletClassFile );
				
				//compile the project
				agentCompiler.compileProject(_project.getProjectFile(), tempAppletClassFile);
			}
			
			//set flag
			isProjectCompiled = true;
			
			//reinitialize each of the worksheets
			for (Enumeration e = _worksheets.elements(); e.hasMoreElements();){
				((WorksheetFrame)e.nextElement()).reinitializeWorksheet();
			}
		} catch (AgentCompilerException ex) {
			//log error
			DialogHelper.showErrorDialog(rsc
					.str("457"), ex.getMessage());
			
			//set flag
			isProjectCompiled = false;
		}
		
		//return compilation status
		return isProjectCompiled;
	}

	/**
	 * Creates a new ASJ project for editing
	 */
	final void newProject() {
		//check if project is already opened
		if(isProjectOpened())
			return;
        
		//use ASJFileChooser to get project name
		ASJFileChooser fc = new ASJFileChooser();
		// The dialog starts in the projects folder from the "dir.projects" preference, or in the
		// relative "Projects" folder.
		fc.setCurrentDirectory( _projectsBaseDir );
		fc.setDialogTitle( rsc.str( "458" ) );
		fc.setSelectedFile(new File( "New Project" ));
        fc.setApproveButtonMnemonic(KeyEvent.VK_O);
		fc.setApproveButtonToolTipText(rsc.str("564"));
		
		//variable for handling project name
		File newProjFile = null;
		// The dialog is shown again while the user approves without finishing. An invalid name or
		// an existing file re-prompts, and cancel ends the loop.
		int retval = JFileChooser.APPROVE_OPTION;
		boolean done = false;
        
		//retrieve new project name (check for a valid name)
		while( retval==JFileChooser.APPROVE_OPTION && !done ){
			retval = fc.showDialog(_referenceFrame, "OK");
            
			//check if user selected a file
			if( retval==JFileChooser.APPROVE_OPTION ){
				//get selected file
				newProjFile = fc.getSelectedFile();
					
				if( newProjFile != null ){
					//check if file already exists
					if( !newProjFile.exists() ){
						try {
							//validate the project name
							UserInputValidator.validateProjectName(newProjFile.getName());
								
							//set done flag
							done = true;
						}
						catch (InvalidInputException ex) {
							//display error message and prompt again
							DialogHelper.showErrorDialog(
									rsc.str("464"),
										ex.getMessage());
							// continue re-prompts, because done is still false at this point.
							continue;
						}

						//check if we can get the agent size for this project
						AgentSizeDialog dlg = new AgentSizeDialog(_referenceFrame);
						dlg.pack();
						dlg.setLocationRelativeTo(_referenceFrame);
						dlg.setVisible(true);
						
						//check results
						if(dlg.getOption() == 1) {
							//set the agent size
							Dimension agentSize = dlg.getAgentSize();	
							// The agent size is set before the project is created and shown,
							// because depiction sizes are read from ResourceManager.
							ResourceManager.setDepictionSize(agentSize);

							//create the new project
							try {
								//create project
								_project = new ASJProject(newProjFile);
								String projName = _project.getProjectName();
                                
								showStatus(rsc.fstr("460", new Object[]{projName}));

								//change the frame title
								setTitle(rsc.fstr("461", new Object[]{projName, FRAME_TITLE}));
                                        
								//launch project in gallery frame
								showGallery(_project);
											
								//move and resize gallery window
								_gallery.setSize(250, 400);
								// The gallery of a new project gets a fixed 250 by 400 window at
								// the left edge, just under this controller.
								_gallery.setLocation(0, getHeight());
								_gallery.validate();
											
								//refresh menus
								refreshMenus();
											
								showStatus(rsc.str( "462" ));
							} catch( InvalidProjectException ipex ){
								//display error dialog
								DialogHelper.showErrorDialog(rsc.str(
										"827"),
										ipex.getMessage());
							}
						}
					} else {
						Object[] args = new Object[] { "\"" + newProjFile
								+ "\"" };
						
						//display message dialog
						DialogHelper.showInfoDialog( rsc.str( "464" ), 
							rsc.fstr("463", args));
						
						showStatus(rsc.str("465"));
					}
				}
			}
		}
	}

	/**
	 * Opens an existing project file. This method is launched from a file
	 * dialog.
	 */
	final void openProject() {
		//check if project is already opened
		if(isProjectOpened())
			return;

		//show file dialog
		ASJFileChooser fc = new ASJFileChooser();
		fc.setCurrentDirectory(_projectsBaseDir);
		fc.setDialogTitle( rsc.str( "466" ) );
		fc.setDialogType(JFileChooser.OPEN_DIALOG);
		fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);

		//set the filefilter to project files
		FileExtFilter apjFilter = new FileExtFilter("apj");
		apjFilter.setDescription(rsc.fstr("562", new Object[]{"apj"}));
                
		fc.setFileFilter(apjFilter);

		//set the file view to show project files
		fc.setFileView(new ProjectFileView());
		
		//set approve button tooltip
		fc.setApproveButtonToolTipText(rsc.str("563"));
		
		//open dialog to open project
		int retval = fc.showDialog(_referenceFrame, rsc.str(
				"467"));

		//check if the user selected a new project
		if (retval == JFileChooser.APPROVE_OPTION) {
			//get the project
			File newProjFile = fc.getSelectedFile();
			
			//make sure the project exists
			if (newProjFile != null && newProjFile.exists()) {	
				//set waiting cursor
				setWaitCursor();
				
				//load the project
				try {
					String projName;

					//create the project
					_project = new ASJProject(newProjFile);
                    
					//Ensure ASJFile has correct agent size 
					ResourceManager.setDepictionSize(_project.getAgentSize());
                    
					projName = _project.getProjectName();
                    
					showStatus(rsc.fstr("468", new Object[]{projName}));
                                
					//change the frame title
					setTitle(rsc.fstr("471", new Object[]{projName, FRAME_TITLE}));

					//check if project has already been compiled
					isProjectCompiled = _project.getAppletClassFile().exists();

					//get list of open windows
					WindowElement[] windows = _project.getOpenWindowsElements();
					
					// An existing applet class file counts as compiled, so worksheet entries below
					// open without recompiling. Entries are restored in the order
					// writeAllOpenWindows wrote them: gallery first, then visible palettes,
					// behavior editors and worksheets.
					for (int i=0; i<windows.length; i++){
						//get window type
						String windowType = windows[i].getType();

						// These type strings must match the element names written by
						// writeAllOpenWindows. An unrecognised type is skipped.
						if (windowType.equals("gallerywindow")) {
							//show gallery window
							showGallery(_project);
							
							//set window location and size
							if(_gallery != null && _gallery.isVisible()) {
								//get best size
								Dimension bestSize = new Dimension(
										windows[i].getWindowSize().width,
										windows[i].getWindowSize().height);
								bestSize = calculateBestSize(
										bestSize.width, bestSize.height);
								_gallery.setSize(bestSize);
								
								//set location
								Point bestLoc = windows[i].getWindowLocation();
								bestLoc = ensureLocationOnScreen(bestLoc);
								_gallery.setLocation(bestLoc);
								
								_gallery.validate();
								// Making the gallery the active frame lets refreshMenus enable the
								// gallery items straight away.
								_activeFrame = _gallery;
								
								//set menus
								refreshMenus();
							} else		//the gallery could not be shown
								_project = null;
						}
						else if (windowType.equals("worksheetwindow")) {
							//compile and open each of the worksheets
							if(compileProject()) {
								// Worksheet URLs are bare file names, resolved against the
								// project's applet directory. A failed compile skips this
								// worksheet rather than aborting the restore.
								File wsFile = new File( _project.getAppletDirectory(), windows[i].getURL() );
								openWorksheet(wsFile);
							}
						}
						else if (windowType.equals("actionpalettewindow")) {
							showActionPalette();
						}
						else if (windowType.equals("conditionpalettewindow")) {
							showConditionPalette();
						}
						else if (windowType.equals("triggerpalettewindow")) {
							showTriggerPalette();
						}
						else if (windowType.equals("behavioreditorwindow")) {
							// The stored URL is the behavior file name. Stripping its extension
							// gives the agent name that keys the editor.
							openBehaviorEditor(ASJUtils.stripFileExt(windows[i].getURL()));
						}
						else if (windowType.equals("simpropertieswindow")) {
						}
					}

					// Show the project readme file in a viewer
					showProjectReadmeFile();
				} catch (InvalidProjectException ipex) {
					//invalidate current project
					_project = null;

					//display error dialog
					DialogHelper.showErrorDialog(
							rsc.str("828"),
							ipex.getMessage());
				}

				//reset status line
				showStatus(rsc.str("465"));				

				//reset cursor
				setDefaultCursor();
			}
		}
	}

	/**
	 * Saves the current project.
	 */
	final void saveProject() {
		// Ask all worksheets and behavior editor frames to save their contents.
		Object[] args;
		// Needs an open project. Only worksheets and behavior editors are saved here; the project
		// file itself is rewritten by closeProject and by project file update events.
		args = new Object[] { _project.getProjectName() };
		
		//send save message to user...
		statusBar.setText(rsc.fstr("472", args));
		
		//save worksheet...
		for (Enumeration e=_worksheets.elements(); e.hasMoreElements();)
			((WorksheetFrame)e.nextElement()).save();
		
		//save behavior editors...
		for (Enumeration e = behaviorEditors.elements(); e.hasMoreElements();)
			((BehaviorEditorFrame)e.nextElement()).save();
		
		//refresh menus
		refreshMenus();
		
		//send message...
		statusBar.setText(rsc.str("65"));	
	}
	
	/**
	 * Allows the user to set the background for the active worksheet.
	 */
	final void loadWorksheetBackground() {
        // Launch ASJFileChooser
        ASJFileChooser fc = new ASJFileChooser();
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Set the filefilter to image files filter (gif, jpg, png,...)
        FileExtFilter imgFilter = new FileExtFilter(ASJConstants.IMG_EXTS);
        fc.setFileFilter(imgFilter);

        // Show a preview of the selected image
        fc.setAccessory(new ImagePreview(fc));

        // Start in the last used directory, or the project backgrounds directory
        File newCurrentDir = _project.getBackgroundsDirectory();
        // The first dialog opens in the project backgrounds folder, and later ones in the folder
        // last picked from, until closeProject clears _lastBgDir. The action is enabled only while
        // a worksheet is the active frame, and _activeWorksheet is used without a null check.
        if (_lastBgDir == null) {
            _lastBgDir = newCurrentDir;
        }
        fc.setCurrentDirectory(_lastBgDir);
        fc.setDialogTitle(rsc.str("845"));

        int retval = fc.showOpenDialog(_referenceFrame);

        // Check if the user selected a background
        if (retval == JFileChooser.APPROVE_OPTION) {
            // Get selected background file
            File newBackground = fc.getSelectedFile();
            if (newBackground != null && newBackground.exists()) {
                try {
                    // Copy the selected background to background directory (if necessary)
                    _lastBgDir = newBackground.getParentFile();
                    String newBackgroundName = newBackground.getName();
                    File bfClone = new File(newCurrentDir, newBackgroundName);
                    // A picture from outside the backgrounds folder is copied there under the same
                    // name; a file already in that folder is not copied onto itself. The worksheet
                    // is given the originally chosen file, not the copy.
                    if (!bfClone.equals(newBackground)) {
                        FileIO.copy(newBackground, bfClone);
                    }
                    // Ask the WorksheetFrame to load the background
                    _activeWorksheet.loadBackgroundImage(newBackground);
                } catch (IOException ex) {
                    Object[] args = new Object[] { ex.getMessage() };
                    
                    DialogHelper.showErrorDialog( rsc.str( "847" ), 
                            rsc.fstr("846", args));
                }
            }
		}
    }

	/**
	 * Removes any worksheet background for the active worksheet.
	 */
	final void removeWorksheetBackground() {
        // The action is enabled only when the active worksheet is focused and has a background.
        _activeWorksheet.removeBackgroundImage();
    }
	
	/**
	 * Closes the current project.
	 */
	final boolean closeProject() {
		//check if a project is opened
		if(!isProjectOpened())
			return true;
		
		//get project name
		String projName = _project.getProjectName();
		
		//close project...
		showStatus(rsc.fstr("473", new Object[]{projName}));

		//save any untitled worksheets
		for(Enumeration e = _worksheets.elements(); e.hasMoreElements();){
			// Worksheets that have no file on disk are saved first, so the worksheet names written
			// into the project file below refer to existing files.
			WorksheetFrame ws = (WorksheetFrame)e.nextElement();
			if(!ws.getWorksheetFile().exists()){
				ws.save(false);
			}
		}
		
		//update project...
		if(_project.getProjectFile().canWrite()){
			// The project file is rewritten while every window is still open, so
			// writeAllOpenWindows records the layout that openProject restores next time. A
			// project file that cannot be written is left as it is.
			updateProjectFile(_project.getProjectFile());
		}
		
        //prompt to save all behavior editors (if necessary)
		for(Enumeration e = behaviorEditors.elements(); e.hasMoreElements();){
            BehaviorEditorFrame behavEdi = (BehaviorEditorFrame)e.nextElement();
            // Each behavior editor may ask to save and be cancelled. A cancel returns false with
            // the project still open, although the project file above has already been rewritten.
            if(!closeBehaviorEditor(behavEdi))
                return false;
        }

        //prompt to save all worksheets (if necessary)
        for(Enumeration e = _worksheets.elements(); e.hasMoreElements();){
            WorksheetFrame ws = (WorksheetFrame)e.nextElement();
            // The same rule applies to worksheets. closeWorksheet also recycles each frame it
            // closes.
            if(!closeWorksheet(ws))
                return false;
        }
		
		// Close the properties editor window if it exists.
		if ( (_propertiesEditor != null) &&
				!closeFrame(_propertiesEditor) ) {
			return(false);
		}
		
		// Close the attributes editor window if it exists.
		if ( (_attributesEditor != null) &&
				!closeFrame(_attributesEditor) ) {
			return(false);
		}

		// Close the action palette window if it is open and
		// mark it as modified so it is reinitialized next time.
		if (_actionPalette != null) {
            if (_actionPalette.isVisible()) {
                closeFrame(_actionPalette);
			}
			// Palettes outlive the project. Marking them modified makes the next show call
			// reinitialize them, so they do not present contents of the closed project.
			_actionPalette.setModified(true);
		}
        
		// Close the condition palette window if it is open and
		// mark it as modified so it is reinitialized next time.
		if (_conditionPalette != null) {
            if (_conditionPalette.isVisible()) {
                closeFrame(_conditionPalette);
			}
			_conditionPalette.setModified(true);
		}	
        
		// Close the trigger palette window if it is open and
		// mark it as modified so it is reinitialized next time.
		if (_triggerPalette != null) {
            if (_triggerPalette.isVisible()) {
                closeFrame(_triggerPalette);
			}
			_triggerPalette.setModified(true);
		}	
		
		//close gallery
		if( _gallery != null ){
			closeFrame(_gallery);
			try{
				// The gallery frame is kept for the next project. Detaching its project is best
				// effort, and a GalleryException is ignored.
				_gallery.setProject(null);
			} catch( GalleryException gex ){
				//just eat the exception, we don't care...
			}
		}

		// Close all other open windows
		ResourceManager.clear();
		// A snapshot array is used because closeFrame removes each frame from _windowsList while
		// the loop runs.
		Object[] openWindows = _windowsList.toArray();
		for (int i=0, n=openWindows.length; i<n; i++){
			Object obj = openWindows[i];
			if( obj instanceof Frame )
				closeFrame((Frame)obj);
		}
		// After the loop the list is cleared. The worksheet loader is dropped next, so loadClass
		// builds a fresh one for the next project's applet directory.
		_windowsList.clear();

		//set the worksheet loader to null
		_wsLoader = null;
		
		//set the last background directory to null
		_lastBgDir = null;
		
		//close project
		_project = null;

		//synchronize menu actions
		refreshMenus();
		
		//reset the title bar
        setTitle(FRAME_TITLE);
        
		//reset status
        showStatus(rsc.str("465"));

        // This only asks the JVM to collect the frames and resources just released.
        System.gc();
        
		return( true );
	}

	/**
	 * Closes the current project and then this frame, saving the preferences.
	 * 
	 * @return Returns true if all TaldaTec JVAT windows could be closed.
	 */
	public boolean close() {
		//check if project can be closed
		if (closeProject()) {
			//call super class
			if (super.close()) {
				//save prefs
				_prefs.saveAllPreferences();

				//finished
				return true;
			}
		}

		//otherwise
		return false;
	}
	
	/**
	 * Quits TaldaTec JVAT, giving the user a chance to save all opened
	 * projects, etc.
	 */
	final void quit() {
		//check if agent sheets can close
		if (close()) {
			// System.exit runs only after close() succeeded, so a cancelled save prompt keeps the
			// application running with its project open.
			System.exit(0);
		}
	}

	/*
	 * Initializer methods for menus, tool bar, status bar, etc.
	 */
	
	/**
	 * Creates and initializes the menu bar.
	 */
    private void initMenuBar()    {
        menuBar = new JMenuBar();
        
        //hide the menu bar border when the tool bar is off
        if(_prefs.getPreference("view.toolBar", "true")
        		.equalsIgnoreCase("false") ){
        	// The menu bar border is painted only while the tool bar is shown. setToolBarVisible
        	// keeps the two in step.
        	menuBar.setBorderPainted(false);
        }
                
        this.setJMenuBar(menuBar);
        
        // Set up menu bar
		// File menu
        JMenu fileMenu = new JMenu( rsc.str( "474" ) );
        fileMenu.setMnemonic(KeyEvent.VK_F);
        menuBar.add(fileMenu);

		//icon for file menu
        Icon icon = JVATResources.getIcon("new.gif");

        newProjAction = new NewProjectAction(this, rsc.str( "475" ), icon);
        JMenuItem neuProjItem = fileMenu.add(newProjAction); 
        neuProjItem.setMnemonic(KeyEvent.VK_N); 
        neuProjItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N,
        		InputEvent.CTRL_MASK, false));
		
        // Action listener for new worksheet
        newWorksheetItem = new JMenuItem(rsc.str("476"));
        newWorksheetItem.addActionListener(
                new ActionListener() {
                    public void actionPerformed( ActionEvent ae ) {
                        // The project is compiled first because a worksheet runs the compiled
                        // applet class. If compilation fails, nothing opens.
                        if(compileProject()){
                            //untitled ws file
                            int index = 1;
                            // Picks the first free name among Untitled1.ws, Untitled2.ws and so
                            // on. A name is skipped if a worksheet with it is open or a file with
                            // it exists in the applet directory. For example, with Untitled1.ws on
                            // disk the new worksheet is Untitled2.ws.
                            String wsName = "Untitled"+index+".ws";
                            File appletDir = _project.getAppletDirectory();
                            File wsFile = new File(appletDir, wsName);
                        
                            //check if the file already exists
                            while( getWorksheet( wsName ) != null || wsFile.exists() ){
                                index++;
                                wsName = "Untitled"+index+".ws";
                                wsFile = new File(appletDir, wsName);
                            }
                    
                            openWorksheet(wsFile);
                        }
                    }
        });
        fileMenu.add(newWorksheetItem);

        icon = JVATResources.getIcon("open.gif");
		 
        // Action for open project
        openProjAction = new OpenProjectAction(this, rsc.str( "477" ), icon);
		JMenuItem openProjItem = fileMenu.add(openProjAction);
        openProjItem.setMnemonic(KeyEvent.VK_O);
		openProjItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O,
        		InputEvent.CTRL_MASK, false));
		
        // Action listener for open worksheet
        openWorksheetItem = new JMenuItem(rsc.str( "478"));
        openWorksheetItem.addActionListener(
        	new ActionListener() {
        		public void actionPerformed( ActionEvent ae ) {
        			//launch ASJFileChooser
					ASJFileChooser fc = new ASJFileChooser();
					fc.setDialogType(JFileChooser.OPEN_DIALOG);
					fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

					//set the filefilter to worksheet files
					FileExtFilter loomsFilter = new FileExtFilter("ws");
					loomsFilter.setDescription(rsc.str(
							"479"));
					fc.setFileFilter(loomsFilter);

					//set the current directory the applet directory
					fc.setCurrentDirectory(_project.getAppletDirectory());
					fc.setDialogTitle(rsc
							.str("480"));
					
					//set the file view
					fc.setFileView(new ASJFileView());

					int retval = fc.showDialog(_referenceFrame, rsc
							.str("481"));

					//check if the user selected a new worksheet
					if (retval == JFileChooser.APPROVE_OPTION) {
						//get the worksheet file
						File wsFile = fc.getSelectedFile();

						//make sure the worksheet file is not null
						if (wsFile != null && compileProject()) {
							// The chosen file need not exist; openWorksheet opens it either way.
							openWorksheet(wsFile); 
						}
					}
        		}
        	}
        );
        fileMenu.add(openWorksheetItem);

        fileMenu.addSeparator();

		//Action Listener for "Close"
		closeItem = new JMenuItem(rsc.str("483"));
		closeItem.setMnemonic(KeyEvent.VK_C);
		closeItem.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				// Close the active window (if there is one)
				if(_activeFrame instanceof GalleryFrame){
					// Closing the gallery closes the whole project.
					closeProject();
				} else if(_activeFrame instanceof BehaviorEditorFrame){
					closeBehaviorEditor( (BehaviorEditorFrame)_activeFrame );
				} else if (_activeFrame instanceof WorksheetFrame) {
					//close worksheetframe
					closeWorksheet((WorksheetFrame)_activeFrame);
				} 
				else if( _activeFrame instanceof Frame ){
					// Any other frame goes through closeFrame.
					closeFrame(_activeFrame);
				}
			}
		});
		closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W,
        		InputEvent.CTRL_MASK, false));
		fileMenu.add(closeItem);
		
		//
		//Save Item
		//
		icon = JVATResources.getIcon("save.gif");
		
		// Add save action
		saveAction = new SaveAction(this, rsc.str( "484" ), icon);
		JMenuItem saveItem = fileMenu.add( saveAction );
		saveItem.setMnemonic( KeyEvent.VK_S );
		saveItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
        		InputEvent.CTRL_MASK, false));
		
		
		fileMenu.addSeparator();
		
		loadBackgroundAction = new LoadBackgroundAction(this, rsc.str("848"));
		JMenuItem loadBackgroundItem = fileMenu.add(loadBackgroundAction);
		loadBackgroundItem.setMnemonic(KeyEvent.VK_L);
		loadBackgroundItem.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_L, 
						InputEvent.CTRL_MASK, false));
		
		removeBackgroundAction = new RemoveBackgroundAction(this, rsc.str("849"));
		JMenuItem removeBackgroundItem = fileMenu.add(removeBackgroundAction);
		removeBackgroundItem.setMnemonic(KeyEvent.VK_R);
		removeBackgroundItem.setAccelerator(
				KeyStroke.getKeyStroke(KeyEvent.VK_R, 
						InputEvent.CTRL_MASK, false));
		
	    fileMenu.addSeparator();
	    
	    makeAppletAction = new MakeAppletAction(this, rsc.str("559"));
	    fileMenu.add(makeAppletAction);
	    
	    sendProjectAction = new SendProjectAction(this, rsc.str("858"));
	    fileMenu.add(sendProjectAction);
	    
		fileMenu.addSeparator();
		
		quitItem = new JMenuItem(rsc.str("485"));
		quitItem.setMnemonic(KeyEvent.VK_X);
		quitItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				quit();
			}
		});
		quitItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
        		InputEvent.CTRL_MASK, false));
		fileMenu.add(quitItem);

		//Edit menu
		JMenu editMenu = new JMenu( rsc.str( "486" ) );
		editMenu.setMnemonic(KeyEvent.VK_E);
		menuBar.add(editMenu);
		
		// Undo
		JMenuItem undoMenuItem = new JMenuItem();
        undoMenuItem.setAction(_undoAction);
		undoMenuItem.setMnemonic(KeyEvent.VK_U);
		undoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Z,
        		InputEvent.CTRL_MASK, false));
		editMenu.add(undoMenuItem);
		
		// Redo
		JMenuItem redoMenuItem = new JMenuItem();
        redoMenuItem.setAction(_redoAction);
		redoMenuItem.setMnemonic(KeyEvent.VK_R);
		redoMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Y,
        		InputEvent.CTRL_MASK, false));
		editMenu.add(redoMenuItem);

		editMenu.addSeparator();
        
		//icon for cut
        icon = JVATResources.getIcon("cut.gif");

		//action for cut
		cutAction = new CutCommandAction(this, rsc.str("487"), icon);
		
        JMenuItem cutMenuItem = editMenu.add(cutAction); 
        cutMenuItem.setMnemonic(KeyEvent.VK_T); 
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X,
        		InputEvent.CTRL_MASK, false));

        //icon for copy
		icon = JVATResources.getIcon("copy.gif");

		//action for copy
		copyAction = new CopyCommandAction(this, rsc.str("488"), icon);

        JMenuItem copyMenuItem = editMenu.add(copyAction); 
        copyMenuItem.setMnemonic(KeyEvent.VK_C); 
        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
        		InputEvent.CTRL_MASK, false));

		//icon for paste
		icon = JVATResources.getIcon("paste.gif");

		//action for paste
		pasteAction = new PasteCommandAction(this, rsc.str( "489" ), icon);
		
        JMenuItem pasteMenuItem = editMenu.add(pasteAction); 
        pasteMenuItem.setMnemonic(KeyEvent.VK_P); 
        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V,
        		InputEvent.CTRL_MASK, false));

        editMenu.addSeparator();

		prefsItem = new JMenuItem(rsc.str("490"));
		prefsItem.setMnemonic(KeyEvent.VK_E);

		prefsItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				//display modal dialog
				PreferencesDialog dlg = new PreferencesDialog(_referenceFrame);
				dlg.pack();
				dlg.setLocationRelativeTo(_referenceFrame);
				dlg.setVisible(true);
			}
		});
		editMenu.add(prefsItem);


		JMenu viewMenu = new JMenu( rsc.str( "491" ) );
		viewMenu.setMnemonic(KeyEvent.VK_V);
		menuBar.add(viewMenu);
                
		// setting for the toolbar display
		JCheckBoxMenuItem toolBarItem = new JCheckBoxMenuItem(rsc.str(
				"492"));
		toolBarItem.setMnemonic(KeyEvent.VK_T);

		// initialize item to show toolbar if necessary
		if( _prefs.getPreference("view.toolBar", "true")
						.equalsIgnoreCase("true") ){
			toolBarItem.setSelected(true);
		}

		// put toolbar item listener
		toolBarItem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// Toggling the tool bar changes this frame's height, so open frames are moved
				// afterwards to just below its new bottom edge.
				int state = evt.getStateChange();
				if( state == ItemEvent.SELECTED ){
					// show tool bar
					setToolBarVisible(true);
				}
				else if( state == ItemEvent.DESELECTED ){
					// hide tool bar
					setToolBarVisible(false);
				}

				// fix all currently shown windows
				resetVisibleFramesLocations();
			}
		});
		viewMenu.add(toolBarItem);
		
		// setting for the statusbar display 
		JCheckBoxMenuItem statusBarItem = new JCheckBoxMenuItem(rsc
				.str("493"));
		statusBarItem.setMnemonic(KeyEvent.VK_S);
		
		// initialize item to show statusbar if necessary
		if( _prefs.getPreference("view.statusBar", "true")
						.equalsIgnoreCase("true") ){
			statusBarItem.setSelected(true);
		}

		// put statusbar item listener
		statusBarItem.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				// The same applies to the status bar.
				int state = evt.getStateChange();
				if( state == ItemEvent.SELECTED ){
					// show status bar
					setStatusBarVisible(true);
				}
				else if( state == ItemEvent.DESELECTED ){
					// hide status bar
					setStatusBarVisible(false);
				}

				// fix any currently opened windows
				resetVisibleFramesLocations();
			}
		});
		viewMenu.add(statusBarItem);
                
		JMenu agentMenu = new JMenu( rsc.str( "494" ) );
		agentMenu.setMnemonic(KeyEvent.VK_G);
		menuBar.add(agentMenu);
        
		// Action listener for new agent
		newAgentItem = new JMenuItem(rsc.str("495"));
		newAgentItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gallery.newAgent();
			}
		});
		agentMenu.add(newAgentItem);

		// Action listener for edit depiction
		editDepictionItem = new JMenuItem(rsc
				.str("496"));
		editDepictionItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gallery.editSelectedAgentDepiction();
			}
		});
		agentMenu.add(editDepictionItem);

		// Action listener for edit behavior
		editBehaviorItem = new JMenuItem(rsc
				.str("497"));
		editBehaviorItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gallery.editSelectedAgentBehavior();
			}
		});
		agentMenu.add(editBehaviorItem);

		// Action listener for edit connectivity
		editConnectivityItem = new JMenuItem(rsc
				.str("498"));
		editConnectivityItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gallery.editSelectedDepictionConnectivity();
			}
		});
		agentMenu.add(editConnectivityItem);

		// Action listener for delete
		deleteItem = new JMenuItem(rsc.str("499"));
		deleteItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				_gallery.deleteSelectedItem();
			}
		});
		agentMenu.add(deleteItem);

		agentMenu.addSeparator();

		// Action listener for new depiction
		newDepictionItem = new JMenuItem(rsc.str("500"));
		newDepictionItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				_gallery.newDepiction();
			}
		});
		agentMenu.add(newDepictionItem);

		//submenu for duplication of depiction
		dupDepictionMenu = new JMenu(rsc.str("501"));
		agentMenu.add(dupDepictionMenu);

		//action for duplicate same
		JMenuItem item = new JMenuItem(rsc.str("502"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				// Every duplicate and script item checks the gallery, the selected agent and its
				// selected depiction for null, and does nothing if any is missing.
				// updateGalleryMenu also disables these submenus when no depiction is selected.
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateSame();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate flip vertical
		item = new JMenuItem(rsc.str("504"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateFlipVertical();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate flip horizontal
		item = new JMenuItem(rsc.str("505"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateFlipHorizontal();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate flip both ways
		item = new JMenuItem(rsc.str("506"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateFlipBothWays();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate rotate 90
		item = new JMenuItem(rsc.str("507"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateRotate90();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate rotate 180
		item = new JMenuItem(rsc.str("508"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateRotate180();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for duplicate rotate 270
		item = new JMenuItem(rsc.str("509"));
		item.addActionListener( new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateRotate270();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		
		//action for asymmetric items
		item = new JMenuItem(rsc.str("510"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateBuckleDownRight();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		item = new JMenuItem(rsc.str("511"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateBendDownRight();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		item = new JMenuItem(rsc.str("512"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateForkRight();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
		item = new JMenuItem(rsc
				.str("513"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.duplicateCross();
						}
					}
				}
			}
		});
		dupDepictionMenu.add(item);
	
		//submenu for scripts 
		dupScriptMenu = new JMenu(rsc.str("514"));
		agentMenu.add(dupScriptMenu);

		//action for full connectivity script
		item = new JMenuItem(rsc.str("515"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.runFullConnectivityScript();
						}
					}
				}
			}
		});
		dupScriptMenu.add(item);
		
		//action for four rotation script
		item = new JMenuItem(rsc.str("516"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.runFourRotationScript();
						}
					}
				}
			}
		});
		dupScriptMenu.add(item);
		
		//action for flipper script
		item = new JMenuItem(rsc.str("517"));
		item.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(_gallery!=null){
					AgentDefinition ad = _gallery.getSelectedAgent();
					if(ad!=null){
						DepictionDefinition dd = ad.getSelectedDepictionDefinition();
						if(dd!=null){
							dd.runFlipperScript();
						}
					}
				}
			}
		});
		dupScriptMenu.add(item);
		
		//palette menu
		JMenu paletteMenu = new JMenu( rsc.str( "518" ) );
		paletteMenu.setMnemonic(KeyEvent.VK_T);
		menuBar.add(paletteMenu);
		
        // Action for condition palette
		icon = JVATResources.getIcon("condpal.gif");
		
        condPaletteAction = new ConditionPaletteAction(this,
				rsc.str("519"), icon );
		paletteMenu.add(condPaletteAction).setMnemonic(KeyEvent.VK_C);

		icon = JVATResources.getIcon("actpal.gif");
		
        // Action for action palette
        actPaletteAction = new ActionPaletteAction(this, rsc
				.str( "520" ), icon);
        paletteMenu.add(actPaletteAction).setMnemonic(KeyEvent.VK_A);
		
		// Action for trigger palette
		icon = JVATResources.getIcon("trigpal.gif");
		
        trigPaletteAction = new TriggerPaletteAction(this, rsc
				.str( "521" ), icon);
        paletteMenu.add(trigPaletteAction).setMnemonic(KeyEvent.VK_T);
		
		paletteMenu.addSeparator();

        // Simulation properties
		JMenuItem showPropertiesItem = new JMenuItem();
		showPropertiesItem.setMnemonic(KeyEvent.VK_S);
        showPropertiesItem.setAction(_showPropertyEditorAction);
		paletteMenu.add(showPropertiesItem);
        
        // Attributes
		JMenuItem showAttributesItem = new JMenuItem();
		showAttributesItem.setMnemonic(KeyEvent.VK_R);
        showAttributesItem.setAction(_showAttributeEditorAction);
		paletteMenu.add(showAttributesItem);
        
		paletteMenu.addSeparator();
		
        // Generating report
		JMenuItem generateReportItem = new JMenuItem();
		generateReportItem.setMnemonic(KeyEvent.VK_G);
		generateReportItem.setAction(_generateReportAction);
		paletteMenu.add(generateReportItem);
		
		// Windows Menu (Will contain open palette and worksheet titles)
		windowsMenu = new JMenu(rsc.str("523"));
		windowsMenu.setMnemonic(KeyEvent.VK_W);
        menuBar.add(windowsMenu);

        JMenu helpMenu = new JMenu(rsc.str("524"));
        helpMenu.setMnemonic(KeyEvent.VK_B);
        menuBar.add(helpMenu);

        JMenu webMenu = new JMenu(rsc.str("527"));
        webMenu.setMnemonic(KeyEvent.VK_M);
        helpMenu.add(webMenu);

        JMenuItem showcaseItem = new JMenuItem(rsc.str("528"), JVATResources.getIcon("webpage.gif"));
        showcaseItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                NetUtils.openURL(ASJConstants.SHOWCASE_URL);
            }
        });
        webMenu.add(showcaseItem);

        // Extra gallery and home page items appear only when the default locale's language is
        // Japanese.
        boolean isJapanese = Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage());

        if (isJapanese) {
            JMenuItem japaneseGalleryItem = new JMenuItem(rsc.str("925"), JVATResources
                    .getIcon("webpage.gif"));
            japaneseGalleryItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    NetUtils.openURL(rsc.str("926"));
                }
            });
            webMenu.add(japaneseGalleryItem);
        }

        JMenuItem webpageItem = new JMenuItem(rsc.str("529"), JVATResources.getIcon("web_globe.gif"));
        webpageItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                NetUtils.openURL(ASJConstants.HOMEPAGE_URL);
            }
        });
        webMenu.add(webpageItem);

        if (isJapanese) {
            JMenuItem japaneseHomeItem = new JMenuItem(rsc.str("927"), JVATResources
                    .getIcon("web_globe.gif"));
            japaneseHomeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    NetUtils.openURL(rsc.str("928"));
                }
            });
            webMenu.add(japaneseHomeItem);
        }
        
		JMenu startMenu = new JMenu(rsc.str("532"));
        startMenu.setMnemonic(KeyEvent.VK_H);
		menuBar.add(startMenu);

        // Action for getting started
		getStartAction = new GettingStartedAction(this, rsc.str( "856" ));
        startMenu.add(getStartAction).setMnemonic(KeyEvent.VK_S);
		
        // Action for language reference
		langRefAction = new LanguageReferenceAction(this, rsc.str( "857" ));
        startMenu.add(langRefAction).setMnemonic(KeyEvent.VK_L);
		
        startMenu.addSeparator();

        // Action listener for about
		aboutItem = new JMenuItem(rsc.str( "535" ) );
		aboutItem.setMnemonic(KeyEvent.VK_A);

		aboutItem.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				AboutDialog dlg = new AboutDialog(_referenceFrame);
				dlg.pack();
				dlg.setLocationRelativeTo(_referenceFrame);
				dlg.setVisible(true);
			}
		});
		startMenu.add(aboutItem);
    }

	/**
	 * Creates and initializes the tool bar.
	 */
	private void initToolBar() {
		// Define icon buttons and tooltips
		newButton = new ToolButton(JVATResources.getIcon("new.gif"));
		newButton.setToolTipText(rsc.str("536"));
		// These buttons only listen to the actions, so they do not follow the actions' enabled
		// state. refreshMenus and updateEditMenu set each button alongside its action.
		newButton.addActionListener(newProjAction);
			

		openButton = new ToolButton(JVATResources.getIcon("open.gif"));
		openButton.setToolTipText(rsc.str("537"));
		openButton.addActionListener(openProjAction);
			
		saveButton = new ToolButton(JVATResources.getIcon("save.gif"));
		saveButton.setToolTipText(rsc.str("539"));
		saveButton.addActionListener(saveAction);

		cutButton = new ToolButton(JVATResources.getIcon("cut.gif"));
		cutButton.setToolTipText(rsc.str("540"));
		cutButton.addActionListener(cutAction);

		copyButton = new ToolButton(JVATResources.getIcon("copy.gif"));
		copyButton.setToolTipText(rsc.str("541"));
		copyButton.addActionListener(copyAction);

		pasteButton = new ToolButton(JVATResources.getIcon("paste.gif"));
		pasteButton.setToolTipText(rsc.str("542"));
		pasteButton.addActionListener(pasteAction);

        condPaletteBtn = new ToolButton(JVATResources.getIcon("condpal.gif"));
		condPaletteBtn.setToolTipText(rsc.str("543"));
        condPaletteBtn.addActionListener(condPaletteAction);

        actPaletteBtn = new ToolButton(JVATResources.getIcon("actpal.gif"));
		actPaletteBtn.setToolTipText(rsc.str("544"));
        actPaletteBtn.addActionListener(actPaletteAction);

        trigPaletteBtn = new ToolButton(JVATResources.getIcon("trigpal.gif"));
		trigPaletteBtn.setToolTipText(rsc.str("545"));
        trigPaletteBtn.addActionListener(trigPaletteAction);

        //makeApplet tool button
		ristrettoBtn = new ToolButton(JVATResources.getIcon("ristretto.gif"));
        ristrettoBtn.setShowMouseFeedback(false);
        ristrettoBtn.setPressedIcon(JVATResources.getIcon("ristretto_pressed.gif"));
		ristrettoBtn.setToolTipText(rsc.str("546"));
        ristrettoBtn.addActionListener(makeAppletAction);

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
		
		toolBar.setLayout(new BoxLayout(toolBar, BoxLayout.X_AXIS));
		toolBar.setBorder(null);
		
		//add the leading space
		toolBar.add(Box.createRigidArea(new Dimension(2, 0)));

        // Place tool button in toolbar
        // First add project new, open, save
        toolBar.add(newButton);
		toolBar.add(openButton);
		toolBar.add(saveButton);
		addVerticalSeparator(toolBar);

        // Add cut, copy, paste buttons
        toolBar.add(cutButton);
		toolBar.add(copyButton);
		toolBar.add(pasteButton);
		addVerticalSeparator(toolBar);
        
        // Add undo and redo buttons
        addToolButton(toolBar, _undoAction, rsc.str("1008"));
        addToolButton(toolBar, _redoAction, rsc.str("1009"));
        addVerticalSeparator(toolBar);
        toolBar.add(condPaletteBtn);
		toolBar.add(actPaletteBtn);
		toolBar.add(trigPaletteBtn);
		addVerticalSeparator(toolBar);
		toolBar.add(ristrettoBtn);
		
        // Check if we have to display the toolbar
		if (_prefs.getPreference("view.toolBar", "true")
				.equalsIgnoreCase("true")) {
			// Add toolbar to the content pane
			this.getContentPane().add(toolBar, BorderLayout.NORTH);
		}
	}

	/**
	 * Creates and initializes the status bar.
	 */
	private void initStatusBar() {
		//add status bar panel to south
		statusBarPanel = new JPanel();
        statusBarPanel.setLayout( new BorderLayout() );
        
		//make status bar look etched
		statusBar.setBorder(BorderFactory.createEtchedBorder());
        statusBarPanel.add(statusBar, BorderLayout.CENTER);
        
		// Check if we have to display the statusbar
		if (_prefs.getPreference("view.statusBar", "true")
				.equalsIgnoreCase("true")) {
			// Add statusbar to the content pane
			getContentPane().add(statusBarPanel, BorderLayout.SOUTH);
		}
	}

	/*
	 * Methods for changing the visibility of tool bar and status bar.
	 */

	/**
	 * Sets the ToolBar visibility.
	 * 
	 * @param showToolBar
	 *            flag to indicate whether the tool bar is to be visible.
	 */
	private void setToolBarVisible( boolean showToolBar ){
		//get content pane
        Container gp = this.getContentPane();

		//determine if we are adding or removing it
		if( showToolBar ){
			gp.add(toolBar, BorderLayout.NORTH);
			
			//set preference
			_prefs.setPreference("view.toolBar", "true");
		}
		else{
			gp.remove(toolBar);
			
			//store the prefs
			_prefs.setPreference("view.toolBar", "false");
		}
		
        menuBar.setBorderPainted(showToolBar);
		
		//resize itself
		Dimension newSize = getPreferredSize();
		// The frame keeps its width and takes the preferred height, so it grows or shrinks by the
		// tool bar's height.
		newSize.width = getWidth();
		setSize(newSize);
        validate();
	}
	
	/**
	 * Sets the StatusBar visibility. 
	 */
	private void setStatusBarVisible( boolean showStatusBar ){
 		//get content pane
        Container gp = this.getContentPane();
        
        //determine if we are adding or removing it
        if(showStatusBar){
        	gp.add(statusBarPanel, BorderLayout.SOUTH);
        	
        	//store the prefs
        	_prefs.setPreference("view.statusBar", "true");
        }
        else{
        	gp.remove(statusBarPanel);
        	
        	//store the prefs
        	_prefs.setPreference("view.statusBar", "false");
        }
        
        //resize itself
        Dimension newSize = this.getPreferredSize();
        // Same as for the tool bar: width kept, height from the preferred size.
        newSize.width = this.getWidth();
        this.setSize(newSize);
        this.validate();
    }
    
	/**
	 * Updates the gallery selection in each of the active worksheets.
	 */
	void updateWorksheetGallery() {
		//update worksheet gallery selection...
		if (_activeWorksheet != null) {
            //find type of selected item (either AgentDefinition or DepictionDefinition)
			String itemName = null;
            // Runs only with an active worksheet, but then also needs the gallery. The deepest
            // selection may be an agent or a depiction; anything else leaves the worksheets
            // unchanged.
            Command selectedItem = _gallery.getDeepestSelectedCommand();
			if (selectedItem instanceof AgentDefinition ) {			
				itemName = ((AgentDefinition) selectedItem).getAgentName();
			}
			else if (selectedItem instanceof DepictionDefinition ){
				itemName = ((DepictionDefinition) selectedItem).getDepictionName();                
			}
			
			//update gallery selection of all active worksheets
			if(itemName!=null){
				for (Enumeration e = _worksheets.elements(); e.hasMoreElements();){
					((WorksheetFrame)e.nextElement()).updateGallerySelection(itemName);
				}
			}
		}
	}

	/*
	 * Methods for activating and deactivating menu item state,
	 * selected item, edit buffer, etc.
	 */
 
	/**
	 * Refreshes all of the menu items of ASJ.
	 */
    private void refreshMenus() {
		//enable/disable file menu items on project selected flag
		boolean isProjectClosed = !isProjectOpened();
		newProjAction.setEnabled(isProjectClosed);
		newButton.setEnabled(isProjectClosed);
		openProjAction.setEnabled(isProjectClosed);
		openButton.setEnabled(isProjectClosed);
        
		//set flags on worksheet flags
        boolean isWorksheetOpened = _activeWorksheet!=null;
        boolean isBackgroundLoaded = false;
        if(isWorksheetOpened && _activeWorksheet.hasBackgroundImage())
        	isBackgroundLoaded = true;
		//enable/disable save menu item on focused worksheet
		boolean isWorksheetActive = isWorksheetOpened && _activeFrame==_activeWorksheet;

		// Save and the background items need the worksheet to be the focused frame, not just open.
		// Making an applet and the property and attribute editors need only an active worksheet
		// reference.
		saveAction.setEnabled(isWorksheetActive);
	    saveButton.setEnabled(isWorksheetActive);
				
		//disable close if project is closed
		closeItem.setEnabled(isProjectOpened());

		//can only create worksheet if there are agent definitions
		boolean hasAgentDefs = _gallery!=null && _gallery.getAgentCount()>0;
		// Opening or creating worksheets and showing palettes need at least one agent definition
		// in the gallery.
		openWorksheetItem.setEnabled(hasAgentDefs);
		newWorksheetItem.setEnabled(hasAgentDefs);
				
		//background attributes
		loadBackgroundAction.setEnabled(isWorksheetActive);
		removeBackgroundAction.setEnabled(isWorksheetActive && isBackgroundLoaded);
		
		//make applet
		makeAppletAction.setEnabled(isWorksheetOpened);
		sendProjectAction.setEnabled(isProjectOpened());
		
		//edit menu
		updateEditMenu();
		
		//gallery menu
		updateGalleryMenu();
		//palette menu
		condPaletteAction.setEnabled(hasAgentDefs);
		condPaletteBtn.setEnabled(hasAgentDefs);
		actPaletteAction.setEnabled(hasAgentDefs);
		actPaletteBtn.setEnabled(hasAgentDefs);
		trigPaletteAction.setEnabled(hasAgentDefs);
		trigPaletteBtn.setEnabled(hasAgentDefs);
		_showPropertyEditorAction.setEnabled(isWorksheetOpened);
		_showAttributeEditorAction.setEnabled(isWorksheetOpened);
		_generateReportAction.setEnabled(isProjectOpened());
		
		//windows menu
		updateWindowsMenu();
    }
    
    /**
     * Sets the state of the various edit buttons based on the current state of
     * the current edit menu.
	 */
    final void updateEditMenu() {
		/*
		 * State of cut, copy and paste buttons depend on the state
		 * of the editing frame that has the focus.
		 */
		// Check if the active frame is a CommandFrame and is valid
		boolean isValidCommandSelected = false;

        // The gallery is excluded even though it may be a CommandFrame, so cut, copy and paste
        // never apply to gallery selections. A selected CommandList does not count either. Paste
        // follows the same condition as cut and copy.
        if( _activeFrame != null && !(_activeFrame instanceof GalleryFrame) && 
        		_activeFrame instanceof CommandFrame){
			CommandFrame ceFrame = (CommandFrame) _activeFrame;

			// Get currently selected Command
			Command selectedCommand = ceFrame.getDeepestSelectedCommand();

			if( selectedCommand != null && !(selectedCommand instanceof CommandList) ){
				isValidCommandSelected = true;
			}
		}

		// Check if a project is currently open
		boolean isProjectOpen = isProjectOpened();

		// Enable or disable the undo and redo menus
		_undoAction.setEnabled(_undoRedoDispatcher.canUndo());
		_redoAction.setEnabled(_undoRedoDispatcher.canRedo());
		
		//enable or disable the cut, copy, and paste buttons
		cutAction.setEnabled(isValidCommandSelected);
        cutButton.setEnabled(isValidCommandSelected);
		copyAction.setEnabled(isValidCommandSelected);
        copyButton.setEnabled(isValidCommandSelected);
        pasteAction.setEnabled(isValidCommandSelected);
        pasteButton.setEnabled(isValidCommandSelected);

        //enable preferences menu option
        prefsItem.setEnabled(isProjectOpen);
	}

    
    /**
     * Behavior editing, delete and new depiction need a selected agent. Depiction editing,
     * connectivity and the duplicate and script submenus also need a selected depiction of that
     * agent.
     */
    private void updateGalleryMenu() {
        //enable new agent item
        newAgentItem.setEnabled(isProjectOpened());
        
        //determine if an agent or depiction is selected
        boolean isAgentSelected = false, isDepictionSelected = false;
        
        if(_gallery!=null){
            AgentDefinition ad =  _gallery.getSelectedAgent();
            
            isAgentSelected = ad!=null;
            if(isAgentSelected){
                isDepictionSelected = ad.getSelectedDepictionDefinition()!=null;
            }
        }
        
        //set enabled status
        editBehaviorItem.setEnabled(isAgentSelected);
        deleteItem.setEnabled(isAgentSelected);
        newDepictionItem.setEnabled(isAgentSelected);
        
        editDepictionItem.setEnabled(isDepictionSelected);
        editConnectivityItem.setEnabled(isDepictionSelected);
        dupDepictionMenu.setEnabled(isDepictionSelected);
        dupScriptMenu.setEnabled(isDepictionSelected);
    }
    
	/**
	 * Updates the titles in the list of windows that are open.
	 */
	private void updateWindowsMenu(){
        //get list of windows
        Enumeration enumrtr = _visibleFrames.keys();
        while(enumrtr.hasMoreElements()){
            Frame f = (Frame)enumrtr.nextElement();
            JMenuItem mi = (JMenuItem)_visibleFrames.get(f);
            
            //now check if f is ws or le, if so, update name
            if( f instanceof WorksheetFrame || f instanceof AttributesEditor ){
                //set the jmenuitem name with the appropriate title
                mi.setText(f.getTitle());
            }
        }
    }
	
	/**
	 * Installs a window listener to keep track of when this frame is closed.
	 */
	private void installWindowListener() {
		// The frame uses DO_NOTHING_ON_CLOSE, so the window close button acts only through this
		// listener.
		addWindowListener(new ControllerWindowListener(this));
	}

	/**
	 * Sets a ToolKit wait cursor
	 */
	void setWaitCursor() {
		//set frame cursor
		setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        
		//set gallery cursor
		if(_gallery!=null){
			// Only this frame and the gallery get the wait cursor; other windows keep theirs.
			_gallery.setCursor( java.awt.Cursor.getPredefinedCursor(
					java.awt.Cursor.WAIT_CURSOR) ); 
		}
    }
    
	/**
	 * Set the default cursor for ToolKit
	 */
	void setDefaultCursor() {
		//set frame cursor
		setCursor(java.awt.Cursor.getDefaultCursor());
        
		//set gallery cursor
		if(_gallery!=null){
			_gallery.setCursor( java.awt.Cursor.getDefaultCursor() ); 
		}
	}
    
	/**
	 * Readjusts the location of all the visible frames that include ws frames
	 * and the palette frames according to the state of the tool bar and/or
	 * status bar
	 */
	private void resetVisibleFramesLocations() {
		//get the enumeration of all visible items
		for (Enumeration e=_visibleFrames.keys(); e.hasMoreElements();) {
		    Frame f = (Frame)e.nextElement();
			
		    //move the frame just below this controller frame
		    Point p = f.getLocation();
			// Only y changes; frames keep their horizontal position.
			p.y = getHeight();
			f.setLocation(p);
		}
	}

	/**
	 * Internal method which attempts to update the project file on disk. If a
	 * failure occurs during the attempt, this method reports the error so that
	 * the user knows that some kind of disk action needs to be taken care of.
     * @param projFile project file
     * @return true if project file is update, otherwise false
	 */
	private boolean updateProjectFile( File projFile ){
        boolean success = true;
		// It updates the contents of the project file with the current changes.
		try {
			//Output stream to project file
			FileOutputStream fos = new FileOutputStream(projFile);
			// The file is written as UTF-8 in a fixed order: project header, gallery XML, open
			// windows, project end. Opening the stream truncates the file before anything is
			// written. This needs the gallery to exist.
			OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");

			//write project header info
			_project.writeProjectHeader(osw);
            
			//write info for Agent Gallery
			_gallery.writeAsXML(osw);
			
			//write list of all open windows
			writeAllOpenWindows(osw);

            //write end project header
            _project.writeProjectEnd(osw);
			
			//flush and close
			osw.close();
		} catch (IOException iox) {
			// On failure the user sees the I/O message and false is returned. UpdateListener then
			// leaves the compile flag and menus untouched.
			Object[] args = new Object[] { iox.getMessage() };
			
			//display error dialog
			DialogHelper.showErrorDialog(rsc.str("552"),
					rsc.fstr("833", args));
			
			//failure
			return false;
		}

        return success;
    }
    
	/**
	 * Writes information on all open windows (gallery, visible palettes,
	 * behavior editors and worksheets) to the given stream.
	 */
	private void writeAllOpenWindows( Writer w ) throws IOException {
		//write opening tag
		w.write( "  <openwindows>\n" );
		
		//write gallery window
		w.write("    <gallerywindow ");
		// Produces lines such as `    <gallerywindow x="0" y="80" width="250" height="400"/>`. The
		// gallery is always written; palettes are written only while visible.
		w.write("x=\"" + _gallery.getX() + "\" " + "y=\"" + _gallery.getY()
				+ "\" " + "width=\"" + _gallery.getWidth() + "\" "
				+ "height=\"" + _gallery.getHeight() + "\"/>\n");
		
		//write action palette window
		if (this._actionPalette != null && this._actionPalette.isVisible()) {
			w.write("    <actionpalettewindow ");
			w.write("x=\"" + this._actionPalette.getX() + "\" " + "y=\""
					+ this._actionPalette.getY() + "\" " + "width=\""
					+ this._actionPalette.getWidth() + "\" " + "height=\""
					+ this._actionPalette.getHeight() + "\"/>\n");
		}
		
		//write condition palette window
		if (this._conditionPalette != null && this._conditionPalette.isVisible()) {
			w.write("    <conditionpalettewindow ");
			w.write("x=\"" + this._conditionPalette.getX() + "\" " + "y=\""
					+ this._conditionPalette.getY() + "\" " + "width=\""
					+ this._conditionPalette.getWidth() + "\" " + "height=\""
					+ this._conditionPalette.getHeight() + "\"/>\n");
		}
		
		//write trigger palette window
		if(this._triggerPalette != null && this._triggerPalette.isVisible()) {
			w.write("    <triggerpalettewindow ");
			w.write("x=\"" + this._triggerPalette.getX() + "\" " + "y=\""
					+ this._triggerPalette.getY() + "\" " + "width=\""
					+ this._triggerPalette.getWidth() + "\" " + "height=\""
					+ this._triggerPalette.getHeight() + "\"/>\n");
		}
		
		// write the open behavior windows 
		BehaviorEditorFrame behaviorEditor;
		for(Enumeration e = this.behaviorEditors.elements(); e.hasMoreElements();){
			behaviorEditor = (BehaviorEditorFrame)e.nextElement();
			w.write("    <behavioreditorwindow ");
			// Only file names are stored. openProject resolves worksheet names against the applet
			// directory and turns behavior file names back into agent names.
			w.write("url=\"" + behaviorEditor.getBehaviorFile().getName() + "\"/>\n");
		}
		
		//write worksheet window
		for (Enumeration e = _worksheets.elements(); e.hasMoreElements();){
			WorksheetFrame wsf = (WorksheetFrame)e.nextElement();
			w.write( "    <worksheetwindow " );
			w.write( "url=\"" + wsf.getWorksheetFile().getName() + "\"/>\n" );
		}
		
		//end openwindows
		w.write( "  </openwindows>\n" );
	}
	
	/**
	 * Loads a new worksheet loader.
	 */
	public WorksheetLoader newWorksheetLoader() {
		if(_project != null){
			//set the class path for the worksheet and for the temp directory
			File appletDir = _project.getAppletDirectory();
			File tempDir = ASJUtils.getTempDir();
			
			// Both the project's applet directory and the temp directory that compileProject uses
			// for read-only projects are on the class path. Without a project, null is returned.
			File[] fileArray = new File[] { appletDir, tempDir};
			_wsLoader = new WorksheetLoader(fileArray);
			return _wsLoader;
		}
		
		return null;
	}
	
	/**
	 * Uses the WorksheetLoader to load the class specified by the qualified
	 * classname.
	 * 
	 * @param qualifiedClassname
	 *            qualified classname for the class to load
	 * @return Class instance of the loaded class
	 */
	public Class loadClass( String qualifiedClassname )
	throws ClassNotFoundException {
		// The loader is created lazily and reused until closeProject drops it. With no project
		// open, newWorksheetLoader returns null.
		if( _wsLoader == null ){
			_wsLoader = newWorksheetLoader();
		}
        return _wsLoader.loadClass(qualifiedClassname);
	}
    
	/**
	 * Loads an audio file.
	 * 
	 * @param file
	 *            URL sound file
	 * @return AudioClip instance corresponding to file
	 */
	public AudioClip loadAudioClip(String file) {
        AudioClip audioClip = JVATResources.getAudioClip(file);
		return audioClip;   
	}
	
	/*
	 * Methods for displaying error dialogs.
	 */
    
	/**
	 * Shows error dialog in JOption panel
	 * 
	 * @param errMsg
	 *            message to display.
	 */
	public void showErrorMessage( String errMsg ){
		//display error dialog
		DialogHelper.showErrorDialog( rsc.str( "552" ), 
				errMsg );
	}

	/**
	 * Returns title of application.
	 * 
	 * @return application title
	 */
	public String getApplicationName(){
		return "asj-2.1.0.4";
	}
	
	/**
	 * Checks if project directory is writable.
	 */
	private boolean isProjectDirWritable(){
		return FileIO.checkWriteToDir(_project.getProjectDirectory());
	}
	
	/**
	 * Show the readmefile in a viewer.
	 */
	private void showProjectReadmeFile() {
		if (_project != null) {
			// Load contents of the file
			File readmeFile = _project.getReadmeFile();
			if (readmeFile != null) {
				HTMLViewer viewer = new HTMLViewer();
				viewer.setTitle(rsc.str("905"));
				viewer.addWindowListener(new ReadmeViewerWindowListener(this, viewer));
				addWindowsMenuItem(viewer);
				try {
					viewer.showPage(readmeFile.toURL());
					viewer.setSize(400, 400);
					viewer.setLocation(getNewFrameLocation());
					viewer.setVisible(true);
				} catch (MalformedURLException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Sets the active frame and activates the correct undoRedoManager.
	 * 
	 * @param aFrame
	 */
	final void setActiveFrame(Frame aFrame) {
		// The active frame decides which window Close, Save, the background items and the edit
		// actions act on.
		this._activeFrame = aFrame;

		// Mark all menus inactive
		MenuSelectionManager.defaultManager().clearSelectedPath();
        
		// Get active UndoRedoable
		if (aFrame instanceof UndoRedoable) {
			// Frames that are not UndoRedoable get no undo target. refreshMenus below then reads
			// canUndo and canRedo from the dispatcher for that state.
			_undoRedoDispatcher
					.setActiveUndoRedoable((UndoRedoable) aFrame);
		} else
			_undoRedoDispatcher.setActiveUndoRedoable(null);

		// Refresh the menus
		refreshMenus();
    }
    
	/**
	 * Centralized method for closing frames.
	 * 
	 * @param frame
	 *            Frame to close.
	 */
	final boolean closeFrame(Frame frame) {
        boolean isFrameClosed = false;
        // ASJFrame.close can return false. In that case the frame stays open and registered, and
        // false is returned.
        if (frame instanceof ASJFrame){
            isFrameClosed = ((ASJFrame)frame).close();
        }
        else if (frame != null){
            try {
                // Other frames are closed through a public no-argument close() found by
                // reflection. If there is none, or it throws, the frame is hidden and disposed
                // instead. Either way the frame counts as closed.
                frame.getClass().getMethod("close",new Class[] {}).invoke(frame,new Object[] {});
                isFrameClosed = true;
            } catch (Exception nsmex) {
                // The close() method could not be called,
                // so just hide and dispose the frame.
                frame.setVisible( false );
				frame.dispose();
				isFrameClosed = true;
			}
		}

		if (isFrameClosed){
			// Bookkeeping happens only for frames that really closed: the active frame reference
			// is cleared, the Windows menu entry is removed and the menus are refreshed.
			if( _activeFrame == frame )
				_activeFrame = null;
			removeWindowsMenuItem(frame);
			refreshMenus();
		}

        return isFrameClosed;
	}
	
	/**
	 * Repaints all components of the controller.
	 */
	public void repaintAllComponents() {
        // Repaint all frames
        if (_gallery!=null)
            _gallery.repaint();
		if( _actionPalette!=null )
			_actionPalette.repaint();
        if( _conditionPalette!=null )
            _conditionPalette.repaint();
		if( _triggerPalette!=null )
			_triggerPalette.repaint();

        //repaint all behavior editors
		for (Enumeration e = this.behaviorEditors.elements(); e.hasMoreElements();){
			BehaviorEditorFrame behaviorEditor = (BehaviorEditorFrame)e.nextElement();
			behaviorEditor.repaint();
        }
	}
	
	/**
	 * Convenience method for adding actions to the toolbar
	 * 
	 * @param tb
	 *            tool bar to add the button to.
	 * @param a
	 *            action to attach to the button
	 * @param tip
	 *            tool tip of the button
	 */
    private void addToolButton( JToolBar tb, Action a, String tip ) {
        ToolButton but = new ToolButton();
        but.setAction(a);
        but.setToolTipText( tip );
        // setAction copies the action's name into the button text. Clearing it leaves an icon-only
        // button with the given tooltip.
        but.setText(null);
        tb.add(but);
    }
    
	/**
	 * Adds vertical separator to the tool bar.
	 * 
	 * @param toolBar
	 */
	private void addVerticalSeparator(JToolBar toolBar) {
		Dimension smallSpace = new Dimension(2, 0);		
		toolBar.add(Box.createRigidArea(smallSpace));
		
		JSeparator verticalSep = new JSeparator(SwingConstants.VERTICAL);
		// The maximum size stops BoxLayout from stretching the separator; 2 pixel gaps sit on both
		// sides.
		verticalSep.setMaximumSize(new Dimension(2, 24));
		toolBar.add(verticalSep);
		
		toolBar.add(Box.createRigidArea(smallSpace));
	}

	static boolean access$0() {
		return DEBUG;
	}

	static boolean access$31(ComponentController controller) {
		return controller.isProjectCompiled;
	}
	
	/*
	 * Private constructor to ensure that the ComponentController remains
	 * a static instance...
	 */
	private ComponentController(){
		//initialize the frame
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setResizable(false);
        setTitle( FRAME_TITLE );

		// The dispatcher must exist before refreshMenus below, because updateEditMenu asks it for
		// canUndo and canRedo. It is final, so this is its only assignment.
		_undoRedoDispatcher = new UndoRedoDispatcher();

        //init the menu bar, tool bar, and status bar
        initMenuBar();
        // The tool bar is built after the menu bar because its buttons listen to the Action
        // objects created in initMenuBar. Built earlier, they would register null listeners.
        initToolBar();
        initStatusBar();
        
		// Load the default directories. where to save/load files.
		initDefaultDirectories();
        
		// refreshMenus touches every menu item and tool button, so it can only run once
		// initMenuBar and initToolBar have filled those fields. With no project open it disables
		// everything project related.
		refreshMenus();
		installWindowListener();
		
		NetUtils.updateProxy();        
        
		// Load all JVAT plugins
		PluginManager.getInstance().loadPlugins();
	}
    
    /*
     * Internal private class for listening to update events
     */
    private class UpdateListener implements FileUpdateListener { 
    	//file update listener
    	public void fileUpdated(FileUpdateEvent evt){
            // File types: 1 is a depiction image, 2 a behavior file and 3 the project file. Any
            // other value is only reported on standard error.
            switch(evt.getFileType()){
            //depiction file changed
            case 1:
            	//get the file to update
				File dFile = evt.getFile();
                
				//
				// 1. load the depiction
				//
                ResourceManager.reloadFile(dFile);
                
				//
				// 2. update the gallery
				//
                _gallery.updateAgentDepictions();
            
				//
				// 3. update the depiction of the agents in worksheets
				//
				Agent.updateDepiction( ASJUtils.stripFileExt( dFile.getName() ),
                        FileIO.loadImage(dFile));
				
				//
				//4. repaint all of the worksheets
				//
				WorksheetFrame wsf = null;
				for (Enumeration e=_worksheets.elements(); e.hasMoreElements();){
					wsf = (WorksheetFrame)e.nextElement();
					wsf.repaintAllDepictions();
				}
				break;
            //behavior (Jamaica) file changed
            case 2:
				//get the file to update
                File jaFile = evt.getFile();

                //recompile
                compileBehavior(jaFile);
				break;
            //project file changed
			case 3:
            	//rewrite the project file
            	if (updateProjectFile(evt.getFile())) {
            		//project is not compiled
            		isProjectCompiled = false;
            		
                    // A changed project file invalidates the compiled applet. It is recompiled at
                    // once only while worksheets are open, since they run that class; otherwise
                    // the next worksheet open triggers compileProject.
                    if( _worksheets.size()>0 )
                        compileProject();
                    
            		//refresh menus
            		refreshMenus();                 
                }
            	break;
            default:
            	System.err.println( "Unknown FileUpdateEvent type: " + evt.getFileType() );
            	break;
            }
       	}
    }
    
    /*
     * Internal private class for listening to undoable edits.
     */
    private class UndoRedoMenuUpdater implements UndoableEditListener {
    	
   		public void undoableEditHappened(UndoableEditEvent e) {
            // Refreshes only undo and redo after each edit. The rest of the edit menu is refreshed
            // through selection events and setActiveFrame.
            _undoAction.setEnabled(_undoRedoDispatcher.canUndo());
            _redoAction.setEnabled(_undoRedoDispatcher.canRedo());
		}
    }
    
    /*
     * Internal class for defining undo action
     */
	private static class UndoAction extends AbstractAction {
        private final ComponentController controller;
        
        public void actionPerformed(ActionEvent evt) {
            // The check is repeated at invocation, so a call while nothing can be undone does
            // nothing.
            if (controller._undoRedoDispatcher.canUndo()) {
                controller._undoRedoDispatcher.undo();
            }
        }
        
		/**
		 * Constructs UndoAction.
		 * 
		 * @param controller
		 *            The controller whose dispatcher is used for this Action.
		 */
        public UndoAction(ComponentController controller) {
			super( rsc.str( "1008" ), JVATResources.getIcon(
					"menu-undo.gif"));
            this.controller = controller;
        }
    }
    
    /*
     * Internal class for defining redo action
     */
	private static class RedoAction extends AbstractAction {
		private final ComponentController controller;

		public void actionPerformed(ActionEvent evt) {
			// Same guard for redo.
			if (controller._undoRedoDispatcher.canRedo()) {
				controller._undoRedoDispatcher.redo();
			}
		}
        
		/**
		 * Constructs RedoAction.
		 * 
		 * @param controller
		 *            The controller whose dispatcher is used for this Action.
		 */
		public RedoAction(ComponentController controller) {
			super( rsc.str( "1009" ), JVATResources.getIcon(
					"menu-redo.gif"));
			this.controller = controller;
		}
    }
    
    /**
	 * Internal action for showing the property editor for the simulation.
	 */
    static class ShowPropertyEditorAction extends AbstractAction {
        final ComponentController controller;
        
		public void actionPerformed(ActionEvent evt) {
			// The editor is created from the active worksheet on first use. Later calls let the
			// active worksheet show its properties again and raise the same frame. The action is
			// enabled only while a worksheet is open.
			if (controller._propertiesEditor == null) {
				controller._propertiesEditor =  controller.
					_activeWorksheet.showSimulationProperties();
				controller._propertiesEditor.setLocation(controller.
						getNewFrameLocation());
				controller._propertiesEditor.addWindowListener(new PropertiesEditorWindowListener(this));
                
				controller.addWindowsMenuItem(controller._propertiesEditor);
			} else {
				controller._activeWorksheet.showSimulationProperties();
				controller._propertiesEditor.setState(Frame.NORMAL);
				controller._propertiesEditor.toFront();
			}
		}
        
		public ShowPropertyEditorAction(ComponentController controller) {
			super( rsc.str( "522" ) );
			this.controller = controller;
		}
	}
    
	/**
	 * Internal action for showing the attribute editor.
	 */
	static class ShowAttributeEditorAction extends AbstractAction {
        final ComponentController controller;
        
		public void actionPerformed(ActionEvent evt) {
			// Same pattern as the simulation properties editor.
			if (controller._attributesEditor == null) {
				controller._attributesEditor = controller.
					_activeWorksheet.showAttributesEditor();
				controller._attributesEditor.setLocation(controller.
						getNewFrameLocation());
				controller._attributesEditor.addWindowListener(new AttributesEditorWindowListener(this));
				controller.addWindowsMenuItem(controller._attributesEditor);
			} else {
				controller._activeWorksheet.showAttributesEditor();
				controller._attributesEditor.setState(Frame.NORMAL);
				controller._attributesEditor.toFront();
			}
        }
        
		public ShowAttributeEditorAction(ComponentController controller) {
			super( rsc.str( "850" ) );
			this.controller = controller;
		}
	}
	
    /**
	 * Internal action for generating a ZIP report of the project.
	 */
	static class GenerateReportAction extends AbstractAction {
        final ComponentController controller;
		private final JDialog _progressDialog;

		/**
		 * Generates the ZIP file and saves it to the user-specified location.
		 */
		public void actionPerformed(ActionEvent evt) {
			File destination = showFileChooser();
			if (destination != null) {
				generateReport(destination);
			}
        }
        
		/**
		 * Generates the ZIP file in a separate thread and writes it to the
		 * desired location.
		 */
		private void generateReport(File file) {
			// showProgressDialog posts its work to the event dispatch thread, so it can be called
			// from the worker thread.
			new GenerateReportWorker(this, file).start();
        }
        
		/**
		 * Shows the progress dialog.
		 */
		final void showProgressDialog() {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					DialogHelper.showCenteredDialog(_progressDialog, 350, 100);
				}
			});
		}
        
		/**
		 * Closes the progress dialog.
		 */
		final void closeProgressDialog() {
			// The same dialog, built once in the constructor, is reused for every report.
			_progressDialog.dispose();
        }
        
		/**
		 * Shows a file chooser to specify the location of ZIP report file.
		 * 
		 * @return the selected file, or null if none was chosen or it cannot be used
		 */
		private File showFileChooser() {
			// The suggested file name is built from a resource pattern with the project name,
			// inside the user's desktop folder.
			File currentDir = ASJUtils.getDesktopDir();
			String filename =
					rsc.strf("1016", new String[] {
							controller._project.getName() });

            File file = new File(currentDir, filename);

			String dialogTitle = rsc.str("1017");

			ASJFileChooser fileChooser =
					new ASJFileChooser(dialogTitle, currentDir);
            fileChooser.setSelectedFile(file);

			fileChooser.setApproveButtonText(rsc.str(
					"1018"));

			fileChooser.setApproveButtonMnemonic(KeyEvent.VK_O);

			fileChooser.setApproveButtonToolTipText(
					rsc.str("1019"));
			int choice = DialogHelper.showFileChooser(fileChooser);
            if (choice == JFileChooser.APPROVE_OPTION) {
                File selectedFile = fileChooser.getSelectedFile();
                
                // check if the file is selected
                if (selectedFile == null) {
                	return null;
                    
					// check if the file is in a writable folder
                } else if (!FileIO.checkWriteToDir(selectedFile
						.getParentFile())) {
                    String message =
							rsc
									.fstr("903",
											new String[] { "\""
													+ selectedFile + "\"" });
					DialogHelper.showErrorDialog(
							rsc.str("552"), message);
                    return null;

					// check if the file exists
                } else if (selectedFile.exists()) {
					Object[] args =
						new Object[] { "\"" + selectedFile + "\"" };
					DialogHelper.showInfoDialog(
							rsc.str("451"), rsc
									.fstr(
									"450",
									args));
					return null;

				} else {
					return selectedFile;

                }
            } else {
                return null;
            }

        }
        
		private JDialog createProgressDialog() {
			String title = rsc.str("1020");
			String label = rsc.str("1021");
			JOptionPane pane = new JOptionPane(label);
			// An empty options array leaves the pane without buttons.
			pane.setOptions(new Object[] {});
			JDialog dialog = new JDialog((Frame) null, title);
			dialog.getContentPane().add(pane);
			return dialog;
        }
        
		/**
		 * Default constructor.
		 */
		public GenerateReportAction(ComponentController controller) {
			super( rsc.str( "1013" ) );
			this.controller = controller;
			_progressDialog = createProgressDialog();
        }
	}
}
