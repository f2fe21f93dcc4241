package com.taldatec.util;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Logs an uncaught exception to the error log and tells the user.
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

	public ErrorHandler() {
	}

	public void handle(final Throwable t) {
		t.printStackTrace();
		// The exception may come from any thread, so the dialog is shown on the event dispatch
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JOptionPane.showMessageDialog(null, String.valueOf(t), rsc.str("552"),
						JOptionPane.ERROR_MESSAGE);
			}
		});
	}

	public void uncaughtException(Thread thread, Throwable t) {
		handle(t);
	}
}
