import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

/**
 * Polls the NCAR Mesa weather page and reports the temperature through say, on a timer, on
 * operate_on, or via whack to open the page.
 */
public class ncar_mesa extends ActiveAgent {
   // Empty constructors
   public ncar_mesa () { super(0, 0, null); }
   public ncar_mesa (int x, int y, Agentsheet agentsheet) { super(x,y,agentsheet); }

   public synchronized void
   tasks ()
{
	// Runs at most once per 10 time units; other ticks do nothing.
	if (once_every ((float) 10.0))
	{
		make ((byte) 4, "announce");
		make ((byte) 5, "plot");
		return;
	}
}
   // Handler for operate_on: announce myself and plot to the right
   public synchronized void
   operate_on ()
{
	make ((byte) 4, "announce");
	make ((byte) 5, "plot");
}
   // Doactions: Announce and take temperature from NCAR webpage
   public synchronized void
   dac_announce ()
{
	// Depiction 3 shows while the page is read, and depiction 1 is restored afterwards; the short
	// wait lets it be drawn first.
	change ((byte) 4, 3);
	wait_ ((float) 0.01);
	make ((byte) 4, "take_temp");		// look at webpage
	change ((byte) 4, 1);
}
   public synchronized void
   dac_take_temp ()
{
	// On a failed read the user gets a message instead of a temperature.
	if (wwwRead ("Temperature", "TEMP", "http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=ml"))	// read from webpage
	{
		say ("Mesa temperature is ~temp degrees"); // show temperature to user
	}
	else
	{
		say ("Unable to read temperature from the NCAR Mesa webpage");
	}
}
   // Doaction: whack
   public synchronized void
   whack ()
{
	openURL ("http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=ml");	// show webpage
}
   // switch/case on incoming messages
   public synchronized void
   on (String message)
{
	// Unmatched messages fall through to super.on, so inherited handlers still run.
	if      (message.compareTo ("whack")		==0) { whack ();		return; }
	else if (message.compareTo ("announce") 	==0) { dac_announce ();		return; }
	else if (message.compareTo ("operate_on")	==0) { operate_on ();		return; }
	else if (message.compareTo ("take_temp")	==0) { dac_take_temp ();	return; }
	else if (message.compareTo ("tasks")		==0) { tasks ();		return; }
	else { super.on (message); } 
}
} // ncar_mesa
