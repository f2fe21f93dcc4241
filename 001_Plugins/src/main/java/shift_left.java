/*
 * Relays the single command shift_left to five agent kinds: digit, chain and three tooth kinds.
 * on() routes operate_on and tasks to their methods and passes any other name to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: shift_left
// Shift the columns left
//


public  class shift_left extends ActiveAgent {

    //
    // Constructors
    //

    public shift_left () {
 		    super (0,0,null);
    }

    public shift_left (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {}


    /**
     * The same message name goes to each of the five kinds in a fixed order; tasks is empty, so
     * only operate_on sends anything.
     */
    public synchronized void operate_on(   ) {
        broadcast ("digit", "shift_left");
	      broadcast ("chain", "shift_left");
        broadcast ("r_1_tooth", "shift_left");
        broadcast ("r_2_tooth_1", "shift_left");
        broadcast ("r_3_tooth_1", "shift_left");
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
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
