/*
 * Inert agent: its tick does nothing, and any other command goes to the base class.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class end extends ActiveAgent
{
  public end(){super(0,0,null);}
  public end(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() {
  
  }
  
  
  public synchronized void on(String command){
    if (command.compareTo("tasks") == 0) tasks();
    else  super.on(command);
  }



}
