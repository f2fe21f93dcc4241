/*
 * Steps a three-image cycle, 24 to 26 to 25 and back to 24, one step per call, and makes the raise
 * task at code 1 when the cycle returns to 24. dac_inc times each step with once_every(0.05f) and
 * tracks the INC attribute, which tasks checks together with a digit seen at code 1 before making
 * inc. dac_move_right runs the same cycle with no timing and no INC.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class gear extends ActiveAgent 
{

public gear() 
	{
	super(0, 0, null);
	}

public gear(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void tasks()
	{
		if ( test(getMyFloatAttribute("INC"), (byte) 1, 1.0f) && see_a((byte) 1, "digit") )
			make((byte) 4, "inc");
	}

  public synchronized void operate_on() 
  {
  make((byte) 4, "inc");
  } 


public synchronized void dac_inc()
{
	// When this test passes, the call only sets INC to 1 and moves no image; the cycle steps come
	// on later calls, and the last step sets INC back to 0.
	if ( test(getMyFloatAttribute("INC"), (byte) 1, 0.0f) )
		set("INC", 1.0f);
	else if ( see((byte) 4,24) && once_every(0.05f) )
		{
		play_sound("clack");
		change((byte) 4,26);
		}
	else if ( see((byte) 4,26) && once_every(0.05f))
		change((byte) 4,25);
	else if ( see((byte) 4,25) && once_every(0.05f))
		{
		change((byte) 4,24);
		set("INC", 0.0f);
		make((byte) 1, "raise");
		}
}

public synchronized void dac_move_right()
{
	if ( see((byte) 4,24) )
		{
		play_sound("clack");
		change((byte) 4,26);
		}
	else if ( see((byte) 4,26))
		change((byte) 4,25);
	else if ( see((byte) 4,25))
		{
		change((byte) 4,24);
		make((byte) 1, "raise");
		}
}

public synchronized void on(String task)
	{
	if (task.compareTo("move_right")==0)
		{dac_move_right(); return;}
	else if (task.compareTo("inc")==0)
		{dac_inc(); return;}
	else if (task.compareTo("operate_on")==0)
		{operate_on(); return;}
	else if (task.compareTo("tasks")==0)
		{tasks(); return;}
	super.on(task);
	}
}
