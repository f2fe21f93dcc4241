package dac.datatypes;

import dac.FunctionDefinition;
import dac.Hashtable_IgnoreCase;
import dac.OperatorDefinition;
import dac.UnaryOperatorDefinition;
import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.DoubleCP;
import jas.Insn;
import jas.Label;
import jas.MethodCP;
import jas.StringCP;
import jas.jasError;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.StringTokenizer;

public class vatFormulaType implements vatType
{
	private static Hashtable constantTable;
	private static Hashtable functiontable;
	private static Hashtable binaryoperatortable;
	private static Hashtable unaryoperatortable;
	private static Hashtable comparisontable;
	private static Hashtable conjunctiontable;
	private static Hashtable completeoperatortable;
	private static Hashtable reservedwords;

	/**
	 * States of infixToPostfixExpression. EXP_OPERAND means an operand is expected next, and
	 * EXP_OPERATOR means an operator or ')' is expected next.
	 */
	private static final int EXP_OPERATOR = 0;
	private static final int EXP_OPERAND  = 1;
	private static final int LH_OPERAND   = 2;
	/**
	 * States of infixToPostfixTruthStatement. A truth statement cycles LH_OPERAND,
	 * OPERATOR_OR_COMPARISON, RH_OPERAND, OPERATOR_OR_CONJUNCTION and then back to LH_OPERAND
	 * after and/or. OPERAND is an arithmetic operand on the left side, and CONJUNCTION follows a
	 * negated group.
	 */
	private static final int OPERATOR_OR_COMPARISON = 3;
	private static final int RH_OPERAND   = 4;
	private static final int OPERAND      = 5;
	private static final int OPERATOR_OR_CONJUNCTION = 6;
	private static final int CONJUNCTION  = 7;

	protected static final String IF_KEYWORD = "if";
	private static final String THEN_KEYWORD = "then";
	private static final String ELSE_KEYWORD = "else";

	private static final char ARRAY_REF_INDICATOR = '#';
	private static final char PROPERTY_NAME_INDICATOR = '@';

	private static final String baseControlLabel = "vatFTlabel";

	/**
	 * Label names are static, so they are shared by every instance. Each name is used once and
	 * then replaced with the next counter value, so every if statement compiled later, including a
	 * nested one, gets different names.
	 */
	private static String controlLabel1;
	private static String controlLabel2;
	private static int controlLabelIncrement;

	/**
	 * The call targets behind attribute, array-reference and property reads. Each is an
	 * invokevirtual on uTaldatec/ActiveAgent with aload_0 as the receiver, so the code being built
	 * must hold such an object in local variable 0.
	 */
	private static FunctionDefinition getMyAttribute;
	private static FunctionDefinition getAttribute;
	private static FunctionDefinition getProperty;

	/**
	 * Builds every lookup table once, from the static initializer, before any instance can parse.
	 */
	private static void initializeClass()
	{
		constantTable = new Hashtable_IgnoreCase();
		// Constants are stored as Double. The postfix converters insert their toString() text in
		// place of the name, so later stages see a plain number.
		constantTable.put("E",new Double(Math.E));
		constantTable.put("PI",new Double(Math.PI));

		// 184 = invokestatic
		functiontable = new Hashtable();
		// Name, parameter descriptor, return descriptor, owner class, argument count and invoke
		// opcode. Parameters and return are concatenated into the method descriptor, e.g. "(D)" +
		// "D" gives "(D)D". The argument count drives both parameter splitting and stack
		// accounting.
		functiontable.put("sin",new FunctionDefinition("sin","(D)","D","java/lang/Math",1,184));
		functiontable.put("cos",new FunctionDefinition("cos","(D)","D","java/lang/Math",1,184));
		functiontable.put("tan",new FunctionDefinition("tan","(D)","D","java/lang/Math",1,184));
		functiontable.put("abs",new FunctionDefinition("abs","(D)","D","java/lang/Math",1,184));
		functiontable.put("acos",new FunctionDefinition("acos","(D)","D","java/lang/Math",1,184));
		functiontable.put("asin",new FunctionDefinition("asin","(D)","D","java/lang/Math",1,184));
		functiontable.put("atan",new FunctionDefinition("atan","(D)","D","java/lang/Math",1,184));
		functiontable.put("ceil",new FunctionDefinition("ceil","(D)","D","java/lang/Math",1,184));
		functiontable.put("exp",new FunctionDefinition("exp","(D)","D","java/lang/Math",1,184));
		functiontable.put("floor",new FunctionDefinition("floor","(D)","D","java/lang/Math",1,184));
		functiontable.put("log",new FunctionDefinition("log","(D)","D","java/lang/Math",1,184));
		functiontable.put("sqrt",new FunctionDefinition("sqrt","(D)","D","java/lang/Math",1,184));
		functiontable.put("random",new FunctionDefinition("random","(D)","D","uTaldatec/ActiveAgent",1,184));
		functiontable.put("irandom",new FunctionDefinition("irandom","(D)","D","uTaldatec/ActiveAgent",1,184));

		functiontable.put("min",new FunctionDefinition("min","(DD)","D","java/lang/Math",2,184));
		functiontable.put("max",new FunctionDefinition("max","(DD)","D","java/lang/Math",2,184));
		functiontable.put("pow",new FunctionDefinition("pow","(DD)","D","java/lang/Math",2,184));
		// parseExpression resolves the postfix token "^^" through this alias, because the binary
		// operator entry for "^^" has no opcode of its own.
		functiontable.put("^^",functiontable.get("pow"));

		// opcodes: dadd, dsub, dmul, ddiv, drem
		binaryoperatortable = new Hashtable();
		// Arguments are symbol, precedence, stack-top precedence and opcode. An operator on the
		// stack is popped while the incoming precedence is not greater than its stack-top
		// precedence. Example: an incoming "+" (13) against a stacked "+" (14) pops it, giving
		// left association. An incoming "*" (15) against a stacked "+" (14) is pushed, so "*"
		// binds tighter.
		binaryoperatortable.put("+",new OperatorDefinition("+",13,14,99));
		binaryoperatortable.put("-",new OperatorDefinition("-",13,14,103));
		binaryoperatortable.put("*",new OperatorDefinition("*",15,16,107));
		binaryoperatortable.put("/",new OperatorDefinition("/",15,16,111));
		binaryoperatortable.put("%",new OperatorDefinition("%",15,16,115));
		// Precedence 18 is above its own stack-top value of 17, so "^^" is right-associative:
		// "2^^3^^2" becomes "2 3 2 ^^ ^^". Opcode -1 tells parseExpression to use the function
		// table entry.
		binaryoperatortable.put("^^",new OperatorDefinition("^^",18,17,-1));

		// 119 = dneg
		unaryoperatortable = new Hashtable();
		unaryoperatortable.put("-",new UnaryOperatorDefinition("-","neg",119));
		// Unary minus is written into postfix under the letter name "neg". A bare "-" token in
		// postfix is always taken by the binary operator branch, which comes first, so this alias
		// is the only way to reach the unary entry there.
		unaryoperatortable.put("neg",unaryoperatortable.get("-")); // use same pointer as above

		comparisontable = new Hashtable();
		// Comparisons sit below every arithmetic operator (13 to 18), so "a+1 > b*2" compares the
		// two finished sums. "==" and "!=" sit below the ordering comparisons.
		comparisontable.put(">",new OperatorDefinition(">",11,12,-1));
		comparisontable.put("<",new OperatorDefinition("<",11,12,-1));
		comparisontable.put(">=",new OperatorDefinition(">=",11,12,-1));
		comparisontable.put("<=",new OperatorDefinition("<=",11,12,-1));
		comparisontable.put("==",new OperatorDefinition("==",9,10,-1));
		comparisontable.put("!=",new OperatorDefinition("!=",9,10,-1));

		// opcodes: iand, ior
		conjunctiontable = new Hashtable();
		// "&&" (7/6) binds tighter than "||" (5/4), and both sit below every comparison. An
		// incoming "||" therefore pops a stacked "&&", while an incoming "&&" is pushed over a
		// stacked "||".
		conjunctiontable.put("&&",new OperatorDefinition("&&",7,6,126));
		conjunctiontable.put("and",conjunctiontable.get("&&")); // use same pointer as above
		conjunctiontable.put("||",new OperatorDefinition("||",5,4,128));
		conjunctiontable.put("or",conjunctiontable.get("||")); // use same pointer as above
		// "!" has no single opcode. parseTruthStatement emits its code in a branch that is tested
		// before the conjunction lookup, so the -1 here is never used as an opcode.
		conjunctiontable.put("!",new OperatorDefinition("!",20,19,-1));
		conjunctiontable.put("not",conjunctiontable.get("!")); // use same pointer as above


		// Union of the three operator tables, used where the truth-statement stack can hold any
		// operator kind. There are 6 + 6 + 6 = 18 keys with no overlap, so capacity 20 at load
		// factor 1 holds them without rehashing.
		completeoperatortable = new Hashtable(20,1);
		Enumeration keys = binaryoperatortable.keys();
		while( keys.hasMoreElements() )
		{
			Object key = keys.nextElement();
			completeoperatortable.put(key,binaryoperatortable.get(key));
		}

		keys = comparisontable.keys();
		while( keys.hasMoreElements() )
		{
			Object key = keys.nextElement();
			completeoperatortable.put(key,comparisontable.get(key));
		}

		keys = conjunctiontable.keys();
		while( keys.hasMoreElements() )
		{
			Object key = keys.nextElement();
			completeoperatortable.put(key,conjunctiontable.get(key));
		}

		reservedwords = new Hashtable();
		// Only the keys matter and the values are placeholders. Callers check the lower-cased
		// token, so these words are refused as attribute names in any case.
		reservedwords.put(IF_KEYWORD,"");
		reservedwords.put(THEN_KEYWORD,"");
		reservedwords.put(ELSE_KEYWORD,"");
		reservedwords.put("or","");
		reservedwords.put("and","");
		reservedwords.put("not","");
		reservedwords.put("neg","");

		// 182 = invokevirtual
		getMyAttribute = new FunctionDefinition("getMyFloatAttribute","(Ljava/lang/String;)","F","uTaldatec/ActiveAgent",1,182);
		// Takes a byte direction and then the name, matching the emitted order of aload_0,
		// direction push, then name constant.
		getAttribute = new FunctionDefinition("getFloatAttribute","(BLjava/lang/String;)","F","uTaldatec/ActiveAgent",2,182);
		getProperty = new FunctionDefinition("getProperty","(Ljava/lang/String;)","F","uTaldatec/ActiveAgent",1,182);


		// Starts the two label names at "vatFTlabel0" and "vatFTlabel1", with the counter left at
		// 2 for the next name.
		controlLabelIncrement = 0;
		controlLabel1 = new StringBuffer(baseControlLabel).append(controlLabelIncrement).toString();
		controlLabelIncrement += 1;
		controlLabel2 = new StringBuffer(baseControlLabel).append(controlLabelIncrement).toString();
		controlLabelIncrement += 1;
	}

	static {
		initializeClass();
	}


