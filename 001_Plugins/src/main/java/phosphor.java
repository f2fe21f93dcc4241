/*
 * Phosphor agent whose brightness fades by a shared decay factor on each task cycle and is
 * recoloured after every change. A glow message lets it take a neighbour's brightness, and whack
 * sets the decay property to 0.99. The on method routes message names to these handlers.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class phosphor extends ActiveAgent
{
  public phosphor()
  {
   super(0, 0, null);
  }

  public phosphor(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  /**
   * When the brightness test passes, brightness is multiplied by decay and colorize is sent; for
   * example, 4.0 at decay 0.99 becomes 3.96.
   */
  public synchronized void tasks()
  {
    // if __?3 p < 5:
  if(test((float)getMyFloatAttribute("brightness"),(byte)2,(float)5.0))
    {
    // this.set("BRIGHTNESS" @1/2 this.__1 p) #*decay
      set("BRIGHTNESS", (float)(getMyFloatAttribute("brightness")*getProperty("decay")));
    // this.make( colorize )
      make((byte)4,"colorize");
      return;
    }
  }

  public synchronized void dac_colorize()
  {
    // this.map( p 0 0 16777215 100 )
    map("brightness", (int)0, (float)0.0, (int)16777215, (float)100.0);
  }

  /**
   * When the test passes, the brightness of the agent at 5 is copied and the colour is refreshed
   * through colorize.
   */
  public synchronized void dac_glow()
  {
    // if __5 p > this.__1 p # If glow is brighter
  if(test((float)getFloatAttribute((byte)5,"brightness"),(byte)2,(float)getMyFloatAttribute("brightness")))
    {
    // this.set("BRIGHTNESS" @1/2 __5 p) # Grab its brightness
      set("BRIGHTNESS", (float)(getFloatAttribute((byte)5,"brightness")));
    // this.make( colorize ) # And refresh color
      make((byte)4,"colorize");
      return;
    }
  }

  public synchronized void whack()
  {
    // this.set("@DECAY" 0.9900)
    set("@DECAY", (float)0.9900);
  }

  public synchronized void on(String s)
  {
    if(s.compareTo("whack") == 0) 
    {
      whack();
      return;
    }
    if(s.compareTo("colorize") == 0) 
    {
      dac_colorize();
      return;
    }
    if(s.compareTo("glow") == 0) 
    {
      dac_glow();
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
