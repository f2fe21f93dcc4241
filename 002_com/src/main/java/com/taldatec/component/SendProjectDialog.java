/*
 * Builds a modal dialog that zips the current project directory and mails it as an attachment. The
 * form has From, To, Subject, a read-only attachment name and a message body. The constructor
 * reads the saved sender address and SMTP host from the shared preferences, then builds the
 * header, message and button panels, which store the input widgets in fields that send() later
 * reads. send() checks the addresses, saves a missing sender or host back to the preferences,
 * writes the archive to the temp directory and hands everything to MailUtils. A busy cursor is
 * shown throughout, and the dialog closes only after a successful send.
 */
package com.taldatec.component;

import com.taldatec.cgui.UndoRedoEnabledDialog;
import com.taldatec.prefs.ASJPreferences;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.MailUtils;
import com.taldatec.util.rsc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.mail.MessagingException;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

/**
 * Displays a dialog for packaging & sending AS projects through a mail message.
 *
 */
public final class SendProjectDialog extends UndoRedoEnabledDialog {
    /**
     * One preferences instance shared by every dialog; it supplies the stored sender and host at
     * construction and receives them back from send().
     */
    private static final ASJPreferences _prefs =
        ASJPreferences.getInstance();

    private ASJProject _project;
    /**
     * Sender read from the "mail.from" preference at construction, possibly null. It is never
     * reassigned, so while it is null or blank every send from this dialog writes the entered
     * sender to the preferences again.
     */
    private String _fromAddress;
    /**
     * Host from the "mail.smtpHost" preference, or derived from the sender on the first send when
     * missing; once derived it is reused for later sends from the same dialog.
     */
    private String _smtpHost;

    private JTextField _fromField;
    private JTextField _toField;
    private JTextField _subjectField;
    private JTextField _attachField;
    private JTextArea _messageArea;
    private JButton _sendButton;

