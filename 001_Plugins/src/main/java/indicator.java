/*
 * Toggles between images 14 and 15: in changes 14 to 15, out changes 15 back to 14, and each does
 * nothing when the other image is shown. whenCreatingNewAgent starts the agent on image 15, and on
 * routes these three names before deferring.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class indicator extends ActiveAgent 
{

public indicator() 
	{
	super(0, 0, null);
	}

public indicator(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void dac_in()
	{if (see((byte) 4,14)) { change((byte) 4,15); return;}
	}
public synchronized void dac_out()
{if (see((byte) 4,15)) { change((byte) 4,14); return;}
}
public synchronized void whenCreatingNewAgent() {change((byte) 4,15);}
public synchronized void on(String task)
	{
	if (task.compareTo("in")==0)
		{dac_in(); return;}
	else if (task.compareTo("out")==0)
	{dac_out(); return;}
	else if (task.compareTo("whenCreatingNewAgent")==0)
	{whenCreatingNewAgent(); return;}
	super.on(task);
	}
}
