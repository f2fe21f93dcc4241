/*
 * Handles new_pacman: if image 42 is seen at code 5, it makes erase_right there and broadcasts
 * growup to pacbaby and ghostbaby and kill to ghost_red; otherwise it says Game Over.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class live_counter extends ActiveAgent 
{

public live_counter() 
	{
	super(0, 0, null);
	}

public live_counter(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}

  public synchronized void dac_new_pacman()
  {
    if (see((byte) 5, 42))
      {
        make((byte) 5, "erase_right");
        broadcast("pacbaby", "growup");
	broadcast("ghost_red", "kill");
	broadcast("ghostbaby", "growup");
      }
    else
      say ("Game Over");
  }
  
public synchronized void on(String task)
	{
	if (task.compareTo("new_pacman")==0) 
		{dac_new_pacman(); return;}
		
 super.on(task);
	}
}
