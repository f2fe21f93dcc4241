package com.taldatec.typeinteractor;

/*
 * AgentNameType is a subclass of NameField that adds the specific behavior
 * for agent names.
 * Note that notifications of gaining, losing focus, and changing key events
 * are lower level notifications that are not interesting for the precise
 * instance of the AgentNameType.
 * <p><b>Package:</b> com.taldatec.typeinteractor.AgentNameType
 */
public class AgentNameType extends NameField {

    /**
     * The empty body means this hook adds no key listener for agent names.
     */
    protected void installKeyListener() {
        //We don't need any fancy work if agent name has not been altered for some reason.
        //Always the correct value is entered anyway, based on the agent decision.
    }

    /**
     * Constructor for an AgentNameType. Agent name max length is hardcoded
     * to 25 ascii characters.
     */
    public AgentNameType() {
        // A null initial text is passed straight to NameField.
        this(null);
    }
    
    public AgentNameType(String text) {
	super(text);
	// Both limits are 25, so ASCII and Unicode names share one maximum length.
	setMaxAsciiLength(25);
	setMaxUnicodeLength(25);
    }

}
