/*
 * Reads temperature and wind speed from one web page, reports the temperature in Celsius and then
 * chains text advice. tasks requests check on every call; check goes on only when both wwwRead
 * calls succeed, then requests analyze_temp, and two of that method's branches go on to request
 * analyze_wind.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//
// Class: sourdough
// asks sourdough to  recite some information it has about temperature and wind.
//


public  class sourdough extends ActiveAgent {

    //
    // Constructors
    //

    public sourdough () {
 		    super (0,0,null);
    }

    public sourdough (int col, int row, Agentsheet p) {
 		    super (col,row,p);
    }

    //
    // Methods
    //

    public synchronized void tasks(   ) {
	make ((byte) 4,"check");
    }

    public synchronized void dac_check(   ) {
        // && short-circuits: if the Temperature read fails, Wind Speed is not read and nothing
        // below runs on this call.
        if(wwwRead ("Temperature", "TEMP", "http://culter.colorado.edu/exec/c1metpage_2.pl") && wwwRead ("Wind Speed", "WIND", "http://culter.colorado.edu/exec/c1metpage_2.pl") ) {
	    // Fahrenheit to Celsius, then rounded to one decimal: a TEMP of 51 gives 10.555, times 10
	    // is 105.55, Math.round gives 106, and dividing by 10 gives 10.6.
	    set ("CELCIUS", (float) ((getMyFloatAttribute("temp") - 32.)/1.8));
            set ("CELCIUS", (float) (Math.round(getMyFloatAttribute("celcius")*10.)/10.) );
	    say ("Temperature at Sourdough is currently is ~celcius degrees Celcius");
            make ((byte) 4,"analyze_temp");
        }
    }


    public synchronized void dac_analyze_temp(   ) {
	
        // These tests use the stored Temp value, not CELCIUS, and check 40, 65 and 70 in that
        // order. The first match wins; if none matches, nothing is said and wind is not analyzed.
        if(test((float) getMyFloatAttribute("Temp"),(byte) 4,40.f)) {
	    say ("It's bitter cold up there. Don't come here!");
        } else if(test((float) getMyFloatAttribute("Temp"),(byte) 4,65.f)) {
	    say ("bring the long pants");
	    make ((byte) 4,"analyze_wind");
        } else if(test((float) getMyFloatAttribute("Temp"),(byte) 2,70.f)) {
	    say ("shorts will be fine");
	    make ((byte) 4,"analyze_wind");
        }
    }

    public synchronized void dac_analyze_wind(   ) {
        if(test((float) getMyFloatAttribute("wind"),(byte) 2,10.f)) {
	    say ("Its pretty windy, don't forget a jacket");
        } else {
	    say ("practically no wind, perfect. Go now!");
        }
    }

    //
    // Messages
    //

    public synchronized void on(String method_name) {
        if (method_name.compareTo("check") == 0) {
            dac_check ();
            return;
        }
        if (method_name.compareTo("analyze_wind") == 0) {
            dac_analyze_wind ();
            return;
        }
        if (method_name.compareTo("analyze_temp") == 0) {
            dac_analyze_temp ();
            return;
        }
        if (method_name.compareTo("tasks") == 0) {
            tasks ();
            return;
        }
        super.on(method_name);
    }



}