    /**
     * Validates the form, builds the archive and mails it; every failure returns with the dialog
     * still open so the user can correct the input and press Send again.
     */
    public void send() {
        // Get values from text fields
        String from = _fromField.getText().trim();
        String to = _toField.getText().trim();
        String subject = _subjectField.getText();
        String body = _messageArea.getText();

        // Display busy cursor
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Check to see if 'From' and 'To' addresses
        // have been entered
        if ( from.equals("") || to.equals("") ) {
            // A blank From or To stops the send before anything is saved or zipped; focus goes to
            // From when it is blank, otherwise to To.
            JOptionPane.showMessageDialog(
                this,
                rsc.str("885"),
                rsc.str("886"),
                JOptionPane.WARNING_MESSAGE,
                JVATResources.WARN_ICON);

            if (from.equals("")) {
                _fromField.requestFocus();
            } else {
                _toField.requestFocus();
            }
            // This return lies outside the try/finally below, so the busy cursor has to be reset
            // here by hand.
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        // If the sender's email address has not already been saved,
        // update the preferences so that it will be used as the default
        // address in the future.
        if ( _fromAddress == null ||
             _fromAddress.trim().equals("") ) {
            _prefs.setPreference("mail.from", from);
        }

        // If the SMTP host has not been set,
        // update the preferences
        if ( _smtpHost == null ||
             _smtpHost.trim().equals("")) {
            int at = from.indexOf('@');
            _smtpHost = new
                StringBuffer("mail.").append(
                    from.substring(at+1)).toString();
            _prefs.setPreference("mail.smtpHost",
                                 _smtpHost);
        }

        File attachedFile = null;
        // Create a compressed archive for project directory
        try {
            // An IOException from zipping shows an error dialog and returns before any mail is
            // sent, leaving the dialog open.
            attachedFile = createAttachment();
        } catch (IOException e) {
            DialogHelper.showErrorDialog(
                rsc.str("1026"),
                e.getMessage());
            setCursor(Cursor.getDefaultCursor());
            return;
        }

        // Send the new mail message
        try {
            MailUtils.sendMail(
                from,
                to,
                subject,
                body,
                attachedFile,
                _smtpHost);

                // Send successful, close window
                close();
        } catch (MessagingException e) {
            e.printStackTrace();

            // Walks the exception chain. Each MessagingException links to the next through
            // getNextException, and any other type ends the walk. Each entry is cut just after its
            // first ';', so "SendFailedException: Invalid Addresses; nested exception is ..."
            // contributes "SendFailedException: Invalid Addresses;" plus a newline to the alert
            // text.
            Throwable nestedException = e;
            StringBuffer nestedExceptions = new StringBuffer();
            do {
                String tmpString = nestedException.toString();

                int ind = tmpString.indexOf(';');
                if ( ind != -1) {
                    nestedExceptions.append(
                        tmpString.substring(0, ind+1));
                } else {
                    nestedExceptions.append(
                        tmpString);
                }

                nestedExceptions.append("\n");

                if ( nestedException instanceof MessagingException ) {
                    // If it's a MessagingException
                    // then get the next exception
                    nestedException =
                        ((MessagingException)nestedException).getNextException();
                } else {
                    // Else it's a non Messaging Exception
                    // and it is guaranteed to be the last one
                    // in the linked list of exceptions.
                    nestedException = null;
                }
            } while ( nestedException != null );

            // Display the message alert.
            JOptionPane.showMessageDialog(
                this,
                rsc.fstr("887", new Object[]{nestedExceptions.toString()}),
                rsc.str("888"),
                JOptionPane.ERROR_MESSAGE,
                JVATResources.ERROR_ICON);

            // Return without closing the dialog
            return;
        } finally {
            // Runs after success, after the error alert and on any other exception from sending,
            // so every path through the mail step restores the default cursor.
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Zips the whole project directory into the temp directory under the project name with each
     * space replaced by '_', so "My Project" gives "My_Project.zip". This matches the name shown
     * in the attachment field, and an IOException propagates to send().
     */
    private File createAttachment() throws IOException {
        String fileName = new StringBuffer().append(
            _project.getProjectName().replace(' ','_')).
            append(".zip").toString();

        // Try to encode the project name on the archive if it only contains ASCII
        // characters
        String projectName = _project.getProjectName();
        if ( isAscii(projectName) ) {
            fileName = new StringBuffer().append(
                projectName.replace(' ', '_')).
                     append(".zip").toString();
        }

        File tmpDir = ASJUtils.getTempDir();
        File attachedFile = new File(tmpDir, fileName);

        FileIO.zip(
            _project.getProjectDirectory(),
            attachedFile);
        return attachedFile;
    }

    /**
     * Returns true only for a non-empty string whose characters all lie in 0..127. Null and ""
     * give false, and "Café" gives false because 'é' is 233.
     */
    private boolean isAscii(String s) {
        if (s == null || s.length() == 0) {
            return false;
        }

        int len = s.length();
        for (int i = 0; i < len; i++) {
            char currentChar = s.charAt(i);
            if (currentChar < 0 || currentChar > 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the four-row grid of labels and fields. The subject is a resource template filled
     * with the project name, and the attachment name follows the same rule as createAttachment so
     * the field shows the file that is actually sent.
     */
    private JPanel createHeaderPanel() {
        String projectName = _project.getProjectName();
        String subject = rsc.fstr("889", new String [] {projectName});
        String attachment = new StringBuffer().append(
        projectName.replace(' ','_')).
        append(".zip").toString();

        // Create "From" widgets
        JLabel fromLabel = new JLabel(rsc.str("890"));
        // Pre-filled with the stored sender, which may be null.
        _fromField = new ASJTextField(_fromAddress);

        // Create "To" widgets
        JLabel toLabel = new JLabel(rsc.str("891"));
        _toField = new ASJTextField();

        // Create "Subject" widgets
        JLabel subjectLabel = new JLabel(rsc.str("892"));
        _subjectField = new ASJTextField(subject);

        // Create "Attachment" widgets
        JLabel attachLabel = new JLabel(rsc.str("893"));
        _attachField = new ASJTextField(attachment);
        _attachField.setEnabled(false);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        // One constraints object is reused for every cell; addToPanel overwrites position and
        // sizing on each call.
        constraints.insets = new Insets(4,10,4,10);

        // Add "From" fields
        addToPanel(fromLabel, centerPanel, constraints, 0,0);
        addToPanel(_fromField, centerPanel, constraints, 1,0);

        // Add "To" fields
        addToPanel(toLabel, centerPanel, constraints, 0,1);
        addToPanel(_toField, centerPanel, constraints, 1,1);

        // Add "Subject" fields
        addToPanel(subjectLabel, centerPanel, constraints, 0,2);
        addToPanel(_subjectField, centerPanel, constraints, 1,2);

        // Add "Attachment" fields
        addToPanel(attachLabel, centerPanel, constraints, 0,3);
        addToPanel(_attachField, centerPanel, constraints, 1,3);

        return centerPanel;
    }

    /**
     * The body starts as a resource string inside a scroll pane whose vertical bar is always
     * shown, framed by a bevel and a grey line border.
     */
    private JPanel createMessagePanel() {
        String message = rsc.str("894");

        _messageArea = new ASJTextArea(message);
        JScrollPane messageScroll = new JScrollPane(_messageArea);

        messageScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        Border b1 = BorderFactory.createLoweredBevelBorder();
        Border b2 = BorderFactory.createLineBorder(Color.gray);
        messageScroll.setBorder(new CompoundBorder(b1,b2));

        JPanel messagePanel = new JPanel();
        messagePanel.setBorder(BorderFactory.createEmptyBorder(20,2,4,2));
        messagePanel.setLayout(new BorderLayout());
        messagePanel.add(messageScroll, BorderLayout.CENTER);

        return messagePanel;
    }


    /**
     * _sendButton is kept in a field because the constructor makes it the root pane's default
     * button, so Enter triggers send(); Cancel only closes.
     */
    private JPanel createButtonPanel() {
        _sendButton = new JButton(rsc.str("895"));
        _sendButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent event) {
                send();
            }
        });

        JButton cancelButton = new JButton(rsc.str("896"));
        cancelButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent event) {
                close();
            }
        });

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(_sendButton);
        buttonPanel.add(cancelButton);

        return buttonPanel;
    }

