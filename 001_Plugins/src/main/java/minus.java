/*
 * On operate_on, lowers the global friction property and reports the new value with say.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class minus extends ActiveAgent
{
    public minus() {super(0,0,null);}
    public minus(int x,int y,Agentsheet z) {super(x,y,z);}




public synchronized void operate_on() {
// The fine step of 0.1 applies only when the test with operator code 5 against 2.0 passes;
// otherwise the block after the return takes the coarse step of 1.0.
if (test((float) getProperty("friction"),(byte) 5,2.0f)) {{ set("@FRICTION", (float) (getProperty("Friction") - 0.1));say("Friction is ~@friction");}
	return;}
	  {{ set("@FRICTION", (float) (getProperty("Friction") - 1.0));say("Friction is ~@Friction");}
return; }  }





/****************************************************************/
/*                 SYMBOL PROGRAMS                              */	

    synchronized public void on(String event_name) {
	if (event_name.compareTo("operate_on")==0) operate_on();
	 else super.on(event_name);}

 }
