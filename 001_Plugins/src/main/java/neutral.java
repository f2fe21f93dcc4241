/*
 * Defines an agent with no behaviour of its own: its tasks handler does nothing, and any other
 * message goes on to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class neutral extends ActiveAgent {
   // Empty constructors
   public neutral () { super(0, 0, null); }
   public neutral (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	// Only "tasks" is intercepted, so this agent silently ignores its periodic tick.
	if       (message.compareTo ("tasks")		==0) { tasks ();  return; }
	else { super.on (message); } 
}
} // neutral
