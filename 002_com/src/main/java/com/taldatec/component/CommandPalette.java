/*
 * Builds a palette window with a bevelled command panel in the centre, holding a
 * ScrollableCommandList as its root command, and a row of buttons along the bottom: Help, Web
 * Help, Explain and, except in a TriggerPalette, Test. The constructor's order matters: the
 * command panel must exist before setRootCommand adds the list to it, and both the buttons and the
 * root command must exist before registerStopExplanationHandlers, which uses them. An explanation
 * runs in a SwingWorker held in a static field shared by all palettes, and many window, keyboard,
 * selection and scroll events interrupt it through stopExplanation.
 */
package com.taldatec.component;

import com.taldatec.command.Command;
import com.taldatec.command.ConditionCommand;
import com.taldatec.command.NoteCommand;
import com.taldatec.command.ScrollableCommandList;
import com.taldatec.command.SelectionEvent;
import com.taldatec.command.SelectionListener;
import com.taldatec.util.NetUtils;
import com.taldatec.util.SwingWorker;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import uTaldatec.Agent;

/**
 * <code>CommandPalette</code> is the abstract base class of all
 * command palettes.
 *
 */
public abstract class CommandPalette extends CommandFrame {
    private static final boolean DEBUG = false;
    /**
     * Static, so one running explanation is tracked across every palette; it is null when none
     * runs, set by the Explain button and reset to null in the worker's finished method.
     */
    static SwingWorker _explainWorker = null;
    private JButton helpButton;
    private JButton webhelpButton;
    JButton explainButton;
    private JButton testButton;
    /**
     * Assigned in the constructor after initButtonPanel; that is fine because the Test button's
     * listener reads it only when clicked.
     */
    private ComponentController _controller;
    
    
    /**
     * Returns the command list of this command palette as the scrollable command list.
     */
    protected ScrollableCommandList getScrollableCommandList()
    {
        // The cast holds because the constructor installs a ScrollableCommandList as root; any
        // other root command would make this throw ClassCastException.
        return (ScrollableCommandList) getRootCommand();
    }
    
    
    /**
     * Adds a note command to the command list of this palette.
     * @param comment the note command to add
     */
    public void addNoteCommand(NoteCommand comment) {
        // Relies on the same cast as getScrollableCommandList, so it works only while the root is
        // a ScrollableCommandList.
        getScrollableCommandList().addCommand(comment);
    }
    
    
    /**
     * Reinitializes the commands of this palette.
     */
    public abstract void reinitialize();
    
    
    /**
     * Deals with changes in the data (name) in a TypeInteractor.
     * @param event <code>PropertyChangeEvent</code> containing old and new name of a TypeInteractor.
     */
    protected void typeInteractorDataChanged(PropertyChangeEvent event)
    {
        // No implementation
    }
    
    
    
