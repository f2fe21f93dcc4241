import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class car_source extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public car_source() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public car_source(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks() { // TASKS
 
        // once_every is evaluated first, so the see check runs only when it returns true.
        if (once_every((float) 6.0) && see((byte) 5,33)) { 
        // At most one new agent is created per call.
        new_((byte) 5,7);
        return;
         } // if ONCE EVERY
    } // TASKS


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("tasks"))) { 
            // generated call to user-entered agent method
            tasks();
            return;
            }; // on tasks
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
