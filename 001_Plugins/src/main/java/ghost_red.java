/*
 * A chasing agent that, whenever once_every(0.2f) passes in tasks, picks a neighbor by its p
 * attribute, moves toward it, and tries to kill an adjacent pacman. dac_compute_max resets the
 * image to 16 and maxp to -10000, then the four max_ tasks each compare one neighbor's p against
 * maxp and record a winner as both maxp and a direction image. dac_climb turns that image into a
 * move, so the image is the only state passed from compute_max to climb.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class ghost_red extends ActiveAgent 
{

public ghost_red() 
	{
	super(0, 0, null);
	}

public ghost_red(int i, int j, Agentsheet realAs)
	{
	super(i,j,realAs);
	}
public synchronized void tasks()
	{
		// compute_max must come before climb, since climb reads the image it leaves; if image 16
		// is still shown, no neighbor won and climb moves nowhere.
		if (once_every(0.2f))
			{
			make((byte) 4,"compute_max");
			make((byte) 4,"climb");
			make((byte) 4,"kill_pacman");
			}
	}

// gets closest p-neighbor
public synchronized void dac_compute_max()
{
change((byte) 4,16); // reset the direction shown

set("maxp", -10000.0f);
// Each later check compares against maxp as updated by the earlier ones: for up p = 3 and left p =
// 5, left wins only if test passes for 5 against 3, giving maxp 5, image 18 and a move with code
// 3.
make((byte) 4, "max_up");
make((byte) 4, "max_down");
make((byte) 4, "max_left");
make((byte) 4, "max_right");
}

// moves in the direction it shows
public synchronized void dac_climb()
{
	if (see((byte) 4,19))
		move((byte) 1);
	else if (see((byte) 4,20))
		move((byte) 7);
	else if (see((byte) 4,18))
		move((byte) 3);
	else if (see((byte) 4,17))
		move((byte) 5);
}

// if pacman is adjacent it tries to kill him
public synchronized void dac_kill_pacman()
{
	// Codes 1, 7, 5 and 3 are checked in that order and kill goes to the first pacman found, so at
	// most one is targeted per call.
	if (see_a((byte) 1, "pacman"))
		make((byte) 1, "kill");
	else if (see_a((byte) 7, "pacman"))
		make((byte) 7, "kill");
	else if (see_a((byte) 5, "pacman"))
		make((byte) 5, "kill");
	else if (see_a((byte) 3, "pacman"))
		make((byte) 3, "kill");
}

  public synchronized void dac_max_up() 
    { 
    // hasAttribute guards the read, so a neighbor without p never changes maxp or the image.
    if ((hasAttribute((byte) 1, "p")) && test(getFloatAttribute((byte) 1, "p"), (byte) 2, getMyFloatAttribute("maxp"))) 
	{
	    set("maxp", getFloatAttribute((byte) 1, "p"));
	    change((byte) 4,19);

	}
  }


  public synchronized void dac_max_down() 
    { 
    if ((hasAttribute((byte) 7, "p")) && test(getFloatAttribute((byte) 7, "p"), (byte) 2, getMyFloatAttribute("maxp"))) 
	{
	    set("maxp", getFloatAttribute((byte) 7, "p"));
	    change((byte) 4,20);

	}
  }

  public synchronized void dac_max_left() 
    { 
    if ((hasAttribute((byte) 3, "p")) && test(getFloatAttribute((byte) 3, "p"), (byte) 2, getMyFloatAttribute("maxp"))) 
	{
	    set("maxp", getFloatAttribute((byte) 3, "p"));
	    change((byte) 4,18);

	}
  }

  public synchronized void dac_max_right() 
    { 
    if ((hasAttribute((byte) 5, "p")) && test(getFloatAttribute((byte) 5, "p"), (byte) 2, getMyFloatAttribute("maxp"))) 
	{
	    set("maxp", getFloatAttribute((byte) 5, "p"));
	    change((byte) 4,17);

	}
  }

  public synchronized void dac_kill()
    { 
    erase((byte) 4); 
    }

  public synchronized void dac_look_afraid() 
    {set_color(238); }

  public synchronized void dac_look_aggressive() 
    { set_color(0); }

public synchronized void on(String task)
	{
	if (task.compareTo("look_afraid")==0) 
		{dac_look_afraid(); return;}
	else 	if (task.compareTo("compute_max")==0)
		{dac_compute_max(); return;}
	else 	if (task.compareTo("kill_pacman")==0)
		{dac_kill_pacman(); return;}
	else 	if (task.compareTo("tasks")==0)
		{tasks(); return;}
	else 	if (task.compareTo("max_down")==0)
		{dac_max_down(); return;}
	else 	if (task.compareTo("look_aggressive")==0)
		{dac_look_aggressive(); return;}
	else 	if (task.compareTo("kill")==0)
		{dac_kill(); return;}
	else 	if (task.compareTo("max_right")==0)
		{dac_max_right(); return;}
	else 	if (task.compareTo("max_up")==0)
		{dac_max_up(); return;}
	else 	if (task.compareTo("climb")==0)
		{dac_climb(); return;}
	else 	if (task.compareTo("max_left")==0)
		{dac_max_left(); return;}
		
 super.on(task);
	}
}
