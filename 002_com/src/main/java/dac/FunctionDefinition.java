/*
 * Holds a Java method description plus an opcode. The public constructor fills the fields through
 * setters, leaving the command name null and setting no argument types. The private four-argument
 * constructor delegates to CommandDefinition like the other definitions.
 */
package dac;

import dac.datatypes.vatType;

/**
 * 
 * This class is used to store function definitions.
 */
public class FunctionDefinition extends CommandDefinition
{
	private int		opcode;
	
	
	
	public int getOpcode()
	{
		return opcode;
	}
	
	public FunctionDefinition	(
						String javaMethodName,
						String javaMethodParametersKey,
						String javaMethodReturnKey,
						String javaMethodContainerClass,
						int numArgs,
						int opCode)
	{
		setvatName(null);
		setjavaMethodName(javaMethodName);
		setnumArgs(numArgs);
		setjavaMethodReturnKey(javaMethodReturnKey);
		setjavaMethodParametersKey(javaMethodParametersKey);
		setjavaMethodContainerClass(javaMethodContainerClass);
		opcode = opCode;
		
	}

	private FunctionDefinition (String vatName, String javaMethodName,
						vatType[] arguementTypes, int numArgs)
	{
		super (vatName, javaMethodName, arguementTypes, numArgs);

	}



}
