/*
 * A falling particle whose tasks rule, unless key 51 is down, sends itself gravity, compute,
 * disintegrate and visualize in that order. Gravity drops it into an empty cell at code 7. Compute
 * builds a pressure attribute p from its neighbours. Disintegrate slides it sideways when p passes
 * the friction test. Visualize colours it from p.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class mud_particle extends ActiveAgent
{
    public mud_particle() {super(0,0,null);}
    public mud_particle(int x,int y,Agentsheet z) {super(x,y,z);}




public synchronized void tasks() {
// When key 51 is down, the particle is erased and the return skips the four messages for that
// call.
if (key(51)) {{ erase((byte) 4);}return;}
	{{ make((byte) 4,"gravity");
			   make((byte) 4,"compute");
			   make((byte) 4,"disintegrate");
			   make((byte) 4,"visualize");}
return; }  }




// Pressure grows with the particle above plus a share of its side neighbours.
public synchronized void dac_compute() {
 { set("P",(float) (getFloatAttribute((byte) 1,"p") + 1.0 + 0.1 * ((double) getFloatAttribute((byte) 3,"p") + getFloatAttribute((byte) 5,"p"))));};  }




public synchronized void dac_visualize() {
// If the test against 20 passes, map spans p from 0 to 20, otherwise from 20 to 80. Both ranges
// use colour 15597568 at 20, so the colour ramp has no jump.
if (test((float) getMyFloatAttribute("p"),(byte) 4,20.0f)) {{ map("p", 0, 0, 15597568, 20);}
	return;}
	  {{ map("p", 15597568, 20, 16777011, 80);}
return; }  }




public synchronized void dac_gravity() {
if (empty((byte) 7)) {{ move((byte) 7);}return;};  }




public synchronized void dac_disintegrate() {
// Direction code 5 is tried first. Code 3 is tried only if that branch fails, and both need the
// same pressure test and an empty target. Each slide adds 1 to the Moves property.
if (test((float) getMyFloatAttribute("p"),(byte) 2,(float) getProperty("friction")) && empty((byte) 5)) {{ move((byte) 5);set("@MOVES", (float) (getProperty("Moves") + 1));}
	return;}
	  {
if (test((float) getMyFloatAttribute("p"),(byte) 2,(float) getProperty("friction")) && empty((byte) 3)) {{ move((byte) 3);set("@MOVES", (float) (getProperty("Moves") + 1));}return; };}return;  }





/****************************************************************/
/*                 SYMBOL PROGRAMS                              */	

    synchronized public void on(String event_name) {
	if (event_name.compareTo("visualize")==0) dac_visualize();
	else if (event_name.compareTo("compute")==0) dac_compute();
	else if (event_name.compareTo("disintegrate")==0) dac_disintegrate();
	else if (event_name.compareTo("gravity")==0) dac_gravity();
	else if (event_name.compareTo("tasks")==0) tasks();
	 else super.on(event_name);}

 }
