/*
 * Reads current temperature and wind speed from a public weather service into TEMP and WIND, then
 * reports them and picks clothing advice. Each tasks run issues check, which converts the
 * temperature to Celsius, says both values, and then issues analyze_temp and analyze_wind.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class rabit_mountain_biking extends ActiveAgent
{
    public rabit_mountain_biking()
    {
        super (0,0,null);
    }

    // constructor
    public rabit_mountain_biking (int i, int j, Agentsheet s)
    {
        super (i,j,s);
    }

    // tasks

    public synchronized void tasks () 
    {
        make( (byte)4, "check");
        return;
    }

    // daemon_as messages

    public synchronized void dac_check () 
    {
        // Both reads use the same query. Because of &&, the wind read is skipped when the
        // temperature read fails, and on any failure nothing is set, said or issued. The
        // conversion maps Fahrenheit to Celsius, so 50 gives (50 - 32) / 1.8 = 10.
        if(wwwRead("Temperature", "TEMP", "http://www.atd.ucar.edu/cgi-bin/weather.cgi?fields=tdry&fields=rh&fields=cpres0&fields=wspd&fields=wdir&fields=raina&site=fl&units=english&period=5-minute") && wwwRead("Wind Speed", "WIND", "http://www.atd.ucar.edu/cgi-bin/weather.cgi?fields=tdry&fields=rh&fields=cpres0&fields=wspd&fields=wdir&fields=raina&site=fl&units=english&period=5-minute"))
        {
            //<-- check_when_True-->
            set ("CELCIUS", (float)((getMyFloatAttribute ("temp") - 32.0) / 1.8));
            set ("CELCIUS", (float)(getMyFloatAttribute ("celcius")*10.0/10.00));
            say( "Temperature at Rabbit Mountain is currently ~temp degrees which " + " is ~celcius degrees Celcius");
            make( (byte)4, "analyze_temp");
            make( (byte)4, "analyze_wind");

        }
        return;
    }

    public synchronized void dac_analyze_temp () 
    {
        // Branches are tried in order and only the first that passes speaks, so the 45 threshold
        // is checked before 65 and 70. A value that passes none says nothing.
        if(test((float)((double)getMyFloatAttribute ("Temp")), (byte)4, (float)45.0))
        {
            say( "bring the skull cap and the long pants");

        }else if(test((float)((double)getMyFloatAttribute ("Temp")), (byte)4, (float)65.0))
        {
            //<-- analyze_temp_when_<65_do-->
            say( "bring the long pants");

        }else if(test((float)((double)getMyFloatAttribute ("Temp")), (byte)2, (float)70.0))
        {
            say( "shorts will be fine");

        }
        return;
    }

    public synchronized void dac_analyze_wind () 
    {
        // Any wind value that fails test code 2 against 10.0 falls to the else branch, so exactly
        // one message is said per call.
        if(test((float)((double)getMyFloatAttribute ("wind")), (byte)2, (float)10.0))
        {
            //<-- analyze_wind_when_>10_do-->
            say( "Its pretty windy, don't forget a jacket");

        }else
        {
            //<-- analyze_wind_when_<10_do-->
            say( "practically no wind.");

        }
        return;
    }

    // commands

    public synchronized void on (String command)
    {
        if(command.compareTo("check") == 0) 
        {
            dac_check ();
            return;
        }
        if(command.compareTo("analyze_wind") == 0) 
        {
            dac_analyze_wind ();
            return;
        }
        if(command.compareTo("analyze_temp") == 0) 
        {
            dac_analyze_temp ();
            return;
        }
        if(command.compareTo("tasks") == 0) 
        {
            tasks ();
            return;
        }
        super.on(command);
    }  // command method
}
