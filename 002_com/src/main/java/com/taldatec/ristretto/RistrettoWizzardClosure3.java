/*
 * Runnable that advances a progress bar by the file size it was built with, each time it runs.
 */
package com.taldatec.ristretto;

import java.awt.event.WindowAdapter;

import javax.swing.JProgressBar;

/**
 * Auxiliary class for the RistrettoWizzard. Updates the progress bar.
 */
final class RistrettoWizzardClosure3
    implements Runnable {

    // Fields 
    private final WindowAdapter outer;
    private final JProgressBar progressBar;
    private final int fileSize;

    public final void run(){
	// Adds to the current value rather than replacing it, so each run moves the bar further;
	// JProgressBar clamps totals past its maximum.
	int val = progressBar.getValue();
	val += fileSize;
	progressBar.setValue(val);
    }

    // Constructor
    RistrettoWizzardClosure3(WindowAdapter newouter,
				JProgressBar newprogressBar,
				int newfileSize){
	progressBar = newprogressBar;
	fileSize = newfileSize;
	outer = newouter;
	init(outer);
    }

    private final void init(WindowAdapter outer){
    }

}
