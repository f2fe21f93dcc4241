import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class beam extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public beam() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public beam(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()  // TASKS
      {
        // This is checked before the empty test, so seeing depiction 2 in direction 5 takes
        // priority over any move in direction 7.
        if (see((byte) 5,2)) 
          { 
        move((byte) 5);
        make((byte) 3,"glow");
        return;
          } 
        // When direction 7 is empty, the beam does not move and issues both flyback and flyup
        // instead. Otherwise it moves and issues only flyback.
        if (empty((byte) 7)) 
          { 
        make((byte) 4,"flyback");
        make((byte) 4,"flyup");
        return;
          } 
         else {
        move((byte) 7);
        make((byte) 1,"glow");
        make((byte) 4,"flyback");
        return;
          }
      } // TASKS


    /**
     * Issues flyback again after each step, for as long as depiction 2 is seen in direction 3. It
     * stops at the first run where it is not.
     */
    public synchronized void dac_flyback()  // FLYBACK
      {
        if (see((byte) 3,2)) 
          { 
        move((byte) 3);
        make((byte) 4,"flyback");
        return;
          } 
      } // FLYBACK


    /**
     * The same self-repeating pattern as flyback, using direction 1.
     */
    public synchronized void dac_flyup()  // FLYUP
      {
        if (see((byte) 1,2)) 
          { 
        move((byte) 1);
        make((byte) 4,"flyup");
        return;
          } 
      } // FLYUP


    /**
     * New beams start at 100, the same value turn_bright sets. In this class BRIGHTNESS is only
     * ever 0 or 100.
     */
    public synchronized void whenCreatingNewAgent()  // when creating new agents
      {
        set("BRIGHTNESS",(float) 100.0);
      } // when creating new agents


    public synchronized void dac_turn_bright()  // turn_bright
      {
        set("BRIGHTNESS",(float) 100.0);
      } // turn_bright


    public synchronized void dac_turn_dark()  // turn_dark
      {
        set("BRIGHTNESS",(float) 0.0);
      } // turn_dark


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("turn_bright"))) { 
            // generated call to user-entered agent method
            dac_turn_bright();
            return;
            }; // on turn_bright
        if (0 == (taskname.compareTo("flyup"))) { 
            // generated call to user-entered agent method
            dac_flyup();
            return;
            }; // on flyup
        if (0 == (taskname.compareTo("turn_dark"))) { 
            // generated call to user-entered agent method
            dac_turn_dark();
            return;
            }; // on turn_dark
        // whenCreatingNewAgent can also be called by name through this dispatcher.
        if (0 == (taskname.compareTo("whenCreatingNewAgent"))) { 
            // generated call to user-entered agent method
            whenCreatingNewAgent();
            return;
            }; // on whenCreatingNewAgent
        if (0 == (taskname.compareTo("flyback"))) { 
            // generated call to user-entered agent method
            dac_flyback();
            return;
            }; // on flyback
        if (0 == (taskname.compareTo("tasks"))) { 
            // generated call to user-entered agent method
            tasks();
            return;
            }; // on tasks
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
