/*
 * Power agent that starts with value 12 when created, then on every tasks message runs make with 7
 * and from_top.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class power extends ActiveAgent
{
  public power()
  {
   super(0, 0, null);
  }

  public power(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

    public synchronized void whenCreatingNewAgent()
  {
    // this.set("value" 12)
    set("value", (float)12.0);
  }

  public synchronized void tasks()
  {
    // this.make( 7 from_top )
    make((byte)7,"from_top");
}

  /**
   * Message names other than these two fall through to the base agent's handler.
   */
  public synchronized void on(String s)
  {
    if(s.compareTo("whenCreatingNewAgent") == 0) 
    {
      whenCreatingNewAgent();
      return;
    }
    if(s.compareTo("tasks") == 0) 
    {
      tasks();
      return;
    }
   super.on(s);
  }
}
