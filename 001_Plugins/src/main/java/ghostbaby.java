/*
 * Responds only to the growup task, which calls new_ with code 5 and image 16; every other task
 * name goes to the superclass.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class ghostbaby extends ActiveAgent 
{

public ghostbaby() 
	{
	super(0, 0, null);
	}

public ghostbaby(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}

  public synchronized void dac_growup() 
    {
    new_((byte) 5, 16);
    }
  
public synchronized void on(String task)
	{
	if (task.compareTo("growup")==0) 
		{dac_growup(); return;}
		
 super.on(task);
	}
}
