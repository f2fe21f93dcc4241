/*
 * An agent with an empty tasks method; on calls it for the tasks name and passes every other task
 * name to the superclass.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class ground extends ActiveAgent 
{

public ground() 
	{
	super(0, 0, null);
	}

public ground(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void tasks()
	{
	}

public synchronized void on(String task)
	{
	if (task.compareTo("tasks")==0)
		{
		tasks();
		return;
		}
	super.on(task);
	}
}
