/*
 * A wheel animated through the ten depictions 140 to 149. operate_on sets ROTATE to 1. While the
 * ROTATE test passes, tasks sends rotate, which advances one frame per call, gated by
 * once_every(0.2), and sends check_gear after each step. check_gear pushes a chain agent at code 1
 * with move_left. The last frame wraps to 140 and sets ROTATE to 0, which ends the turn.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class mult_1w_1 extends ActiveAgent
{
    public mult_1w_1() {super(0,0,null);}
    public mult_1w_1(int x,int y,Agentsheet z) {super(x,y,z);}




public synchronized void tasks() {
if (test((float) getMyFloatAttribute("ROTATE"),(byte) 1,1.0f)) {{ make((byte) 4,"rotate");}return; };  }




public synchronized void operate_on() {
 { set("ROTATE", 1);};  }




// Steps through the wheel's frames, one per tick, and stops after a full turn.
public synchronized void dac_rotate() {
// When the test of ROTATE against 0.0 passes, this call only sets ROTATE to 1 and returns without
// moving a frame.
if (test((float) getMyFloatAttribute("ROTATE"),(byte) 1,0.0f)) {{ set("ROTATE", 1);}return;}
	  {
// Each branch matches one current depiction, so a call advances at most one frame. A depiction
// outside 140 to 149 matches no branch and nothing happens.
if (see((byte) 4,140) && once_every(0.2f)) {{ change((byte) 4,141);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,141) && once_every(0.2f)) {{ change((byte) 4,142);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,142) && once_every(0.2f)) {{ change((byte) 4,143);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,143) && once_every(0.2f)) {{ change((byte) 4,144);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,144) && once_every(0.2f)) {{ change((byte) 4,145);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,145) && once_every(0.2f)) {{ change((byte) 4,146);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,146) && once_every(0.2f)) {{ change((byte) 4,147);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,147) && once_every(0.2f)) {{ change((byte) 4,148);make((byte) 4,"check_gear");}return; }
	  {
if (see((byte) 4,148) && once_every(0.2f)) {{ change((byte) 4,149);make((byte) 4,"check_gear");}return; }
	  {
// Wrapping to 140 and setting ROTATE to 0 gives ten frame steps per operate_on, so up to ten
// check_gear calls per turn.
if (see((byte) 4,149) && once_every(0.2f)) {{ change((byte) 4,140);make((byte) 4,"check_gear");set("ROTATE", 0);}return; };};};};};};};};};};};  }




public synchronized void dac_check_gear() {
// Sends one move_left per frame step. mult_wheel sends two and mult_2w_1 sends three, so the
// chain's travel per turn depends on the wheel type.
if (see_a((byte) 1,"chain")) {{ make((byte) 1,"move_left");}return; };  }




	/****************************************************************/
	/*                 SYMBOL PROGRAMS				  */
	
	synchronized public void on(String event_name) {
	    if (event_name.compareTo("rotate")==0) dac_rotate();
	    else if (event_name.compareTo("check_gear")==0) dac_check_gear();
	    else if (event_name.compareTo("operate_on")==0) operate_on();
	    else if (event_name.compareTo("tasks")==0) tasks();
	    else super.on(event_name);
	}

 }
