/*
 * Plus agent that, when operated on, adds 1 to the shared friction property and to its own
 * testlocal attribute, then says both values.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class plus extends ActiveAgent
{
  public plus()
  {
   super(0, 0, null);
  }

  public plus(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * Each call raises both values by one; for example, friction 2.0 and testlocal 0.0 become 3.0
   * and 1.0.
   */
  public synchronized void operate_on()
  {
    // this.set("@FRICTION" this.@FRICTION + 1.0)
    set("@FRICTION", (float)(getProperty("friction") + 1.0));
    // this.set("TESTLOCAL" this.TESTLOCAL + 1.0)
    set("TESTLOCAL", (float)(getMyFloatAttribute("testlocal") + 1.0));
    // this.say("Testlocal is ~testlocal")
    say("Testlocal is ~testlocal");
    // this.say("Friction is ~@friction")
    say("Friction is ~@friction");
  }

  public synchronized void on(String s)
  {
    if(s.compareTo("operate_on") == 0) 
    {
      operate_on();
      return;
    }
   super.on(s);
  }
}
