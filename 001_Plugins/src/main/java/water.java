import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class water extends ActiveAgent {
    /**
     * water() constructor method
     */
    public water() {
	// Column 0, row 0 and no agentsheet. The three-argument constructor is needed to place water
	// on a sheet.
	super(0, 0, null);
    }

    /**
     * water(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public water(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    public synchronized void tasks() {
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	// tasks() does nothing here, so this agent stays inert each tick. All other messages go to
	// ActiveAgent.
	if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	super.on(message);
    }
}
