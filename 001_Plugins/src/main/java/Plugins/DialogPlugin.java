/*
 * Static helpers that show modal Swing dialogs with no parent window.
 */
package Plugins;

import javax.swing.JOptionPane;

public class DialogPlugin {
	
	public static void Show_Message_Action (String message) {
		JOptionPane.showMessageDialog(
			null,message,"Message",
			JOptionPane.INFORMATION_MESSAGE);
	}
	
	public static boolean User_Confirm_Condition(String message) 
	{
		// True only when Yes is chosen; No or closing the dialog gives false.
		return (JOptionPane.showConfirmDialog(
	          null, message, "Please Confirm", 
	          JOptionPane.YES_NO_OPTION)
	          == JOptionPane.YES_OPTION);
	}
}
