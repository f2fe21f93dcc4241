/*
 * Decides at startup whether the application may run, based on a registration key held in RegDB
 * or, failing that, a trial period counted from a data file's modification time.
 * checkRegistrationAndExpiration is the entry point: it verifies the stored key and name through
 * RegKeyVerifier, then shows a blocking expired dialog, a days-left reminder, or nothing, and
 * finally the splash screen. Both dialogs loop until the user registers successfully or continues,
 * and any other choice ends the process through System.exit. Key expirations are day offsets from
 * the shared EXP_DATE_BASE calendar, which the shown code only clones after static initialization.
 */
package com.taldatec.reg;

import com.taldatec.component.ComponentController;
import com.taldatec.component.SplashWindow;
import com.taldatec.util.ASJUtils;
import com.taldatec.util.FileIO;
import com.taldatec.util.JVATResources;
import com.taldatec.util.rsc;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
* RegManager, the registration manager.
*/

public final class RegManager {
	/**
	 * Base from which key expiration offsets are counted; parseExpirationDate clones it so this
	 * shared instance is not moved.
	 */
	private final static Calendar EXP_DATE_BASE = Calendar.getInstance();
	private final static int TRIAL_PERIOD = 10; // ten days.
	private static final RegDB _regDB;
	
	static {
		EXP_DATE_BASE.set(2001, Calendar.JUNE, 23);
		_regDB = RegDB.getInstance();
	}

	public static void checkRegistrationAndExpiration() {
		String regKey, regName;
		RegKeyInfo regKeyInfo = null;
		Calendar expDate;
		
		boolean keyHasExpired;
		boolean mustShowAlreadyExpiredDialog;
		
		regKey  = _regDB.getValue("registration-key");
		regName = _regDB.getValue("registered-to");
		
		if (regKey != null) {
			regKeyInfo = RegKeyVerifier.getKeyInfo(regKey, regName);
		}

		// A key counts only when it verified and has a nonzero product ID; anything else,
		// including no stored key at all, falls through to the trial check.
		if (regKeyInfo != null && regKeyInfo.keyValid && regKeyInfo.productID != 0) {
			keyHasExpired = keyHasExpired(regKeyInfo.expiration);
			
			if (keyHasExpired) {
				showAlreadyExpired();
			} else {
				// An expiration of zero marks a key that never expires, so no reminder is shown
				// for it.
				if (regKeyInfo.expiration == 0) {
					// nothing...don't do anything!
				} else {
					showNotYetRegistered(parseExpirationDate(regKeyInfo.expiration));
				}
			}
		} else {
			mustShowAlreadyExpiredDialog = trialHasExpired();
			
			if (mustShowAlreadyExpiredDialog) {
				showAlreadyExpired();
			} else {
				// getInstalledDate returns a fresh Calendar on each call, so adding the trial days
				// here does not affect the copy used by trialHasExpired.
				expDate = getInstalledDate();
				expDate.add(Calendar.DAY_OF_MONTH, TRIAL_PERIOD);
				showNotYetRegistered(expDate);
			}
		}
		// Reached only when neither dialog above exited the process.
		showSplashScreen();
	}
	
	private static void showSplashScreen() {
		String regName, org, regKey;
		String[] text;
		SplashWindow splash;

		regName = _regDB.getValue("registered-to");
		org = _regDB.getValue("organization");
		regKey = _regDB.getValue("registration-key");
		
		text = new String[4];
		text[0] = rsc.str("914") + "  " + "2.1";
		text[1] = rsc.str("907") + "  " + (regName!=null ? regName : "-");
		text[2] = rsc.str("908") + "  " + (org!=null ? org : "-");
		text[3] = rsc.str("909") + "  " + (regKey!=null ? regKey : "-");

		splash = new SplashWindow(JVATResources.getImage("splash_img.gif"));
		splash.setTexts(text);
		splash.start(8000);
	}
	
	private static void showNotYetRegistered(Calendar expDate) {
		String msg;
		long daysLeft;
		int selected;
		JFrame rf;
		RegDialog regDialog;
		Object[] options;
		boolean done = false;

		daysLeft = getDaysLeft(expDate);
		msg = rsc.fstr("557", new String[] { String.valueOf(daysLeft) });
		
		options = new Object[3];
		options[0] = rsc.str("915");
		options[1] = rsc.str("916");
		options[2] = rsc.str("917");

		// Option 0 opens the registration dialog and repeats this prompt until it returns 1;
		// option 1 continues unregistered; option 2, or closing the window (JOptionPane returns
		// -1), exits.
		while (!done) {
			selected = JOptionPane.showOptionDialog(null, msg, rsc.str("918"),
				                JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE,
				                JVATResources.INFO_ICON, options, options[0]);
			if (selected == 0) {
				rf = ComponentController.defaultController().getReferenceFrame();
				regDialog = new RegDialog(rf);
				if (regDialog.showRegistrationDialog() == 1) {
					done = true;
				}
			} else if (selected == 1) {
				done = true;
			} else {
				quit();
			}
		}
	}
	
