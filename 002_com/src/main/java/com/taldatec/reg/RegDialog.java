package com.taldatec.reg;

import com.taldatec.cgui.UndoRedoEnabledDialog;
import com.taldatec.component.ASJTextField;
import com.taldatec.component.DialogHelper;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

//-----------------------------------------------------------------------------
/**
 * Modal dialog that provides an interface for the user to register her TaldaTec program.
 *
 * <P>Example:
 * <P>
 * <PRE>
 *    RegDialog regWindow = new RegDialog(docWindow);
 *    if (regWindow.showRegistrationDialog() == RegDialog.OK_OPTION) {
 *      // do registration stuff
 *    }
 * </PRE>
 */

public class RegDialog extends UndoRedoEnabledDialog {

    /** Delay to indicate verification of key. */
    private static final int VERIFICATION_DELAY = 3000;

    /**
     * Result of showRegistrationDialog when the dialog is closed without a verified key.
     */
    public static final int CANCEL_OPTION = 0;

    /**
     * Result of showRegistrationDialog after a key verified and was saved.
     */
    public static final int OK_OPTION = 1;

    /** "Registered To:" Field. */
    private JTextField _regToField;

    /** "Organization:" Field. */
    private JTextField _orgField;

    private RegKeyField _keyField;

    /** Owner of this dialog. */
    private JFrame _owner;

    /**
     * Starts at 0, which equals CANCEL_OPTION, so a dialog closed before any button reports
     * cancel.
     */
    private int _option;

    //-------------------------------------------------------------------------
    /**
     * Make the RegDialog appear modally, and wait for the user to press a button. Dialog
     * is centered on its owner.
     *
     * @return OK_OPTION if a registration key was entered and verified,
     *         otherwise CANCEL_OPTION.
     */

    public int showRegistrationDialog() {
        pack();
        setLocationRelativeTo(_owner);
        // The dialog is modal, so this blocks until a close path has set _option.
        setVisible(true);
        // information is now stored in class attributes and database.

        return _option;
    }

    //-------------------------------------------------------------------------
    /**
     * Disposes the dialog, and does any clean up. Same as close() method.
     */

    private boolean cancelAndClose() {
        _option = CANCEL_OPTION;

        // Sets the result before closing so the caller blocked in setVisible sees it.
        return super.close();
    }

    //-------------------------------------------------------------------------
    /**
     * Closes the dialog with OK_OPTION as result.
     */

    private boolean okAndClose() {
        _option = OK_OPTION;

        // Calls super.close directly, because this class's close would overwrite the result with
        // CANCEL_OPTION.
        return super.close();
    }

    //-------------------------------------------------------------------------
    public boolean close() {
        // Every close not coming from okAndClose, such as closing the window, reports
        // CANCEL_OPTION.
        return cancelAndClose();
    }


    //-------------------------------------------------------------------------
    /**
     * Construct user interface for RegDialog.
     */

    private void layoutComponents() {
        JPanel inputPanel = createInputPanel();
        JPanel buttonPanel = createButtonPanel();
        Container contentPane = new JPanel();

        contentPane.setLayout(new BorderLayout());
        contentPane.add(inputPanel, BorderLayout.CENTER);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(contentPane);
    }

    //-------------------------------------------------------------------------
    /**
     * Create the panel with text fields, and labels.
     */

