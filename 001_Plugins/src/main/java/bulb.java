import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class bulb extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public bulb() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public bulb(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void dac_from_below()  // FROM BELOW
      {
        // Both branches copy the same value. Only the depiction, 13 or 12, depends on the test
        // against 0.0.
        if (test((float) (double) getFloatAttribute((byte) 7,"value"),(byte) 2,(float) 0.0)) 
          { 
        set("value",(float) (double) getFloatAttribute((byte) 7,"value"));
        change((byte) 4,13);
        return;
          } 
         else {
        set("value",(float) (double) getFloatAttribute((byte) 7,"value"));
        change((byte) 4,12);
        return;
          }
      } // FROM BELOW


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("from_below"))) { 
            // generated call to user-entered agent method
            dac_from_below();
            return;
            }; // on from_below
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
