import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: source
// Knows how to emit cells.  Actually it don't perceive, move, etc.  The neighboring cell agents do these tasks.
// should be made to work for fewer and more kinds of cells.
//


public  class source extends ActiveAgent {

    //
    // Constructors
    //

    public source () {
 		    super (0,0,null);
    }

    public source (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // When the TICKS test against 0 holds, erase is called with 4. Otherwise TICKS drops by
        // one and new_ is called with every code from 0 to 8 except 4.
        if(test((float) getMyFloatAttribute("ticks"),(byte) 1,0.f)) {
            erase ((byte) 4);
        } else {
            set ("TICKS", (float) (getMyFloatAttribute("ticks") - 1.) );
            new_ ((byte) 5,2);
            new_ ((byte) 3,2);
            new_ ((byte) 7,2);
            new_ ((byte) 1,2);
            new_ ((byte) 2,2);
            new_ ((byte) 6,2);
            new_ ((byte) 8,2);
            new_ ((byte) 0,2);
        }
    }


    /**
     * TICKS starts at 20 and drops by one per emitting tasks call.
     */
    public synchronized void whenCreatingNewAgent(   ) {
        set ("TICKS", 20.0f);
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("whenCreatingNewAgent") == 0) {
            whenCreatingNewAgent ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
