/*
 * Defines an agent that reacts to one message, "growup", by calling new_ with 5 and 23;
 * ActiveAgent handles every other message.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class pacbaby extends ActiveAgent {
   // Empty constructors
   public pacbaby () { super(0, 0, null); }
   public pacbaby (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }
   // Doaction: grow up
   public synchronized void
   dac_growup ()
{
	// Nothing guards this call, so each growup message repeats it.
	new_ ((byte) 5, 23);
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if       (message.compareTo ("growup") ==0) { dac_growup ();  return; }
	else { super.on (message); } 
}
} // pacbaby
