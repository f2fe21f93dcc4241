/*
 * Provides a window for editing one agent's behavior as a tree of commands, held as the frame's
 * root command. The tree is read from a behavior file through vatFileReader and written back as
 * UTF-8 XML. Buttons add rules and methods, paste copies of the selected command, explain it on a
 * background worker, test it on the active worksheet's agent, and save. After each successful
 * save, the registered FileUpdateListeners are notified. The constructor must build the buttons
 * before loading the tree, because setModified and the ESC binding use applyButton and okButton,
 * and the stop-explanation handlers need the loaded root command.
 */
package com.taldatec.component;

import com.taldatec.command.ActionCommand;
import com.taldatec.command.ActionCommandList;
import com.taldatec.command.BehaviorCommand;
import com.taldatec.command.Command;
import com.taldatec.command.CommandFactory;
import com.taldatec.command.CommandList;
import com.taldatec.command.ConditionCommand;
import com.taldatec.command.ConditionCommandList;
import com.taldatec.command.MethodCommand;
import com.taldatec.command.MethodCommandList;
import com.taldatec.command.RuleCommand;
import com.taldatec.command.RuleCommandList;
import com.taldatec.command.SelectionEvent;
import com.taldatec.command.SelectionListener;
import com.taldatec.command.TrashCommand;
import com.taldatec.command.TriggerCommand;
import com.taldatec.command.VATCommandException;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.IconTransform;
import com.taldatec.util.JVATResources;
import com.taldatec.util.SwingWorker;
import com.taldatec.util.rsc;
import com.taldatec.xml.BehaviorElement;

import dac.exceptions.vatReaderException;
import dac.vatFileReader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.Agent;

public class BehaviorEditorFrame extends CommandFrame {

    private static final boolean DEBUG = false;
    /**
     * Static, so one explanation worker is shared by every BehaviorEditorFrame. It is set when
     * Explain is pressed and cleared in its finished(), and stopExplanation in any frame
     * interrupts it.
     */
    static SwingWorker _explainWorker = null;

    // Color conventions
    private static final Color BUTTON_NORMAL_COLOR = Color.white;
    /**
     * Background for Apply and OK while there are unsaved changes. The normal white is restored
     * once the modified flag clears.
     */
    private static final Color BUTTON_HILITE_COLOR = new Color (129, 139, 254);

    /**
     * Filled by setBehaviorCommand and used only for the close dialog's text. getAgentName reads
     * the name from the root command instead.
     */
    private String agentName;
    /**
     * Target of save(). It stays null if setBehaviorCommand received no file.
     */
    private File _behaviorFile;

    /**
     * FileUpdateListeners told about each successful save. Add and remove synchronize on the
     * frame, while fireFileUpdateEvent walks the Vector by index without that lock.
     */
    private Vector vatListeners = new Vector();

    // GUI
    private JButton applyButton, okButton;
    /**
     * Used to find the active worksheet for Test and to close this editor after OK.
     */
    private ComponentController _controller
            = ComponentController.defaultController();

    /**
     * Stays null unless an existing behavior file was read, so getPreferredSize then returns null.
     */
    private Dimension prefSize;
    private Point prefLoc;

    // Accessors
    public String getAgentName () {
        // Comes from the root command, not the agentName field, so a root command must already be
        // loaded.
        return getBehaviorCommand().getAgentName ();
    }

    public File getBehaviorFile () {
	    return _behaviorFile;
    }

    public BehaviorCommand getBehaviorCommand () {
        return (BehaviorCommand) getRootCommand();
    }

