/*
 * Program entry point: it installs uncaught-exception handlers, prints a banner, applies the look
 * and feel, redirects console output to an error log, guards against a second instance with a lock
 * file, runs the registration check and finally builds the main window. The order matters: the
 * banner is printed before output is redirected, so it reaches the console, while platform details
 * and later messages go to the log. A failure while creating the main window is logged and shown
 * in a dialog, and the program exits with status 1.
 */
package com.taldatec.component;

import com.taldatec.reg.RegManager;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

/**
 * Main application.
 */
public final class TaldaTecApp {
	/**
	 * Null until startErrorLog opens the log; after that, it also serves as System.out and
	 * System.err.
	 */
	static private PrintStream errorLog = null;

	private void initSettings() {
	}

	static private void setLookAndFeel() {
        String lookAndFeelClassName;
		try {
			// A failure to set the system look and feel is ignored and the default stays; the
			// color overrides below apply either way.
			lookAndFeelClassName = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(lookAndFeelClassName);
		}
		catch (Exception e) {
		}

		Color selectionColor = JVATResources.getHighlightColor();
        UIManager.put("ComboBox.background", Color.white);
		UIManager.put("ComboBox.selectionForeground", Color.black);
        UIManager.put("ComboBox.selectionBackground", selectionColor);
		UIManager.put("TextArea.selectionForeground", Color.black);
        UIManager.put("TextArea.selectionBackground", selectionColor);
        UIManager.put("TextField.selectionForeground", Color.black);
        UIManager.put("TextField.selectionBackground", selectionColor);
		UIManager.put("List.selectionForeground", Color.black);
        UIManager.put("List.selectionBackground", selectionColor);
		UIManager.put("List.focusCellHighlightBorder",
					  new LineBorder(selectionColor.darker()));
    }

	public static void main(String[] args) {
		installErrorHandler();

		// Places (R)/(TM) depending on the locale.
		String trademark = ( Locale.getDefault().equals(Locale.US) ) ? "(R)" : "(TM)";

		System.out.println(rsc.str("864")); 
		System.out.println();
		System.out.println(rsc.fstr("724", new Object[] {
			trademark, "2.1.0.4", "2002/04/04", "(C)"}));

		System.out.println();
		System.out.println(rsc.str("865"));
		
		setLookAndFeel();
		startErrorLog();
		checkAndCreateLockFile();
		RegManager.checkRegistrationAndExpiration();

		//
		// Create the Agent Sheets instance.
		//
		Object asInstance = null;
		try {
			// The constructor shows the main window; the instance itself is not used further.
			asInstance = new TaldaTecApp();
		}
		catch (Throwable t) {
			t.printStackTrace(errorLog);
			JOptionPane.showMessageDialog(null,
										  rsc.str("551"),
										  rsc.str("552"),
										  JOptionPane.ERROR_MESSAGE,
										  JVATResources.ERROR_ICON);
			System.exit(1);
		}
	}

	private static void startErrorLog() {
		try {
			// Try open on current directory before opening on tmp.
			File pathname;
			// The log is opened in the working directory when FileIO reports it writable,
			// otherwise in the temp directory from ASJUtils.
			pathname = new File("error.log");
			if (! FileIO.checkWriteToDir(pathname.getParentFile())) {
				File tmpDir = ASJUtils.getTempDir();
				pathname = new File(tmpDir, "error.log");
			}

			// Opened in append mode, so each run adds to the existing log; standard output and
			// error then both go to it.
			errorLog = new PrintStream(new FileOutputStream(pathname.getPath(), true));
			System.setOut(errorLog);
			System.setErr(errorLog);

			printPlatformInfo();
		}
		catch (IOException e) {
			// This trace still reaches the original standard error, since redirection has not
			// happened yet.
			e.printStackTrace();
		}
	}

	private static void checkAndCreateLockFile() {
		// lock file name
		String lockFileName = "._asj.lck";
		try {
			File lockFile = new File(lockFileName);
			// createNewFile succeeds only when no lock file exists, and deleteOnExit removes the
			// file at a normal exit, so the next start finds none.
			if (lockFile.createNewFile()) {
				lockFile.deleteOnExit();
			} else {
				// An existing lock file triggers a yes/no warning: Yes continues and still
				// schedules the file's deletion, while No exits with status 0.
				int option = JOptionPane.showConfirmDialog(null,
					rsc.str("553"),
					rsc.fstr("554", new Object[] {
						"2.1"
					}),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE,
					JVATResources.WARN_ICON);
				if (option == JOptionPane.YES_OPTION) {
					lockFile.deleteOnExit();
				} else {
					System.exit(0);
				}
			}
		} catch (IOException ioex) {
			// A lock file that cannot be created is only reported, and startup continues.
			System.err.println("Unable to create lock file: " +
							   ioex.getMessage());
		}
	}
	
