import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class background extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public background() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public background(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void dac_make_particle()  // make_particle
      {
        // ParticleProbability is truncated to int, so 2.9 gives a 2 percent chance and anything
        // below 1 gives 0.
        if (percent_chance((int) ((double) getProperty("ParticleProbability")))) 
          { 
        // When the chance fails, nothing is created on this call.
        new_((byte) 4,2);
        return;
          } 
      } // make_particle


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("make_particle"))) { 
            // generated call to user-entered agent method
            dac_make_particle();
            return;
            }; // on make_particle
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