    /**
     * Drops any previous root first, then handles three cases. An existing file is parsed into the
     * root, with its stored size and position kept as hints. A missing file gets an empty
     * BehaviorCommand, which save() writes only if the frame is marked modified. A null file
     * leaves the root null and skips the icon and title. Undo/redo and the stop-explanation
     * listeners are attached to whatever root results.
     */
    public void setBehaviorCommand (String agentName, File behaviorFile)
            throws VATCommandException {
        if (getBehaviorCommand () != null)
            setRootCommand (null);
	_behaviorFile = behaviorFile;
        this.agentName = agentName;
        // Read the vat file for the behavior
        if (_behaviorFile != null) {
            if (_behaviorFile.exists ()) {
                try {
                    BehaviorElement behaviorElement
                            = (new vatFileReader (_behaviorFile)).
                                    getBehaviorElement ();
                    // The stored width, height, x and y are only recorded here. The frame reports
                    // them through getPreferredSize and getPreferredLocation.
                    setRootCommand(CommandFactory.newBehaviorCommand(behaviorElement));
                    setPreferredSizeHint(new Dimension(behaviorElement.getWidth(),
                            behaviorElement.getHeight()));
                    setPreferredLocation(new Point(behaviorElement.getX(),
                            behaviorElement.getY()));
                }
                catch (vatReaderException e) {
                    // Only the reader's message is kept. The root stays null because it was
                    // cleared above.
                    throw new VATCommandException(e.getMessage());
                }
            }
            else {
                // Create an empty behavior command
                setRootCommand (new BehaviorCommand (agentName));
                // and save it!
                save ();
            }
            // The window icon is the agent's depiction made opaque, when one exists. The title is
            // a formatted resource string filled with the capitalized agent name.
            ImageIcon depiction = ResourceManager.getDepiction (agentName);
            if (depiction != null)
                setIconImage (IconTransform.makeOpaque(depiction.getImage()));
            setTitle(rsc.fstr("400", new Object[] { ASJUtils.capitalize(agentName) }));
        }
	BehaviorCommand behaviorCommand = getBehaviorCommand();
	if (behaviorCommand != null) {
	    // Enabled only after the tree is fully built, so loading does not itself enter the undo
	    // history.
	    behaviorCommand.setUndoRedoEnabled(true);
            // These listeners attach to each root this method installs. The constructor
            // additionally runs registerStopExplanationHandler on the first root.
            behaviorCommand.addSelectionListener (new SelectionListener () {
                public void commandSelected (SelectionEvent event) {
                    stopExplanation ();
                }});
            behaviorCommand.getMethodCommandList ().getScrollPane ()
                    .getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener () {
                public void adjustmentValueChanged (AdjustmentEvent e) {
                    stopExplanation ();
                }});
	}
    }

    /**
     * Mirrors the modified flag in the button colors. It needs initButtonPanel to have run first,
     * or applyButton is null.
     */
    public void setModified (boolean flag) {
        super.setModified (flag);
        if (flag) {
            applyButton.setBackground (BUTTON_HILITE_COLOR);
            okButton.setBackground (BUTTON_HILITE_COLOR);
        }
        else {
            applyButton.setBackground (BUTTON_NORMAL_COLOR);
            okButton.setBackground (BUTTON_NORMAL_COLOR);
        }
    }

    // Asks whether unsaved changes should be saved before closing
    public boolean close () {
        // Quoted and capitalized name for the unsaved-changes prompt.
        String hq_agentName = "'" + ASJUtils.capitalize(agentName) + "'";
        if (isModified ()) {
            int n = JOptionPane.showConfirmDialog(this,
                    rsc.fstr ("401", new String[] { hq_agentName }),
                    rsc.str("402"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    JVATResources.WARN_ICON);
            // Cancel or dismissing the dialog returns false and leaves the frame open. Yes saves,
            // and a failed save also aborts the close. No clears the flag, discarding the edits,
            // before the superclass close runs.
            if (n == JOptionPane.CANCEL_OPTION || n == JOptionPane.CLOSED_OPTION)
                return false;
            if (n == JOptionPane.YES_OPTION) {
                if (! save ()) return false;
            }
            else if (n == JOptionPane.NO_OPTION)
                setModified (false);
        }
        return super.close ();
    }

    // Save file and send update
    public boolean save () {
        // Nothing to write, so it reports success without touching the file or firing an event.
        // This is also why OK closes at once on an unmodified editor.
        if (! isModified()) return true;
        // The XML declaration, a blank line, then the whole tree serialized from the root command.
        StringBuffer buffer = new StringBuffer
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n");
        buffer.append (getRootCommand ().toXMLString ());
        try {
            // Replaces the file's previous contents.
            FileOutputStream fileStream = new FileOutputStream(_behaviorFile);
            OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
            writer.write(buffer.toString());
            writer.close();
            // The modified flag clears only after the write succeeded. Listeners then get an event
            // carrying code 2 and the saved file.
            setModified (false);
            fireFileUpdateEvent
                    (new FileUpdateEvent (this, 2,
                                          _behaviorFile));
            return true;
        }
        catch (IOException e) {
            // The error dialog includes the exception message. The modified flag stays set and
            // false is returned, so close() and OK both abort.
            DialogHelper.showErrorDialog
                    (rsc.str ("552"),
                     rsc.fstr ("831", new Object[] { e.getMessage () }),
                     this);
            return false;
        }
    }

    /**
     * Static helper that writes a new empty behavior for agentName without any frame, in the same
     * format as save(). On failure it shows an unparented error dialog naming the agent and
     * returns false.
     */
    public static boolean writeEmptyBehavior (String agentName, File behaviorFile) {

        BehaviorCommand behaviorCommand = new BehaviorCommand (agentName);
        StringBuffer buffer = new StringBuffer ("<?xml version=\"1.0\" " +
                                                "encoding=\"UTF-8\"?>\n\n");
        buffer.append (behaviorCommand.toXMLString());

        try {
            FileOutputStream fileStream = new FileOutputStream(behaviorFile);
            OutputStreamWriter writer = new OutputStreamWriter(fileStream, "UTF-8");
            writer.write(buffer.toString());
            writer.close();
            return true;
        }
        catch (IOException e) {
            DialogHelper.showErrorDialog
                    (rsc.str ("552"),
                     rsc.fstr ("832", new Object[] { "'" + agentName + "'",
                                                    e.getMessage () }));
            return false;
        }
    }

    // EventListeners
    public synchronized void addFileUpdateListener (FileUpdateListener l) {
        vatListeners.add (l);
    }

    public synchronized void removeFileUpdateListener (FileUpdateListener l) {
        vatListeners.remove (l);
    }

    /**
     * Listeners run in registration order on the caller's thread.
     */
    public void fireFileUpdateEvent (FileUpdateEvent event) {
        FileUpdateListener l = null;
        for (int i = 0; i < vatListeners.size(); i++)
            ((FileUpdateListener) vatListeners.get (i)).fileUpdated (event);
    }

    // Button listeners

    private void addNewRule (RuleCommand ruleCommand) {
        // Add rule to the currently selected method
        CommandList methodList = ((BehaviorCommand) getRootCommand ()).
                getMethodCommandList();
        // Where a new rule goes. With no method selected, it goes to the first method, or an info
        // dialog is shown when there are no methods. With a method selected, it goes right after
        // that method's selected rule, which is then unselected, or is appended if no rule is
        // selected. For example, a selected rule at index 1 puts the new rule at index 2. The new
        // rule always ends up selected.
        MethodCommand methodCommand = (MethodCommand) methodList.
                getSelectedCommand ();
        if (methodCommand == null) {
            if (methodList.getCommandCount () > 0) {
                ((MethodCommand) methodList.getCommand (0)).
                        addRuleCommand (ruleCommand);
                ruleCommand.select ();
            }
            else {
                DialogHelper.showInfoDialog (rsc.str ("638"), rsc.str ("900"), this);
            }
        }
        else {
            RuleCommandList ruleList = methodCommand.getRuleCommandList ();
            // Add after the selected rule command
            if (ruleList.hasSelectedCommand ()) {
                ruleList.addRuleCommand
                        (ruleList.getSelectedCommandIndex () + 1, ruleCommand);
                ruleList.getSelectedCommand ().unselect ();
            }
            else
                methodCommand.addRuleCommand (ruleCommand);
            ruleCommand.select ();
        }
    }

    /**
     * Placement used by paste. It follows the same rule as addNewRule but changes no selection and
     * shows no dialog. With no method selected it goes to the first method.
     */
    private void addRuleCommand (RuleCommand ruleCommand) {
        // Add rule to the currently selected method
        CommandList methodList = ((BehaviorCommand) getRootCommand ()).
                getMethodCommandList();
        MethodCommand methodCommand = (MethodCommand) methodList.
                getSelectedCommand ();
        if (methodCommand == null)
            ((MethodCommand) methodList.getCommand (0)).
                    addRuleCommand (ruleCommand);
        else {
            RuleCommandList ruleList = methodCommand.getRuleCommandList ();
            // Add after the selected rule command
            if (ruleList.hasSelectedCommand ())
                ruleList.addRuleCommand
                    (ruleList.getSelectedCommandIndex () + 1, ruleCommand);
            else
                ruleList.addRuleCommand (ruleCommand);
        }
    }

    /**
     * Builds a method whose trigger is "(ON)" and which holds one empty rule, with its rules
     * shown. It is inserted after the selected method, which is unselected, or appended, and then
     * selected. If the trigger cannot be built, the error is printed and nothing is added.
     */
    private void addNewMethod () {
        MethodCommandList methodList = ((BehaviorCommand) getRootCommand ()).
                getMethodCommandList();
        try {
            RuleCommand ruleCommand = new RuleCommand ();
            RuleCommandList ruleList = new RuleCommandList ();
            ruleList.addRuleCommand (ruleCommand);
            TriggerCommand triggerCommand
                    = CommandFactory.newTriggerCommand
                            ("<trigger command='(ON)'/>");
            MethodCommand methodCommand = new MethodCommand (triggerCommand,
                                                             ruleList);
            methodCommand.setShowRules (true);
            if (methodList.hasSelectedCommand ()) {
                methodList.addMethodCommand
                        (methodList.getSelectedCommandIndex () + 1,
                         methodCommand);
                methodList.getSelectedCommand ().unselect ();
                methodCommand.select ();
            }
            else {
                methodList.addMethodCommand (methodCommand);
                methodCommand.select ();
            }
        }
        catch (VATCommandException exc) {
            System.err.println(exc);
        }
    }

    /**
     * Interrupts the running explanation, if any. When no worker exists this does nothing, so
     * repeated calls are harmless.
     */
    final void stopExplanation () {
        if (_explainWorker != null)
            _explainWorker.interrupt();
    }

    /**
     * Must run after initButtonPanel, because of okButton, and after a root command is loaded.
     */
    private void registerStopExplanationHandler () {

        // Stop any running explanation when the frame is deactivated, moved or resized
        addWindowListener(new WindowAdapter () {
            public void windowDeactivated (WindowEvent e) {
                stopExplanation ();
            }});
        addComponentListener (new ComponentAdapter () {
            public void componentMoved (ComponentEvent e) {
                stopExplanation ();
            }
            public void componentResized (ComponentEvent e) {
                stopExplanation ();
            }});

        // Stop any running explanation when the ESC key is pressed
        AbstractAction action = new AbstractAction () {
            public void actionPerformed (ActionEvent e) {
                stopExplanation ();
            }};
        KeyStroke keyStroke = KeyStroke.getKeyStroke
                (KeyEvent.VK_ESCAPE, 0);
        // The ESC binding sits in okButton's WHEN_IN_FOCUSED_WINDOW map, so ESC works whichever
        // component in this window has focus.
        InputMap inputMap=okButton.getInputMap (JButton.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = okButton.getActionMap ();
        if (inputMap != null && actionMap != null) {
            inputMap.put (keyStroke, "stopExplanation");
            actionMap.put ("stopExplanation", action);
        }

        // Stop any running explanation when some other command is selected
        getRootCommand ()
                .addSelectionListener (new SelectionListener () {
            public void commandSelected (SelectionEvent event) {
                stopExplanation ();
            }});
        // Stop any running explanation after each scroll activity
        BehaviorCommand behaviorCommand = (BehaviorCommand) getRootCommand ();
        behaviorCommand.getMethodCommandList ().getScrollPane ()
                .getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener () {
            public void adjustmentValueChanged (AdjustmentEvent e) {
                stopExplanation ();
            }});
    }

    // GUI Initialization
    private void initCommandPanel () {
        
        // The 3-pixel padded panel is handed to the superclass through setCommandPanel and fills
        // the center of the content pane.
        JPanel commandPanel = new JPanel ();
        commandPanel.setBorder (new EmptyBorder (3, 3, 3, 3));
        commandPanel.setLayout (new BorderLayout ());
       
        setCommandPanel (commandPanel);
        // The cast relies on the content pane being a JPanel, which lets it take a border.
        JPanel contentPane = (JPanel) getContentPane ();
        LineBorder lb = new LineBorder(Color.black);
        BevelBorder bb = new BevelBorder(BevelBorder.RAISED);
        contentPane.setBorder(new CompoundBorder(lb, bb));
        contentPane.add (commandPanel, BorderLayout.CENTER);
    }
    
    private void initButtonPanel () {
        
        // Behavior Buttons!
        AbstractButton ruleButton = new JVATButton (rsc.str ("403"));
        ruleButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                addNewRule (new RuleCommand ());
            }});
        AbstractButton methodButton = new JVATButton (rsc.str ("404"));
        methodButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                addNewMethod ();
            }});
        AbstractButton pasteButton = new JVATButton (rsc.str ("405"));
        pasteButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                // Try to paste on the currently selected command
                Command sender = getDeepestSelectedCommand ();
                if (sender == null || sender instanceof BehaviorCommand ||
                        sender instanceof MethodCommand)
                    DialogHelper.showInfoDialog (rsc.str ("638"), rsc.str ("901"), BehaviorEditorFrame.this);
                else {
                    Command command = null;
                    try {
                        command = CommandFactory.newCommand
                                (sender.toXMLString ());
                    } catch (VATCommandException exc) {
                    }
                    if (command instanceof RuleCommand)
                        addRuleCommand ((RuleCommand) command);
                    else if (command instanceof ActionCommand) {
                        // An action copy is inserted right after the selected action in the
                        // sender's parent list, which is assumed to be an ActionCommandList.
                        ActionCommandList actionList
                                = (ActionCommandList) sender.getParent ();
                        actionList.addActionCommand
                                (actionList.getSelectedCommandIndex () + 1,
                                 (ActionCommand) command);
                    }
                    else if (command instanceof ConditionCommand) {
                        // Conditions are handled like actions, using the parent
                        // ConditionCommandList.
                        ConditionCommandList conditionList
                                = (ConditionCommandList) sender.getParent ();
                        conditionList.addConditionCommand
                                (conditionList.getSelectedCommandIndex () + 1,
                                 (ConditionCommand) command);
                    }
                }
            }});

        // EXPLANATION BUTTON
        // The explanation runs in a separate worker thread, with the
        // button disabled until it has finished. It is also stopped when
        // the frame is deactivated, moved or resized, when ESC is pressed,
        // when another command is selected or when the method list scrolls.
        final AbstractButton explainButton = new JVATButton ("Explain");
        explainButton.addActionListener (new ActionListener () {

            public void actionPerformed(ActionEvent event) {

                // Passed to explain(), in milliseconds.
                final int dismissDelay = 3000; // msec
                // Disabled to prevent a second worker starting while one runs. finished()
                // re-enables it.
                explainButton.setEnabled (false);

                _explainWorker = new SwingWorker() {
                    public Object construct() {
                        Command sender = getDeepestSelectedCommand ();
                        if (sender != null) {
                            try {
                                if (sender instanceof ConditionCommand) {
                                    // Prefix chosen by command kind. A condition named "%-CHANCE"
                                    // gets "True, ", any other condition gets "True, if ", and
                                    // other commands get none.
                                    if (sender.getName ().equals ("%-CHANCE"))
                                        sender.explain
                                                ("True, ",
                                                 null,
                                                 dismissDelay);
                                    else
                                        sender.explain
                                            ("True, if ",
                                             null,
                                             dismissDelay);
                                }
                                else
                                    sender.explain
                                            (null,
                                             null,
                                             dismissDelay);
                            }
                            catch (InterruptedException e) {
                                // An interrupt from stopExplanation ends the explanation early
                                // with FALSE.
                                return Boolean.FALSE;
                            }
                        }
                        else
                            DialogHelper.showInfoDialog (rsc.str ("638"), rsc.str ("943"), BehaviorEditorFrame.this);
                        return Boolean.TRUE;
                    }
                    public void finished() {
                        explainButton.setEnabled (true);
                        explainButton.requestFocus ();
                        // Clearing the static reference makes later stopExplanation calls no-ops
                        // until Explain is pressed again.
                        _explainWorker = null;
                    }
                };
                _explainWorker.start();
            }});

        // Test the selected command on the current agent of the active worksheet
        AbstractButton testButton = new JVATButton (rsc.str ("406"));
        testButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                // Checks in turn for an active worksheet, a current agent on it and a selected
                // command. The first one missing is reported with an info dialog.
                stopExplanation ();
                Command sender = null;
                WorksheetFrame worksheetFrame
                        = _controller.getActiveWorksheet ();
                if (worksheetFrame == null)
                    DialogHelper.showInfoDialog (rsc.str ("638"), rsc.str ("644"), BehaviorEditorFrame.this);
                else {
                    Agent agent = worksheetFrame.getCurrentAgent ();
                    if (agent == null)
                        DialogHelper.showInfoDialog (rsc.str ("638"), rsc.str ("645"), BehaviorEditorFrame.this);
                    else {
                        sender = getDeepestSelectedCommand ();
                        if (sender == null)
                            DialogHelper.showInfoDialog
                                    (rsc.str ("638"), rsc.str ("635"), BehaviorEditorFrame.this);
                        else
                            sender.testOn (agent);
                    }
                }
            }});

        applyButton = new JVATButton (rsc.str ("407"));
        applyButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                // save() itself also returns early when unmodified.
                if (isModified ())
                    save ();
            }});

        okButton = new JVATButton (rsc.str ("408"));
        okButton.addActionListener (new ActionListener () {
            public void actionPerformed (ActionEvent event) {
                // The editor closes only after a successful save, or at once when there is nothing
                // to save.
                if (save ())
                    _controller.closeBehaviorEditor (BehaviorEditorFrame.this);
            }});

        // 5-pixel horizontal gap between buttons.
        final Dimension margin = new Dimension (5, 0);

        // Build button panel
        JPanel buttonPanel = new JPanel ();
        buttonPanel.setBorder (new EmptyBorder (4, 4, 4, 4));
        buttonPanel.setLayout (new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add (ruleButton);
        buttonPanel.add (Box.createRigidArea (margin));
        buttonPanel.add (methodButton);
        buttonPanel.add (Box.createRigidArea (margin));
        buttonPanel.add (pasteButton);
        buttonPanel.add (Box.createRigidArea (margin));

        // Display explain button only for non-Japanese text
        Locale defaultLocale = Locale.getDefault ();
        // The Explain button is still built and wired, but it is only placed when the default
        // locale's language is not Japanese.
        if (! defaultLocale.getLanguage ().equals
                (Locale.JAPANESE.getLanguage ())) {
                 buttonPanel.add (explainButton);
                 buttonPanel.add (Box.createRigidArea (margin));
        }

        buttonPanel.add (testButton);
        // A wider 20-pixel gap separates the editing buttons from Apply and OK.
        buttonPanel.add (Box.createRigidArea (new Dimension (20, 0)));
        buttonPanel.add (applyButton);
        buttonPanel.add (Box.createRigidArea (margin));
        buttonPanel.add (okButton);
        buttonPanel.add(Box.createRigidArea(margin));
        // The glue pushes the trash target to the far right of the row.
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(new TrashCommand());

        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }
    
    private void initComponents () {
        initCommandPanel ();
        initButtonPanel ();
    }

    /**
     * The size comes from the behavior file. It overrides the component's computed preferred size.
     */
    private void setPreferredSizeHint (Dimension dim) { prefSize = dim; }
    public Dimension getPreferredSize () { return prefSize; }

    private void setPreferredLocation (Point loc) { prefLoc = loc; }
    public Point getPreferredLocation () { return prefLoc; }

    // Constructors
    public BehaviorEditorFrame (String agentName, File behaviorFile)
            throws VATCommandException {
        // The order matters: the buttons exist before setBehaviorCommand can trigger setModified,
        // and the root exists before handlers are attached to it.
        super ();
        initComponents ();
        setBehaviorCommand (agentName, behaviorFile);
        registerStopExplanationHandler ();
    }

}
