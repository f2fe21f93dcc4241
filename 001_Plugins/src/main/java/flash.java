/*
 * When tasks runs and the agent shows image 8 under code 4, it plays the explode sound, runs a
 * fixed series of image changes with 0.1 second waits before the last four steps, and then calls
 * erase.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class flash extends ActiveAgent 
{

public flash() 
	{
	super(0, 0, null);
	}

public flash(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void tasks()
	{
		if (see((byte) 4,8))
			{
			play_sound("explode");
			// No wait separates these seven changes, so image 13 is the one set when the first
			// wait starts.
			change((byte) 4,12);
			change((byte) 4,11);
			change((byte) 4, 9);
			change((byte) 4,8);
			change((byte) 4,12);
			change((byte) 4,8);
			change((byte) 4,13);

			// explosion frames, one every 0.1 seconds
			wait_(0.1f);
			change((byte) 4,14);

			wait_(0.1f);
			change((byte) 4,15);

			wait_(0.1f);
			change((byte) 4,16);

			wait_(0.1f);
			erase((byte) 4);
			}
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
