/*
 * Grid-cell agent whose tick runs one display action chosen by the pressed key, with animation as
 * the fallback, and then recomputes its pollution from its four neighbours. Every branch ends with
 * the same pollution step. The plot and colorize actions read that attribute, and reset only sets
 * the colour.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class factory extends ActiveAgent
{
  public factory(){super(0,0,null);}
  public factory(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() 
  {
    if (key(8)) {
      make((byte)4,"colorize");
      make((byte)4,"pollution");
    }
    else if (key(35))  {
      make((byte)4,"plot");
      make((byte)4,"pollution");
    }
    else if (key(15))   {
      make((byte)4,"reset");
      make((byte)4,"pollution");
    }
    else {
      make((byte)4,"animate");
      make((byte)4,"pollution");
    }
  }

public synchronized void dac_animate()  {
    // Toggles between states 2 and 3 at random, each half the time; state 1 always goes to 3.
    if (see((byte)4,3)&&percent_chance(50)) change((byte)4,2);
    else if (see((byte)4,2)&&percent_chance(50))  change((byte)4,3);
    else if (see((byte)4,1))  change((byte)4,3);
}

public synchronized void dac_pollution()
  {
   // average of the four neighbours plus a constant output
   set("pollution", (float)(((double)getFloatAttribute((byte)3,"pollution")+getFloatAttribute((byte)5,"pollution")
                                     + getFloatAttribute((byte)1,"pollution")+getFloatAttribute((byte)7,"pollution"))/4
                                     + 0.4));
  }

 public synchronized void dac_plot()
  {
    plot_attribute("pollution",(float)0,(float)1.5,0xFFFF31,115,(float)3);
  }

public synchronized void dac_colorize()
  {
    map("pollution",0x222222,(float)0,0xFF00FF,(float)2);
  }

public synchronized void dac_reset()
  {
    set_color(0);
  }

public synchronized void operate_on()
{
  set("pollution",(float)(getMyFloatAttribute("pollution")+ .5));
}

  public synchronized void on(String command){
    if (command.compareTo("animate") == 0) dac_animate();
    else if (command.compareTo("pollution") == 0) dac_pollution();
    else if (command.compareTo("reset") == 0) dac_reset();
    else if (command.compareTo("colorize") == 0) dac_colorize();
    else if (command.compareTo("plot") == 0) dac_plot();
    else if (command.compareTo("operate_on") == 0) operate_on();
    else if (command.compareTo("tasks") == 0) tasks();
    else    super.on(command);
  }

}
