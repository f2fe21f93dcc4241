/*
 * Each time once_every(3.0f) allows, it requests switch, which steps its value at 4 through 62, 63
 * and 64 and back to 62.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: traffic_light
// changes its street tile from red to yellow to green and back to red.
//


public  class traffic_light extends ActiveAgent {

    //
    // Constructors
    //

    public traffic_light () {
 		    super (0,0,null);
    }

    public traffic_light (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        if (once_every(3.0f)) {
	    make ((byte) 4,"switch");
        }
    }

    public synchronized void dac_switch(   ) {
        // Only 62 and 63 are tested; 64 and any other value fall to the else branch, so a 64 or a
        // 10 both become 62.
        if(see((byte) 4,62)) {
	    change ((byte) 4,63);
        } else if (see((byte) 4,63)) {
	    change ((byte) 4,64);
        } else {
	    change ((byte) 4,62);
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("switch") == 0) {
            dac_switch ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