	private static void showAlreadyExpired(){
		String msg;
		int result;
		JFrame rf;
		RegDialog regDialog;
		Object[] options;
		boolean done = false;

		msg = rsc.str("556");
		options = new Object[2];
		options[0] = rsc.str("919");
		options[1] = rsc.str("920");

		// Unlike the reminder there is no way to continue: the loop ends only on a registration
		// dialog result of 1, and any other choice exits.
		while (!done) {
			result = JOptionPane.showOptionDialog(null, msg, rsc.str("918"),
				 	                JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE,
				                    JVATResources.INFO_ICON, options, options[0]);
			if (result == 0) {
				rf = ComponentController.defaultController().getReferenceFrame();
				regDialog = new RegDialog(rf);
				if (regDialog.showRegistrationDialog() == 1) {
					done = true;
				}
			} else {
				quit();
			}
		}
	}
	
	private static void quit() {
		System.exit(0);
	}
	
	/**
	 * Zero never expires; otherwise the key has expired once now is after EXP_DATE_BASE plus the
	 * offset in days, so an offset of 30 expires thirty days after the base.
	 */
	private static boolean keyHasExpired(int expiration) {
		boolean result = false;
		if (expiration != 0) {
			result = Calendar.getInstance().after(parseExpirationDate(expiration));
		}
		return result;
	}
	
	private static boolean trialHasExpired() {
		Calendar today, expDate;
		
		today = Calendar.getInstance();
		expDate = getInstalledDate();
		expDate.add(Calendar.DAY_OF_MONTH, TRIAL_PERIOD);
		
		return today.after(expDate);
	}
	
	/**
	 * The install date is the modification time of the file named by resource 555 in the working
	 * directory; if that is absent the file is created in the temp directory, and its fresh
	 * timestamp makes a first run start the trial now.
	 */
	private static Calendar getInstalledDate() {
		Calendar result;
		Date resultDate;
		File dataFile, f;
		
		dataFile = new File(rsc.str("555"));
		if (!dataFile.exists()) {
			try {
				f = ASJUtils.getTempDir();
				dataFile = new File(f, rsc.str("555"));
				dataFile.createNewFile();
			} catch (IOException ex) {
				// ignore
			}
		}
		result = Calendar.getInstance();
		resultDate = new Date(dataFile.lastModified());
		result.setTime(resultDate);

		return result;
	}
	
	private static Calendar getLastUsedDate() {
		Calendar result;
		Date resultDate;
		File dataFile, f;
		
		dataFile = new File("prefs.properties");
		if (!FileIO.checkWriteToDir(dataFile.getParentFile())) {
			f = ASJUtils.getTempDir();
			dataFile = new File(f, "prefs.properties");
			if (dataFile.exists()) {
				dataFile.setLastModified(System.currentTimeMillis());
			} else {
				try {
					dataFile.createNewFile();
				} catch (IOException ex) {
					// ignore
				}

			}
		}
		result = Calendar.getInstance();
		resultDate = new Date(dataFile.lastModified() - 5000L);
		result.setTime(resultDate);

		return result;
	}
	
	/**
	 * Rounds the millisecond gap to whole days: an expiry 36 hours ahead gives 1.5 days, rounded
	 * to 2; a date already past gives a negative count.
	 */
	private static long getDaysLeft(Calendar expDate) {
		long result;
		Calendar today;
		long expTime, todayTime;
		double MILLIS_PER_DAY = 24*60*60*1000;
		
		today = Calendar.getInstance();
		expTime = expDate.getTime().getTime();
		todayTime = today.getTime().getTime();
		result = Math.round((expTime - todayTime)/MILLIS_PER_DAY);
		
		return result;
	}
	
	/**
	 * Cloning before add keeps the shared base in place; an offset of 5 yields the base plus five
	 * days, with DAY_OF_MONTH addition rolling over months and years.
	 */
	private static Calendar parseExpirationDate(int relExpirationTime) {
		Calendar result;

		result = (Calendar) EXP_DATE_BASE.clone();
		result.add(Calendar.DAY_OF_MONTH, relExpirationTime);
		
		return result;
	}

	private RegManager() { }
}
