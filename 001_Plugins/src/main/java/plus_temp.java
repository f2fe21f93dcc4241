/*
 * Agent that moves the plot range up when operated on, by raising both the Plow and Phigh
 * properties by 5, then says the new range.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class plus_temp extends ActiveAgent
{
  public plus_temp()
  {
   super(0, 0, null);
  }

  public plus_temp(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * The span keeps its width; for example, 0..100 becomes 5..105.
   */
  public synchronized void operate_on()
  {
    // this.set("@PLOW" this.@Plow + 5)
    set("@PLOW", (float)(getProperty("Plow") + 5.0));
    // this.set("@PHIGH" this.@Phigh + 5)
    set("@PHIGH", (float)(getProperty("Phigh") + 5.0));
    // this.say("Plot range is from ~@Plow to ~@Phigh")
    say("Plot range is from ~@Plow to ~@Phigh");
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
