import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

/**
 * Random-walk particle with a limited lifetime that is recoloured as it ages.
 */
public class particle extends ActiveAgent {
   // Empty constructors
   public particle () { super(0, 0, null); }
   public particle (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	// Movement runs before check_distance, so a particle with no life left still moves once before
	// it is erased.
	make ((byte) 4, "move_x");
	make ((byte) 4, "move_y");
	make ((byte) 4, "check_distance");
	make ((byte) 4, "colorize");
}
   // Doaction: Random move to the left or the right
   public synchronized void
   dac_move_x ()
{
	// DX lies within about -100..100 and is used directly as a percent. For example, DX 40 gives a
	// 40% chance per tick to step right, and DX -30 gives 30% to step left.
	if ((test ((float) (double) getMyFloatAttribute ("dx"), (byte) 2, (float) 0.0)) && (percent_chance ((int) (double) getMyFloatAttribute ("dx"))))
		move ((byte) 5);		// if dx > 0 and dx% chance: move right
	else if (percent_chance ((int) -(double) getMyFloatAttribute ("dx")))
		move ((byte) 3);		// if -dx% chance: move left
}
   // Doaction: Random move up or down
   public synchronized void
   dac_move_y ()
{
	if ((test ((float) (double) getMyFloatAttribute ("dy"), (byte) 2, (float) 0.0)) && (percent_chance ((int) (double) getMyFloatAttribute ("dy"))))
		move ((byte) 7);		// if dy > 0 and dy% chance: move down
	else if (percent_chance ((int) -(double) getMyFloatAttribute ("dy")))
		move ((byte) 1);		// if -dy% chance: move up
}
   // Doaction: Decrease my life; Remove myself when my life is gone
   public synchronized void
   dac_check_distance ()
{
	// DISTANCE counts down by 1 each tick; the particle is removed once it is no longer above 0.
	if (test ((float) (double) getMyFloatAttribute ("distance"), (byte) 2, (float) 0.0))
	{
		set ("DISTANCE", (float) (getMyFloatAttribute ("distance") - 1.0));
	} else
	{
		erase ((byte) 4);
	}
}
   // Doaction: When I am born; assign movement increments
   public synchronized void
   whenCreatingNewAgent ()
{
	// For example, irandom returning 150 gives DX 50.
	set ("DX", (float) ((irandom ((float) 200.0)) - 100));
	set ("DY", (float) ((irandom ((float) 200.0)) - 100));
	// For example, irandom returning 25 gives DISTANCE 35, so about 35 ticks of life.
	set ("DISTANCE", (float) (10 + (irandom ((float) 50.0))));
	make ((byte) 4, "colorize");
}
   // Doaction: Paint myself according to my remaining life
   public synchronized void
   dac_colorize ()
{
	// The colour runs from the first value at DISTANCE 0 to the second at 50.
	map ("DISTANCE", 16777062, (float)0.0, 5570560, (float)50.0);	// map life to color for visual feedback
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if      (message.compareTo ("check_distance")	==0) { dac_check_distance ();		return; }
	else if (message.compareTo ("move_y")		==0) { dac_move_y ();			return; }
	else if (message.compareTo ("move_x")		==0) { dac_move_x ();			return; }
	else if (message.compareTo ("whenCreatingNewAgent")	==0) { whenCreatingNewAgent ();		return; }
	else if (message.compareTo ("colorize")		==0) { dac_colorize ();			return; }
	else if (message.compareTo ("tasks")		==0) { tasks ();			return; }
	else { super.on (message); } 
}
} // particle