    /**
     * Places the component at column x, row y. Labels take one cell with no stretch, while text
     * fields span 4 columns and 4 rows, get weightx 100 and fill horizontally, so the field column
     * takes all extra width. Any other component type keeps whatever sizing the previous call left
     * in the shared constraints.
     */
    private void addToPanel(
        JComponent component,
        JPanel panel,
        GridBagConstraints constraints,
        int x, int y) {

        constraints.gridx = x;
        constraints.gridy = y;

        if ( component instanceof JLabel ) {
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.weightx = 0;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.NORTHWEST;
        } else if ( component instanceof JTextField) {
            constraints.gridwidth = 4;
            constraints.gridheight = 4;
            constraints.weightx = 100;

            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.anchor = GridBagConstraints.NORTHWEST;
        }

        panel.add(component, constraints);
    }

    /**
     * Order matters here. The preferences must be read before createHeaderPanel uses _fromAddress,
     * and the panels must exist before the send button and the To field are registered as
     * defaults.
     */
    public SendProjectDialog(ComponentController componentController) {
        super(componentController, rsc.str("884"), true);
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        _project = componentController.getProject();

        // reads email address from preferences file
        // this attribute might be null
        _fromAddress = _prefs.getPreference("mail.from");
        // reads smtp host preference
        _smtpHost = _prefs.getPreference("mail.smtpHost");

        JPanel headerPanel = createHeaderPanel();
        JPanel messagePanel = createMessagePanel();
        JPanel buttonPanel = createButtonPanel();

        Container mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(headerPanel, BorderLayout.NORTH);
        mainPanel.add(messagePanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);

        // Set send button as the default button
        getRootPane().setDefaultButton(_sendButton);

        // Set to mail text field as the default
        setDefaultComponent(_toField);
    }
}