	/**
	 * Emits code that leaves one value of this type's descriptor on the operand stack and returns
	 * the stack depth needed. Depth is counted as 8 per double and 4 per int or reference. A null
	 * key is rejected with InvalidArgumentException, while a null CodeAttr gives
	 * NullPointerException.
	 */
	public int mapToJava(String javaTypeKey, CodeAttr ca) throws jasError, InvalidArgumentException
	{
		if( javaTypeKey == null )
		{
			throw new InvalidArgumentException("Null pointer not valid argument.");
		}

		if( ca == null )
		{
			throw new NullPointerException();
		}

		String temp = javaTypeKey.trim();
		// Text that Double.parseDouble accepts as a whole is emitted as one constant. This covers
		// forms such as "-2" or "1e3" that the formula tokenizer would otherwise split or reject.
		// The return of 8 is one double.
		try
		{
			// if the string is a number then we are done, generate the number and return
			double constant = Double.parseDouble(temp);
			ca.addInsn(new Insn(20,new DoubleCP(constant)));
			ca.addInsn(new Insn(conversionOpcode));

			return(8); // return stack space required to calculate the expression
		}
		catch(NumberFormatException nfe)
		{
		}

		// not quite as easy, parse for the instructions
		int formulaStackSpace;
		try{
			// Anything that is not a single number goes through the full parser, which also
			// handles if/then/else.
			formulaStackSpace = parseFormula(temp,ca);
		}
		catch(InvalidArgumentException e) {
			// Rewraps the error so the message names the whole formula as well as the part that
			// failed.
			throw new InvalidArgumentException(
				new StringBuffer("The formula:\n").append(temp).append("\nis not valid.\n").append(e.getMessage()).toString());
		}

		return formulaStackSpace;
	}


	/**
	 * Descriptor reported by javaTypeKey() and the opcode that converts the final double to it.
	 * Both are set only by the constructors.
	 */
	private String javaTypeDescriptor;
	private int conversionOpcode;

	public String javaTypeKey() {
		return javaTypeDescriptor;
	}



	/**
	 * Dispatches on the first word. Text starting with "if" is compiled as a conditional, and
	 * everything else is compiled as an arithmetic expression. Returns the larger stack depth of
	 * the parts.
	 */
	protected int parseFormula(String javaTypeKey, CodeAttr ca) throws jasError, InvalidArgumentException
	{
		String temp = javaTypeKey.trim();

		// Splitting on '(' and space makes "if(" and "if (" both yield "if" as the first token.
		StringTokenizer st = new StringTokenizer(temp,"( ",false);

		if( st.hasMoreTokens() )
		{
			String test = st.nextToken().trim().toLowerCase();

			if( test.compareTo(IF_KEYWORD) == 0 )
			{
				String[] parts;
				// parseConditional returns each part with its outer parentheses still attached,
				// which the substring calls below strip off.
				parts = parseConditional(temp);
				String condition = parts[0];
				String thenexp = parts[1];
				String elseexp = parts[2];

				int maxstack = parseTruthStatement(condition.substring(1,condition.length()-1),ca);

				// Takes the current else-label name and replaces it before the then-branch is
				// compiled. A nested if inside the then-branch therefore cannot reuse it.
				Label labelelse = new Label(controlLabel1);
				controlLabel1 = new StringBuffer(baseControlLabel).append(controlLabelIncrement).toString();
				controlLabelIncrement += 1;
				// The condition leaves an int of 0 or 1, so a 0 jumps to the else part.
				ca.addInsn(new Insn(153,labelelse)); // ifeq

				int x = parseFormula(thenexp.substring(1,thenexp.length()-1),ca);
				if( x > maxstack )
				{
					maxstack = x;
				}

				// The end label is taken only after the then-branch has been compiled, so any
				// nested if has already consumed its own names.
				Label labelend = new Label(controlLabel2);
				controlLabel2 = new StringBuffer(baseControlLabel).append(controlLabelIncrement).toString();
				controlLabelIncrement += 1;
				ca.addInsn(new Insn(167,labelend)); // goto

				ca.addInsn(labelelse);

				// Each branch is compiled by parseFormula, so each ends with the conversion
				// opcode. Both paths therefore arrive at labelend with one value of the same type.
				if( elseexp != null )
				{
					x = parseFormula(elseexp.substring(1,elseexp.length()-1),ca);
					ca.addInsn(labelend);
					if( x > maxstack )
					{
						maxstack = x;
					}
				}
				else
				{
					// Without an else part, the false path yields 0.0 converted to the target
					// type. Both paths still leave one value of the same type.
					ca.addInsn(new Insn(20,new DoubleCP(0.0)));
					ca.addInsn(new Insn(conversionOpcode));

					ca.addInsn(labelend);
				}

				return( maxstack );
			}
			else
			{
				// No leading "if", so the whole text is compiled as one expression.
				return( parseExpression(temp,ca) );
			}
		}
		else
		{
			throw new InvalidArgumentException("Empty formula is not valid");
		}
	}


	/**
	 * Walks the postfix form and emits one instruction group per token, tracking current and peak
	 * stack depth. A binary operator pops two doubles and pushes one. A function with n arguments
	 * shrinks the stack by (n-1) doubles. The result is converted once at the end.
	 */
	protected int parseExpression(String expression,CodeAttr ca) throws jasError, InvalidArgumentException
	{
		String token = "";
		String parameters = "";

		double numerator = 0.0;
		int stackspace = 0;
		int stackneeded = 0;

		String temp;

		// convert the infix expression to postfix
		temp = infixToPostfixExpression(expression);
		if( temp == "" )
		{
			throw new InvalidArgumentException("Empty expression is not valid");
		}

		// The postfix string separates every token with single spaces.
		StringTokenizer st = new StringTokenizer(temp,"\t\n\f\r ",false);

		while( st.hasMoreTokens() )
		{
			token = st.nextToken();
			// Numbers are tested before the operator table, and constant names were already
			// replaced by their digits during conversion.
			if( Character.isDigit(token.charAt(0)) || (token.charAt(0) == '.') )
			{
				// this is a number
				double constant;
				try
				{
					constant = Double.valueOf(token);
				}
				catch(NumberFormatException ne)
				{
					throw new InvalidArgumentException(new StringBuffer().append(token).append(" is not a valid number.").toString());
				}

				ca.addInsn(new Insn(20,new DoubleCP(constant)));
				stackspace += 8;
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}
			}
			else if( binaryoperatortable.containsKey(token) )
			{
				OperatorDefinition o = (OperatorDefinition)binaryoperatortable.get(token);

				// Opcode -1 marks an operator that is really a static call, currently only "^^"
				// mapped to pow.
				if( o.getOpcode() == -1 )
				{
					// need to find function name
					if( functiontable.containsKey(token) )
					{
						FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

						ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
							f.getjavaClassName(),
							f.getjavaMethodName(),
							new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

						// Example: pow consumes two doubles (16) and leaves one (8), so the depth
						// drops by (2-1)*8 = 8.
						stackspace -= ((f.getNumArguments()-1)*8);
						if( stackspace > stackneeded )
						{
							stackneeded = stackspace;
						}
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("Don't know how to map '").append(token).append("'").toString());
					}
				}
				else
				{
					// One double is popped and one is pushed back, so the depth drops by 8
					// overall.
					ca.addInsn(new Insn(o.getOpcode()));
					stackspace -= 8;
				}
			}
			else if( token.charAt(0) == ARRAY_REF_INDICATOR )
			{
				// number is an array ref number
				double ref;
				try
				{
					// The converter writes the direction as an integer after '#'. It is parsed as
					// a double and then truncated to int.
					ref = Double.valueOf(token.substring(1));
				}
				catch(NumberFormatException ne)
				{
					throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid number.").toString());
				}

				// aload_0, sipush
				ca.addInsn(new Insn(42));
				ca.addInsn(new Insn(16,(int)ref));
				stackspace += 12; // object reference, direction and attribute name
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}

				// the next token is the name of the attribute
				if( st.hasMoreTokens() )
				{
					parameters = st.nextToken();

					// ldc, call, f2d
					ca.addInsn(new Insn(18,new StringCP(parameters)));
					ca.addInsn(new Insn(getAttribute.getOpcode(),new MethodCP(
							getAttribute.getjavaClassName(),
							getAttribute.getjavaMethodName(),
							new StringBuffer().append(getAttribute.getjavaMethodParametersKey()).append(getAttribute.getjavaMethodReturnKey()).toString())));
					ca.addInsn(new Insn(141));

					stackspace -= 4; // SIPUSH
					stackspace -= 8; // remove object and string references from stack
					stackspace += 8; // new number on stack
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
				else
				{
					throw new InvalidArgumentException("Missing attribute name after array reference.");
				}
			}
			else if( Character.isLetter(token.charAt(0)) )
			{
				// identifier should be a function or attribute
				if( functiontable.containsKey(token) )
				{
					FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

					ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
						f.getjavaClassName(),
						f.getjavaMethodName(),
						new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

					stackspace -= ((f.getNumArguments()-1)*8);
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
				else if( unaryoperatortable.containsKey(token) )
				{
					UnaryOperatorDefinition o = (UnaryOperatorDefinition)unaryoperatortable.get(token);

					if( o.getOpcode() == -1 )
					{
						// need to find function name
						if( functiontable.containsKey(token) )
						{
							FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

							ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
								f.getjavaClassName(),
								f.getjavaMethodName(),
								new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

							stackspace -= ((f.getNumArguments()-1)*8);
							if( stackspace > stackneeded )
							{
								stackneeded = stackspace;
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Don't know how to map '").append(token).append("'").toString());
						}
					}
					else
					{
						// Negation replaces one double with one double, so the depth is unchanged.
						ca.addInsn(new Insn(o.getOpcode()));
					}
				}
				else
				{
					// attribute of this agent: aload_0, ldc, call, f2d
					ca.addInsn(new Insn(42));
					ca.addInsn(new Insn(18,new StringCP(token)));
					ca.addInsn(new Insn(getMyAttribute.getOpcode(),new MethodCP(
							getMyAttribute.getjavaClassName(),
							getMyAttribute.getjavaMethodName(),
							new StringBuffer().append(getMyAttribute.getjavaMethodParametersKey()).append(getMyAttribute.getjavaMethodReturnKey()).toString())));
					ca.addInsn(new Insn(141));

					// The reference and name constant (4 + 4) are replaced by the widened double
					// (8), so counting 8 covers the peak.
					stackspace += 8;
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
			}
			else if( token.charAt(0) == PROPERTY_NAME_INDICATOR )
			{
				// property: aload_0, ldc, call, f2d
				ca.addInsn(new Insn(42));


				ca.addInsn(new Insn(18,new StringCP(token.substring(1))));
				ca.addInsn(new Insn(getProperty.getOpcode(),new MethodCP(
						getProperty.getjavaClassName(),
						getProperty.getjavaMethodName(),
						new StringBuffer().append(getProperty.getjavaMethodParametersKey()).append(getProperty.getjavaMethodReturnKey()).toString())));
				ca.addInsn(new Insn(141));


				stackspace += 8;
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}
			}
			else
			{
				throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid statement.").toString());
			}
		}

		// Converts once for the whole expression. With the "D" descriptor this step is a nop.
		ca.addInsn(new Insn(conversionOpcode));

		return( stackneeded );
	}

