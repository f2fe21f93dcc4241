/*
 * Runnable that sets a progress label's text from the file name and format arguments captured when
 * it was built; the caller decides which thread runs it.
 */
package com.taldatec.ristretto;

import com.taldatec.util.rsc;

import java.awt.event.WindowAdapter;

import javax.swing.JLabel;

/**
 * Auxiliary class for the RistrettoWizzard. Updates the progress label.
 */
final class RistrettoWizzardClosure2
    implements Runnable {

    // Fields 
    private final WindowAdapter outer;
    private final String fileName;
    private final Object[] fargs;
    private final JLabel progressLabel;

    public final void run(){
	// A name ending in the letters "class" gets message 843 and any other name gets 844; both are
	// filled from the same fargs.
	if(fileName.endsWith("class")) 
	    progressLabel.setText(rsc.fstr("843",fargs));
	else progressLabel.setText(rsc.fstr("844",fargs));
    }

    // Constructor
    RistrettoWizzardClosure2(WindowAdapter newouter,
				  String newfileName,
				  Object[] newfargs,
				  JLabel newprogressLabel){
	fileName = newfileName;
	fargs = newfargs;
	progressLabel = newprogressLabel;
	outer = newouter;
	init(outer);
    }

    private final void init(WindowAdapter outer){
    }

}
