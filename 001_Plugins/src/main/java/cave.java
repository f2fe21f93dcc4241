import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class cave extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public cave() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public cave(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()  // TASKS
      {
        // An agent showing 11 switches back to 10 on its next run. Otherwise, (int) 1.0 gives a 1
        // percent chance per run of switching to 11.
        if (see((byte) 4,11)) 
          { 
        change((byte) 4,10);
        return;
          } 
        if (percent_chance((int) 1.0)) 
          { 
        change((byte) 4,11);
        return;
          } 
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
