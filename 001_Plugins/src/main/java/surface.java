/*
 * On each tasks call it checks what it sees at 3 and then at 4. On the first value found, it calls
 * change at 4 with the next value in the cycle 7 to 9, 9 to 8, 8 to 7; if nothing matches, nothing
 * changes.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: surface
// This surface agent knows how to eliminate features that are too tall
//


public  class surface extends ActiveAgent {

    //
    // Constructors
    //

    public surface () {
 		    super (0,0,null);
    }

    public surface (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
        // All checks at 3 come before those at 4, so a match at 3 decides even when 4 would also
        // match.
        if(see((byte) 3,7)) {
    	     change ((byte) 4,9);
        } else if (see((byte) 3,9)) {
  	     change ((byte) 4,8);
        } else if (see((byte) 3,8)) {
	     change ((byte) 4,7);
        } else if (see((byte) 4,7)) {
  	     change ((byte) 4,9);
        } else if (see((byte) 4,9)) {
	      change ((byte) 4,8);
        } else if (see((byte) 4,8)) {
  	     change ((byte) 4,7);
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
