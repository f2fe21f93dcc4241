import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class water_agents extends ActiveAgent {
    /**
     * water_agents() constructor method
     */
    public water_agents() {
	super(0, 0, null);
    }

    /**
     * water_agents(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public water_agents(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    public synchronized void tasks() {
	// Order matters. diffuse works on the cell reached after gravity, and visualize colours the
	// value diffuse just wrote. diffuse replaces the own pollution with the mean of the four side
	// neighbours, leaving the old own value out. For example, 8, 0, 4 and 0 give 3.0.
	make((byte)4,"gravity");
	make((byte)4,"diffuse");
	make((byte)4,"visualize");
    }

    //***************************************************************************
    //      ACTION METHODS
    //***************************************************************************

    /**
     * dac_gravity() method definition
     */
    // falls down (7) if possible, otherwise spreads to the left (3) or right (5)
    public synchronized void dac_gravity() {
	if (empty((byte)7))		{move((byte)7);return;}
	if (empty((byte)3) && empty((byte)5) && percent_chance(50))	{move((byte)3);return;}
	if (empty((byte)3) && empty((byte)5))	{move((byte)5);return;}
	if (empty((byte)5))			{move((byte)5);return;}
	if (empty((byte)3))			{move((byte)3);return;}
    }

    /**
     * dac_diffuse() method definition
     */
    public synchronized void dac_diffuse() {
	set("pollution",(float)(((double)getFloatAttribute((byte)3,"pollution") + getFloatAttribute((byte)5,"pollution") + getFloatAttribute((byte)1,"pollution") + getFloatAttribute((byte)7,"pollution")) / 4.0));
    }

    /**
     * dac_visualize() method definition
     */
    public synchronized void dac_visualize() {
	// The two map calls split the scale at 8: one covers 0 to 8, the other 8 to 16. Both use
	// 16711680 at 8, so the two ranges meet there.
	if (test(getMyFloatAttribute("pollution"),(byte)5,(float)8))	   {	map("pollution",6737151,0,16711680,8);return;}
	map("pollution",16711680,8,16776960,16);
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	if (message.compareTo("diffuse") == 0) {
	    dac_diffuse();
	    return;
	}
	else if (message.compareTo("visualize") == 0) {
	    dac_visualize();
	    return;
	}
	else if (message.compareTo("gravity") == 0) {
	    dac_gravity();
	    return;
	}
	else if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	super.on(message);
    }
}
