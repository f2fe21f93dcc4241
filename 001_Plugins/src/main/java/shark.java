/*
 * Moves by chance on each tasks run, trying a fixed list of branches in order and acting on the
 * first that passes. Depictions 12 and 14 swap at random. The current one decides whether the
 * agent moves in code 3 or code 5. A neighbour showing 2 at code 1 may be erased and its cell
 * taken.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

// The "Shark" Class

public class shark extends ActiveAgent
{
    public shark()
    {
        super (0,0,null);
    }

    // constructor
    public shark (int i, int j, Agentsheet s)
    {
        super (i,j,s);
    }

    // tasks

    public synchronized void tasks () 
    {
        // Each percent_chance is its own draw, made only when that branch is reached, and (int)5.0
        // is just 5. In the first two branches the draw comes before empty, so it happens even
        // when the cell is occupied.
        if(percent_chance ((int)5.0) && empty ((byte)1))
        {
            //<-- tasks_when_1_do-->
            move ((byte)1);

        }else if(percent_chance ((int)5.0) && empty ((byte)7))
        {
            //<-- tasks_when_7_do-->
            move ((byte)7);

        }else if(see ((byte)1, 2) && percent_chance ((int)10.0))
        {
            //<-- tasks_when_1_is_red-->
            say( "hi litte fish, I'm gona eat you!");
            erase ((byte)1);
            move ((byte)1);

        }else if(see ((byte)4, 12) && percent_chance ((int)25.0))
        {
            //<-- tasks_when_4_has_orange-->
            change ((byte)4, 14);

        }else if(see ((byte)4, 12) && empty ((byte)3))
        {
            //<-- tasks_when_3_do -->
            move ((byte)3);

        }else if(see ((byte)4, 14) && percent_chance ((int)25.0))
        {
            //<-- tasks_when_4_hax_white-->
            change ((byte)4, 12);

        }else if(see ((byte)4, 14) && empty ((byte)5))
        {
            //<-- tasks_when_5_do-->
            move ((byte)5);

        }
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
