/*
 * Steps a depiction value through a fixed ring. The value is seen and changed at code 4, and the
 * ring runs 86, 115, 114 and down to 87, then back to 86. tasks issues rotate while ROTATE passes
 * its test. rotate and move_left each advance the value one step. Early steps also issue
 * check_gear, which passes move_right on when see_a finds a gear at code 1. The ROTATE attribute
 * is shared state: operate_on and rotate set it to 1, and the last rotate step sets it to 0.
 * shift_left and shift_right move the agent twice when beside a gear, and on routes every command
 * name.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

public class r_3_tooth_1 extends ActiveAgent
{
    /**
     * Uses position 0,0 and a null sheet; the three-argument form passes real ones.
     */
    public r_3_tooth_1()
    {
        super (0,0,null);
    }

    // constructor
    public r_3_tooth_1 (int i, int j, Agentsheet s)
    {
        // Hands position and sheet straight to ActiveAgent; this class keeps no fields of its own.
        super (i,j,s);
    }

    // tasks

    public synchronized void tasks () 
    {
        // A rotate step is issued only while ROTATE passes test code 1 against 1.0. Widening the
        // float to double and narrowing it back leaves the value unchanged.
        if(test((float)((double)getMyFloatAttribute ("ROTATE")), (byte)1, (float)1.0))
        {
            //<-- rotate_when_on-->
            make( (byte)4, "rotate");

        }
        return;
    }

    // on messages

    public synchronized void operate_on () 
    {
        //<-- operate_when_on-->
        set ("ROTATE", (float)1.0);
    }

    // daemon_as messages

    public synchronized void dac_rotate () 
    {
        // The ROTATE check comes first. A call in which ROTATE passes test code 1 against 0.0 only
        // restores ROTATE to 1 and leaves the depiction as it is, so the next step needs a later
        // rotate message.
        if(test((float)((double)getMyFloatAttribute ("ROTATE")), (byte)1, (float)0.0))
        {
            //<-- rotate_when_false_do-->
            set ("ROTATE", (float)1.0);

        }else if(see ((byte)4, 86) && once_every ((float)0.05))
        {
            //<-- rotate_when_4_do-->
            change ((byte)4, 115);
            // Each branch moves the value one step along the ring: 86 becomes 115, 115 becomes
            // 114, and so on down to 87, which becomes 86. For example, 110 turns into 109. Every
            // step except the one from 106 is gated by once_every(0.05), so a call in which that
            // returns false advances nothing.
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 115) && once_every ((float)0.05))
        {
            //<-- rotate_when_5_do-->
            change ((byte)4, 114);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 114) && once_every ((float)0.05))
        {
            //<-- rotate_when_6_do-->
            change ((byte)4, 113);
            // Because this is one else-if chain, at most one step is taken per call.
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 113) && once_every ((float)0.05))
        {
            //<-- rotate_when_7_do-->
            change ((byte)4, 112);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 112) && once_every ((float)0.05))
        {
            //<-- rotate_when_8_do-->
            change ((byte)4, 111);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 111) && once_every ((float)0.05))
        {
            //<-- rotate_when_9_do-->
            change ((byte)4, 110);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 110) && once_every ((float)0.05))
        {
            //<-- rotate_when_10_do-->
            change ((byte)4, 109);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 109) && once_every ((float)0.05))
        {
            //<-- rotate_when_11_do-->
            change ((byte)4, 108);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 108) && once_every ((float)0.05))
        {
            //<-- rotate_when_12_do-->
            change ((byte)4, 107);
            // check_gear follows each change made from 86 through 108. The steps from 107 down to
            // 87 change the value without a gear lookup.
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 107) && once_every ((float)0.05))
        {
            //<-- rotate_when_13_do-->
            change ((byte)4, 106);

        }else if(see ((byte)4, 106))
        {
            //<-- rotate_when_14_do-->
            change ((byte)4, 105);

        }else if(see ((byte)4, 105) && once_every ((float)0.05))
        {
            //<-- rotate_when_15_do-->
            change ((byte)4, 104);

        }else if(see ((byte)4, 104) && once_every ((float)0.05))
        {
            //<-- rotate_when_2_do-->
            change ((byte)4, 103);

        }else if(see ((byte)4, 103) && once_every ((float)0.05))
        {
            //<-- rotate_when_3_do-->
            change ((byte)4, 102);

        }else if(see ((byte)4, 102) && once_every ((float)0.05))
        {
            //<-- rotate_when_4-do-->
            change ((byte)4, 101);

        }else if(see ((byte)4, 101) && once_every ((float)0.05))
        {
            //<-- rotate_when_5_do-->
            change ((byte)4, 100);

        }else if(see ((byte)4, 100) && once_every ((float)0.05))
        {
            //<-- rotate_when_6_do -->
            change ((byte)4, 99);

        }else if(see ((byte)4, 99) && once_every ((float)0.05))
        {
            //<-- rotate_when_7_do-->
            change ((byte)4, 98);

        }else if(see ((byte)4, 98) && once_every ((float)0.05))
        {
            //<-- rotate_when_8_do-->
            change ((byte)4, 97);

        }else if(see ((byte)4, 97) && once_every ((float)0.05))
        {
            //<-- rotate_when_9_do-->
            change ((byte)4, 96);

        }else if(see ((byte)4, 96) && once_every ((float)0.05))
        {
            //<-- rotate_when_10_do-->
            change ((byte)4, 95);

        }else if(see ((byte)4, 95) && once_every ((float)0.05))
        {
            //<-- rotate_when_11_do-->
            change ((byte)4, 94);

        }else if(see ((byte)4, 94) && once_every ((float)0.05))
        {
            //<-- rotate_when_12_do-->
            change ((byte)4, 93);

        }else if(see ((byte)4, 93) && once_every ((float)0.05))
        {
            //<-- rotate_when_13_do-->
            change ((byte)4, 92);

        }else if(see ((byte)4, 92) && once_every ((float)0.05))
        {
            //<-- rotate_when_14_do-->
            change ((byte)4, 91);

        }else if(see ((byte)4, 91) && once_every ((float)0.05))
        {
            //<-- rotate_when_15_do-->
            change ((byte)4, 90);

        }else if(see ((byte)4, 90) && once_every ((float)0.05))
        {
            //<-- rotate_when_2_do-->
            change ((byte)4, 89);

        }else if(see ((byte)4, 89) && once_every ((float)0.05))
        {
            //<-- rotate_when_3_do-->
            change ((byte)4, 88);

        }else if(see ((byte)4, 88) && once_every ((float)0.05))
        {
            //<-- rotate_when_4-do-->
            change ((byte)4, 87);

        }else if(see ((byte)4, 87) && once_every ((float)0.05))
        {
            //<-- rotate_when_5_do -->
            change ((byte)4, 86);
            // Reaching 86 again ends a full turn of 30 steps, counting 86 to 115 and then the 29
            // steps down to 86. Resetting ROTATE to 0 changes the value that tasks tests against
            // 1.0 and that the first branch here tests against 0.0.
            set ("ROTATE", (float)0.0);

        }
        return;
    }

    /**
     * Walks the same ring as dac_rotate, but with no once_every gate and no ROTATE check or reset.
     * Each move_left message advances one step, and a value outside the ring changes nothing.
     */
    public synchronized void dac_move_left () 
    {
        // Here the step from 107 to 106 is tested last, after 87, not between 108 and 106 as in
        // dac_rotate.
        if(see ((byte)4, 86))
        {
            //<-- move_left_when_4_do-->
            change ((byte)4, 115);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 115))
        {
            //<-- move_left_when_5_do -->
            change ((byte)4, 114);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 114))
        {
            //<-- move_left_when_6_do -->
            change ((byte)4, 113);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 113))
        {
            //<-- move_left_when_7_do-->
            change ((byte)4, 112);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 112))
        {
            //<-- move_left_when_8_do-->
            change ((byte)4, 111);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 111))
        {
            //<-- move_left_when_9_do-->
            change ((byte)4, 110);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 110))
        {
            //<-- move_left_when_10_do-->
            change ((byte)4, 109);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 109))
        {
            //<-- move_left_when_11_do-->
            change ((byte)4, 108);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 108))
        {
            //<-- move_left_when_12_do-->
            change ((byte)4, 107);
            make( (byte)4, "check_gear");

        }else if(see ((byte)4, 106))
        {
            //<-- move_left_when_14_do-->
            change ((byte)4, 105);

        }else if(see ((byte)4, 105))
        {
            //<-- move_left_when_15_do-->
            change ((byte)4, 104);

        }else if(see ((byte)4, 104))
        {
            //<-- move_left_when_2_do-->
            change ((byte)4, 103);

        }else if(see ((byte)4, 103))
        {
            //<-- move_left_when_3_do-->
            change ((byte)4, 102);

        }else if(see ((byte)4, 102))
        {
            //<-- move_left_when_4-do-->
            change ((byte)4, 101);

        }else if(see ((byte)4, 101))
        {
            //<-- move_left_when_5_do -->
            change ((byte)4, 100);

        }else if(see ((byte)4, 100))
        {
            //<-- move_left_when_6_do-->
            change ((byte)4, 99);

        }else if(see ((byte)4, 99))
        {
            //<-- move_left_when_7_do-->
            change ((byte)4, 98);

        }else if(see ((byte)4, 98))
        {
            //<-- move_left_when_8_do-->
            change ((byte)4, 97);

        }else if(see ((byte)4, 97))
        {
            //<-- move_left_when_9_do-->
            change ((byte)4, 96);

        }else if(see ((byte)4, 96))
        {
            //<-- move_left_when_10_do-->
            change ((byte)4, 95);

        }else if(see ((byte)4, 95))
        {
            //<-- move_left_when_11_do-->
            change ((byte)4, 94);

        }else if(see ((byte)4, 94))
        {
            //<-- move_left_when_12_do-->
            change ((byte)4, 93);

        }else if(see ((byte)4, 93))
        {
            //<-- move_left_when_13_do-->
            change ((byte)4, 92);

        }else if(see ((byte)4, 92))
        {
            //<-- move_left_when_14_do-->
            change ((byte)4, 91);

        }else if(see ((byte)4, 91))
        {
            //<-- move_left_when_15_do-->
            change ((byte)4, 90);

        }else if(see ((byte)4, 90))
        {
            //<-- move_left_when_2_do-->
            change ((byte)4, 89);

        }else if(see ((byte)4, 89))
        {
            //<-- move_left_when_3_do-->
            change ((byte)4, 88);

        }else if(see ((byte)4, 88))
        {
            //<-- move_left_when_4-do-->
            change ((byte)4, 87);

        }else if(see ((byte)4, 87))
        {
            //<-- move_left_when_5_do -->
            change ((byte)4, 86);

        }else if(see ((byte)4, 107))
        {
            //<-- move_left_when_13_do-->
            change ((byte)4, 106);

        }
        return;
    }

    /**
     * Passes move_right on only when see_a finds a gear at code 1; with no gear there, the message
     * ends here.
     */
    public synchronized void dac_check_gear () 
    {
        if(see_a ((byte)1, "gear"))
        {
            //<-- check_gear_when_see_gear-->
            make( (byte)1, "move_right");

        }
        return;
    }

    /**
     * The gear test runs once before both moves. The second move is therefore not checked again
     * against the surroundings reached by the first.
     */
    public synchronized void dac_shift_left () 
    {
        if(see_a ((byte)1, "gear"))
        {
            //<-- shift_left_when_gear_do-->
            move ((byte)3);
            move ((byte)3);

        }
        return;
    }

    /**
     * Mirrors dac_shift_left, with two moves in code 5 instead of code 3.
     */
    public synchronized void dac_shift_right () 
    {
        if(see_a ((byte)1, "gear"))
        {
            //<-- shift_right_when_gear_do-->
            move ((byte)5);
            move ((byte)5);

        }
        return;
    }

    // commands

    public synchronized void on (String command)
    {
        // compareTo returning 0 means the strings are exactly equal. A null command throws
        // NullPointerException here, before any handler runs.
        if(command.compareTo("shift_right") == 0) 
        {
            dac_shift_right ();
            // Returning after a match keeps super.on from also handling a known command.
            return;
        }
        if(command.compareTo("move_left") == 0) 
        {
            dac_move_left ();
            return;
        }
        if(command.compareTo("rotate") == 0) 
        {
            dac_rotate ();
            return;
        }
        if(command.compareTo("check_gear") == 0) 
        {
            dac_check_gear ();
            return;
        }
        if(command.compareTo("shift_left") == 0) 
        {
            dac_shift_left ();
            return;
        }
        if(command.compareTo("operate_on") == 0) 
        {
            operate_on ();
            return;
        }
        if(command.compareTo("tasks") == 0) 
        {
            tasks ();
            return;
        }
        // Unmatched names, such as move_right, go to ActiveAgent's own handling.
        super.on(command);
    }  // command method
}
