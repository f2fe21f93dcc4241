/*
 * Agent that posts a check command on each tick. The check reads temperature and wind speed from a
 * web page, converts the temperature to Celsius and reports it. It then posts the two analyze
 * commands, which print clothing advice.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class estes_park extends ActiveAgent
{
  public estes_park(){super(0,0,null);}
  public estes_park(int i,int j, Agentsheet ags) {super(i,j,ags);}
  public synchronized void tasks() {
    make((byte)4,"check");
  }
  
 public synchronized void dac_check() {
    // Analysis runs only when both reads succeed; because && short-circuits, wind is not read if
    // the temperature read fails, and then nothing is said or posted.
    if ((wwwRead("Temperature","TEMP","http://weather.example/wscurrent.html")&&wwwRead("Windspeed","WIND","http://weather.example/wscurrent.html")))
    { 
      // Fahrenheit to Celsius
      set("CELCIUS",(float)((getMyFloatAttribute("temp")-32)/1.8));
      set("CELCIUS",(float)(getMyFloatAttribute("celcius")*10/10));
      say("Temperature at Estes Park is currently ~temp degrees which  is ~celcius degrees Celcius");
      make((byte)4,"analyze_temp");
      make((byte)4,"analyze_wind");
    }
  }
 
public synchronized void dac_analyze_temp() {
    // Branches are tested in order, so the first matching threshold wins; a temperature matching
    // none of the three gives no message.
    if (test((float)(double)getMyFloatAttribute("Temp"),(byte)4,(float)45))
      say("bring the skull cap and the long pants");
    else if (test((float)(double)getMyFloatAttribute("Temp"),(byte)4,(float)65))
         say("bring the long pants");
      else if (test((float)(double)getMyFloatAttribute("Temp"),(byte)2,(float)70))
         say("shorts will be fine");
 }

public synchronized void dac_analyze_wind() {
    // Any wind value that fails the test against 10 gets the calm message.
    if (test((float)(double)getMyFloatAttribute("wind"),(byte)2,(float)10))
      say("Its pretty windy, don't forget a jacket");
    else    
      say("practically no wind.");    
   }



  
  public synchronized void on(String command){
    if (command.compareTo("check") == 0) dac_check();
    else if (command.compareTo("analyze_wind") == 0) dac_analyze_wind();
    else if (command.compareTo("analyze_temp") == 0) dac_analyze_temp();
    else if (command.compareTo("tasks") == 0) tasks();
    else    super.on(command);
  }

}
