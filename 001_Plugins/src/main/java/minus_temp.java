/*
 * On operate_on, reads the Plow and Phigh properties, writes each one minus 5.0 to @PLOW and
 * @PHIGH, and announces the new plot range with say. For example, 10 and 30 become 5 and 25.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class minus_temp extends ActiveAgent
{
    public minus_temp() {super(0,0,null);}
    public minus_temp(int x,int y,Agentsheet z) {super(x,y,z);}




public synchronized void operate_on() {
{ set("@PLOW", (float) (getProperty("Plow") - 5.0));set("@PHIGH", (float) (getProperty("Phigh") - 5.0));say("Plot range is from ~@Plow to ~@Phigh"); };  }





/****************************************************************/
/*                 SYMBOL PROGRAMS                              */	

    synchronized public void on(String event_name) {
	if (event_name.compareTo("operate_on")==0) operate_on();
	 else super.on(event_name);}

 }
