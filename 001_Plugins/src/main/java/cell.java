import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class cell extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public cell() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public cell(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void dac_perceive()  // perceive
      {
        // The first next_to check wins when both would hold. value ends as 0, 1 or -1 and is never
        // left unset.
        if (next_to((byte) 1,(int) 2.0,0)) 
          { 
        set("value",(float) 0.0);
        return;
          } 
        if (next_to((byte) 1,(int) 3.0,0)) 
          { 
        set("value",(float) 1.0);
        return;
          } 
        set("value",(float) -1.0);
      } // perceive


    /**
     * Reads the value left by perceive, so perceive has to run first.
     */
    public synchronized void dac_act()  // act
      {
        if (test((float) (double) getMyFloatAttribute("value"),(byte) 1,(float) 1.0)) 
          { 
        change((byte) 4,0);
        return;
          } 
        if (test((float) (double) getMyFloatAttribute("value"),(byte) 1,(float) -1.0)) 
          { 
        change((byte) 4,1);
        return;
          } 
      } // act


    /**
     * Toggles between depictions 0 and 1; any other depiction is left unchanged.
     */
    public synchronized void draw()  // draw
      {
        if (see((byte) 4,0)) 
          { 
        change((byte) 4,1);
        return;
          } 
        if (see((byte) 4,1)) 
          { 
        change((byte) 4,0);
        return;
          } 
      } // draw


    public synchronized void dac_randomize()  // randomize
      {
        // (int) 30.0 gives a 30 percent chance of depiction 0, and depiction 1 otherwise.
        if (percent_chance((int) 30.0)) 
          { 
        change((byte) 4,0);
        return;
          } 
        change((byte) 4,1);
      } // randomize


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        // draw is dispatched under its own name, without the dac_ prefix the other tasks use.
        if (0 == (taskname.compareTo("draw"))) { 
            // generated call to user-entered agent method
            draw();
            return;
            }; // on draw
        if (0 == (taskname.compareTo("act"))) { 
            // generated call to user-entered agent method
            dac_act();
            return;
            }; // on act
        if (0 == (taskname.compareTo("randomize"))) { 
            // generated call to user-entered agent method
            dac_randomize();
            return;
            }; // on randomize
        if (0 == (taskname.compareTo("perceive"))) { 
            // generated call to user-entered agent method
            dac_perceive();
            return;
            }; // on perceive
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
