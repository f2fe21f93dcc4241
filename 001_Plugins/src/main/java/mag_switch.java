/*
 * An agent that switches between depictions 17 and 18 on activate and deactivate, and relays a
 * value between its neighbours in direction codes 1 and 7. In depiction 18 it copies the
 * neighbour's value; in depiction 17 it passes 0.0 instead. After setting its own value, each
 * relay handler forwards the same event to the next agent with make, so the value keeps moving
 * along the line. on maps event names to these handlers and passes any other name to
 * ActiveAgent.on.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class mag_switch extends ActiveAgent
{
    public mag_switch() {super(0,0,null);}
    public mag_switch(int x,int y,Agentsheet z) {super(x,y,z);}



/**
 * The handler acts only while depiction 18 is showing, so a repeated activate does nothing;
 * dac_deactivate undoes it the same way from 17.
 */
public synchronized void dac_activate() {
if (see((byte) 4,18)) {{ play_sound("bit");change((byte) 4,17);}return;};  }




public synchronized void dac_deactivate() {
if (see((byte) 4,17)) {{ play_sound("bit");change((byte) 4,18);}return;};  }




// Passes the value from above downwards while the switch is closed, otherwise passes zero.
public synchronized void dac_from_top() {
if (see((byte) 4,18)) {{ set("value", (float) getFloatAttribute((byte) 1,"value"));make((byte) 7,"from_top");}return;};
	if (see((byte) 4,17)) {{ set("value", 0.0f);make((byte) 7,"from_top");}return; };  }




public synchronized void dac_from_below() {
// Mirrors dac_from_top in the other direction: it reads from code 7 and forwards to code 1, with
// the same gating by depiction.
if (see((byte) 4,18)) {{ set("value", (float) getFloatAttribute((byte) 7,"value"));make((byte) 1,"from_below");}return;};
	if (see((byte) 4,17)) {{ set("value", 0.0f);make((byte) 1,"from_below");}return; };  }





/****************************************************************/
/*                 SYMBOL PROGRAMS                              */	

    synchronized public void on(String event_name) {
	if (event_name.compareTo("from_below")==0) dac_from_below();
	else if (event_name.compareTo("from_top")==0) dac_from_top();
	else if (event_name.compareTo("activate")==0) dac_activate();
	else if (event_name.compareTo("deactivate")==0) dac_deactivate();
	 else super.on(event_name);}

 }
