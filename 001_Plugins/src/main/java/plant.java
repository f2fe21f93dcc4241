/*
 * Plant agent with no behaviour: its tasks handler is empty, and on passes every other message to
 * the base agent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class plant extends ActiveAgent
{
  public plant()
  {
   super(0, 0, null);
  }

  public plant(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  public synchronized void tasks()
  {
  }

  public synchronized void on(String s)
  {
    if(s.compareTo("tasks") == 0) 
    {
      tasks();
      return;
    }
   super.on(s);
  }
}
