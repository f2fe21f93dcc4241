/*
 * Pressing key 35 during tasks makes the ping task, and dac_ping plays the percussive sound only
 * when its wwwRead call returns true; on routes ping and tasks and defers every other name.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class info_agent extends ActiveAgent 
{

public info_agent() 
	{
	super(0, 0, null);
	}

public info_agent(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void tasks()
{
	if (key(35)) { make((byte) 4, "ping"); return; }
}
public synchronized void dac_ping() { if ( wwwRead( "a", "TEMP", "http://www.abb.com" ) ) play_sound( "percussive" ); }


public synchronized void on(String task)
	{
	if (task.compareTo("ping")==0)
		{dac_ping(); return;}
	else if (task.compareTo("tasks")==0)
		{tasks(); return;}
	super.on(task);
	}
}
