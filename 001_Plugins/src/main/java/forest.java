/*
 * Each tasks call makes the pollution task, and first makes at most one display task, chosen by
 * the first key test that passes. dac_pollution writes the average of the pollution values at
 * codes 1, 3, 5 and 7 minus 0.5, and operate_on adds 0.5 to this agent's own value. on maps each
 * task name to its method and otherwise falls back to the superclass.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class forest extends ActiveAgent
{
public forest() {super(0, 0, null);}

public forest(int i, int j, Agentsheet realAs) {super(i, j, realAs);}

public synchronized void tasks()
	{
		// Key 8 is tested before 35 and 15, so it wins when several pass; pollution is made in
		// every branch.
		if (key(8))
			{make((byte) 4, "colorize");
			make((byte) 4, "pollution");
			}
		else if (key(35))
			{make((byte) 4, "plot");
			make((byte) 4, "pollution");
			}
		else if (key(15))
			{make((byte) 4, "reset");
			make((byte) 4, "pollution");
			}
		else make((byte) 4, "pollution");
	}

/**
 * The sum is taken in double before the cast; for neighbor values 1, 1, 2 and 0 the result is 4 /
 * 4 - 0.5 = 0.5.
 */
public synchronized void dac_pollution()
	{set("pollution", 
		(float) (((double) getFloatAttribute((byte) 3, "pollution") +
			getFloatAttribute((byte) 5, "pollution") +
			getFloatAttribute((byte) 1, "pollution") +
			getFloatAttribute((byte) 7, "pollution")) / 4.0 -0.5));
	}

public synchronized void dac_plot()
	{plot_attribute("pollution", 0.0f, 1.5f, 0xFFFF31, 0x73,
		3.0f);
	}

public synchronized void dac_colorize()
	{
	map("pollution", 0x222222, 0.0f, 0xFF00FF, 2.0f);
	}

public synchronized void dac_reset() { set_color(0); }

public synchronized void operate_on() 
	{set("pollution", (float) (getMyFloatAttribute("pollution") + 0.5));
	}

public synchronized void on(String task)
	{
	if (task.compareTo("pollution")==0) 
		{dac_pollution(); return; }
	else if (task.compareTo("reset")==0) 
		{dac_reset(); return; }
	else if (task.compareTo("colorize")==0) 
		{dac_colorize(); return; }
	else if (task.compareTo("plot")==0) 
		{dac_plot(); return; }
	else if (task.compareTo("operate_on")==0) 
		{operate_on(); return; }
	else 	if (task.compareTo("tasks")==0)
		{tasks(); return;}
	super.on(task);
	}
}