	/**
	 * Emits code for a postfix truth statement that leaves an int of 0 or 1. No type conversion is
	 * applied. Comparisons turn two doubles into one int, and conjunctions combine two ints with a
	 * bitwise and or or, so both sides are always evaluated.
	 */
	protected int parseTruthStatement(String expression,CodeAttr ca) throws jasError, InvalidArgumentException
	{
		String token = "";
		String parameters = "";

		double numerator = 0.0;
		int stackspace = 0;
		int stackneeded = 0;

		String temp;

		// convert the infix expression to postfix
		temp = infixToPostfixTruthStatement(expression);
		if( temp == "" )
		{
			throw new InvalidArgumentException("Empty boolean expression is not valid");
		}

		StringTokenizer st = new StringTokenizer(temp,"\t\n\f\r ",false);

		while( st.hasMoreTokens() )
		{
			token = st.nextToken();
			if( Character.isDigit(token.charAt(0)) || (token.charAt(0) == '.') )
			{
				// this is a number
				double constant;
				try
				{
					constant = Double.valueOf(token);
				}
				catch(NumberFormatException ne)
				{
					throw new InvalidArgumentException(new StringBuffer().append(token).append(" is not a valid number.").toString());
				}

				ca.addInsn(new Insn(20,new DoubleCP(constant)));
				stackspace += 8;
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}
			}
			else if( binaryoperatortable.containsKey(token) )
			{
				OperatorDefinition o = (OperatorDefinition)binaryoperatortable.get(token);

				if( o.getOpcode() == -1 )
				{
					// need to find function name
					if( functiontable.containsKey(token) )
					{
						FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

						ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
							f.getjavaClassName(),
							f.getjavaMethodName(),
							new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

						stackspace -= ((f.getNumArguments()-1)*8);
						if( stackspace > stackneeded )
						{
							stackneeded = stackspace;
						}
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("Don't know how to map '").append(token).append("'").toString());
					}
				}
				else
				{
					ca.addInsn(new Insn(o.getOpcode()));
					stackspace -= 8;
				}
			}
			else if( token.compareTo("!=") == 0 )
			{
				// Test not equals
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				// dcmpg above yields 1 when either operand is NaN. As a result, ">" , ">=" and
				// "!=" come out true and "<", "<=" and "==" come out false for NaN inputs.
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// low bit is 1 if they are not equal
				ca.addInsn(new Insn(4));
				// With dcmpg results of -1, 0 and 1, masking the low bit gives 1, 0 and 1, which
				// is true exactly when the values differ.
				ca.addInsn(new Insn(126));
			}
			else if( token.compareTo("==") == 0 )
			{
				// Test equals
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// low bit is 1 if they are not equal
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(126));

