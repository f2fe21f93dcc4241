import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

public class video_signal extends ActiveAgent {
    /**
     * video_signal() constructor method
     */
    public video_signal() {
	// Column 0, row 0 and no agentsheet. Use the three-argument constructor to place the agent on
	// a sheet.
	super(0, 0, null);
    }

    /**
     * video_signal(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public video_signal(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      ACTION METHODS
    //***************************************************************************

    /**
     * dac_turn_dark() method definition
     */
    public synchronized void dac_turn_dark() {
	// Dark and bright differ only in the first and last arguments. Keep the other arguments
	// identical so both states plot with the same settings.
	plot_attribute("0",0,1,6750003,0,1);
    }

    /**
     * dac_turn_bright() method definition
     */
    public synchronized void dac_turn_bright() {
	plot_attribute("1",0,1,6750003,0,2);
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	// This agent has no tasks() and acts here only on "turn_bright" and "turn_dark"; other
	// messages go to ActiveAgent.
	if (message.compareTo("turn_bright") == 0) {
	    dac_turn_bright();
	    return;
	}
	else if (message.compareTo("turn_dark") == 0) {
	    dac_turn_dark();
	    return;
	}

	super.on(message);
    }
}
