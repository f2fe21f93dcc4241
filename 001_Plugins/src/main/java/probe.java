/*
 * Probe agent whose tasks step calls wwwRead with the names wind dir and DIR and a weather page
 * address.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class probe extends ActiveAgent
{
  public probe()
  {
   super(0, 0, null);
  }

  public probe(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  public synchronized void tasks()
  {
    // if www get wind dir -> DIR http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=fl:
  if(wwwRead("wind dir","DIR","http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=fl")) 
    {
      
    }
  }

  /**
   * Only the tasks message is handled here; other names go to the base agent.
   */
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
