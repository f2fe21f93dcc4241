/*
 * Holds no state and does nothing on its own; only the tasks name is handled locally, as a no-op,
 * and all other names go to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: track
// track
//


public  class track extends ActiveAgent {

    //
    // Constructors
    //

    public track () {
 		    super (0,0,null);
    }

    public track (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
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
