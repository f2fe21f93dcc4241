/*
 * When operated on, it asks background agents to run make_particle; it has no tasks method, and
 * on() passes any message other than operate_on to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: starter
// Triggers the particle to come
//


public  class starter extends ActiveAgent {

    //
    // Constructors
    //

    public starter () {
 		    super (0,0,null);
    }

    public starter (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void operate_on(   ) {
        broadcast ("background", "make_particle");
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("operate_on") == 0) {
            operate_on ();
            return;
        }
        super.on(method_name);
    }



}
