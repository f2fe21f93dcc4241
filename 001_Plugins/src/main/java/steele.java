/*
 * Each tasks call requests three steps in order: compute rebuilds UP from what the agent sees
 * around it, colorize maps UP to a color, and animate may move the agent. compute resets UP to 0,
 * requests four checks that add to or subtract from it, and then caps it at 1.0.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: steele
// A model of heat propagation using Lamb waves.
//


public  class steele extends ActiveAgent {

    //
    // Constructors
    //

    public steele () {
 		    super (0,0,null);
    }

    public steele (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // colorize and animate both read UP, so they are requested after compute.
        make ((byte) 4,"compute");
        make ((byte) 4,"colorize");
        make ((byte) 4,"animate");
    }


    public synchronized void dac_compute(   ) {
        set ("UP", 0.f);
	make ((byte) 4,"c_left");
	make ((byte) 4,"c_right");
	make ((byte) 4,"c_down");
	make ((byte) 4,"c_up");
	// Math.min caps UP at 1.0 but sets no lower bound: 1.4 becomes 1.0, while -0.5 stays -0.5.
	set ("UP", (float) Math.min(1.0, getMyFloatAttribute("UP")) );
    }


    public synchronized void dac_colorize(   ) {
	// Pairs the value 0.5 with color 0xEE0000 and the value 1.0 with 0x000000.
	map ("UP", 0xEE0000,0.5f, 0x000000, 1.0f);

    }

    public synchronized void dac_c_down(   ) {
        // The first branch wins: seeing 1 adds a fixed 1.0; otherwise seeing 7 adds the other
        // agent's whole UP.
        if(see((byte) 7,1)) {
	    set ("UP", (float) (getMyFloatAttribute("up") + 1.) );
	} else if (see((byte) 7,7)) {
	    set ("UP", (float) ((double) getMyFloatAttribute("up") + getFloatAttribute((byte) 7,"up")) );
        }
    }

    public synchronized void dac_c_up(   ) {
         if(see((byte) 1,3)) {
		// Either match subtracts 0.5, and the else-if keeps it to one subtraction per call.
		set ("UP", (float) (getMyFloatAttribute("up") -  0.5) );
         } else if (see((byte) 1,2)) {
		set ("UP", (float) (getMyFloatAttribute("up") - 0.5)  );
         }
    }

    public synchronized void dac_c_left(   ) {
         if(see((byte) 3,7)) {
		// Adds half of the other agent's UP; for example, an agent at 0.8 adds 0.4.
		set ("UP", (float) (getMyFloatAttribute("up") +  .5 * getFloatAttribute((byte) 3,"up")) );
         }
    }

    public synchronized void dac_c_right(   ) {
         if(see((byte) 5,7)) {
		set ("UP", (float) (getMyFloatAttribute("up") +  0.5 *    getFloatAttribute((byte) 5,"up")) );
         }
    }


    public synchronized void dac_animate(   ) {
        // Moves only when the spot at 7 is empty and the UP test against 0.3 passes.
        if(empty((byte) 7) && test((float) getMyFloatAttribute("UP"),(byte) 5,.3f)) {
	    move((byte) 7);
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("animate") == 0) {
            dac_animate ();
            return;
        }
        if (method_name.compareTo("c_right") == 0) {
            dac_c_right ();
            return;
        }
        if (method_name.compareTo("c_up") == 0) {
            dac_c_up ();
            return;
        }
        if (method_name.compareTo("colorize") == 0) {
            dac_colorize ();
            return;
        }
        if (method_name.compareTo("c_left") == 0) {
            dac_c_left ();
            return;
        }
        if (method_name.compareTo("compute") == 0) {
            dac_compute ();
            return;
        }
        if (method_name.compareTo("c_down") == 0) {
            dac_c_down ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
