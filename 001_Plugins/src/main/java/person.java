/*
 * Defines an agent at depiction 0 that, while next_to(3, 1, 1) holds, has a 5% chance per task run
 * to become depiction 1 and increment Total; otherwise it moves randomly.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class person extends ActiveAgent {
   // Empty constructors
   public person () { super(0, 0, null); }
   public person (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	if (see ((byte) 4, 0) && (next_to ((byte) 3, (int) 1.0, 1)) && (percent_chance ((int) 5.0)))
	{
		change ((byte) 4, 1);
		set ("@total", (float) (getProperty ("Total") + 1.0));
		// Returning here skips the random move on the step where the agent converts.
		return;
	}
	move_randomly_on (2);
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if       (message.compareTo ("tasks")		==0) { tasks ();  return; }
	else { super.on (message); } 
}
} // person
