import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

/**
 * Particle with a fractional velocity that steps whole cells and is removed after travelling tc
 * cells.
 */
public class particle2 extends ActiveAgent {
   // Empty constructors
   public particle2 () { super(0, 0, null); }
   public particle2 (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	// Order matters: velocity is added before the move checks, and check_distance sees the cells
	// just stepped.
	make ((byte) 4, "advance");
	make ((byte) 4, "move_x");
	make ((byte) 4, "move_y");
	make ((byte) 4, "check_distance");
	make ((byte) 4, "colorize");
}
   // Doaction: Step one cell right or left once the accumulated x offset reaches a full cell
   public synchronized void
   dac_move_x ()
{
	// For example, DX 0.3 accumulates 0.3, 0.6, 0.9, 1.2 and steps on the fourth tick. Resetting
	// to 0 drops the 0.2 remainder.
	if (test ((float) (double) getMyFloatAttribute ("x"), (byte) 3, (float) 1.0))
	{
		move ((byte) 5);
		set ("X", (float) 0.0);
		set ("DISTANCE", (float) (getMyFloatAttribute ("distance") + 1.0));				// adds to total distance traveled
	} else if (test ((float) (double) getMyFloatAttribute ("x"), (byte) 5, (float) -1.0))
	{
		move ((byte) 3);
		set ("X", (float) 0.0);
		set ("DISTANCE", (float) (getMyFloatAttribute ("distance") + 1.0));				// adds to total distance traveled
	}
}
   // Doaction: Step one cell up or down once the accumulated y offset reaches a full cell
   public synchronized void
   dac_move_y ()
{
	// Positive y steps up (direction 1), the opposite of particle, where positive dy moves down.
	if (test ((float) (double) getMyFloatAttribute ("y"), (byte) 3, (float) 1.0))
	{
		move ((byte) 1);
		set ("Y", (float) 0.0);
		set ("DISTANCE", (float) (getMyFloatAttribute ("distance") + 1.0));
	} else if (test ((float) (double) getMyFloatAttribute ("y"), (byte) 5, (float) -1.0))
	{
		move ((byte) 7);
		set ("Y", (float) 0.0);
		set ("DISTANCE", (float) (getMyFloatAttribute ("distance") + 1.0));
	}
}
   // Doaction: Remove myself once I have traveled farther than tc
   public synchronized void
   dac_check_distance ()
{
	// Uses the same tc that ends the last colour band.
	if (test ((float) (double) getMyFloatAttribute ("distance"), (byte) 2, (float) (double) getProperty ("tc")))
	{
		erase ((byte) 4);
	}
}
   // Doaction: When I am created; assign velocity; zero out distance traveled
   public synchronized void
   whenCreatingNewAgent ()
{
	// For example, irandom returning 13 gives DX 0.3 cells per tick.
	set ("DX", (float) (0.1 * ((irandom ((float) 20.0)) - 10)));
	set ("DY", (float) (0.1 * ((irandom ((float) 20.0)) - 10)));
	set ("DISTANCE", (float) 0.0);
	make ((byte) 4, "colorize");
}
   // Doaction: Color myself according to distance traveled
   public synchronized void
   dac_colorize ()
{
	// Three colour bands split at properties ta and tb, with the last ending at tc. Each map runs
	// within its own band.
	if (test ((float) (double) getMyFloatAttribute ("distance"), (byte) 4, (float) (double) getProperty ("ta")))
	{
		map ("distance", 15663104, (float)0.0, 16777166, (float) (double) getProperty ("ta"));
	} else if (test ((float) (double) getMyFloatAttribute ("distance"), (byte) 4, (float) (double) getProperty ("tb")))
	{
		map ("distance", 16777166, (float) (double) getProperty ("ta"), 9175040, (float) (double) getProperty ("tb"));
	} else
	{
		map ("distance", 9175040, (float) (double) getProperty ("tb"), 0, (float) (double) getProperty ("tc"));
	}
}
   // Doaction: Add my velocity to my position offset
   public synchronized void
   dac_advance ()
{
	set ("X", (float) ((double) getMyFloatAttribute ("x") + getMyFloatAttribute ("dx")));		// add velocity to accumulator
	set ("Y", (float) ((double) getMyFloatAttribute ("y") + getMyFloatAttribute ("dy")));
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if      (message.compareTo ("check_distance")	==0) { dac_check_distance ();		return; }
	else if (message.compareTo ("move_y")		==0) { dac_move_y ();			return; }
	else if (message.compareTo ("move_x")		==0) { dac_move_x ();			return; }
	else if (message.compareTo ("whenCreatingNewAgent")	==0) { whenCreatingNewAgent ();		return; }
	else if (message.compareTo ("advance")		==0) { dac_advance ();			return; }
	else if (message.compareTo ("colorize")		==0) { dac_colorize ();			return; }
	else if (message.compareTo ("tasks")		==0) { tasks ();			return; }
	else { super.on (message); } 
}
} // particle2
