package dac;

/**
 * An operator with its precedences and opcode.
 */
 
public class OperatorDefinition
{
	private int precedence;
	private int stacktopprecedence;
	private String operator;
	private int instruction;
	
	/**
	 * @return precedence of this operator
	 */	
	public int getPrecedence()
	{
		return precedence;	
	}
	
	/**
	 * @return precedence of this operator when it is on
	 * top of RPN stack
	 */
	public int getStackTopPrecedence()
	{
		return stacktopprecedence;
	}
	
	/**
	 * @return opcode
	 */
	public int getOpcode()
	{
		return instruction;	
	}
	/**
	 * @return operator name
	 */
	public String getOperator()
	{
		return operator;	
	}

	public OperatorDefinition(String operator, int precedence,
								int stacktopprecedence, int instruction)
	{
		this.precedence = precedence;
		this.stacktopprecedence = stacktopprecedence;
		this.operator	= operator;
		this.instruction = instruction;
	}
}
