/*
 * Relays inc: each inc it receives is passed on through make with code 3. on routes only that name
 * and leaves all others to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class score extends ActiveAgent
{
    public score()
    {
        super (0,0,null);
    }

    // constructor
    public score (int i, int j, Agentsheet s)
    {
        super (i,j,s);
    }

    // daemon_as messages

    public synchronized void dac_inc () 
    {
        //<-- inc_when_any-->
        make( (byte)3, "inc");
        return;
    }

    // commands

    public synchronized void on (String command)
    {
        if(command.compareTo("inc") == 0) 
        {
            dac_inc ();
            return;
        }
        super.on(command);
    }  // command method
}
