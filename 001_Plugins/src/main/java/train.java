/*
 * Moves a train along track cells one step per tick, using its own depiction as its heading. tasks
 * reads that depiction (11 right, 13 left, 14 up, 12 down) and sends the matching direction
 * message to itself. on routes that message to one of the four dac_ methods. Each of those waits
 * behind a train ahead with the same heading, or else steps onto track. At a junction it may turn
 * by changing its depiction first, so the next tick continues the new way. After each move it
 * creates depiction 15 in the cell on the side opposite the move.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class train extends ActiveAgent {
    /**
     * train() constructor method
     */
    public train() {
	super(0, 0, null);
    }

    /**
     * train(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public train(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    // directions are cells of a 3x3 grid: 1 up, 3 left, 4 this cell, 5 right, 7 down
    public synchronized void tasks() {
	// Only the first matching depiction is acted on; a depiction other than these four sends
	// nothing, so the train stands still.
	if (see((byte)4,11))	   {	make((byte)4,"right");return;}
	if (see((byte)4,13))    		   {	make((byte)4,"left");return;}
	if (see((byte)4,14))	   {	make((byte)4,"up");return;}
	if (see((byte)4,12))	   {	make((byte)4,"down");return;}
    }

    //***************************************************************************
    //      ACTION METHODS
    //***************************************************************************

    /**
     * dac_right() method definition
     */
    public synchronized void dac_right() {
	// A train in front that also heads right blocks this one; it waits and retries on the next
	// tick.
	if (see((byte)5,11))		        		{return;}
	// Straight track is tried before any turn; moving right puts the opposite side at cell 3,
	// hence depiction 15 is created there.
	if (above("track",(byte)5))                  {	move((byte)5);new_((byte)3,15);return;}
	// With track both below and above, the coin flip takes the down branch half the time and
	// otherwise falls through to the up rule; changing the depiction before the move keeps the new
	// heading with the agent.
	if (above("track",(byte)7) && percent_chance(50))           {	change((byte)4,12);move((byte)7);new_((byte)1,15);return;}
	// No coin here, so with track only above the turn is certain; with no track right, below or
	// above, nothing happens and the train waits.
	if (above("track",(byte)1))                     {	change((byte)4,14);move((byte)1);new_((byte)7,15);return;}
    }

    /**
     * dac_left() method definition
     */
    public synchronized void dac_left() {
	if (see((byte)3,13))		        		{return;}
	// Same order as dac_right, mirrored: straight first, then a 50% turn down, then up.
	if (above("track",(byte)3))                   {	move((byte)3);new_((byte)5,15);return;}
	if (above("track",(byte)7) && percent_chance(50))           {	change((byte)4,12);move((byte)7);new_((byte)1,15);return;}
	if (above("track",(byte)1))                     {	change((byte)4,14);move((byte)1);new_((byte)7,15);return;}
    }

    /**
     * dac_up() method definition
     */
    public synchronized void dac_up() {
	if (see((byte)1,14))		        		{return;}
	// Instead of moving, an auto agent directly above is erased and replaced by depiction 52; the
	// train advances on a later tick.
	if (see_a((byte)1,"auto"))                            {	erase((byte)1);new_((byte)1,52);return;}
	if (above("track",(byte)1))                     {	move((byte)1);new_((byte)7,15);return;}
	// Turns from vertical go right on a 50% chance, otherwise left if track is there.
	if (above("track",(byte)5) && percent_chance(50))          {	change((byte)4,11);move((byte)5);new_((byte)3,15);return;}
	if (above("track",(byte)3))                   {	change((byte)4,13);move((byte)3);new_((byte)5,15);return;}
    }

    /**
     * dac_down() method definition
     */
    public synchronized void dac_down() {
	if (see((byte)7,12))		        		{return;}
	// As in dac_up, an auto below is removed rather than passed, and the train stays put this
	// tick.
	if (see_a((byte)7,"auto"))                          {	erase((byte)7);new_((byte)7,52);return;}
	if (above("track",(byte)7))                   {	move((byte)7);new_((byte)1,15);return;}
	if (above("track",(byte)5) && percent_chance(50))          {	change((byte)4,11);move((byte)5);new_((byte)3,15);return;}
	if (above("track",(byte)3))                   {	change((byte)4,13);move((byte)3);new_((byte)5,15);return;}
    }

    //***************************************************************************
    //      EVENT_HANDLING METHODS
    //***************************************************************************

    /**
     * whenCreatingNewAgent() method definition
     */
    public synchronized void whenCreatingNewAgent() {
	set("pollution",5);
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	// compareTo returns 0 only for an exact, case-sensitive match, so "Up" would not reach dac_up.
	if (message.compareTo("up") == 0) {
	    dac_up();
	    return;
	}
	else if (message.compareTo("whenCreatingNewAgent") == 0) {
	    whenCreatingNewAgent();
	    return;
	}
	else if (message.compareTo("right") == 0) {
	    dac_right();
	    return;
	}
	else if (message.compareTo("left") == 0) {
	    dac_left();
	    return;
	}
	else if (message.compareTo("down") == 0) {
	    dac_down();
	    return;
	}
	else if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	// Any message not named above, including unknown ones, is handed to ActiveAgent's own
	// handling.
	super.on(message);
    }
}
