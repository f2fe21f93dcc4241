/*
 * When operated on, it says okay and then loads the work.ws worksheet; on handles only operate_on
 * and passes every other task name upward.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class goto_work extends ActiveAgent 
{

public goto_work() 
	{
	super(0, 0, null);
	}

public goto_work(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void operate_on()
	{
say("okay"); 
loadWorksheet("work.ws");
	}


public synchronized void on(String task)
	{
	if (task.compareTo("operate_on")==0)
		{operate_on(); return;}
	super.on(task);
	}
}
