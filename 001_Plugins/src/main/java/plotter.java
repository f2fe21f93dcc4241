/*
 * Plotter agent that plots the temp[left] attribute on a plot message, over the range held in the
 * shared Plow and Phigh properties, which plus_temp moves up in steps of 5.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class plotter extends ActiveAgent
{
  public plotter()
  {
   super(0, 0, null);
  }

  public plotter(int xi, int yi, Agentsheet s)
  {
   super(xi, yi, s);
  }

  public synchronized void dac_plot()
  {
    // this.plot_attribute( temp[left] this.@Plow this.@Phigh "66FF33")
    plot_attribute("temp[left]", (float)getProperty("Plow"), (float)getProperty("Phigh"), (int)6750003, (int)0, (float)1.0);
  }

  public synchronized void on(String s)
  {
    if(s.compareTo("plot") == 0) 
    {
      dac_plot();
      return;
    }
   super.on(s);
  }
}
