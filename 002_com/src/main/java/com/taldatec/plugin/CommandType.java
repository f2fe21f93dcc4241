/*
 * Two fixed command kinds, ACTION and CONDITION, compared by identity; the private constructor
 * allows no others and toString returns the label.
 */
package com.taldatec.plugin;

final class CommandType {

    public static final CommandType ACTION = new CommandType("Action");
    public static final CommandType CONDITION = new CommandType("Condition");
    private final String _name;
    
    public String toString() {
        return _name;
    }
    
    private CommandType(String name) {
        super();
        _name = name;
    }
    
}
