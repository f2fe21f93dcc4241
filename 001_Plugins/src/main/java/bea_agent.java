import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class bea_agent extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public bea_agent() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public bea_agent(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()
      {
        // The read is evaluated first and short-circuits, so the Quote attribute is tested only
        // after a successful read. The 23.0 threshold matches the figure in the prepared mail.
        if (wwwRead("Last Sale","QUOTE","http://stocks.wired.com/fq/wired/quote?symbols=BEAS&exchange=NASDAQ") && test((float) (double) getMyFloatAttribute("Quote"),(byte) 4,(float) 23.0)) 
          { 
        set("QUOTE",(float) (getMyFloatAttribute("quote") * 100.0 / 100.0));
        say("B E A does not look well. The current Quote is ~Quote");
        say("I think we should ask your broker to sell");
        say("I will prepare an e-mail now");
        // %3F in the body encodes a question mark. The mail is only opened, not sent.
        openURL("mailto:broker@broker.example?subject=SELL NOW!&body=BEA dropped below 23. Should I sell now%3F");
        return;
          } 
      }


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
