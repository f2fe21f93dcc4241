import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: skyride_bus
// This agent should read the WWW.  It looks at a bus schedule and says how long it will be until the bus comes.
// Based on how long it is until the bus comes, it tells the user if they need to go to the bus stop.
// In order to do it right, this agent should keep digging down into www links on the pages to get the info you want.
// Not just read one page.
//


public  class skyride_bus extends ActiveAgent {

    //
    // Constructors
    //

    public skyride_bus () {
 		    super (0,0,null);
    }

    public skyride_bus (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // Runs only after the phrase Bus to Airport has been heard, and computes nothing unless
        // the page read succeeds.
        if (hear ("Bus to Airport")) {
            if (wwwRead ("1229P", "TIME", "http://www.rtd-denver.com/RoutesLockedHeader/RouteAB/357WeekdaysMainE.html")) {
                // TIMELEFT is TIME minus 1205; a TIME of 1229 gives 24.
                set ("TIMELEFT", (float) (getMyFloatAttribute("time") - 1205.) );
                make ((byte) 4,"analyze");
            }
        }
    }


    /**
     * Thresholds are tried from 40 down to 20, so the first test that holds picks the message. A
     * value passing neither gets the last one.
     */
    public synchronized void dac_analyze(   ) {
        if(test((float) getMyFloatAttribute("timeleft"),(byte) 2,40.0f)) {
            say ("You have plenty of time to catch the bus. There are ~timeleft minutes left to catch the next bus to DIA.");
            return;
        } else if(test((float) getMyFloatAttribute("timeleft"),(byte) 2,20.0f)) {
            say ("You better hurry. There are only ~timeleft minutes left to catch the next bus to DIA.");
            return;
        } else {
            say ("It's probably too late. There are only ~timeleft minutes left to catch the next bus to DIA. Now you need to wait for over one hour.");
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("analyze") == 0) {
            dac_analyze ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
