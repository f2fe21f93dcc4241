/*
 * An agent kind with no behaviour of its own: tasks is empty, and on() runs it for tasks and hands
 * every other message name to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: times
//


public  class times extends ActiveAgent {

    //
    // Constructors
    //

    public times () {
 		    super (0,0,null);
    }

    public times (int col, int row, Agentsheet p) {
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
