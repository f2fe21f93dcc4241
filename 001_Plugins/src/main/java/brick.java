import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class brick extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public brick() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public brick(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()  // TASKS
      {
        // compute runs first because colorize and animate both read the UP it sets.
        make((byte) 4,"compute");
        make((byte) 4,"colorize");
        make((byte) 4,"animate");
      } // TASKS


    /**
     * UP is reset, then accumulated by the four rules, then capped at 1.0 with no lower bound. For
     * example, 0.5 + 0.5 * 0.8 = 0.9 stays as it is, while 1.5 becomes 1.0.
     */
    public synchronized void dac_compute()  // compute
      {
        set("UP",(float) 0.0);
        // Each rule only adds to UP, so their order does not change the sum, but the cap has to
        // come after all four.
        make((byte) 4,"c_left");
        make((byte) 4,"c_right");
        make((byte) 4,"c_down");
        make((byte) 4,"c_up");
        set("UP",(float) Math.min(1.0,getMyFloatAttribute("UP")));
      } // compute


    public synchronized void dac_colorize()  // colorize
      {
        // The 0.5 to 1.0 range ends at the same 1.0 cap that compute applies.
        map("UP",15597568,(float) 0.5,0,(float) 1.0);
      } // colorize


    public synchronized void dac_c_down()  // c_down
      {
        if (see((byte) 7,1)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") + 1.0));
        return;
          } 
        if (see((byte) 7,0)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") + getFloatAttribute((byte) 7,"up")));
        return;
          } 
      } // c_down


    /**
     * Both depictions subtract the same 0.5, and only one is applied because the first match
     * returns.
     */
    public synchronized void dac_c_up()  // c_up
      {
        if (see((byte) 1,3)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") - 0.5));
        return;
          } 
        if (see((byte) 1,2)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") - 0.5));
        return;
          } 
      } // c_up


    /**
     * Adds half the UP of a depiction 0 agent in direction 3; UP 0.8 there adds 0.4.
     */
    public synchronized void dac_c_left()  // c_left
      {
        if (see((byte) 3,0)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") + 0.5 * getFloatAttribute((byte) 3,"up")));
        return;
          } 
      } // c_left


    public synchronized void dac_c_right()  // c_right
      {
        if (see((byte) 5,0)) 
          { 
        set("UP",(float) (getMyFloatAttribute("up") + 0.5 * getFloatAttribute((byte) 5,"up")));
        return;
          } 
      } // c_right


    public synchronized void dac_animate()  // animate
      {
        // Compares UP after compute has capped it, so values above 1.0 never reach this test.
        if (empty((byte) 7) && test((float) (double) getMyFloatAttribute("UP"),(byte) 5,(float) 0.3)) 
          { 
        move((byte) 7);
        return;
          } 
      } // animate


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("animate"))) { 
            // generated call to user-entered agent method
            dac_animate();
            return;
            }; // on animate
        if (0 == (taskname.compareTo("c_right"))) { 
            // generated call to user-entered agent method
            dac_c_right();
            return;
            }; // on c_right
        if (0 == (taskname.compareTo("c_up"))) { 
            // generated call to user-entered agent method
            dac_c_up();
            return;
            }; // on c_up
        if (0 == (taskname.compareTo("colorize"))) { 
            // generated call to user-entered agent method
            dac_colorize();
            return;
            }; // on colorize
        if (0 == (taskname.compareTo("c_left"))) { 
            // generated call to user-entered agent method
            dac_c_left();
            return;
            }; // on c_left
        if (0 == (taskname.compareTo("compute"))) { 
            // generated call to user-entered agent method
            dac_compute();
            return;
            }; // on compute
        if (0 == (taskname.compareTo("c_down"))) { 
            // generated call to user-entered agent method
            dac_c_down();
            return;
            }; // on c_down
        if (0 == (taskname.compareTo("tasks"))) { 
            // generated call to user-entered agent method
            tasks();
            return;
            }; // on tasks
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
