import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class power_pill extends ActiveAgent
{
  public power_pill()
  {
   super(0, 0, null);
  }

  public power_pill(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * The averaging branch returns. On a tick where it fires, the colour mapping below waits for a
   * later tick.
   */
  public synchronized void tasks()
  { 
	//Update the brightness to the average brightness of the surrounding cells
	  // if every 0.5s:
  if(once_every((float)0.5))
    {
    // this.set("p" 0.25*(__1 p + __3 p + __5 p + __7 p))
      set("p", (float)(0.25*((double)getFloatAttribute((byte)1,"p")+getFloatAttribute((byte)7,"p")+getFloatAttribute((byte)3,"p")+getFloatAttribute((byte)5,"p"))));
      return;
    }
	  //If key 8 is down and the p test passes, map p from 0..100 onto shades of red
  if(key(8) && test((float)getMyFloatAttribute("p"),(byte)2,(float)0.0))
    {
      map("p", (int)2162688, (float)0.0, (int)15597568, (float)100.0);
      return;
    }
	  //Otherwise with key 8 down, map p from -100..0 onto shades of blue
  if(key(8))
    {
      map("p", (int)238, (float)-100.0, (int)115, (float)0.0);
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
