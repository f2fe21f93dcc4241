package com.taldatec.component;

import com.taldatec.util.JVATResources;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

// This helper class provides several utilities for showing various dialogs
// in AgenSheets applications or for displaying dialogs and file choosers
// Follow the style of JOptionPane.showMessageDialog to use this helper
// class. 
//
public final class DialogHelper {
	
	// Centered frame used as the parent of the dialogs shown here.
	private static final ASJFrame _referenceFrame =new ASJFrame();
	
	static {
		// Centered once at class load; dialogs placed relative to this frame appear mid-screen.
		_referenceFrame.moveToCenterOfScreen();
	}
	
	/* Shows the given dialog in the center of the screen */
    public static void showCenteredDialog(JDialog dialog) {
        // Positioned before setVisible. For a modal dialog, setVisible blocks until the dialog
        // closes.
        dialog.setLocationRelativeTo(_referenceFrame);
        dialog.setVisible(true);
    }
    
    /* Shows the given dialog in the center of the screen */
    public static void showCenteredDialog(JDialog dialog, 
    		int width, int height) {
    	
    	// Size is set before positioning because centering uses the dialog's current size.
    	dialog.setSize(width,height);
        dialog.setLocationRelativeTo(_referenceFrame);
        dialog.setVisible(true);
    }
    
    // Utility for showing a message dialog using code
    // from JOptionPane.showMessageDialog. Use this method when you need
    // to show a message dialog other than INFORMATION, WARNING or ERROR
    public static void showMessageDialog(String title,
                                         String message, 
                                         int messageType,
                                         Icon icon) {
        JOptionPane.showMessageDialog( _referenceFrame,
                                       message,
                                       title,
                                       messageType,
                                       icon );
        return;
    }
    
    
    // Utility for showing an information dialog using code
    // from JOptionPane.showMessageDialog
    public static void showInfoDialog(String title, 
                                      String message) {
        JOptionPane.showMessageDialog( _referenceFrame,
                                       message,
                                       title,
                                       JOptionPane.INFORMATION_MESSAGE,
                                       JVATResources.INFO_ICON );
    }

    public static void showInfoDialog(String title, String message, 
                                      Component parentComponent) {
        // Centered on the given component instead of the shared reference frame.
        JOptionPane.showMessageDialog( parentComponent,
                                       message,
                                       title,
                                       JOptionPane.INFORMATION_MESSAGE,
                                       JVATResources.INFO_ICON );
    }
    
    // Utility for showing a warning dialog using code
    // from JOptionPane.showMessageDialog    
	public static void showWarningDialog(String title, 
										 String warningMessage) {
		JOptionPane.showMessageDialog(_referenceFrame,
									  warningMessage,
									  title,
									  JOptionPane.WARNING_MESSAGE,
									  JVATResources.WARN_ICON);
		return;
	}
	
	// Utility for showing a error dialog using code
	// from JOptionPane.showMessageDialog
	public static void showErrorDialog(String title,
									   String errorMessage) {
		JOptionPane.showMessageDialog(_referenceFrame,
									  errorMessage,
									  title, 
									  JOptionPane.ERROR_MESSAGE,
									  JVATResources.ERROR_ICON);
		return;
	}
	
    public static void showErrorDialog(String title,
                                       String errorMessage, 
                                       Component parentComponent) {
        // Centered on the given component instead of the shared reference frame.
        JOptionPane.showMessageDialog(parentComponent,
                                      errorMessage,
                                      title, 
                                      JOptionPane.ERROR_MESSAGE,
                                      JVATResources.ERROR_ICON);
    }
	
	// Utility for showing file dialogs. DialogType can be either
	// JFileChooser.OPEN_DIALOG or JFileChooser.SAVE_DIALOG.
	public static int showFileChooser(JFileChooser chooser, int dialogType) {
        chooser.setDialogType(dialogType);
        // A null approve text leaves the chooser's default button text for the dialog type.
        // Returns APPROVE_OPTION, CANCEL_OPTION or ERROR_OPTION.
        return chooser.showDialog(_referenceFrame, null);
	}
	
	// Utility for showing file chooser with default title.
	public static int showFileChooser( JFileChooser chooser) {
		
		// Uses whatever dialog type the chooser already has.
		return chooser.showDialog(_referenceFrame, null);
	}

}
