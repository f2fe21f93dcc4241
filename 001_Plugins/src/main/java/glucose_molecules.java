/*
 * Each tasks call erases the agent when its next_to check passes, and otherwise calls
 * move_randomly_on with 0; on routes only tasks and defers other names.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class glucose_molecules extends ActiveAgent 
{

public glucose_molecules() 
{
	super(0, 0, null);
}

public glucose_molecules(int i, int j, Agentsheet realAs)
{
	super(i,j,realAs);
}

public synchronized void tasks()
{
	if (next_to((byte) 1, 1, 3))
		erase((byte) 4);
	else
		move_randomly_on(0);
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
