package dac;

import dac.datatypes.vatType;
import dac.exceptions.ArgumentNotFoundException;

/**
    A <code>CommandDefinition</code> represents an action or condition command
    as defined in the Taldatec Virtual Agent Technology.
	<p>
	<code>CommandDefinition</code> objects are contained in a
	{@link CommandTable}. A <code>CommandDefinition</code> is also the
	parent of {@link ActionDefinition} and {@link ConditionDefinition}.
	<p>
	@see ConditionDefinition
	@see ActionDefinition
	@see CommandDefinition
	@see CommandTable
*/
public abstract class CommandDefinition {

	/**
		Different types of VAT behavior definition
	*/
	public static final int 
		VATACTION = 0,
		VATCONDITION = 1;

    /** Class name where the method is located */
	private String javaMethodContainerClass;
	
    /** The name of the the VAT command */
	private String vatName;               
	
    /** Parameterlist of the the VAT command */
	private vatType[] vatArguments;            
	
    /** Number of parameters of the the VAT command */
	private int numArguments;               
	
    /** The compiled name of this command:  always the name of the java method*/
	private String javaMethodName;		  
	
    /** Return type of the corresponding java method */
	private String javaMethodReturnKey;
	
    /** Parameter type of the corresponding java method */
	private String javaMethodParametersKey;
	
	/**
        Default opcode constant (invokevirtual) for invokes of command's corresponding methods.
		This is used as a default for <code>javaMethodInvocationOpcode</code>
	*/
	private final static int JAVA_METHOD_INVOCATION_OPCODE_DEFAULT = 182;
	
    /** Java method invocation opcode, invokevirtual by default */
	private int javaMethodInvocationOpcode = JAVA_METHOD_INVOCATION_OPCODE_DEFAULT;
	
	/** the type of vat behavior (action, condition) that this command defines */
	private int commandType;

    /** 
    	Sets the vat name of the command. Only used within the constructor
    */
	protected void setvatName(String name) {
	    vatName = name;
	}

    /** 
    	Sets the name of the java method containing the implementation of
    	the command as defined in uTaldatec.ActiveAgent.
    */
	protected void setjavaMethodName(String name) {
	    javaMethodName = name;
	}

    /** 
    	Sets the name of the class to which the corresponding method
    	belongs.
    	@param name the name of the class
    */
	protected void setjavaMethodContainerClass(String name) {
	    javaMethodContainerClass = name;
	}

    /** Sets the java method return key */
	protected void setjavaMethodReturnKey(String key) {
	    javaMethodReturnKey = key;
	}


    /**
        Determines the parameter type key for the java method
        corresponding to the command.
	*/
	protected void setjavaMethodParametersKey() {
	    // The key is built from the first numArguments entries only. For example, two int
	    // arguments give "(II)", and no arguments give "()".
	    javaMethodParametersKey = "(";
	    
	    for(int i = 0; i < this.numArguments; i++)
	   			javaMethodParametersKey += vatArguments[i].javaTypeKey();
	   	
	    javaMethodParametersKey += ")";
	}


	protected void setjavaMethodParametersKey(String key) {
	    javaMethodParametersKey = key;
	}


    /** Sets the number of of command parameters */
	protected void setnumArgs(int num) {
	    // A negative count is stored as 0, so the command is treated as having no arguments.
	    numArguments = num < 0 ? 0 : num;

	} 

	/** Sets the commandType, which is either CommandDefinition.VATACTION or
	*	 CommandDefinition.VATCONDITION
	*/
	protected void setCommandType(int type) {
		commandType = type;
	}

    /**
        Return string containing name of the the VAT command.
    */
	public String getvatName() {
	    return vatName;
	}

    /**
        Return string containing name of the corresponding java method
        as found in <code>uTaldatec.ActiveAgent</code>.
    */
	public String getjavaMethodName() {
	    return javaMethodName;
	}

    /**
        Return string containing return type of the corresponding
        java method as found in <code>uTaldatec.ActiveAgent</code>.

	*/
	public String getjavaMethodReturnKey() {
	    return javaMethodReturnKey;
	}


    /**
        Return string containing parameter type of the corresponding
        java method as found in <code>uTaldatec.ActiveAgent</code>.

	*/
	public String getjavaMethodParametersKey() {
	    return javaMethodParametersKey;
	}

    /** Return number of parameter of the java method */
	public int getNumArguments() {
	    return numArguments;
	}

    /** 
    	Return type, which is either CommandDefinition.VATACTION or
    	CommandDefinition.VATCONDITION
    */
	public int getCommandType() {
		return commandType;
	}
	
    /** 
    	Return the name of the class containing the corresponding java method.
    */
	public String getjavaClassName() {
	    return javaMethodContainerClass;
	}

    /**
        Returns the type of a given argument.
        @param n the index of the argument
        @exception ArgumentNotFoundException thrown if there is no parameter n
            to the corresponding Java method
        @see dac.datatypes.vatType
    */
	public vatType getArgumentType (int n) throws ArgumentNotFoundException {
	    // The bounds check also keeps a zero-argument command, whose array is null, from being
	    // read.
	    if(n < 0 || n >= this.numArguments)
	        throw new ArgumentNotFoundException(n
                + " is not a valid index for a command with "
                + this.numArguments
                + " arguments");

	    return vatArguments[n];
	}

	/** 
		Returns the opcode to use for the java method invocation
	*/
	public int getJavaMethodInvocationOpcode() {
		return javaMethodInvocationOpcode;
	}

	/** 
		Set opcode to use for the java method invocation.
	*/
	protected void setJavaMethodInvocationOpcode(int javaMethodInvocationOpcode) {
		this.javaMethodInvocationOpcode = javaMethodInvocationOpcode;
	}
	
	/**
		Returns a string with the command's information. 
		Usefull for debugging.
		@return string with the command definition information
	*/
	public String toString() {
		String s = new String("VAT name: "+this.getvatName());
		s += "\nJava Name "+this.getjavaMethodName();
		s += "\nReturn Key: "+this.getjavaMethodReturnKey();
		s += "\nNumber of Parameters: "+String.valueOf(this.getNumArguments());
		s += "\nMethod Parameters: "+this.getjavaMethodParametersKey();
		
		return s;
	}
		

    /**
        Constructs a <code>CommandDefinition</code> and defines all required
        information.
        @param vatname Name of the vat definition
        @param javaname Name of the method in the <code>uTaldatec.ActiveAgent</code> class
        @param javaMethodParameters the list of the command arguments
        @param numArgs number of argument
	*/
	public CommandDefinition(String vatname, 
							 String javaname, 
							 vatType[] javaMethodParameters, 
							 int numArgs) {
		setvatName(vatname);
		setjavaMethodName(javaname);
		setnumArgs(numArgs);

		// The count must be set before the array is chosen, and both before the parameters key is
		// built, because the key loop reads them.
		if(numArguments > 0)
	    	vatArguments = javaMethodParameters;
		else
        	vatArguments = null;

		setjavaMethodParametersKey();
	    // Every command defaults to ActiveAgent as its container class. Subclasses may only
	    // replace the return key and type after this.
	    setjavaMethodContainerClass("uTaldatec/ActiveAgent");
	}

    /**
        Default constructor
	*/
	protected CommandDefinition() {}

}
