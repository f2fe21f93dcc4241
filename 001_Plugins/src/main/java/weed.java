import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class weed extends ActiveAgent {
    /**
     * weed() constructor method
     */
    public weed() {
	super(0, 0, null);
    }

    /**
     * weed(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public weed(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    public synchronized void tasks() {
	// 90% of ticks do nothing, so on average the depiction flips about once every ten ticks.
	if (percent_chance(90))			{return;}
	// The return stops the next test from seeing the new 16 and flipping straight back to 15.
	if (see((byte)4,15))	   {	change((byte)4,16);return;}
	if (see((byte)4,16))	   {	change((byte)4,15);return;}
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
