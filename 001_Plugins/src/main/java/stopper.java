/*
 * Each tasks call sets change at 4 from what next_to finds: 48 when it finds 14 or 12, checked in
 * that order. Otherwise the value is 49, but only on calls where once_every(2.0f) allows it.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: stopper
// stops the robots
//


public  class stopper extends ActiveAgent {

    //
    // Constructors
    //

    public stopper () {
 		    super (0,0,null);
    }

    public stopper (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        if(next_to ((byte) 3,1, 14)) {
	    change ((byte) 4,48);
        } else if (next_to ((byte) 3,1, 12)) {
	    change ((byte) 4,48);
        } else if (once_every(2.0f)) {
	    change ((byte) 4,49);
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