    /**
     * Opens the command's help URL only when it is non-null and non-empty; otherwise an info
     * dialog is shown instead.
     */
    private void showWebHelp(Command selectedCommand)
    {
        String help = selectedCommand.getHelpURL();
        if (help != null && help.length() > 0)
            NetUtils.openURL(help);
        else
            DialogHelper.showInfoDialog(rsc.str("638"),
                    rsc.str("939"), CommandPalette.this);
    }
    
    
    /**
     * Stops any explanations.
     */
    final void stopExplanation() {
        // Does nothing when no explanation is running; the worker's construct method treats an
        // InterruptedException from explain as a stopped explanation.
        if (_explainWorker != null){
            _explainWorker.interrupt();
        }
    }
    
    
    /**
     * Registers event handlers that stop explanations
     */
    private void registerStopExplanationHandlers() {
        // def of inner class
        class StopExplanationWindowListener extends WindowAdapter {
            public void windowDeactivated(WindowEvent event) {
                stopExplanation();
            }
            /**
             * Closing hides the palette and clears its undo/redo history rather than disposing it,
             * so the same palette can be shown again.
             */
            public void windowClosing(WindowEvent event) {
                setVisible(false);
                CommandPalette.super.clearUndoRedoManager();
            }
        }
        // register inner class object
        addWindowListener(new StopExplanationWindowListener());
        
        // component
        class StopExplanationComponentListener extends ComponentAdapter {
            public void componentMoved(ComponentEvent event) {
                stopExplanation();
            }
            public void componentResized(ComponentEvent event) {
                stopExplanation();
            }
        }
        addComponentListener(new StopExplanationComponentListener());
        
        // ESC
        class StopExplanationAction extends AbstractAction {
            public void actionPerformed(ActionEvent ev) {
                stopExplanation();
            }
        }
        KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whenever any component of this window has
        // focus; helpButton only hosts the binding, so initButtonPanel must run before this
        // method.
        InputMap inputMap = helpButton.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = helpButton.getActionMap();
        if (inputMap != null && actionMap != null) {
            inputMap.put(escapeKey, "stopExplanation");
            actionMap.put("stopExplanation", new StopExplanationAction());
        }
        
        // command selection listener
        SelectionListener OSL = new SelectionListener() {
            // A selection change ends any explanation and disables Test when the deepest selected
            // command is a NoteCommand; testButton is null in a TriggerPalette, hence the check.
            public void commandSelected(SelectionEvent event) {
                stopExplanation();
                Command last = getDeepestSelectedCommand();
                if (testButton != null)
                    testButton.setEnabled(!(last instanceof NoteCommand));
            }
        };
        // Needs the root command to be set already, which the constructor does before calling this
        // method; scrolling the list's vertical bar also stops an explanation.
        getRootCommand().addSelectionListener(OSL);
        
        // adjustable scroll panels
        ((ScrollableCommandList) getRootCommand()).getScrollPane().getVerticalScrollBar().addAdjustmentListener(
                new AdjustmentListener() { public void adjustmentValueChanged(AdjustmentEvent e) { stopExplanation(); } }
        );
    }
    
    
    /** Initializes the command panels.
     */
    private void initCommandPanel()
    {
        // With BorderLayout, the scroll pane that setRootCommand adds without a constraint goes to
        // the centre and fills the panel.
        JPanel cPanel = new JPanel();
        cPanel.setBorder(new CompoundBorder(
                new EmptyBorder(3,3,3,3),
                new BevelBorder(BevelBorder.LOWERED)));
        
        cPanel.setLayout(new BorderLayout());
        
        setCommandPanel(cPanel);
        
        // The cast relies on the content pane being a JPanel, which is what the border is set on.
        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setBorder(new CompoundBorder(new LineBorder(Color.black),
                new BevelBorder(BevelBorder.RAISED)));
        contentPane.add(cPanel, BorderLayout.CENTER);
    }
    
    
    