    private JPanel createInputPanel() {
        JLabel regToLabel = new JLabel(rsc.str("907") + "  ");
        _regToField = new ASJTextField();

        JLabel orgLabel = new JLabel(rsc.str("908") + "  ");
        _orgField = new ASJTextField();

        JLabel keyLabel = new JLabel(rsc.str("909") + "  ");
        _keyField = new RegKeyField();

        JPanel panel = new JPanel();

        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        panel.setLayout(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();

        Insets inserts = new Insets(2, 2, 2, 2);

        constraints.insets = inserts;

        addToPanel(regToLabel, panel, constraints, 0, 0);
        addToPanel(_regToField, panel, constraints, 1, 0);

        addToPanel(orgLabel, panel, constraints, 0, 1);
        addToPanel(_orgField, panel, constraints, 1, 1);

        addToPanel(keyLabel, panel, constraints, 0, 2);
        addToPanel(_keyField, panel, constraints, 1, 2);


        setDefaultComponent(_regToField);

        return panel;
    }

    //-------------------------------------------------------------------------
    /**
     * Create the panel with the button elements.
     */

    private JPanel createButtonPanel() {

        // - Button OK -
        AbstractButton okButton = new JButton(rsc.str("910"));

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                // Runs on the event thread, so the dialog is frozen during the verification delay.
                if (verifyRegistrationKey()) {
                    okAndClose();
                } else {
                    // Selecting the text lets the user retype the key without clearing it first.
                    _keyField.requestFocus();
                    _keyField.selectAll();
                }
            }
        });

        // - Button CANCEL -
        AbstractButton cancelButton = new JButton(rsc.str("911"));

        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent event) {
                cancelAndClose();
            }
        });

        JPanel panel = new JPanel();
        FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);

        panel.setLayout(flowLayout);
        panel.add(okButton);
        panel.add(cancelButton);

        return panel;
    }

    //-------------------------------------------------------------------------
    /**
     * Return true if the RegKeyField contains a valid registration key.
     *
     * @return true if the RegKeyField contains a valid registration key.
     */

    private boolean verifyRegistrationKey() {

        try {
            // Sleeps VERIFICATION_DELAY (3000 ms) before checking. An interrupt only shortens the
            // wait.
            Thread.sleep(VERIFICATION_DELAY);
        } catch (InterruptedException ignore) {}

        String name = _regToField.getText();

        // An empty name is passed as "" rather than null, so a name-bound key is still decoded
        // with the name's number, which is 0 for "".
        RegKeyInfo keyInfo = RegKeyVerifier.getKeyInfo(_keyField.getText(), name);

        if (keyInfo.keyValid) {
            // Values are stored only after the key checks out. A rejected key leaves the database
            // untouched.
            updateRegistrationInfo();
            return true;
        }

        DialogHelper.showErrorDialog(rsc.str("913"), rsc.str("912"));
        return false;

    }

    //-------------------------------------------------------------------------
    /**
     * Store the _regToField text, and _keyField text in the DB.
     */

    private void updateRegistrationInfo() {
        RegDB db = RegDB.getInstance();

        // These key names are what RegDB writes to and reads from its file.
        db.setValue("registered-to", _regToField.getText());
        db.setValue("organization", _orgField.getText());
        db.setValue("registration-key", _keyField.getText());

        // value is encrypted so it cannot be viewed or changed in a text editor.
        db.save();
    }

    //-------------------------------------------------------------------------
    /**
     * Add a component to the given panel using the given constraints and at
     * the grid location specified by gridx and gridy. Width is 1 for labels,
     * and 3 for all other components. Height is always 1.
     *
     * @param component added to panel.
     * @param panel component is added to.
     * @param constraints used for component layout.
     * @param gridx location.
     * @param gridy location.
     */

    private void addToPanel(JComponent component, JPanel panel, GridBagConstraints constraints,
                            int gridx, int gridy) {
        // One constraints object is shared by all calls, so every varying field is set on each
        // call to avoid carrying over the previous component's values.
        constraints.gridx = gridx;
        constraints.gridy = gridy;

        if (component instanceof JLabel) {

            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.weightx = 0.0f;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.NORTHEAST;
        }

        // text fields
        else {

            constraints.gridwidth = 3;
            constraints.gridheight = 1;
            // The large weightx makes fields take all extra width, while labels keep their
            // preferred size.
            constraints.weightx = 100.0f;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTHWEST;
        }

        panel.add(component, constraints);
    }

    //-------------------------------------------------------------------------
    /**
     * Testing method for RegDialog.
     *
     * @param args arguments for main method
     */

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception ex) {}

        // With a null owner, setLocationRelativeTo centers the dialog on the screen.
        new RegDialog((JFrame) null).showRegistrationDialog();
    }

    //-------------------------------------------------------------------------
    /**
     * Construct a RegDialog with the given owner.
     *
     * @param owner the component that will make the dialog modal
     */

    public RegDialog(JFrame owner) {
        super(owner, rsc.str("906"));
        // Modality must be set before showRegistrationDialog, which relies on setVisible blocking.
        setModal(true);
        _owner = owner;
        layoutComponents();
    }
}


// End-of-File
