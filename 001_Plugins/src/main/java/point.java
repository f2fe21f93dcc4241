/*
 * Point agent that smooths its value p by averaging the p of four neighbours.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class point extends ActiveAgent
{
  public point()
  {
   super(0, 0, null);
  }

  public point(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * At most once per 0.1 s, p becomes a quarter of the four neighbours' sum, added in double; for
   * example, 4, 8, 0 and 0 give 3.
   */
  public synchronized void tasks()
  {
    // if every 0.1s:
  if(once_every((float)0.1))
    {
    // this.set("p" 0.25*(__1 p + __3 p + __5 p + __7 p))
      set("p", (float)(0.25*((double)getFloatAttribute((byte)1,"p")+getFloatAttribute((byte)7,"p")+getFloatAttribute((byte)3,"p")+getFloatAttribute((byte)5,"p"))));
      return;
    }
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