    /** Initializes the button panel with the Help, Web Help, Explain and
     (except in trigger palettes) Test buttons.
     */
    private void initButtonPanel()
    {
        helpButton = new JVATButton(rsc.str("636"));
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e){
                Command selectedCommand =
                        getScrollableCommandList().getSelectedCommand();
                
                if (selectedCommand != null)
                    selectedCommand.showHelpDialog();
                else
                    DialogHelper.showInfoDialog(rsc.str("638"),
                            rsc.str("637"), CommandPalette.this);
            }
        });
        
        webhelpButton = new JVATButton(rsc.str("639"));
        webhelpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Command selectedCommand =
                        getScrollableCommandList().getSelectedCommand();
                
                if (selectedCommand != null)
                    showWebHelp(selectedCommand);
                else
                    DialogHelper.showInfoDialog(rsc.str("638"),
                            rsc.str("640"), CommandPalette.this);
            }
        });
        
        explainButton = new JVATButton(rsc.str("641"));
        explainButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Passed unchanged as the last argument of every explain call below.
                final int dismissDelay = 3000;
                // The button stays disabled until finished re-enables it, so a second explanation
                // worker cannot be started while one is running.
                explainButton.setEnabled(false);
                _explainWorker = new SwingWorker(){
                    public Object construct() {
                        Command selectedCommand = getScrollableCommandList().getSelectedCommand();
                        
                        if (selectedCommand != null) {
                            try {
                                // Condition commands get a prefix: a command named "%-CHANCE" gets
                                // "True, " and any other condition command gets "True, if "; all
                                // other commands get no prefix.
                                if (selectedCommand instanceof ConditionCommand) {
                                    if (selectedCommand.getName().equals("%-CHANCE"))
                                        selectedCommand.explain("True, ", null, dismissDelay);
                                    else
                                        selectedCommand.explain("True, if ", null, dismissDelay);
                                }
                                else
                                    selectedCommand.explain(null, null, dismissDelay);
                            } catch (InterruptedException ex) {
                                // An interrupted explanation ends with FALSE; the result is not
                                // read anywhere here.
                                return Boolean.FALSE;
                            }
                        }
                        else
                            DialogHelper.showInfoDialog(rsc.str("638"),
                                    rsc.str("642"), CommandPalette.this);
                        // TRUE is also returned when nothing was selected and only the info dialog
                        // was shown.
                        return Boolean.TRUE;
                    }
                    public void finished() {
                        explainButton.setEnabled(true);
                        explainButton.requestFocus();
                        // Clearing the shared field makes later stopExplanation calls do nothing
                        // until the next explanation starts.
                        _explainWorker = null;
                    }
                };
                _explainWorker.start();
            }
        });
        // Trigger palettes get no Test button, so testButton stays null for them and code
        // elsewhere checks it before use.
        testButton = null;
        if (!(this instanceof TriggerPalette)) {
            testButton = new JVATButton(rsc.str("643"));
            testButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e){
                    // Any running explanation is stopped before a test starts.
                    stopExplanation();
                    
                    WorksheetFrame w = null;
                    // Three preconditions are checked in turn (an active worksheet, a current
                    // agent, a selected command), and each failure shows its own info dialog and
                    // returns.
                    w = _controller.getActiveWorksheet();
                    if (w == null) {
                        DialogHelper.showInfoDialog(rsc.str("638"),
                                rsc.str("644"), CommandPalette.this);
                        return;
                    }
                    
                    Agent currentAgent =  w.getCurrentAgent();
                    if (currentAgent == null) {
                        DialogHelper.showInfoDialog(rsc.str("638"),
                                rsc.str("645"), CommandPalette.this);
                        return;
                    }
                    
                    // Tests the deepest selected command, whereas Help and Explain use the list's
                    // own selected command.
                    Command last = getDeepestSelectedCommand();
                    if (last == null) {
                        DialogHelper.showInfoDialog(rsc.str("638"),
                                rsc.str("646"), CommandPalette.this);
                        return;
                    }
                    
                    last.testOn(currentAgent);
                }
            });
        }
        
        // add buttons to panel
        Dimension hiatus = new Dimension(5,0);
        JPanel bPanel = new JPanel();
        bPanel.setBorder(BorderFactory.createEmptyBorder(4,4,14,4));
        bPanel.setLayout(new BoxLayout(bPanel, BoxLayout.X_AXIS));
        bPanel.add(helpButton);
        bPanel.add(Box.createRigidArea(hiatus));
        bPanel.add(webhelpButton);
        bPanel.add(Box.createRigidArea(hiatus));
        
        // When the default locale's language is Japanese, the Explain button is left out of the
        // panel, although it is still created and has its listener.
        if (!Locale.getDefault().getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            bPanel.add(explainButton);
            bPanel.add(Box.createRigidArea(hiatus));
        }
        
        // Uses the same condition as the creation of testButton above, so testButton is non-null
        // whenever it is added here.
        if (!(this instanceof TriggerPalette)) {
            bPanel.add(testButton);
            bPanel.add(Box.createRigidArea(hiatus));
        }
        
        // Horizontal glue takes up the remaining width, keeping the buttons packed at the left.
        bPanel.add(Box.createHorizontalGlue());
        getContentPane().add(bPanel, BorderLayout.SOUTH);
    }
    
    
    
    /**
     * Creates a new <code>CommandPalette</code> instance.
     * Initializes the controller and sets the command frame's command list to a new
     * command list.
     */
    protected CommandPalette() {
        
        // The panel must be created first because setRootCommand adds the list to it, and handlers
        // are registered last because they need helpButton and the root command.
        initCommandPanel();
        initButtonPanel();
        setRootCommand(new ScrollableCommandList());
        
        _controller = ComponentController.defaultController();
        
        // Event handlers that stop explanations
        registerStopExplanationHandlers();
    }
}
