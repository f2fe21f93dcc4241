package dac;

import dac.datatypes.vatType;

/**
	An <code>ActionDefinition</code> represents an <em>Action</em> in the
	Taldatec Virtual Agent Technology (VAT). An action is a command which is
	not used as a conditional parameter in an <em>if</em> statement.
	<p>
	ActionDefinition extends {@link CommandDefinition}.
	<p>
	@see ConditionDefinition
	@see CommandDefinition
	@see CommandTable
*/
public class ActionDefinition extends CommandDefinition {

    /**
        Constructs an <code>ActionDefinition</code> and defines all required
        information. Because the VAT command is already defined, the return
        type of the method which implements this command will always been void.
		@param vatName Name of the action as defined in the vat
		@param javaMethodName Name of the method in the
			<code>uTaldatec.ActiveAgent</code> class
		@param javaMethodParameters the list of the command arguments
		@param numArgs number of argument
	*/
	public ActionDefinition(String vatName,
							String javaMethodName,
							vatType[] javaMethodParameters,
							int numArgs) {
		// The superclass constructor builds the parameters key and sets the container class, so
		// the return key and command type can only be set after it runs.
		super(vatName, javaMethodName, javaMethodParameters, numArgs);
		// "V" is the JVM descriptor for void. Joined with the parameters key it gives a descriptor
		// such as "(I)V".
		super.setjavaMethodReturnKey("V");
		// This marks the command as an action and not a condition.
		super.setCommandType(CommandDefinition.VATACTION);
	}
}
