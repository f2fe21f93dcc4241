import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: ticker
// Tells all cells to perceive and then act every time it gets a tick
//


public  class ticker extends ActiveAgent {

    //
    // Constructors
    //

    public ticker () {
 		    super (0,0,null);
    }

    public ticker (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // perceive is broadcast ahead of act on every tick; keep that order.
        broadcast ("cell","perceive");
        broadcast ("cell","act");
    }

    public synchronized void whack(   ) {
        // Only reached through the whack message, never from tasks.
        broadcast ("cell","randomize");
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("whack") == 0) {
            whack ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
