import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: street
// knows how to be a street tile in streets
//


public  class street extends ActiveAgent {

    //
    // Constructors
    //

    public street () {
 		    super (0,0,null);
    }

    public street (int col, int row, Agentsheet p) {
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
        // Street tiles do nothing per tick: tasks is empty, and every other message goes to
        // ActiveAgent.
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
