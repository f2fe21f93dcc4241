import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class bike_agent extends ActiveAgent {

    // Public constructor for taldatec runtime.  Do not remove!

    public bike_agent() {
        super(0,0,null);
    }

  // Public constructor for use in user programming-by-demonstration. Do not remove!

    public bike_agent(int x, int y, Agentsheet sheet) {
        super(x,y,sheet);
    }


// Agent Programs

 
    public synchronized void tasks()
      {
        // Both reads use the same page, and WIND is read only if the TEMP read succeeded. CELCIUS
        // is then derived from temp, for example (50 - 32) / 1.8 = 10.
        if (wwwRead("Temperature","TEMP","http://www.atd.ucar.edu/cgi-bin/weather.cgi?fields=tdry&fields=rh&fields=cpres0&fields=wspd&fields=wdir&fields=raina&site=ml&units=english&period=5-minute") && wwwRead("Wind Speed","WIND","http://www.atd.ucar.edu/cgi-bin/weather.cgi?fields=tdry&fields=rh&fields=cpres0&fields=wspd&fields=wdir&fields=raina&site=ml&units=english&period=5-minute")) 
          { 
        set("CELCIUS",(float) ((getMyFloatAttribute("temp") - 32.0) / 1.8));
        set("CELCIUS",(float) (getMyFloatAttribute("celcius") * 10.0 / 10.0));
        say("Temperature at Betasso is currently ~temp degrees which is ~celcius degrees Celcius");
        // The advice follows the message, with temperature before wind.
        make((byte) 4,"analyze_temp");
        make((byte) 4,"analyze_wind");
        return;
          } 
      }


    /**
     * The thresholds are tried in the order 45, 65, then 70, and the first match returns. A
     * reading matching none of them says nothing.
     */
    public synchronized void dac_analyze_temp()  // analyze temp
      {
        if (test((float) (double) getMyFloatAttribute("Temp"),(byte) 4,(float) 45.0)) 
          { 
        say("bring the skull cap and the long pants");
        return;
          } 
        if (test((float) (double) getMyFloatAttribute("Temp"),(byte) 4,(float) 65.0)) 
          { 
        say("bring the long pants");
        return;
          } 
        if (test((float) (double) getMyFloatAttribute("Temp"),(byte) 2,(float) 70.0)) 
          { 
        say("shorts will be fine");
        return;
          } 
      } // analyze temp



    /**
     * This always speaks: the fallback line runs whenever the 10.0 test fails.
     */
    public synchronized void dac_analyze_wind()  // analyze wind
      {
        if (test((float) (double) getMyFloatAttribute("wind"),(byte) 2,(float) 10.0)) 
          { 
        say("Its pretty windy, don't forget a jacket");
        return;
          } 
        say("practically no wind.");
      } // analyze wind


    // Generated on-dispatchers for calling agent methods from within the Agentsheet system. 

    public synchronized void on(String taskname) { // Default action dispatcher.
        if (0 == (taskname.compareTo("analyze_wind"))) { 
            // generated call to user-entered agent method
            dac_analyze_wind();
            return;
            }; // on analyze_wind
        if (0 == (taskname.compareTo("analyze_temp"))) { 
            // generated call to user-entered agent method
            dac_analyze_temp();
            return;
            }; // on analyze_temp
        if (0 == (taskname.compareTo("tasks"))) { 
            // generated call to user-entered agent method
            tasks();
            return;
            }; // on tasks
        super.on(taskname);// call superclass
        } // end default action dispatcher
 
 
   
}
