/*
 * Models a voter whose depiction, 1 or 2, is its party, changed by keys and by copying a random
 * neighbour. Each tick, tasks erases the voter if key 51 is down, re-picks a party at random if
 * key 38 is down, and otherwise sends reconsider. reconsider stores a random DIRECTION and then
 * sends adapt. adapt uses that value to choose one of the eight surrounding cells and copies its
 * party. A new voter joins a party at once. report, which tasks never sends, adds this voter to
 * one of two counters.
 */
import uTaldatec.ActiveAgent;
import uTaldatec.Agentsheet;

//***************************************************************************
//      CLASS AGENT DEFINITION
//***************************************************************************

/**
 * Class agent definition
 */
public class voter extends ActiveAgent {
    /**
     * voter() constructor method
     */
    public voter() {
	super(0, 0, null);
    }

    /**
     * voter(int, int, Agentsheet) constructor method
     * @param c		current agent column
     * @param r		current agent row
     * @param s		agentsheet pointer
     */
    public voter(int c, int r, Agentsheet s) {
	super(c, r, s);
    }

    //***************************************************************************
    //      TASKS
    //***************************************************************************

    /**
     * tasks() method definition
     */
    public synchronized void tasks() {
	// Key checks come first so a key press overrides the normal adapt step; erasing cell 4, the
	// voter's own cell, removes it.
	if (key(51) )	    {	erase((byte)4);return;}
	if (key(38))	    {	make((byte)4,"join_a_party");return;}
	// Reached only when neither key is pressed.
	make((byte)4,"reconsider");
    }

    //***************************************************************************
    //      ACTION METHODS
    //***************************************************************************

    /**
     * dac_reconsider() method definition
     */
    public synchronized void dac_reconsider() {
	set("DIRECTION",(float)irandom(9.0));
	// Order matters: the direction is stored before adapt reads it in the same chain.
	make((byte)4,"adapt");
    }

    /**
     * dac_adapt() method definition
     */
    // takes over the party (1 or 2) of the neighbour cell picked by the random direction
    public synchronized void dac_adapt() {
	// Direction values walk clockwise around the neighbours starting above: 1 to cell 1, 2 to 2, 3
	// to 5, 4 to 8, 5 to 7, 6 to 6, 7 to 3, 8 to 0. For example, direction 4 with a down-right
	// neighbour showing 1 turns this voter to 1. If the chosen neighbour shows neither party, or
	// no pair matches the direction, the voter keeps its party.
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)1) && see((byte)1,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)1) && see((byte)1,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)2) && see((byte)2,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)2) && see((byte)2,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)3) && see((byte)5,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)3) && see((byte)5,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)4) && see((byte)8,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)4) && see((byte)8,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)5) && see((byte)7,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)5) && see((byte)7,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)6) && see((byte)6,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)6) && see((byte)6,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)7) && see((byte)3,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)7) && see((byte)3,1))    {	change((byte)4,1);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)8) && see((byte)0,2))    {	change((byte)4,2);return;}
	if (test(getMyFloatAttribute("direction"),(byte)5,(float)8) && see((byte)0,1))    {	change((byte)4,1);return;}
    }

    /**
     * dac_join_a_party() method definition
     */
    public synchronized void dac_join_a_party() {
	// Even split: depiction 1 on a 50% chance, otherwise 2.
	if (percent_chance(50))	   {	change((byte)4,1);return;}
	change((byte)4,2);
    }

    //***************************************************************************
    //      EVENT_HANDLING METHODS
    //***************************************************************************

    /**
     * whenCreatingNewAgent() method definition
     */
    public synchronized void whenCreatingNewAgent() {
	// New voters start with a random party rather than keeping their initial depiction.
	make((byte)4,"join_a_party");
    }

    /**
     * dac_report() method definition
     */
    public synchronized void dac_report() {
	// Reads the current count, adds one and stores it; a voter showing neither 1 nor 2 is not
	// counted.
	if (see((byte)4,1))   {	set("@REPUBLICANS",(float)(getProperty("republicans")+1.0));return;}
	if (see((byte)4,2))   {	set("@DEMOCRATS",(float)(getProperty("democrats")+1.0));return;}
    }

    //***************************************************************************
    //      MESSAGE HANDLING
    //***************************************************************************

    /**
     * on(java.lang.String) method definition
     * @param message	message name
     */
    public synchronized void on(java.lang.String message) {

	// report has no caller in this class; it arrives only as a message from outside.
	if (message.compareTo("report") == 0) {
	    dac_report();
	    return;
	}
	else if (message.compareTo("adapt") == 0) {
	    dac_adapt();
	    return;
	}
	else if (message.compareTo("reconsider") == 0) {
	    dac_reconsider();
	    return;
	}
	else if (message.compareTo("whenCreatingNewAgent") == 0) {
	    whenCreatingNewAgent();
	    return;
	}
	else if (message.compareTo("join_a_party") == 0) {
	    dac_join_a_party();
	    return;
	}
	else if (message.compareTo("tasks") == 0) {
	    tasks();
	    return;
	}

	super.on(message);
    }
}
