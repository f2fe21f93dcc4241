/*
 * Sends the command shift_right to the same five agent kinds when operated on, while its tasks
 * step does nothing.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: shift_right
// Shift the columns right
//


public  class shift_right extends ActiveAgent {

    //
    // Constructors
    //

    public shift_right () {
 		    super (0,0,null);
    }

    public shift_right (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {}


    public synchronized void operate_on(   ) {
        broadcast ("digit", "shift_right");
	      broadcast ("chain", "shift_right");
        broadcast ("r_1_tooth", "shift_right");
        broadcast ("r_2_tooth_1", "shift_right");
        broadcast ("r_3_tooth_1", "shift_right");
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        // compareTo returning 0 means an exact, case-sensitive match, and a null name throws
        // NullPointerException here; names matching neither check fall through to super.on.
        if (method_name.compareTo("operate_on") == 0) {
            operate_on ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
