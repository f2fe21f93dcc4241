package uTaldatec;

import java.applet.AudioClip;

/**
 * The program that hosts a simulation applet. When there is none, as in a
 * web browser, the applet uses its own context instead.
 */
public interface TaldatecController {

	/** @return the sound of that name, or null */
	AudioClip loadAudioClip(String soundName);

	/**
	 * Takes the errors the substrate would otherwise show on the applet status line.
	 */
	void showErrorMessage(String errMsg);

	String getApplicationName();

	/** Loads an agent class of the project. */
	Class loadClass(String qualifiedClassname) throws ClassNotFoundException;

	/**
	 * Receives every message an agent says.
	 */
	void showStatus(String status);
}
