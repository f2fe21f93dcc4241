/*
 * Defines an agent that moves randomly until next_to(3, 1, 3) holds. It then switches to depiction
 * 3, raises the shared Count property by one and maps that count to a colour.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class particle_fading extends ActiveAgent {
   // Empty constructors
   public particle_fading () { super(0, 0, null); }
   public particle_fading (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	// An agent already at depiction 3 stops here, so it is counted only once while it stays
	// converted.
	if      (see ((byte) 4, 3)) return;
	else if (next_to ((byte) 3, (int) 1.0, 3))
	{
		change ((byte) 4, 3);
		set ("@COUNT", (float) (getProperty ("Count") + 1.0));

		map      ("@Count", 3407871, (float) 0, 12255232, (float) 100);

	}
	else
		move_randomly_on (0);
}
   // Doaction: Set my color when created with depiction 3
   public synchronized void
   whenCreatingNewAgent ()
{
	if (see ((byte) 4, 3))
	{
		set_color (3407871);
		return;
	}
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	if      (message.compareTo ("whenCreatingNewAgent")	==0) { whenCreatingNewAgent ();		return; }
	else if (message.compareTo ("tasks")		==0) { tasks ();			return; }
	else { super.on (message); } 
}
} // particle_fading
