/*
 * Has no behaviour of its own: tasks does nothing, and on routes only tasks itself, handing all
 * other commands to ActiveAgent.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class rock extends ActiveAgent
{
    public rock()
    {
        super (0,0,null);
    }

    // constructor
    public rock (int i, int j, Agentsheet s)
    {
        super (i,j,s);
    }

    // tasks

    public synchronized void tasks () 
    {
        return;
    }

    // commands

    public synchronized void on (String command)
    {
        if(command.compareTo("tasks") == 0) 
        {
            tasks ();
            return;
        }
        super.on(command);
    }  // command method
}
