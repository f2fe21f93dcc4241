/*
 * Holds a one-input operator: its name, precedences and invocation opcode go to
 * OperatorDefinition, while the Java method suffix is kept here.
 */
package dac;

/**
 *  Class UnaryOperatorDefinition
 *
 *  Represents an operator that takes a single input.
 */
public class UnaryOperatorDefinition extends OperatorDefinition
{
    private String operatorname;

    public String getOperatorName()
    {
        return operatorname;
    }

    public UnaryOperatorDefinition(String drPlaysName, String java_method_suffix, int javaMethodInvocationOpcode)
    {
        // Precedence and stack-top precedence are both fixed at zero.
        super(drPlaysName, 0, 0, javaMethodInvocationOpcode);
        operatorname = java_method_suffix;
    }

    /**
     * Leaves operatorname null, so getOperatorName returns null.
     */
    private UnaryOperatorDefinition(String drPlaysName, int precedence, int stackTopPrecedence, int javaMethodInvocationOpcode)
    {
        super(drPlaysName, precedence, stackTopPrecedence, javaMethodInvocationOpcode);
    }
}
