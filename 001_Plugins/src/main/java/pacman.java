import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

/**
 * Player agent that is steered by the arrow keys, eats dots and shield items, and can kill red
 * ghosts while shields are on.
 */
public class pacman extends ActiveAgent {
   // Empty constructors
   public pacman () { super(0, 0, null); }
   public pacman (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	// Order matters here: the direction is set before advance so a key press applies on the same
	// tick. kill_ghost runs after the move, so it checks neighbours at the new cell. The return
	// skips the shield-off check on these ticks.
	if (once_every ((float) 0.1))
	{
		make ((byte) 4, "set_direction");
		make ((byte) 4, "advance");
		make ((byte) 4, "kill_ghost");
		return;
	}
	// p is -1000 while shields are on. Every 5 time units it is reset to 1000 and red ghosts are
	// told to look aggressive again.
	if ((test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) -1000.0)) && (once_every ((float) 5.0)))	// shields off
	{
		broadcast ("ghost_red", "look_aggressive");
		set ("p", (float) 1000.0);
		return;
	}
}
   // Doaction: Set my own direction of movement depending on the arrow key pressed
   public synchronized void
   dac_set_direction ()
{
	// The key codes are checked in order, so only the first pressed key counts. With no key
	// pressed, the current depiction is kept.
	if      (key (126)) { change ((byte) 4, 26); return; } // up
	else if (key (125)) { change ((byte) 4, 24); return; } // down
	else if (key (123)) { change ((byte) 4, 25); return; } // left
	else if (key (124)) { change ((byte) 4, 23); return; } // right
}
   // Doaction: If possible; advance in my direction of movement
   public synchronized void
   dac_advance ()
{
	// Branches are tried in order, each pairing the facing depiction (26 up, 24 down, 25 left, 23
	// right) with the target cell: dots first, then empty space, then shield items. The target is
	// erased before the move so the cell is free. Anything else blocks the move.
	if ((see ((byte) 4, 24)) && (see ((byte) 7, 21)))
	{	// moving down, dot below
		erase ((byte) 7);		// erase dot in next step
		play_sound ("fupp");
		move ((byte) 7);			// basic algorithm: move one step ahead
		make   ((byte) 4, "get_point");
	} else if ((see ((byte) 4, 26)) && (see ((byte) 1, 21)))
	{	// moving up, dot above
		erase ((byte) 1);		// erase dot in next step
		play_sound ("fupp");
		move ((byte) 1);
		make   ((byte) 4, "get_point");
	} else if ((see ((byte) 4, 25)) && (see ((byte) 3, 21)))
	{	// moving to left, dot
		erase ((byte) 3);		// erase dot in next step
		play_sound ("fupp");
		move ((byte) 3);
		make   ((byte) 4, "get_point");
	} else if ((see ((byte) 4, 23)) && (see ((byte) 5, 21)))
	{	// moving to right, see dot
		erase ((byte) 5);		// erase dot in next step
		play_sound ("fupp");
		move ((byte) 5);
		make   ((byte) 4, "get_point");
	} else if ((see ((byte) 4, 24)) && (see ((byte) 7, 22)))
	{	// moving down; empty space below
		play_sound ("bit");
		move ((byte) 7);
	} else if ((see ((byte) 4, 26)) && (see ((byte) 1, 22)))
	{	// moving up; empty space above
		play_sound ("bit");
		move ((byte) 1);
	} else if ((see ((byte) 4, 25)) && (see ((byte) 3, 22)))
	{	// moving left; empty space
		play_sound ("bit");
		move ((byte) 3);
	} else if ((see ((byte) 4, 23)) && (see ((byte) 5, 22)))
	{	// moving right; empty space
		play_sound ("bit");
		move ((byte) 5);
	} else if ((see ((byte) 4, 26)) && (see ((byte) 1, 27)))
	{	// moving up; shield item above
		erase ((byte) 1);
		play_sound ("close_valve");
		move ((byte) 1);		// basic algorithm: move one step ahead
		make   ((byte) 4, "enable_shields");
	} else if ((see ((byte) 4, 24)) && (see ((byte) 7, 27)))
	{	// moving down; shield item below
		erase ((byte) 7);
		play_sound ("close_valve");
		move ((byte) 7);
		make   ((byte) 4, "enable_shields");
	} else if ((see ((byte) 4, 23)) && (see ((byte) 5, 27)))
	{	// moving right; shield item to the right
		erase ((byte) 5);
		play_sound ("close_valve");
		move ((byte) 5);
		make   ((byte) 4, "enable_shields");
	} else if ((see ((byte) 4, 25)) && (see ((byte) 3, 27)))
	{	// moving to left, shield item to the left
		erase ((byte) 3);
		play_sound ("close_valve");
		move ((byte) 3);
		make   ((byte) 4, "enable_shields");
	}
}
   // Doaction: Add points to my score and score-teller
   public synchronized void
   dac_get_point ()
{
	// The local score and the score-teller are kept in step by this increment and broadcast.
	set       ("score", (float) (getMyFloatAttribute ("score") + 1.0));	// increment own score
	broadcast ("score", "inc");		// inform score-teller to update score
}
   // Doaction: Die because I was killed
   public synchronized void
   dac_kill ()
{
	// Only dies while p is 1000, so shields make it immune. It spins through four depictions 0.2
	// apart before erasing itself.
	if (test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) 1000.0))	// if shields off
	{
		play_sound ("scream");
		change ((byte) 4, 24);
		wait_ ((float) 0.2);
		change ((byte) 4, 25);
		wait_ ((float) 0.2);
		change ((byte) 4, 26);
		wait_ ((float) 0.2);
		change ((byte) 4, 23);

		erase ((byte) 4);
		broadcast ("live_counter","new_pacman");	// tell others I died
	}
}
   // Doaction: Activate shields
   public synchronized void
   dac_enable_shields ()
{
	// The 5-unit rate limit means a second shield item picked up soon after gives no new shields.
	if (once_every ((float) 5.0))
	{
		broadcast ("ghost_red", "look_afraid");
		set ("p", (float) -1000.0);
		return;
	}
}
   // Doaction: Initialize shield value
   public synchronized void
   whenCreatingNewAgent ()
{
	// Shields start off.
	set ("p", (float) 1000.0);
}
   // Doaction: While shields are on, kill an adjacent red ghost
   public synchronized void
   dac_kill_ghost ()
{
	// Checks up, down, right, then left, and kills only the first red ghost found per call.
	if ((test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) -1000.0)) && (see_a ((byte) 1, "ghost_red")))
	{	// from above
		make ((byte) 1, "kill");
	} else if ((test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) -1000.0)) && (see_a ((byte) 7, "ghost_red")))
	{	// from below
		make ((byte) 7, "kill");
	} else if ((test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) -1000.0)) && (see_a ((byte) 5, "ghost_red")))
	{	// from right
		make ((byte) 5, "kill");
	} else if ((test ((float) (double) getMyFloatAttribute ("p"), (byte) 1, (float) -1000.0)) && (see_a ((byte) 3, "ghost_red")))
	{	// from left
		make ((byte) 3, "kill");
	}
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if      (message.compareTo ("set_direction")		==0) { dac_set_direction ();		return; }
	else if (message.compareTo ("whenCreatingNewAgent")	==0) { whenCreatingNewAgent ();		return; }
	else if (message.compareTo ("kill")			==0) { dac_kill ();			return; }
	else if (message.compareTo ("get_point")			==0) { dac_get_point ();		return; }
	else if (message.compareTo ("advance")		==0) { dac_advance ();			return; }
	else if (message.compareTo ("kill_ghost")		==0) { dac_kill_ghost ();		return; }
	else if (message.compareTo ("enable_shields")		==0) { dac_enable_shields ();		return; }
	else if (message.compareTo ("tasks")			==0) { tasks ();			return; }
	else { super.on (message); } 
}
} // pacman
