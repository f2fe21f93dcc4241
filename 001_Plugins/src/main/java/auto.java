import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class auto extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public auto() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public auto(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()  // TASKS
      {
        // The rules run top to bottom and the first match returns, so on each run this one wins
        // over the later direction 7 rule.
        if (see((byte) 4,3) && empty((byte) 7)) 
          { 
        move((byte) 7);
        change((byte) 4,4);
        return;
          } 
        // This is tested before the plain move in direction 5, so seeing depiction 6 there erases
        // the agent instead.
        if (see((byte) 5,6)) 
          { 
        erase((byte) 4);
        return;
          } 
        if (see((byte) 4,3) && empty((byte) 5)) 
          { 
        move((byte) 5);
        return;
          } 
        if (see((byte) 4,4) && empty((byte) 7)) 
          { 
        move((byte) 7);
        return;
          } 
        // This is reached only when direction 7 is occupied, because the rule above moves
        // otherwise.
        if (see((byte) 4,4)) 
          { 
        play_sound("explode");
        erase((byte) 4);
        // Erase comes before new_, so the depiction 8 agent takes the same direction argument.
        new_((byte) 4,8);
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
