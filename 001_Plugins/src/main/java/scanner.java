/*
 * Moves across the sheet cell by cell and relays what it reads. While background lies at code 5,
 * each tasks run scans and moves on. Otherwise it starts flyback, and sometimes flyup, which carry
 * it back over background. A scan turns the beam and video_signal agents dark or bright, depending
 * on the value seen at code 5.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class scanner extends ActiveAgent
{
    public scanner()
    {
        super (0,0,null);
    }

    // constructor
    public scanner (int i, int j, Agentsheet s)
    {
        super (i,j,s);
    }

    // tasks

    public synchronized void tasks () 
    {
        // Background at code 5 wins. Failing that, an empty cell at code 7 starts both return
        // chains. Otherwise the agent steps in code 7 and starts only flyback.
        if(see_a ((byte)5, "background"))
        {
            //<-- tasks_when_see_bg_do-->
            make( (byte)4, "scann");
            move ((byte)5);

        }else if(empty ((byte)7))
        {
            //<-- tasks_when_7_do-->
            make( (byte)4, "flyback");
            make( (byte)4, "flyup");

        }else
        {
            //<-- tasks-->
            move ((byte)7);
            make( (byte)4, "flyback");

        }
        return;
    }

    // daemon_as messages

    public synchronized void dac_flyback () 
    {
        // Each flyback moves once in code 3 and issues flyback again. The chain therefore goes one
        // cell per message until see_a no longer finds background at code 3.
        if(see_a ((byte)3, "background"))
        {
            //<-- flyback_when_see_bg_do-->
            move ((byte)3);
            make( (byte)4, "flyback");

        }
        return;
    }

    public synchronized void dac_flyup () 
    {
        // Follows the same repeating pattern as flyback, in code 1.
        if(see_a ((byte)1, "background"))
        {
            //<-- flyup_when_see_bg_do-->
            move ((byte)1);
            make( (byte)4, "flyup");

        }
        return;
    }

    public synchronized void dac_scann () 
    {
        // Value 0 is checked before 1; any other value at code 5 broadcasts nothing.
        if(see ((byte)5, 0))
        {
            //<-- scann_when_5_is_red-->
            broadcast ( "beam", "turn_dark");
            broadcast ( "video_signal", "turn_dark");

        }else if(see ((byte)5, 1))
        {
            //<-- scann_when_5_is_green-->
            broadcast ( "beam", "turn_bright");
            broadcast ( "video_signal", "turn_bright");

        }
        return;
    }

    // commands

    public synchronized void on (String command)
    {
        if(command.compareTo("flyup") == 0) 
        {
            dac_flyup ();
            return;
        }
        if(command.compareTo("scann") == 0) 
        {
            dac_scann ();
            return;
        }
        if(command.compareTo("flyback") == 0) 
        {
            dac_flyback ();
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
