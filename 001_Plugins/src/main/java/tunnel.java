import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class tunnel extends ActiveAgent {
    /**
     * tunnel() constructor method
     */
    public tunnel() {
	super(0, 0, null);
    }

    /**
     * tunnel(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public tunnel(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    public synchronized void tasks() {
	// The conditions short-circuit left to right, so the coin and the right cell are checked only
	// when once_every passes. A depiction 3 agent is placed only into an empty cell, never on top
	// of another.
	if (once_every(0.5f) && percent_chance(50) && empty((byte)5))          {	new_((byte)5,3);return;}
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	super.on(message);
    }
}
