package com.taldatec.command;

import java.lang.reflect.Method;

/**
 * Holds the definition of a UI VAT command and the methods mapped to it.
 */

public class UICommandDefinition {
    private Class _commandType;
    private String _commandName;
    
    private String _commandLabels[];
    private Class _commandArgTypes[];
    private String _commandDescription;
    private String _commandURL;
    private Method _mappedMethod;
    private Method _explanationMethod;
    
    /**
     * @return The type of a UI VAT commad.
     */
    public Class getCommandType() { return _commandType; }
    /**
     * @return The name of a UI VAT command.
     */
    public String getCommandName() { return _commandName; }
    /**
     * @return The description of a UI VAT command.
     */
    public String getCommandDescription() { return _commandDescription; }
    /**
     * @return The URL of a UI VAT command.
     */
    public String getCommandURL() { return _commandURL; }
    /**
     * @return The arguments label of a UI VAT command.
     */
    public String[] getCommandLabels() { return _commandLabels; }
    /**
     * @return The argument label of a UI VAT command.
     */
    public String getCommandLabel(int index) { return _commandLabels[index]; }
    /**
     * @return Argument types of a UI VAT command.
     */
    public Class[] getCommandArgumentTypes() { return _commandArgTypes; }
    /**
     * @return mapped Mehotd  to a UI VAT command.
     */
    public Method getMappedMethod() { return _mappedMethod; }
    /**
     * @return explanation mapped Mehotd  to a UI VAT command.
     */
    public Method getExplanationMethod() { return _explanationMethod; }
    
    /**
     * The constructor with all definition data.
     */
    public UICommandDefinition(Class commandType, String commandName, String commandDesc,
            String commandURL, String commandLabels[], Class commandArgTypes[],
            Method mappedMethod, Method explMethod) {
        _commandType = commandType;
        // The name is stored upper-cased, so getCommandName never returns lower case. A null name
        // throws NullPointerException here.
        _commandName = commandName.toUpperCase();
        _commandDescription = commandDesc;
        _commandURL = commandURL;
        // The arrays are stored as given, and the getters return those same arrays, so changes by
        // either side show through.
        _commandLabels = commandLabels;
        _commandArgTypes = commandArgTypes;
        _mappedMethod = mappedMethod;
        _explanationMethod = explMethod;
    }
}
