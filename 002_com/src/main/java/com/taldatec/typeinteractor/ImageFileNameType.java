/*
 * Text field for an image file name, accepting only names ending in .gif, .jpg, .jpeg or .png, or
 * the "<undefined>" marker. setData and getData run the same check: setData does not store invalid
 * text, and getData reports it as the marker. A permanent focus loss with invalid text shows an
 * error dialog. A mouse listener opens a file chooser on the project's backgrounds directory,
 * stores only the chosen file's name, and copies the file into that directory when it lies
 * elsewhere.
 */
package com.taldatec.typeinteractor;

import com.taldatec.component.ASJFileChooser;
import com.taldatec.component.ComponentController;
import com.taldatec.component.DialogHelper;
import com.taldatec.component.ImagePreview;
import com.taldatec.util.ASJConstants;
import com.taldatec.util.FileExtFilter;
import com.taldatec.util.FileIO;
import com.taldatec.util.rsc;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * JavaBean that allows a user to enter an image file name with
 * some help from a file chooser dialog.
 *
 */
public class ImageFileNameType extends StringType
implements FocusListener
{
    public static final String UNDEFINED = "<undefined>";

    private final static Dimension DEFAULT_SIZE = new Dimension(200, 20);

    /////////////////////////////////
    //      interface methods     //
    ////////////////////////////////

    public void setData(String fileName) {
        // Null or empty input is stored as the marker.
        if (fileName == null || fileName.equals(""))
            fileName = UNDEFINED;

        try {
            validateImageFileName(fileName);
            // Only reached when validation passes; otherwise the message is printed and the text
            // is unchanged.
            super.setData(fileName);
        } catch (IllegalArgumentException ex) {
            System.err.println(ex.getMessage());
        }
    }

    public String getData() {
        String fileName = getText();
        try {
            validateImageFileName(fileName);
            return fileName;
        }
        catch(IllegalArgumentException ex) {
            return UNDEFINED;
        }
    }

    /////////////////////////////////
    //         FocusListener       //
    ////////////////////////////////

    public void focusGained(FocusEvent evt) {}

    public void focusLost(FocusEvent evt) {
        if ( evt.isTemporary() )
            return;

        String fileName = getText();
        try {
            validateImageFileName(fileName);
        } catch(IllegalArgumentException ex) {
            notifyInvalidImageFileName(ex.getMessage());
        }
    }

    private void validateImageFileName(String fileName)
    throws IllegalArgumentException {
        // Lower-casing makes the check case-insensitive, so Photo.PNG passes, and so does the
        // marker in any letter case.
        fileName = fileName.toLowerCase();

        if (!fileName.endsWith(".gif") && !fileName.endsWith(".jpg") &&
        !fileName.endsWith(".jpeg") && !fileName.endsWith(".png")
         && !fileName.equals(UNDEFINED)) {
            // The error message quotes the lower-cased name.
            String msg = rsc.fstr("980", new String[] { fileName });
            throw new IllegalArgumentException(msg);
        }
    }

    private void notifyInvalidImageFileName(String msg) {
        DialogHelper.showErrorDialog(rsc.str("981"), msg);
        // Focus returns to the field with the text selected for correction.
        this.requestFocus();
        this.selectAll();
    }

    /////////////////////////////////
    //         constructors        //
    ////////////////////////////////

    public ImageFileNameType() {
        this(UNDEFINED);
    }

    public ImageFileNameType(String fileName) {
        setPreferredSize(DEFAULT_SIZE);
        setMinimumSize(DEFAULT_SIZE);
        setMaximumSize(DEFAULT_SIZE);
        setData(fileName);

        addFocusListener(this);
        addMouseListener(new FileChooserLauncher(this));
    }

    /////////////////////////////////
    //       FileChooserLauncher   //
    ////////////////////////////////

    private static class FileChooserLauncher extends MouseAdapter {
        private final ImageFileNameType owner;
        /**
         * Read from the default controller's project when the launcher is created, then reused for
         * every later chooser.
         */
        private File _backgroundsDir;

        public void mouseClicked(MouseEvent e) {
            // Any click other than the right button opens the chooser.
            if (SwingUtilities.isRightMouseButton(e))
                return;

            JFileChooser chooser = createFileChooser();
            int option = DialogHelper.showFileChooser(chooser);

            if (option == JFileChooser.APPROVE_OPTION) {
                File file = chooser.getSelectedFile();
                if (file != null) {
                    try {
                        String fileName = file.getName();
                        // Only the file name is validated and stored, without its directory.
                        owner.validateImageFileName(fileName);
                        owner.setData(fileName);
                        // Runs after setData, so a failed copy is only printed and the new name
                        // stays set.
                        copyImageIfNecessary(file);
                    } catch(IllegalArgumentException ex) {
                        owner.notifyInvalidImageFileName(ex.getMessage());
                    }
                }
            }
        }

        private JFileChooser createFileChooser() {
            String dialogTitle = rsc.str("982");
            JFileChooser chooser = new ASJFileChooser(dialogTitle, _backgroundsDir);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            // Lists files with the extensions in ASJConstants.IMG_EXTS and shows an image preview
            // beside the list.
            chooser.setFileFilter(new FileExtFilter(ASJConstants.IMG_EXTS));
            chooser.setAccessory(new ImagePreview(chooser));
            chooser.setApproveButtonText(rsc.str("983"));
            chooser.setApproveButtonMnemonic(KeyEvent.VK_L);
            chooser.setApproveButtonToolTipText(rsc.str("984"));
            return chooser;
        }

        private void copyImageIfNecessary(File file) {
            // Creates the directory on first use.
            if (!_backgroundsDir.exists()) {
                _backgroundsDir.mkdirs();
            }

            // A file that already sits in the backgrounds directory is not copied.
            if (!file.getParentFile().equals(_backgroundsDir)) {
                try {
                    String fileName = file.getName();
                    File target = new File(_backgroundsDir, fileName);
                    FileIO.copy(file, target);
                } catch(IOException ex) {
                    ex.printStackTrace();
                }
            }
        }

        public FileChooserLauncher(ImageFileNameType owner) {
            this.owner = owner;

            final ComponentController cntl  = ComponentController.defaultController();
            // Needs a default controller with a project at the time the component is constructed.
            _backgroundsDir  = cntl.getProject().getBackgroundsDirectory();
        }
    }

}
