/*
 * Toggles a value at 4. operate_on broadcasts turn_on to switch and e_coli_cell agents when it
 * sees 6, and turn_off when it sees 5. turn_on changes the value to 5 and turn_off changes it to
 * 6, so each message leaves the value that sends the opposite message next time.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: switch
// Turns the gfp on or off
//


public  class switch_ extends ActiveAgent {

    //
    // Constructors
    //

    public switch_ () {
 		    super (0,0,null);
    }

    public switch_ (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void operate_on(   ) {
        // If neither 6 nor 5 is seen, no message is sent.
        if(see((byte) 4,6)) {
            broadcast ("switch", "turn_on");
	    broadcast ("e_coli_cell", "turn_on");
        } else if (see((byte) 4,5)) {
            broadcast ("switch", "turn_off");
	    broadcast ("e_coli_cell", "turn_off");
        }
    }

    public synchronized void dac_turn_off(   ) {
	change ((byte) 4,6);
    }

    public synchronized void dac_turn_on(   ) {
	change ((byte) 4,5);
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("turn_on") == 0) {
            dac_turn_on ();
            return;
        }
        if (method_name.compareTo("operate_on") == 0) {
            operate_on ();
            return;
        }
        if (method_name.compareTo("turn_off") == 0) {
            dac_turn_off ();
            return;
        }
        super.on(method_name);
    }



}
