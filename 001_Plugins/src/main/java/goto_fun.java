/*
 * When operated on, it says okay and then loads the bouldercountycoloradousa.ws worksheet; on
 * handles only operate_on and passes other task names upward.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class goto_fun extends ActiveAgent 
{

public goto_fun() 
	{
	super(0, 0, null);
	}

public goto_fun(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void operate_on()
	{
	say("okay"); 
	loadWorksheet("bouldercountycoloradousa.ws");
	
	}


public synchronized void on(String task)
	{
	if (task.compareTo("operate_on")==0)
		{operate_on(); return;}
	super.on(task);
	}
}
