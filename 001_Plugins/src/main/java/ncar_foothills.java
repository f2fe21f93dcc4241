/*
 * An agent that reads a temperature from a web page and speaks it. tasks, gated by once_every(10),
 * and operate_on each send announce to itself and plot to code 5. announce shows depiction 3,
 * waits 0.01, sends take_temp, then restores depiction 0. whack opens the same page with openURL.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class ncar_foothills extends ActiveAgent
{
    public ncar_foothills() {super(0,0,null);}
    public ncar_foothills(int x,int y,Agentsheet z) {super(x,y,z);}




public synchronized void tasks() {
// tasks runs this rule on every call, but once_every(10) lets the announce and plot pair through
// only once per 10-unit period.
if (once_every(10.0f)) {{ make((byte) 4,"announce");make((byte) 5,"plot");}return; };  }




/**
 * Same pair of events as tasks, but with no time gate, so each operate_on triggers a reading at
 * once.
 */
public synchronized void operate_on() {
{ make((byte) 4,"announce");make((byte) 5,"plot");}
return;}




public synchronized void dac_announce() {
 { change((byte) 4,3);wait_(0.01f);make((byte) 4,"take_temp");change((byte) 4,0);}return; }




public synchronized void dac_take_temp() {
// The boolean from wwwRead decides which message is spoken. On failure a fixed message is said and
// nothing about the temperature is spoken.
if (wwwRead("Temperature", "TEMP", "http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=fl")) {{ say("Foothills temperature is ~temp degrees");}return; }  {{ say("Unable to read temperature from the NCAR Foothills webpage");}return; }
  }




public synchronized void whack() {
 { openURL("http://www.atd.ucar.edu/cgi-bin/weather.cgi?site=fl");}return; }





/****************************************************************/
/*                 SYMBOL PROGRAMS                              */	

    synchronized public void on(String event_name) {
	if (event_name.compareTo("whack")==0) whack();
	else if (event_name.compareTo("announce")==0) dac_announce();
	else if (event_name.compareTo("operate_on")==0) operate_on();
	else if (event_name.compareTo("take_temp")==0) dac_take_temp();
	else if (event_name.compareTo("tasks")==0) tasks();
	 else super.on(event_name);}

 }
