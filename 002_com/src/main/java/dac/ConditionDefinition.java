/*
 * Builds a CommandDefinition marked as a condition: command type 1, matching CommandTable's
 * numeric overload, with return key "Z".
 */
package dac;

import dac.datatypes.vatType;

public class ConditionDefinition extends CommandDefinition
{
	public ConditionDefinition (String vatName, String javaMethodName,
						vatType[] arguementTypes, int numArgs)
	{
		super (vatName, javaMethodName, arguementTypes, numArgs);
		super.setjavaMethodReturnKey("Z");
		super.setCommandType(1); // condition
	}

}
