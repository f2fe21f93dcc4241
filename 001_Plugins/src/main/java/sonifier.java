/*
 * Uses a timed tasks step to request a check of its moves value and to reset @MOVES. on() sends
 * check to dac_check and tasks to tasks, and passes other names to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: sonifier
// make a sound
//


public  class sonifier extends ActiveAgent {

    //
    // Constructors
    //

    public sonifier () {
 		    super (0,0,null);
    }

    public sonifier (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // once_every(1.0f) gates both steps, so the check request and the reset happen together or
        // not at all on a given call.
        if (once_every(1.0f)) {
	    make ((byte) 4,"check");
            set ("@MOVES", 0.0f);
        }
    }

    public synchronized void dac_check(   ) {

        if(test((float) getProperty("moves"),(byte) 2,20.0f)) {

	} else if (test((float) getProperty("moves"),(byte) 2,2.0f)) {

        }

    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("check") == 0) {
            dac_check ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
