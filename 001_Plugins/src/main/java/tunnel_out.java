import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class tunnel_out extends ActiveAgent {
    /**
     * tunnel_out() constructor method
     */
    public tunnel_out() {
	// Column 0, row 0 and no agentsheet. The three-argument constructor is the one that places
	// this agent on a sheet.
	super(0, 0, null);
    }

    /**
     * tunnel_out(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public tunnel_out(int c, int r, Agentsheet s) {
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

	// tasks() is empty, so this agent takes no action of its own. Every other message goes to
	// ActiveAgent unchanged.
	if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	super.on(message);
    }
}
