/*
 * Agent whose tick either changes a seen state from 1 to 0 and lowers @TOTAL by one, or wanders
 * randomly.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class doctor extends ActiveAgent
{
  public doctor(){super(0,0,null);}
  public doctor(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() {
  
     if (see((byte)3,1)) {
      change((byte)3,0);
      set("@TOTAL",(float)(getProperty("Total")-1));
     }
     else
       move_randomly_on(2);
  }
  
  public synchronized void on(String command){
    if (command.compareTo("tasks") == 0) tasks();
 
    else super.on(command);
  }



}