				// if they are equal then result is 1 else 0
				ca.addInsn(new Insn(4));
				// Flipping the not-equal bit turns 0 into 1 and 1 into 0.
				ca.addInsn(new Insn(130));
			}
			else if( token.compareTo(">") == 0 )
			{
				// Test greater than
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// (result + 1) >>> 1 is 1 only if greater
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(96));
				ca.addInsn(new Insn(4));
				// Worked values: (1+1)>>>1 = 1, (0+1)>>>1 = 0, and (-1+1)>>>1 = 0.
				ca.addInsn(new Insn(124));
			}
			else if( token.compareTo("<") == 0 )
			{
				// Test less than
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// (-result + 1) >>> 1 is 1 only if less
				ca.addInsn(new Insn(116));
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(96));
				ca.addInsn(new Insn(4));
				// After negation, -1 becomes 1 and gives (1+1)>>>1 = 1, while 0 and 1 give 0.
				ca.addInsn(new Insn(124));
			}
			else if( token.compareTo(">=") == 0 )
			{
				// Test greater than or equals
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// compute less than
				ca.addInsn(new Insn(116));
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(96));
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(124));

				// and invert it
				ca.addInsn(new Insn(4));
				// Greater-or-equal is computed as the inverse of the less-than bit.
				ca.addInsn(new Insn(130));
			}
			else if( token.compareTo("<=") == 0 )
			{
				// Test less than or equals
				// dcmpg leaves -1, 0 or 1
				ca.addInsn(new Insn(152));
				stackspace -= 16; // remove the two doubles from stack
				stackspace += 4; // add one integer to stack (result of double comparison)

				// compute greater than
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(96));
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(124));

				// and invert it
				ca.addInsn(new Insn(4));
				// Less-or-equal is computed as the inverse of the greater-than bit.
				ca.addInsn(new Insn(130));
			}
			else if( token.compareTo("!") == 0 )
			{
				// not(!) logical operator
				ca.addInsn(new Insn(4));
				ca.addInsn(new Insn(130));

				// Negation briefly holds one extra int above the operand, so the peak is raised by
				// 4 while the depth itself is unchanged.
				if( stackneeded < stackspace + 4 )
				{
					stackneeded = stackspace + 4;
				}
			}
			else if( conjunctiontable.containsKey(token) )
			{
				// Only "&&" and "||" reach here, since the converter rewrites "and" and "or" and
				// "!" is handled above. Two ints become one.
				OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

				ca.addInsn(new Insn(o.getOpcode()));
				stackspace -= 4;
			}
			else if( token.charAt(0) == ARRAY_REF_INDICATOR )
			{
				// number is an array ref number
				double ref;
				try
				{
					ref = Double.valueOf(token.substring(1));
				}
				catch(NumberFormatException ne)
				{
					throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid number.").toString());
				}

				// aload_0, sipush
				ca.addInsn(new Insn(42));
				ca.addInsn(new Insn(16,(int)ref));
				stackspace += 4;
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}

				// the next token is the name of the attribute
				if( st.hasMoreTokens() )
				{
					parameters = st.nextToken();

					// ldc, call, f2d
					ca.addInsn(new Insn(18,new StringCP(parameters)));
					ca.addInsn(new Insn(getAttribute.getOpcode(),new MethodCP(
							getAttribute.getjavaClassName(),
							getAttribute.getjavaMethodName(),
							new StringBuffer().append(getAttribute.getjavaMethodParametersKey()).append(getAttribute.getjavaMethodReturnKey()).toString())));
					ca.addInsn(new Insn(141));

					stackspace -= 4; // SIPUSH
					stackspace -= 4; // remove array attribute value from stack
					stackspace += 8; // new number on stack
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
				else
				{
					throw new InvalidArgumentException("Missing attribute name after array reference.");
				}
			}
			else if( Character.isLetter(token.charAt(0)) )
			{
				// identifier should be a function or attribute
				if( functiontable.containsKey(token) )
				{
					FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

					ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
						f.getjavaClassName(),
						f.getjavaMethodName(),
						new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

					stackspace -= ((f.getNumArguments()-1)*8);
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
				else if( unaryoperatortable.containsKey(token) )
				{
					UnaryOperatorDefinition o = (UnaryOperatorDefinition)unaryoperatortable.get(token);

					if( o.getOpcode() == -1 )
					{
						// need to find function name
						if( functiontable.containsKey(token) )
						{
							FunctionDefinition f = (FunctionDefinition)functiontable.get(token);

							ca.addInsn(new Insn(f.getOpcode(),new MethodCP(
								f.getjavaClassName(),
								f.getjavaMethodName(),
								new StringBuffer().append(f.getjavaMethodParametersKey()).append(f.getjavaMethodReturnKey()).toString())));

							stackspace -= ((f.getNumArguments()-1)*8);
							if( stackspace > stackneeded )
							{
								stackneeded = stackspace;
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Don't know how to map '").append(token).append("'").toString());
						}
					}
					else
					{
						ca.addInsn(new Insn(o.getOpcode()));
					}
				}
				else
				{
					// attribute of this agent: aload_0, ldc, call, f2d
					ca.addInsn(new Insn(42));
					ca.addInsn(new Insn(18,new StringCP(token)));
					ca.addInsn(new Insn(getMyAttribute.getOpcode(),new MethodCP(
							getMyAttribute.getjavaClassName(),
							getMyAttribute.getjavaMethodName(),
							new StringBuffer().append(getMyAttribute.getjavaMethodParametersKey()).append(getMyAttribute.getjavaMethodReturnKey()).toString())));
					ca.addInsn(new Insn(141));

					stackspace += 8; // new number on stack
					if( stackspace > stackneeded )
					{
						stackneeded = stackspace;
					}
				}
			}
			else if( token.charAt(0) == PROPERTY_NAME_INDICATOR )
			{
				// property: aload_0, ldc, call, f2d
				ca.addInsn(new Insn(42));

				ca.addInsn(new Insn(18,new StringCP(token.substring(1))));
				ca.addInsn(new Insn(getProperty.getOpcode(),new MethodCP(
						getProperty.getjavaClassName(),
						getProperty.getjavaMethodName(),
						new StringBuffer().append(getProperty.getjavaMethodParametersKey()).append(getProperty.getjavaMethodReturnKey()).toString())));
				ca.addInsn(new Insn(141));

				stackspace += 8; // new number on stack
				if( stackspace > stackneeded )
				{
					stackneeded = stackspace;
				}

			}
			else
			{
				throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid statement.").toString());
			}
		}

		return( stackneeded );
	}

	/**
	 * Converts an arithmetic infix expression to postfix. Only binary operators go through the
	 * operator stack. Parenthesized groups, function arguments, array references and unary
	 * operands are converted recursively and appended as finished postfix pieces, so '(' is never
	 * pushed here. A unary operator binds only to the operand right after it: "-a^^2" becomes "a
	 * neg 2 ^^". Returns "" for blank input.
	 */
	protected String infixToPostfixExpression(String expression) throws InvalidArgumentException
	{
		int state;
		String postfixstring = "";
		String token = "";
		String nearestOperator = "";
		String nextToken = " ";
		Stack postfix_stack = new Stack();
		// '.', ',', '_', '@' and '#' are not delimiters. As a result "3.5" and "@name" each arrive
		// as one token, and a stray character stays inside an identifier, where name validation
		// rejects it.
		String delimiters = "+-*/()[]^%\t\n\f\r ";
		StringTokenizer st;
		boolean needsToken;

		state = EXP_OPERAND;
		needsToken = true;

		// tokenize should return all whitespace as tokens too
		st = new StringTokenizer(expression.trim(),delimiters,true);

		if( expression == null || expression.trim().compareTo("") == 0 )
		{
			return( "" );
		}
		// The loop continues while a token is held back for replay (needsToken false), even after
		// the tokenizer is empty.
		while( st.hasMoreTokens() || !needsToken )
		{
			if( needsToken )
			{
				token = getNextValidToken(st);
			}
			else
			{
				needsToken = true;
			}

			switch( state )
			{
				case EXP_OPERATOR:

					// A single '^' is an error. Two in a row are joined into the "^^" power
					// operator.
					if( token.charAt(0) == '^' )
					{
						if( !st.hasMoreTokens() || ((token = st.nextToken()) == null) || (token.charAt(0) != '^') )
						{
							throw new InvalidArgumentException("'^' is not a valid operator.");
						}

						// got the 'exponent' so change character and act like it was always that
						token = "^^";
					}

					if( binaryoperatortable.containsKey(token) )
					{
						OperatorDefinition o = (OperatorDefinition)binaryoperatortable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							// Stops popping once the incoming operator binds tighter than the
							// stack top. Equal or weaker operators are written out first.
							if( o.getPrecedence() > ((OperatorDefinition)binaryoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = EXP_OPERAND;
					}
					else if( token.charAt(0) == ')' )
					{
						// pop stack until see the worthy '(' (or an empty stack - which is an error)
						do{
							if( postfix_stack.empty() )
							{
								throw new InvalidArgumentException("Unmatched ')'");
							}
							else if( ((String)postfix_stack.peek()).charAt(0) != '(' )
							{
								postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
							}
						} while( postfix_stack.empty() || ((String)postfix_stack.peek()).charAt(0) != '(' );

						// pop off the '('
						postfix_stack.pop();
						// still looking for an operator
						state = EXP_OPERATOR;
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operator.").toString());
					}

					break;
				case EXP_OPERAND:

					if( token.charAt(0) == '(' )
					{
						if( st.hasMoreTokens() )
						{
							// nextToken("") returns the whole rest of the input in one piece. The
							// '(' is put back so the matching search can start at index 0.
							String phrase = new StringBuffer("(").append(st.nextToken("").trim()).toString();

							int terminate = getMatchingParenIndex(phrase,0,'(',')');
							if( terminate == -1 )
							{
								throw new InvalidArgumentException("Unmatched '('");
							}

							// The inner text is converted on its own and appended as one complete
							// operand.
							String subphrase = infixToPostfixExpression(phrase.substring(1,terminate));

							if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
							{
								throw new InvalidArgumentException("Invalid expression '()'");
							}

							postfixstring = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

							// A new tokenizer is required, because the old one now has an empty
							// delimiter set, and the text after the ')' must be tokenized normally
							// again.
							st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

							// next token comes from the new tokenizer
							needsToken = true;

							state = EXP_OPERATOR;
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
						}
					}
					else if( Character.isDigit(token.charAt(0)) || (token.charAt(0) == '.') )
					{
						//constant number
						// 1. add to expression
						// 2. change state

						if( !validateNumber(token) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid number.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();
						state = EXP_OPERATOR;
					}
					else if( Character.isLetter(token.charAt(0)) )
					{
						//attribute or function (or constant)
						// 1. add to expression
						// 2. change state

						//Check table here -- may just be a constant

						if( constantTable.containsKey(token) )
						{
							// The constant lookup comes before the function and attribute checks,
							// so an identifier found in constantTable is always replaced by its
							// number and cannot name an attribute.
							Object obj = constantTable.get(token);
							postfixstring = new StringBuffer(postfixstring).append(" ").append(obj.toString()).toString();

							state = EXP_OPERATOR;

						}
						else if( functiontable.containsKey(token.toLowerCase()) )
						{
							FunctionDefinition f = (FunctionDefinition)functiontable.get(token.toLowerCase());

							if( st.hasMoreTokens() )
							{
								String phrase = st.nextToken("").trim();

								if( phrase.charAt(0) != '(' )
								{
									// missing paren after function defined
									throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(token).append("'").toString());
								}

								// returns the index in phrase to the matching ')'
								int terminate = getMatchingParenIndex(phrase,0,'(',')');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Function '").append(token).append("' missing ')'").toString());
								}

								// ensure that the parens are parsed right, and recursive expressions
								String jName = f.getjavaMethodName();
								if( jName.equalsIgnoreCase("random") )
								{
									// Only "random" is rewritten, into irandom or random depending
									// on its argument. See postfixRandomFunction.
									postfixstring = new StringBuffer(postfixstring).append(" ").append(postfixRandomFunction(jName,phrase.substring(1,terminate).trim())).toString();
								}
								else
								{
									// The arguments come first and the function name follows, so
									// parseExpression finds the arguments on the stack in
									// left-to-right order when it emits the call.
									postfixstring = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
									postfixstring = new StringBuffer(postfixstring).append(" ").append(jName).toString();
								}

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
								state = EXP_OPERATOR;
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(token).append("'").toString());
							}
						}
						else
						{
							// not constant or function, must be variable
							// Note: that same code following this block for unary operators operands

							if( reservedwords.containsKey(token.toLowerCase()) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(token).append("' can not be an attribute or function name.").toString());
							}
							if( !validateAttributeName(token) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid attribute name.").toString());
							}

							// have an attribute, now check to see if this is an array reference
							if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
							{
								// grab up to matching ']'
								String phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

								int terminate = getMatchingParenIndex(phrase,0,'[',']');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
								}

								int dir = parseArrayReference(phrase.substring(1,terminate).trim());

								// Writes "#dir" just before the attribute name. parseExpression
								// depends on this exact pairing.
								postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

								needsToken = true; // just got new string tokenizer
							}
							else if( !Character.isWhitespace(nextToken.charAt(0)) )
							{
								// The peeked token was not '[', so it is kept and handled as the
								// next token instead of being read again.
								needsToken = false;
							}

							postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();

							// A single space in nextToken means no token is pending. It stays a
							// space when nothing was peeked, which is why the whitespace test
							// above skips the replay.
							token = nextToken;
							nextToken = " ";

							state = EXP_OPERATOR;
						}
					}
					else if( token.charAt(0) == PROPERTY_NAME_INDICATOR )
					{
						// got property marker, check for valid name
						if( !validatePropertyName(token.substring(1)) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid property name.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();

						token = nextToken;
						nextToken = " ";
						state = EXP_OPERATOR;
					}
					else // need to check for unary operator
					{
						// Any other token that is not a unary operator is rejected as an operand.
						if( unaryoperatortable.containsKey(token) )
						{
							UnaryOperatorDefinition o = (UnaryOperatorDefinition)unaryoperatortable.get(token);

							// if there are more tokens then next token is the operand
							// if there are no more tokens then it is an error
							if( st.hasMoreTokens() )
							{
								String operand = st.nextToken();

								// A raw nextToken is used here so that whitespace is visible. This
								// makes "- a" an error, while "-a" is accepted.
								if( Character.isWhitespace(operand.charAt(0)) )
								{
									// unary can not have a blank like this
									throw new InvalidArgumentException(new StringBuffer().append("Can not have space after unary '").append(token).append("'").toString());
								}

								if( operand.charAt(0) == '(' )
								{
									if( st.hasMoreTokens() )
									{
										// find ending ')'
										// 1. concat all next tokens to one string unparsed
										// 2. use getMatchingParenIndex
										// 3. divide up string at return index

										String phrase = new StringBuffer("(").append(st.nextToken("").trim()).toString();

										// returns the index in phrase to the matching ')'
										int terminate = getMatchingParenIndex(phrase,0,'(',')');
										if( terminate == -1 )
										{
											throw new InvalidArgumentException("Unmatched '('");
										}

										// The unary operator name is appended after the whole
										// converted group, so it applies to the group's value.
										String subphrase = infixToPostfixExpression(phrase.substring(1,terminate));

										if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
										{
											throw new InvalidArgumentException(new StringBuffer().append("Invalid expression '()' after unary: '").append(token).append("'").toString());
										}

										// add after unary to expression
										subphrase = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

										// add unary operator to end of expression
										postfixstring = new StringBuffer(subphrase).append(" ").append(o.getOperatorName()).toString();

										// create a new string tokenizer w/ end of phrase after ')'
										st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

										// next token comes from the new tokenizer
										needsToken = true;

										state = EXP_OPERATOR;
									}
									else
									{
										throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
									}
								}
								else if( Character.isDigit(operand.charAt(0)) || (operand.charAt(0) == '.') )
								{
									//constant number
									// add to expression
									// add unary operation to expression

									if( !validateNumber(operand) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid number.").toString());
									}

									// The operand goes first and the unary name follows, e.g. "-2"
									// becomes "2 neg".
									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									state = EXP_OPERATOR;
								}
								else if( Character.isLetter(operand.charAt(0)) )
								{
									//attribute or function


									if( functiontable.containsKey(operand.toLowerCase()) )
									{
										FunctionDefinition f = (FunctionDefinition)functiontable.get(operand.toLowerCase());

										if( st.hasMoreTokens() )
										{
											String phrase = st.nextToken("").trim();

											if( phrase.charAt(0) != '(' )
											{
												// missing paren after function defined
												throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(operand).append("'").toString());
											}

											// returns the index in phrase to the matching ')'
											int terminate = getMatchingParenIndex(phrase,0,'(',')');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Function '").append(operand).append("' missing ')'").toString());
											}


											// ensure that the parens are parsed right, and recursive expressions

											String jName = f.getjavaMethodName();

											// The function's postfix and call come first and the
											// unary name follows, so "-sin(x)" negates the result.
											operand = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
											operand = new StringBuffer(operand).append(" ").append(f.getjavaMethodName()).toString();
											postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
											state = EXP_OPERATOR;
										}
										else
										{
											throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(operand).append("'").toString());
										}
									}
									else
									{
										// not constant or function, must be variable
										if( reservedwords.containsKey(operand.toLowerCase()) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(operand).append("' can not be an attribute or function name.").toString());
										}
										if( !vatFormulaType.validateAttributeName(operand) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid attribute name.").toString());
										}

										// have an attribute, now check to see if this is an array reference
										if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
										{
											// grab up to matching ']'
											String phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

											int terminate = getMatchingParenIndex(phrase,0,'[',']');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
											}

											int dir = parseArrayReference(phrase.substring(1,terminate).trim());

											postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

											// next token comes from the new tokenizer
											needsToken = true;
										}
										else if( !Character.isWhitespace(nextToken.charAt(0)) )
										{
											needsToken = false;
										}

										operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

										postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

										token = nextToken;
										nextToken = " ";
										state = EXP_OPERATOR;
									}
								}
								else if( operand.charAt(0) == PROPERTY_NAME_INDICATOR )
								{
									if( !validatePropertyName(operand.substring(1)) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid property name.").toString());
									}

									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();
									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									token = nextToken;
									nextToken = " ";
									state = EXP_OPERATOR;
								}
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing operand after unary '").append(token).append("'").toString());
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operand.").toString());
						}
					}

					break;

				default:
					throw new InvalidArgumentException("Unable to parse formula.");
			}

		}

		// input ended while an operand was still expected
		if( state == EXP_OPERAND )
		{
			throw new InvalidArgumentException(new StringBuffer().append("Missing operand after '").append(token).append("'").toString());
		}

		//finished loop, need to pop stack to create full expression
		while( !postfix_stack.empty() )
		{
			// Whatever is left on the stack is written out in pop order, which is lowest
			// precedence last.
			if( ((String)postfix_stack.peek()).charAt(0) == '(' )
			{
				throw new InvalidArgumentException("Unmatched '('");
			}
			postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
		}

		return( postfixstring.trim() );
	}


	/**
	 * Converts a boolean statement to postfix. Every term must be a comparison of two arithmetic
	 * sides or a "!(...)"/"not(...)" group, and terms are joined by and, or, "&&" or "||".
	 * Left-side '(' groups go through the operator stack because they may hold comparisons or
	 * conjunctions. Right-side and operand '(' groups are converted as plain arithmetic.
	 */
	protected String infixToPostfixTruthStatement(String expression) throws InvalidArgumentException
	{
		String tempString;
		int state;
		String phrase;
		String postfixstring = "";
		String token = "";
		String nearestOperator = "";
		Stack postfix_stack = new Stack();
		String delimiters = "+-*/()<>[]^%!&|=\t\n\f\r ";
		StringTokenizer st;
		String nextToken = " ";
		boolean needsToken = true;

		// The statement must start with a left-hand operand, a negation or '('.
		state = LH_OPERAND;

		// tokenize should return all whitespace as tokens too
		st = new StringTokenizer(expression.trim(),delimiters,true);

		if( expression == null || expression.trim().compareTo("") == 0 )
		{
			return( "" );
		}
		while( st.hasMoreTokens() || !needsToken )
		{
			if( needsToken )
			{
				token = getNextValidToken(st);
			}
			else
			{
				needsToken = true;
			}

			switch( state )
			{
				case LH_OPERAND:
					// Negation accepts only a parenthesized group. The group is converted as a
					// full truth statement and followed by "!". After it only a conjunction or ')'
					// may come.
					if( token.charAt(0) == '!' || token.toLowerCase().compareTo("not") == 0 )
					{
						// next token gets negated
						if( st.hasMoreTokens() )
						{
							phrase = st.nextToken("").trim();

							if( phrase.charAt(0) != '(' )
							{
								// missing paren after the negation
								throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after '").append(token).append("'").toString());
							}

							// returns the index in phrase to the matching ')'
							int terminate = getMatchingParenIndex(phrase,0,'(',')');
							if( terminate == -1 )
							{
								throw new InvalidArgumentException(new StringBuffer().append("Expression after '").append(token).append("' missing ')'").toString());
							}

							// simply parse it again
							String subphrase = infixToPostfixTruthStatement(phrase.substring(1,terminate));

							if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
							{
								throw new InvalidArgumentException(new StringBuffer().append("Invalid expression '()' after: '").append(token).append("'").toString());
							}

							// add negated expression
							subphrase = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

							// add not operator to end of expression
							postfixstring = new StringBuffer(subphrase).append(" ").append("!").toString();

							// create a new string tokenizer w/ end of phrase after ')'
							st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

							// next token comes from the new tokenizer
							needsToken = true;

							// only a conjunction may follow
							state = CONJUNCTION;
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
						}
					}
					else if( token.charAt(0) == '(' )
					{
						// have parenthesize expression on lh side
						// 1. add to stack
						// 2. still looking for a lh operand
						postfix_stack.push(token);
						// Pushed rather than recursed into, since it is not yet known whether the
						// group is arithmetic, as in "(a+1) > 2", or boolean, as in "(a > 1) and b
						// < 2".
						state = LH_OPERAND;
					}
					else if( Character.isDigit(token.charAt(0)) || (token.charAt(0) == '.') )
					{
						//constant number on left side
						// 1. add to expression
						// 2. change state

						if( !validateNumber(token) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid number.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();
						needsToken = true;
						state = OPERATOR_OR_COMPARISON;
					}
					else if( Character.isLetter(token.charAt(0)) )
					{
						//attribute or function (or constant)
						// 1. add to expression
						// 2. change state

						if( constantTable.containsKey(token) )
						{
							Object obj = constantTable.get(token);
							postfixstring = new StringBuffer(postfixstring).append(" ").append(obj.toString()).toString();

							state = OPERATOR_OR_COMPARISON;
						}
						else if( functiontable.containsKey(token.toLowerCase()) )
						{
							FunctionDefinition f = (FunctionDefinition)functiontable.get(token.toLowerCase());

							if( st.hasMoreTokens() )
							{
								phrase = st.nextToken("").trim();

								if( phrase.charAt(0) != '(' )
								{
									// missing paren after function defined
									throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(token).append("'").toString());
								}

								// returns the index in phrase to the matching ')'
								int terminate = getMatchingParenIndex(phrase,0,'(',')');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Function '").append(token).append("' missing ')'").toString());
								}

								// ensure that the parens are parsed right, and recursive expressions

								String jName = f.getjavaMethodName();

								postfixstring = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
								postfixstring = new StringBuffer(postfixstring).append(" ").append(f.getjavaMethodName()).toString();

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
								state = OPERATOR_OR_COMPARISON;
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(token).append("'").toString());
							}
						}
						else
						{
							// not constant or function, must be variable
							// Note: that same code following this block for unary operators operands

							if( reservedwords.containsKey(token.toLowerCase()) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(token).append("' can not be an attribute or function name.").toString());
							}
							if( !validateAttributeName(token) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid attribute name.").toString());
							}

							// have an attribute, now check to see if this is an array reference
							if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
							{
								// grab up to matching ']'
								phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

								int terminate = getMatchingParenIndex(phrase,0,'[',']');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
								}

								int dir = vatFormulaType.parseArrayReference(phrase.substring(1,terminate).trim());

								postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
								needsToken = true; // just got new string tokenizer

							}
							else if( !Character.isWhitespace(nextToken.charAt(0)) )
							{
								needsToken = false;
							}

							postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();

							token = nextToken;
							nextToken = " ";
							state = OPERATOR_OR_COMPARISON;
						}
					}
					else if( token.charAt(0) == PROPERTY_NAME_INDICATOR )
					{
						// got property marker, check for valid name
						if( !validatePropertyName(token.substring(1)) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid property name.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();

						token = nextToken;
						nextToken = " ";
						state = OPERATOR_OR_COMPARISON;
					}
					else // need to check for unary operator
					{
						if( unaryoperatortable.containsKey(token) )
						{
							UnaryOperatorDefinition o = (UnaryOperatorDefinition)unaryoperatortable.get(token);

							// if there are more tokens then next token is the operand
							// if there are no more tokens then it is an error
							if( st.hasMoreTokens() )
							{
								String operand = st.nextToken();

								if( Character.isWhitespace(operand.charAt(0)) )
								{
									// unary can not have a blank like this
									throw new InvalidArgumentException(new StringBuffer().append("Can not have space after unary '").append(token).append("'").toString());
								}

								if( operand.charAt(0) == '(' )
								{
									if( st.hasMoreTokens() )
									{
										// find ending ')'
										// 1. concat all next tokens to one string unparsed
										// 2. use getMatchingParenIndex
										// 3. divide up string at return index

										phrase = new StringBuffer("(").append(st.nextToken("").trim()).toString();

										// returns the index in phrase to the matching ')'
										int terminate = getMatchingParenIndex(phrase,0,'(',')');
										if( terminate == -1 )
										{
											throw new InvalidArgumentException(new StringBuffer().append("Missing ')' after unary: '").append(token).append("'").toString());
										}

										String subphrase = infixToPostfixExpression(phrase.substring(1,terminate));

										if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
										{
											throw new InvalidArgumentException(new StringBuffer().append("Invalid expression '()' after unary: '").append(token).append("'").toString());
										}

										// add after unary to expression
										subphrase = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

										// add unary operator to end of expression
										postfixstring = new StringBuffer(subphrase).append(" ").append(o.getOperatorName()).toString();

										// create a new string tokenizer w/ end of phrase after ')'
										st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

										// next token comes from the new tokenizer
										needsToken = true;

										state = OPERATOR_OR_COMPARISON;
									}
									else
									{
										throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
									}
								}
								else if( Character.isDigit(operand.charAt(0)) || (operand.charAt(0) == '.') )
								{
									//constant number
									// 1. add to expression
									// 2. add unary operation to expression

									if( !validateNumber(operand) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid number.").toString());
									}

									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									state = OPERATOR_OR_COMPARISON;
								}
								else if( Character.isLetter(operand.charAt(0)) )
								{
									//attribute or function


									if( functiontable.containsKey(operand.toLowerCase() ) )
									{
										FunctionDefinition f = (FunctionDefinition)functiontable.get(operand.toLowerCase());

										if( st.hasMoreTokens() )
										{
											phrase = st.nextToken("").trim();

											if( phrase.charAt(0) != '(' )
											{
												// missing paren after function defined
												throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(operand).append("'").toString());
											}

											// returns the index in phrase to the matching ')'
											int terminate = getMatchingParenIndex(phrase,0,'(',')');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Function '").append(operand).append("' missing ')'").toString());
											}


											// ensure that the parens are parsed right, and recursive expressions

											String jName = f.getjavaMethodName();

											operand = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
											operand = new StringBuffer(operand).append(" ").append(f.getjavaMethodName()).toString();
											postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
											state = OPERATOR_OR_COMPARISON;
										}
										else
										{
											throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(operand).append("'").toString());
										}
									}
									else
									{
										// not constant or function, must be variable
										if( reservedwords.containsKey(operand.toLowerCase()) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(operand).append("' can not be an attribute or function name.").toString());
										}
										if( !vatFormulaType.validateAttributeName(operand) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid attribute name.").toString());
										}

										// have an attribute, now check to see if this is an array reference
										if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
										{
											// grab up to matching ']'
											phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

											int terminate = getMatchingParenIndex(phrase,0,'[',']');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
											}

											int dir = vatFormulaType.parseArrayReference(phrase.substring(1,terminate).trim());

											postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
											// next token comes from the new tokenizer
											needsToken = true;
										}
										else if( !Character.isWhitespace(nextToken.charAt(0)) )
										{
											needsToken = false;
										}

										operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

										postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

										token = nextToken;
										nextToken = " ";

										state = OPERATOR_OR_COMPARISON;
									}
								}
								else if( operand.charAt(0) == PROPERTY_NAME_INDICATOR )
								{
									if( !validatePropertyName(operand.substring(1)) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid property name.").toString());
									}

									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();
									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									token = nextToken;
									nextToken = " ";
									state = OPERATOR_OR_COMPARISON;
								}
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing expression after unary '").append(token).append("'").toString());
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operand.").toString());
						}
					}
					break;

				case OPERATOR_OR_COMPARISON:

					if( token.charAt(0) == '^' )
					{
						if( !st.hasMoreTokens() || ((token = st.nextToken()) == null) || (token.charAt(0) != '^') )
						{
							throw new InvalidArgumentException("'^' is not a valid operator.");
						}
						token = "^^";
					}

					if( binaryoperatortable.containsKey(token) )
					{
						OperatorDefinition o = (OperatorDefinition)binaryoperatortable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							// The stack may hold comparisons or conjunctions as well as arithmetic
							// operators, so the combined table is used for lookup.
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = OPERAND;
					}
					else if( token.charAt(0) == ')' )
					{
						// pop stack until see the worthy '(' (or an empty stack - which is an error)
						do{
							if( postfix_stack.empty() )
							{
								throw new InvalidArgumentException("Unmatched ')'");
							}
							else if( conjunctiontable.containsKey((String)postfix_stack.peek()) )
							{
								// A conjunction still stacked at ')' in this state means its right
								// side never reached a comparison, as in "(x > 1 and y)".
								throw new InvalidArgumentException(new StringBuffer().append("Missing comparison operator on right side of logical ").append(((String)postfix_stack.peek()).compareTo("&&")==0 ? "AND" : "OR").append(" operator.").toString());
							}
							else if( ((String)postfix_stack.peek()).charAt(0) != '(' )
							{
								postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
							}
						} while( ((String)postfix_stack.peek()).charAt(0) != '(' );

						// get rid of '(' from inside stack
						postfix_stack.pop();

						// still looking for an operator or comparison
						state = OPERATOR_OR_COMPARISON;
					}
					else if( token.charAt(0) == '!' || token.charAt(0) == '=' )
					{
						// '!' or '=' must be followed directly by '='. A lone "=" or a spaced "!
						// =" is rejected.
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null && tempString.charAt(0) == '=' )
						{
							token += '=';
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Missing '=' for comparison operator '").append(token).append("='").toString());
						}

						OperatorDefinition o = (OperatorDefinition)comparisontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state
						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get(postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);

						state = RH_OPERAND;
					}
					else if( token.charAt(0) == '>' || token.charAt(0) == '<' )
					{
						// The character after '<' or '>' is read to detect "<=" or ">=". If it is
						// '=', it is merged into the operator.
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null )
						{
							if( tempString.charAt(0) == '=' )
							{
								token += '=';
								needsToken = true;
							}
							else if( Character.isWhitespace(tempString.charAt(0)) )
							{
								needsToken = true;
							}
							else
							{
								// The character read after '<' or '>' is not '=' and is not
								// whitespace, so it is the first token of the right side and is
								// replayed next, e.g. "a>b" keeps "b".
								needsToken = false;
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
						}

						OperatorDefinition o = (OperatorDefinition)comparisontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state
						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get(postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(o.getOperator());

						// finally update current token with latest value
						token = tempString;
						state = RH_OPERAND;
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operator or comparison.").toString());
					}

					break;

				case RH_OPERAND:
				case OPERAND:

					// Only an arithmetic group is allowed in these states. A comparison inside it
					// is not recognized.
					if( token.charAt(0) == '(' )
					{
						if( st.hasMoreTokens() )
						{
							// find ending ')'
							// 1. concat all next tokens to one string unparsed
							// 2. use getMatchingParenIndex
							// 3. divide up string at return index

							phrase = new StringBuffer("(").append(st.nextToken("").trim()).toString();

							// returns the index in phrase to the matching ')'
							int terminate = getMatchingParenIndex(phrase,0,'(',')');
							if( terminate == -1 )
							{
								throw new InvalidArgumentException("Unmatched '('");
							}

							String subphrase = infixToPostfixExpression(phrase.substring(1,terminate));

							if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
							{
								throw new InvalidArgumentException("Invalid expression '()'");
							}

							// add sub expression to expression
							subphrase = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

							postfixstring = subphrase;

							// create a new string tokenizer w/ end of phrase after ')'
							st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

							// next token comes from the new tokenizer
							needsToken = true;

							// A right-side operand leads to OPERATOR_OR_CONJUNCTION, and a
							// left-side arithmetic operand returns to OPERATOR_OR_COMPARISON.
							if( state == RH_OPERAND )
							{
								state = OPERATOR_OR_CONJUNCTION;
							}
							else if( state == OPERAND )
							{
								state = OPERATOR_OR_COMPARISON;
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
						}
					}
					else if( Character.isDigit(token.charAt(0)) || (token.charAt(0) == '.') )
					{

						//constant number
						// 1. add to expression
						// 2. change state

						if( !validateNumber(token) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid number.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();
						needsToken = true;
						if( state == RH_OPERAND )
						{
							state = OPERATOR_OR_CONJUNCTION;
						}
						else if( state == OPERAND )
						{
							state = OPERATOR_OR_COMPARISON;
						}
					}
					else if( Character.isLetter(token.charAt(0)) )
					{
						//attribute or function (or constant)
						// 1. add to expression
						// 2. change state

						if( constantTable.containsKey(token) )
						{
							postfixstring = new StringBuffer(postfixstring).append(" ").append(constantTable.get(token).toString()).toString();
							if( state == RH_OPERAND )
							{
								state = OPERATOR_OR_CONJUNCTION;
							}
							else if( state == OPERAND )
							{
								state = OPERATOR_OR_COMPARISON;
							}
						}
						else if( functiontable.containsKey(token.toLowerCase()) )
						{
							FunctionDefinition f = (FunctionDefinition)functiontable.get(token.toLowerCase());

							if( st.hasMoreTokens() )
							{
								phrase = st.nextToken("").trim();

								if( phrase.charAt(0) != '(' )
								{
									// missing paren after function defined
									throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(token).append("'").toString());
								}

								// returns the index in phrase to the matching ')'
								int terminate = getMatchingParenIndex(phrase,0,'(',')');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Function '").append(token).append("' missing ')'").toString());
								}

								// ensure that the parens are parsed right, and recursive expressions

								String jName = f.getjavaMethodName();

								postfixstring = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
								postfixstring = new StringBuffer(postfixstring).append(" ").append(f.getjavaMethodName()).toString();

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
								if( state == RH_OPERAND )
								{
									state = OPERATOR_OR_CONJUNCTION;
								}
								else if( state == OPERAND )
								{
									state = OPERATOR_OR_COMPARISON;
								}
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(token).append("'").toString());
							}
						}
						else
						{
							// not constant or function, must be variable
							// Note: that same code following this block for unary operators operands

							if( reservedwords.containsKey(token.toLowerCase()) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(token).append("' can not be an attribute or function name.").toString());
							}
							if( !vatFormulaType.validateAttributeName(token) )
							{
								throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid attribute name.").toString());
							}

							// have an attribute, now check to see if this is an array reference
							if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
							{
								// grab up to matching ']'
								phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

								int terminate = getMatchingParenIndex(phrase,0,'[',']');
								if( terminate == -1 )
								{
									throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
								}

								int dir = vatFormulaType.parseArrayReference(phrase.substring(1,terminate).trim());

								postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

								st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
							}
							else if( !Character.isWhitespace(nextToken.charAt(0)) )
							{
								needsToken = false;
							}

							postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();

							token = nextToken;
							nextToken = " ";
							if( state == RH_OPERAND )
							{
								state = OPERATOR_OR_CONJUNCTION;
							}
							else if( state == OPERAND )
							{
								state = OPERATOR_OR_COMPARISON;
							}
						}
					}
					else if( token.charAt(0) == PROPERTY_NAME_INDICATOR )
					{
						// got property marker, check for valid name
						if( !validatePropertyName(token.substring(1)) )
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid property name.").toString());
						}

						postfixstring = new StringBuffer(postfixstring).append(" ").append(token).toString();
						token = nextToken;
						nextToken = " ";
						if( state == RH_OPERAND )
						{
							state = OPERATOR_OR_CONJUNCTION;
						}
						else if( state == OPERAND )
						{
							state = OPERATOR_OR_COMPARISON;
						}
					}
					else // need to check for unary operator
					{
						if( unaryoperatortable.containsKey(token) )
						{
							UnaryOperatorDefinition o = (UnaryOperatorDefinition)unaryoperatortable.get(token);

							// if there are more tokens then next token is the operand
							// if there are no more tokens then it is an error
							if( st.hasMoreTokens() )
							{
								String operand = st.nextToken();

								if( Character.isWhitespace(operand.charAt(0)) )
								{
									// unary can not have a blank like this
									throw new InvalidArgumentException(new StringBuffer().append("Can not have space after unary '").append(token).append("'").toString());
								}

								if( operand.charAt(0) == '(' )
								{
									if( st.hasMoreTokens() )
									{
										// find ending ')'
										// 1. concat all next tokens to one string unparsed
										// 2. use getMatchingParenIndex
										// 3. divide up string at return index

										phrase = new StringBuffer("(").append(st.nextToken("").trim()).toString();

										// returns the index in phrase to the matching ')'
										int terminate = getMatchingParenIndex(phrase,0,'(',')');
										if( terminate == -1 )
										{
											throw new InvalidArgumentException(new StringBuffer().append("Missing ')' after unary: '").append(token).append("'").toString());
										}

										String subphrase = infixToPostfixExpression(phrase.substring(1,terminate));

										if( subphrase.trim().compareTo("") == 0 )	// invalid expression ()
										{
											throw new InvalidArgumentException(new StringBuffer().append("Invalid expression '()' after unary: '").append(token).append("'").toString());
										}

										// add after unary to expression
										subphrase = new StringBuffer(postfixstring).append(" ").append(subphrase).toString();

										// add unary operator to end of expression
										postfixstring = new StringBuffer(subphrase).append(" ").append(o.getOperatorName()).toString();

										// create a new string tokenizer w/ end of phrase after ')'
										st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);

										// next token comes from the new tokenizer
										needsToken = true;

										if( state == RH_OPERAND )
										{
											state = OPERATOR_OR_CONJUNCTION;
										}
										else if( state == OPERAND )
										{
											state = OPERATOR_OR_COMPARISON;
										}
									}
									else
									{
										throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
									}
								}
								else if( Character.isDigit(operand.charAt(0)) || (operand.charAt(0) == '.') )
								{
									//constant number
									// 1. add to expression
									// 2. add unary operation to expression

									if( !validateNumber(operand) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid number.").toString());
									}

									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									if( state == RH_OPERAND )
									{
										state = OPERATOR_OR_CONJUNCTION;
									}
									else if( state == OPERAND )
									{
										state = OPERATOR_OR_COMPARISON;
									}
								}
								else if( Character.isLetter(operand.charAt(0)) )
								{
									//attribute or function
									// 1. add to expression
									// 2. change state

									if( functiontable.containsKey(operand.toLowerCase()) )
									{
										FunctionDefinition f = (FunctionDefinition)functiontable.get(operand.toLowerCase());

										if( st.hasMoreTokens() )
										{
											phrase = st.nextToken("").trim();

											if( phrase.charAt(0) != '(' )
											{
												// missing paren after function defined
												throw new InvalidArgumentException(new StringBuffer().append("Missing '(' after function '").append(operand).append("'").toString());
											}

											// returns the index in phrase to the matching ')'
											int terminate = getMatchingParenIndex(phrase,0,'(',')');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Function '").append(operand).append("' missing ')'").toString());
											}


											// ensure that the parens are parsed right, and recursive expressions

											String jName = f.getjavaMethodName();

											operand = new StringBuffer(postfixstring).append(" ").append(parseFunctionParameters(jName,phrase.substring(1,terminate).trim(),f.getNumArguments())).toString();
											operand = new StringBuffer(operand).append(" ").append(f.getjavaMethodName()).toString();
											postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
											if( state == RH_OPERAND )
											{
												state = OPERATOR_OR_CONJUNCTION;
											}
											else if( state == OPERAND )
											{
												state = OPERATOR_OR_COMPARISON;
											}
										}
										else
										{
											throw new InvalidArgumentException(new StringBuffer().append("Missing parameters after function '").append(operand).append("'").toString());
										}
									}
									else
									{
										// not constant or function, must be variable
										if( reservedwords.containsKey(operand.toLowerCase()) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("The reserved word '").append(operand).append("' can not be an attribute or function name.").toString());
										}
										if( !vatFormulaType.validateAttributeName(operand) )
										{
											throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid attribute name.").toString());
										}

										if( st.hasMoreTokens() && (nextToken = getNextValidToken(st)) != null && nextToken.charAt(0) == '[' )
										{
											// grab up to matching ']'
											phrase = new StringBuffer("[").append(st.nextToken("").trim()).toString();

											int terminate = getMatchingParenIndex(phrase,0,'[',']');
											if( terminate == -1 )
											{
												throw new InvalidArgumentException(new StringBuffer().append("Missing ']' for array reference for attribute '").append(token).append("'").toString());
											}

											int dir = vatFormulaType.parseArrayReference(phrase.substring(1,terminate).trim());

											postfixstring = new StringBuffer(postfixstring).append(" ").append(ARRAY_REF_INDICATOR).append(dir).toString();

											st = new StringTokenizer(phrase.substring(terminate+1).trim(),delimiters,true);
										}
										else if( !Character.isWhitespace(nextToken.charAt(0)) )
										{
											needsToken = false;	// could be a new AND/OR operator
										}

										operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();

										postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();

										token = nextToken;
										nextToken = " ";
										if( state == RH_OPERAND )
										{
											state = OPERATOR_OR_CONJUNCTION;
										}
										else if( state == OPERAND )
										{
											state = OPERATOR_OR_COMPARISON;
										}
									}
								}
								else if( operand.charAt(0) == PROPERTY_NAME_INDICATOR )
								{
									if( !validatePropertyName(operand.substring(1)) )
									{
										throw new InvalidArgumentException(new StringBuffer().append("'").append(operand).append("' is not a valid property name.").toString());
									}

									operand = new StringBuffer(postfixstring).append(" ").append(operand).toString();
									postfixstring = new StringBuffer(operand).append(" ").append(o.getOperatorName()).toString();
									token = nextToken;
									nextToken = " ";
									if( state == RH_OPERAND )
									{
										state = OPERATOR_OR_CONJUNCTION;
									}
									else if( state == OPERAND )
									{
										state = OPERATOR_OR_COMPARISON;
									}
								}
							}
							else
							{
								throw new InvalidArgumentException(new StringBuffer().append("Missing expression after unary '").append(token).append("'").toString());
							}
						}
						else
						{
							throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operand.").toString());
						}
					}

					break;

				// The right side of a comparison is complete here. Arithmetic operators extend it,
				// a conjunction starts a new term, and ')' closes a left-side group.
				case OPERATOR_OR_CONJUNCTION:

					if( token.charAt(0) == '^' )
					{
						if( !st.hasMoreTokens() || ((token = st.nextToken()) == null) || (token.charAt(0) != '^') )
						{
							throw new InvalidArgumentException("'^' is not a valid operator.");
						}

						token = "^^";
					}

					if( binaryoperatortable.containsKey(token) )
					{
						OperatorDefinition o = (OperatorDefinition)binaryoperatortable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = RH_OPERAND;
					}
					else if( token.charAt(0) == ')' )
					{
						// pop stack until see the worthy '(' (or an empty stack - which is an error)
						do{
							if( postfix_stack.empty() )
							{
								throw new InvalidArgumentException("Unmatched ')'");
							}
							else if( ((String)postfix_stack.peek()).charAt(0) != '(' )
							{
								postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
							}
						} while( ((String)postfix_stack.peek()).charAt(0) != '(' );

						// pop off the '('
						postfix_stack.pop();
						state = OPERATOR_OR_CONJUNCTION;
					}
					else if( token.toLowerCase().compareTo("and") == 0 )
					{
						// Word forms are normalized to "&&" and "||", so parseTruthStatement only
						// ever sees the symbol forms.
						token = "&&";
						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.toLowerCase().compareTo("or") == 0 )
					{
						token = "||";
						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.charAt(0) == '|' )
					{
						// Each '|' or '&' arrives as a separate token, so a single one must be
						// followed directly by a second.
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null && tempString.charAt(0) == '|' )
						{
							token += '|';
						}
						else
						{
							throw new InvalidArgumentException("Missing '|' for conjunction operator '||'");
						}

						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.charAt(0) == '&' )
					{
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null && tempString.charAt(0) == '&' )
						{
							token += '&';
						}
						else
						{
							throw new InvalidArgumentException("Missing '&' for conjunction operator '&&'");
						}

						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}
						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid operator or conjunction.").toString());
					}

					break;

				// Reached after a negated group. Only ')' or a conjunction may follow, and
				// arithmetic and comparisons are rejected.
				case CONJUNCTION:

					if( token.charAt(0) == ')' )
					{
						// pop stack until see the worthy '(' (or an empty stack - which is an error)
						do{
							if( postfix_stack.empty() )
							{
								throw new InvalidArgumentException("Unmatched ')'");
							}
							else if( ((String)postfix_stack.peek()).charAt(0) != '(' )
							{
								postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
							}
						} while( ((String)postfix_stack.peek()).charAt(0) != '(' );

						// pop off the '('
						postfix_stack.pop();
						state = CONJUNCTION;
					}
					else if( token.toLowerCase().compareTo("and") == 0 )
					{
						token = "&&";
						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.toLowerCase().compareTo("or") == 0 )
					{
						token = "||";
						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.charAt(0) == '|' )
					{
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null && tempString.charAt(0) == '|' )
						{
							token += '|';
						}
						else
						{
							throw new InvalidArgumentException("Missing '|' for conjunction operator '||'");
						}

						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}

						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else if( token.charAt(0) == '&' )
					{
						if( st.hasMoreTokens() && (tempString = st.nextToken()) != null && tempString.charAt(0) == '&' )
						{
							token += '&';
						}
						else
						{
							throw new InvalidArgumentException("Missing '&' for conjunction operator '&&'");
						}

						OperatorDefinition o = (OperatorDefinition)conjunctiontable.get(token);

						// have an operator
						// 1. check the stack for higher level precedents
						// 2. pop them out and add to expression
						// 3. put this operator on stack
						// 4. change state

						while( !postfix_stack.empty() && (((String)postfix_stack.peek()).charAt(0) != '(') )
						{
							if( o.getPrecedence() > ((OperatorDefinition)completeoperatortable.get((String)postfix_stack.peek())).getStackTopPrecedence() )
							{
								break;
							}
							postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
						}
						postfix_stack.push(token);
						state = LH_OPERAND;
					}
					else
					{
						throw new InvalidArgumentException(new StringBuffer().append("'").append(token).append("' is not a valid conjunction.").toString());
					}

					break;

				default:
					throw new InvalidArgumentException("Unable to parse formula.");
			}

		}

		// input may only end after a complete comparison
		if( state != OPERATOR_OR_CONJUNCTION && state != CONJUNCTION )
		{
			throw new InvalidArgumentException(new StringBuffer().append("Missing expression after '").append(token).append("'").toString());
		}

		//finished loop, need to pop stack to create full expression
		while( !postfix_stack.empty() )
		{
			if( ((String)postfix_stack.peek()).charAt(0) == '(' )
			{
				throw new InvalidArgumentException("Unmatched '('");
			}
			else
			{
				postfixstring = new StringBuffer(postfixstring).append(" ").append((String)postfix_stack.pop()).toString();
			}
		}

		return( postfixstring.trim() );
	}


	/**
	 * Returns the index of the close character that matches the open one at start, or -1 if the
	 * text ends first. The character at start is assumed to be the open one without checking.
	 * Example: "(a(b))c" from index 0 gives 5.
	 */
	protected int getMatchingParenIndex(String className, int start, char open, char close)
	{
		// start must be the location of the open paren
		int index;
		int parens;

		index = start + 1;
		parens = 1;
		while( (parens != 0) && (index < className.length()) )
		{
			if( className.charAt(index) == open )
			{
				parens++;
			}
			else if( className.charAt(index) == close )
			{
				parens--;
			}
			index++;
		}

		if( parens != 0 )
		{
			return(-1);
		}

		// return index to last parenthesize, not after it
		return(index-1);
	}

	/**
	 * Returns the next token that does not start with whitespace, or null when the tokenizer is
	 * exhausted.
	 */
	protected String getNextValidToken(StringTokenizer st)
	{
		String token;

		do{
			if( !st.hasMoreTokens() )
			{
				return(null);
			}
			token = st.nextToken();
		} while( Character.isWhitespace(token.charAt(0)) );

		return(token);
	}


	/**
	 * A name is a letter or '_' followed by letters, digits or '_'. Letters and digits follow
	 * Character.isLetter and isDigit, so non-ASCII letters pass.
	 */
	protected static boolean validateAttributeName(String token)
	{
		// returns false if token is not valid attribute name
		int i;

		int length = token.length();
		if( length == 0 )
		{
			return( false );
		}

		// valid attribute names begin with a letter or underscore
		// followed by letters, digits or underscores

		if( !Character.isLetter(token.charAt(0)) && (token.charAt(0) != '_') )
		{
			return( false );
		}

		for( i=1; i < length; i++ )
		{
			if( !Character.isLetterOrDigit(token.charAt(i)) && (token.charAt(i) != '_') )
			{
				return( false );
			}
		}

		return( true );
	}

	/**
	 * Applied to the text after '@', with the same rule as attribute names.
	 */
	protected static boolean validatePropertyName(String token)
	{
		// returns false if token is not valid property name
		int i;

		int length = token.length();
		if( length == 0 )
		{
			return( false );
		}

		// valid property names begin with a letter or underscore
		// followed by letters, digits or underscores

		if( !Character.isLetter(token.charAt(0)) && (token.charAt(0) != '_') )
		{
			return( false );
		}

		for( i=1; i < length; i++ )
		{
			if( !Character.isLetterOrDigit(token.charAt(i)) && (token.charAt(i) != '_') )
			{
				return( false );
			}
		}

		return( true );
	}

	/**
	 * ASCII-only checks, unlike the Character methods used by the validators.
	 */
	protected static boolean isAToZ(char ch)
	{
		return( ((ch >= 'A') && (ch <= 'Z')) || ((ch >= 'a') && (ch <= 'z')) );
	}

	protected static boolean is0To9(char ch)
	{
		return( (ch >= '0') && (ch <= '9') );
	}

	/**
	 * Only digits and at most one '.', not ending in '.'. ".5" and "12" pass, while "5.", "1.2.3"
	 * and "1e3" fail.
	 */
	protected static boolean validateNumber(String s)
	{
		int i;
		int decpoints;

		decpoints = 0;
		for( i=0; i < s.length(); i++ )
		{
			// there can be only one decimal point in the token
			decpoints += (s.charAt(i)=='.') ? 1 : 0;
			if( (!Character.isDigit(s.charAt(i)) && (s.charAt(i) != '.')) || (decpoints > 1) )
			{
				// not OK, non-digit found
				return( false );
			}
		}

		// number can't end in a decimal point
		if( s.endsWith(".") == true )
		{
			return( false );
		}

		return( true );
	}

	/**
	 * Maps the text inside [ ] to a direction number. The words right, left, top/up and
	 * bottom/down are accepted in any case. Anything else must be two comma-separated integers
	 * that vatDirectionType.mapDirection accepts, and a result of -1 from it is rejected.
	 */
	protected static int parseArrayReference(String token) throws InvalidArgumentException
	{
		int retval;

		if( token == null || token.length() == 0 )
		{
			throw new InvalidArgumentException(new StringBuffer("'[").append(token == null ? "" : token).append("]' is not a valid array reference.").toString());
		}

		if( token.toLowerCase().compareTo("right") == 0 )
		{
			retval = 5;    // right
		}
		else if( token.toLowerCase().compareTo("left") == 0 )
		{
			retval = 3;   // left
		}
		else if( (token.toLowerCase().compareTo("top") == 0) || (token.toLowerCase().compareTo("up") == 0) )
		{
			retval = 1;    // top
		}
		else if( (token.toLowerCase().compareTo("bottom") == 0) || (token.toLowerCase().compareTo("down") == 0) )
		{
			retval = 7;   // bottom
		}
		else
		{
			// first run the tokenizer to be sure it is OK
			StringTokenizer st = new StringTokenizer(token,",",false);
			// Surrounding spaces are trimmed from each part, so "[1, 0]" is accepted.
			if( st.countTokens() != 2 )
			{
				throw new InvalidArgumentException(new StringBuffer().append("'[").append(token).append("]' is not a valid array reference.").toString());
			}

			int x,y;
			try
			{
				x = Integer.valueOf(st.nextToken().trim());
			}
			catch(NumberFormatException ne)
			{
				throw new InvalidArgumentException(new StringBuffer().append("'[").append(token).append("]' is not a valid array reference.").toString());
			}
			try
			{
				y = Integer.valueOf(st.nextToken().trim());
			}
			catch(NumberFormatException ne)
			{
				throw new InvalidArgumentException(new StringBuffer().append("'[").append(token).append("]' is not a valid array reference.").toString());
			}

			retval = vatDirectionType.mapDirection(x,y);
			if( retval == -1 )
			{
				throw new InvalidArgumentException(new StringBuffer().append("'[").append(token).append("]' is not a valid array reference.").toString());
			}
		}

		return( retval );
	}


	/**
	 * Splits a function's argument text on top-level commas, converts each piece to postfix and
	 * joins them in order. Commas inside () or [] groups are skipped, so "max(a[1,0], b)" has two
	 * arguments. The comma count must equal numparams-1.
	 */
	protected String parseFunctionParameters(String functionName, String phrase, int numparams) throws InvalidArgumentException
	{
		String retValue = "";
		String tempstr = "";
		String[] params;
		int paren;
		int currentpos;
		int paramcount = 0;
		int start;

		if( phrase == null || numparams < 0 )
		{
			throw new InvalidArgumentException("Unable to parse function parameters.");
		}

		if( numparams == 0 )	// no parameters expected
		{
			if( phrase.trim().compareTo("") != 0 )
			{
				throw new InvalidArgumentException(new StringBuffer().append("Function '").append(functionName).append("' has too many parameters.").toString());
			}

			return( retValue );
		}

		params = new String[numparams];
		currentpos = 0;
		start = 0;

		// currentpos jumps over whole bracketed groups, so only commas outside them reach the
		// split branch.
		while( currentpos < phrase.length() )
		{
			if( phrase.charAt(currentpos) == '(' )
			{
				paren = 1;
				currentpos++;
				while( (currentpos < phrase.length()) && (paren > 0) )
				{
					paren += (phrase.charAt(currentpos) == '(') ? 1 : (phrase.charAt(currentpos) == ')') ? -1 : 0;
					currentpos++;
				}

				if( paren > 0 )
				{
					// unmatched parenthesize error
					throw new InvalidArgumentException(new StringBuffer().append("Unmatched ')' in arg ").append(paramcount+1).append("of function '").append(functionName).append("'.").toString());
				}
			}
			else if( phrase.charAt(currentpos) == '[' )
			{
				paren = 1;
				currentpos++;
				while( (currentpos < phrase.length()) && (paren > 0) )
				{
					paren += (phrase.charAt(currentpos) == '[') ? 1 : (phrase.charAt(currentpos) == ']') ? -1 : 0;
					currentpos++;
				}

				if( paren > 0 )
				{
					// unmatched bracket error
					throw new InvalidArgumentException(new StringBuffer().append("Unmatched ']' in arg ").append(paramcount+1).append("of function '").append(functionName).append("'.").toString());
				}
			}
			else if( phrase.charAt(currentpos) == ',' )
			{
				// The bound check keeps an extra comma from writing past the end of params.
				if( paramcount < numparams )
				{
					params[paramcount] = phrase.substring(start,currentpos);
					paramcount += 1;
					currentpos += 1;
					start = currentpos;
				}
				else
				{
					// too many params
					throw new InvalidArgumentException(new StringBuffer().append("Function '").append(functionName).append("' has too many parameters.").toString());
				}
			}
			else
			{
				currentpos++;
			}
		}

		// Example: "a, b" with numparams 2 has one comma, giving paramcount 1, which is accepted.
		if( paramcount > numparams-1 )
		{
			throw new InvalidArgumentException(new StringBuffer().append("Function '").append(functionName).append("' has too many parameters.").toString());
		}
		else if( paramcount < numparams-1 )
		{
			throw new InvalidArgumentException(new StringBuffer().append("Function '").append(functionName).append("' has too few parameters.").toString());
		}
		// The text after the last comma is the final argument.
		params[paramcount] = phrase.substring(start,currentpos);

		// now run the postfix converter on all the params
		for( int i=0; i < numparams; i++ )
		{
			// An empty piece, as in "max(a,)", converts to "" and is reported as a missing
			// argument.
			tempstr = infixToPostfixExpression(params[i]);

			if( tempstr.compareTo("") == 0 )
			{
				throw new InvalidArgumentException(new StringBuffer().append("Function '").append(functionName).append("' missing argument ").append(i+1).append(".").toString());
			}
			retValue = new StringBuffer(retValue).append(" ").append(tempstr).toString();
		}
		return( retValue.trim() );   // trim the first character because it is a space
	}

	/**
	 * Chooses the integer or the real variant by the converted argument. "random(6)" becomes "6
	 * irandom", while "random(6.0)", "random(n)" and "random(2+3)" (postfix "2 3 +") become "...
	 * random".
	 */
	protected String postfixRandomFunction(String functionName, String phrase) throws InvalidArgumentException
	{
		String retval = "";
		String param;

		param = parseFunctionParameters(functionName,phrase,1);
		try
		{
			Integer.parseInt(param);
			retval = new StringBuffer(retval).append(param).append(" irandom").toString();
		}
		catch(NumberFormatException nfe)
		{
			retval = new StringBuffer(retval).append(param).append(" random").toString();
		}

		return( retval );
	}

	// this is for separating the parts of a conditional statement
	protected String[] parseConditional(String phrase) throws InvalidArgumentException
	{
		// Holds the condition, then part and else part, each with its outer parentheses. The else
		// slot stays null when there is no else.
		String[] retval = new String[3];
		retval[0] = null;
		retval[1] = null;
		retval[2] = null;

		if( phrase == null )
		{
			throw new InvalidArgumentException("Missing 'if' at beginning of conditional statement.");
		}

		phrase = phrase.trim();

		StringTokenizer st = new StringTokenizer(phrase,"( ",false);

		if( st.hasMoreTokens() )
		{
			if( st.nextToken().trim().toLowerCase().compareTo(IF_KEYWORD) != 0 )
			{
				throw new InvalidArgumentException("Missing 'if' at beginning of conditional statement.");
			}
		}
		else
		{
			throw new InvalidArgumentException("Empty formula is not valid");
		}

		// The first token equals "if" ignoring case, so dropping that many characters removes
		// exactly the keyword.
		phrase = phrase.substring(IF_KEYWORD.length()).trim();

		int startpos = 0;

		if( startpos == phrase.length() || phrase.charAt(startpos) != '(' )
		{
			throw new InvalidArgumentException("Missing '(' after 'if' statement");

		}

		// returns the index in phrase to the matching ')'
		int terminate = getMatchingParenIndex(phrase,startpos,'(',')');
		if( terminate == -1 )
		{
			throw new InvalidArgumentException("Missing ')' in 'if' statement");
		}

		// A condition that ends the text cannot be followed by "then".
		if( terminate + 1 == phrase.length() )
		{
			throw new InvalidArgumentException("Missing 'then' after 'if' statement");
		}
		retval[0] = phrase.substring(startpos,terminate+1);
		phrase = phrase.substring(terminate+1).trim();

		st = new StringTokenizer(phrase,"( ",false);

		if( st.hasMoreTokens() )
		{
			if( st.nextToken().trim().toLowerCase().compareTo(THEN_KEYWORD) != 0 )
			{
				// if not found then error
				throw new InvalidArgumentException("Missing 'then' after 'if' statement");
			}
		}
		else
		{
			throw new InvalidArgumentException("Missing 'then' after 'if' statement");
		}

		phrase = phrase.substring(THEN_KEYWORD.length()).trim();

		startpos = 0;

		if( startpos == phrase.length() || phrase.charAt(startpos) != '(' )
		{
			throw new InvalidArgumentException("Missing '(' after 'then' statement");
		}

		// returns the index in phrase to the matching ')'
		terminate = getMatchingParenIndex(phrase,startpos,'(',')');

		if( terminate == -1 )
		{
			throw new InvalidArgumentException("Missing ')' in 'then' statement");
		}
		retval[1] = phrase.substring(startpos,terminate+1);

		// The then-group ends the text, so there is no else part and parseFormula supplies 0.0
		// instead.
		if( (terminate+1) == phrase.length() )
		{
			// then statement was the last thing on the line--NO else statement
			retval[2] = null;
		}
		else
		{
			// next word must be else if its any thing else throw an error
			phrase = phrase.substring(terminate+1).trim();

			st = new StringTokenizer(phrase,"( ",false);

			if( st.hasMoreTokens() )
			{
				if( st.nextToken().trim().toLowerCase().compareTo(ELSE_KEYWORD) != 0 )
				{
					// if not found then error
					throw new InvalidArgumentException(new StringBuffer().append("Expected 'else' after 'then' statement. Found: ").append(phrase).toString());
				}
			}
			else
			{
				throw new InvalidArgumentException(new StringBuffer().append("Expected 'else' after 'then' statement. Found: ").append(phrase).toString());
			}

			phrase = phrase.substring(ELSE_KEYWORD.length()).trim();

			startpos = 0;

			if( startpos == phrase.length() || phrase.charAt(startpos) != '(' )
			{
				throw new InvalidArgumentException("Missing '(' after 'else' statement");
			}

			// returns the index in phrase to the matching ')'
			terminate = getMatchingParenIndex(phrase,startpos,'(',')');

			if( terminate == -1 )
			{
				throw new InvalidArgumentException("Missing ')' in 'then' statement");
			}

			// Nothing may follow the else group.
			if( terminate+1 != phrase.length() )
			{
				throw new InvalidArgumentException(new StringBuffer().append("Extra characters: \"").append(phrase.substring(terminate+1).trim()).append("\" at end of else statement").toString());
			}
			retval[2] = phrase.substring(startpos,terminate+1);
		}

		retval[0] = retval[0].trim();
		retval[1] = retval[1].trim();

		return( retval );
	}




	/**
	 * The default result type is float, so every formula ends with d2f.
	 */
	public vatFormulaType() {
		javaTypeDescriptor = "F";
		conversionOpcode = 144; // d2f
	}

	/**
	 * Unknown or null descriptors fall back to float. "B" and "I" both end with d2i.
	 */
	public vatFormulaType(String javaDescriptor) {
		if (javaDescriptor == null) {
			javaTypeDescriptor = "F";
			conversionOpcode = 144; // d2f
		} else if (javaDescriptor.compareTo("B") == 0) {
			javaTypeDescriptor = "B";
			conversionOpcode = 142; // d2i
		} else if (javaDescriptor.compareTo("I") == 0) {
			javaTypeDescriptor = "I";
			conversionOpcode = 142; // d2i
		} else if (javaDescriptor.compareTo("J") == 0) {
			javaTypeDescriptor = "J";
			conversionOpcode = 143; // d2l
		} else if (javaDescriptor.compareTo("F") == 0) {
			javaTypeDescriptor = "F";
			conversionOpcode = 144; // d2f
		} else if (javaDescriptor.compareTo("D") == 0) {
			javaTypeDescriptor = "D";
			// A nop keeps the conversion step uniform, so it can always be emitted without a
			// special case for double.
			conversionOpcode = 0; // nop
		} else {
			javaTypeDescriptor = "F";
			conversionOpcode = 144; // d2f
		}
	}


}