	private static void checkRegistration() {
		boolean registered = false;
		if (registered) {
			return;
		}

		File timeStamp = new File(rsc.str("555"));
		if (! timeStamp.exists()) {
			try {
				File tmpDir = ASJUtils.getTempDir();
				timeStamp = new File(tmpDir, rsc.str("555"));
				timeStamp.createNewFile();
			} catch (IOException e) { }
		}
		Calendar timeStamTime = Calendar.getInstance();
		timeStamTime.setTime(new Date(timeStamp.lastModified()));

		Calendar expirationDate = Calendar.getInstance();
		expirationDate.set(2001, Calendar.JUNE, 25);

		File prefsFile = new File("prefs.properties");
		if (! FileIO.checkWriteToDir(prefsFile.getParentFile())) {
			// If write access is not allowed, use a copy of the preferences
			// file the /tmp directory.
			File tmpDir = ASJUtils.getTempDir();
			prefsFile = new File(tmpDir, "prefs.properties");
			if ( prefsFile.exists() ) {
				prefsFile.setLastModified(new Date().getTime());
			} else {
				try { prefsFile.createNewFile(); } catch (IOException e) { }
			}
		}
		Calendar lastStartup = Calendar.getInstance();
		// 5 secs error due to diff between getTime and prefs.properties file
		lastStartup.setTime(new Date(prefsFile.lastModified() - 5000));

		Calendar presentDate = Calendar.getInstance();
		if (presentDate.after(expirationDate) ||
			presentDate.before(lastStartup)) {

			JOptionPane.showMessageDialog(null,
										  rsc.str("556"),
										  rsc.fstr("554", new Object[] {
											  "2.1"
										  }),
										  JOptionPane.ERROR_MESSAGE,
										  JVATResources.ERROR_ICON);
			System.exit(0);
		} else {
			double ONE_DAY_IN_MILLISECONDS = (24 * 60 * 60 * 1000);
			long daysRemaining =
				Math.round((expirationDate.getTime().getTime() -
							presentDate.getTime().getTime()) /
						   ONE_DAY_IN_MILLISECONDS);
			JOptionPane.showMessageDialog(null,
										  rsc.fstr("557", new Object[] {
											  new Long(daysRemaining)
										  }),
										  rsc.fstr("554", new Object[] {
											  "2.1"
										  }),
										  JOptionPane.INFORMATION_MESSAGE,
										  JVATResources.INFO_ICON);
		}
	}

	private static void printPlatformInfo() {
		// Writes a separator, the current time and JVM and OS properties to standard error, which
		// at this point is the error log.
		System.err.println("##############################");
		System.err.println(" " + new Date());
		System.err.println("##############################");
		System.err.println("asj.version=" + "2.1.0.4");
		System.err.println("asj.build=" + "2002/04/04");
		System.err.println("os.name=" + System.getProperty("os.name"));
		System.err.println("os.version=" + System.getProperty("os.version"));
		System.err.println("os.arch=" + System.getProperty("os.arch"));
		System.err.println("user.language=" + System.getProperty("user.language"));
		System.err.println("java.vendor=" + System.getProperty("java.vendor"));
		System.err.println("java.version=" + System.getProperty("java.version"));
		System.err.println("java.home=" + System.getProperty("java.home"));
		System.err.println("java.class.path=" + System.getProperty("java.class.path"));
		System.err.println("java.rt.name=" + System.getProperty("java.runtime.name"));
		System.err.println("java.rt.version=" + System.getProperty("java.runtime.version"));
		System.err.println("java.vm.name=" + System.getProperty("java.vm.name"));
		System.err.println("java.vm.version=" + System.getProperty("java.vm.version"));
		System.err.println("java.vm.info=" + System.getProperty("java.vm.info"));
		System.err.println();
	}

	private static void installErrorHandler() {
		// The same ErrorHandler is used for exceptions thrown on the AWT event thread, through
		// this system property, and for uncaught exceptions on threads without a handler of their
		// own.
		System.setProperty("sun.awt.exception.handler",
						   "com.taldatec.util.ErrorHandler");
		Thread.setDefaultUncaughtExceptionHandler(new com.taldatec.util.ErrorHandler());
	}

	public TaldaTecApp() {	
		initSettings();
		
		// The controller is packed to get its preferred height, then widened to the full screen
		// width and placed at the top-left corner before it is shown; the controller object must
		// be a Window for these casts.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		ComponentController componentController = ComponentController.defaultController();
		((Window)componentController).pack();
		int height = ((Component)componentController).getHeight();
		((Component)componentController).setSize(screenSize.width, height);
		((Component)componentController).setLocation(0, 0);
		((Component)componentController).setVisible(true);
	}
}
