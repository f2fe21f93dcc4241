/*
 * Checks formula text by reusing the infix-to-postfix conversion inherited from vatFormulaType and
 * discarding its result. validateFormula is the entry point, and parseFormula recurses through
 * if/then/else forms, converting the condition and validating each branch.
 */
package dac;

import dac.datatypes.vatFormulaType;
import dac.exceptions.InvalidArgumentException;

import java.util.StringTokenizer;

public class vatFormulaValidator extends vatFormulaType {
    public boolean validateFormula(String infix) throws InvalidArgumentException {
        try {
            // Null input returns false without throwing; any InvalidArgumentException from parsing
            // is rethrown with the trimmed formula placed before its message.
            return (infix == null) ? false : parseFormula(infix.trim());
        } catch (InvalidArgumentException e) {
            throw new InvalidArgumentException("The formula:\n"
                    + infix.trim()
                    + "\nis not valid.\n"
                    + e.getMessage());
        }
    }

    protected boolean parseFormula(String infix) throws InvalidArgumentException {
        String trimmedInfix = infix.trim();

        StringTokenizer firstPass =
            new StringTokenizer(trimmedInfix, "( ", false /* return delimiters */ );

        if (firstPass.hasMoreTokens()) {
            String firstToken = firstPass.nextToken().trim();
            // The keyword matches in any case because the first token is lower-cased, and since
            // "(" is a delimiter, "IF(" also counts as a conditional.
            if (firstToken.toLowerCase().compareTo("if") == 0) {
                String[] result = parseConditional(trimmedInfix);

                String truthStatement = result[0];

                String thenStatement = result[1];
                String elseStatement = result[2];

                // Each part from parseConditional is taken to be wrapped by one character on each
                // side, which substring strips; for a part such as "(x)" only x is checked.
                String infixResult = infixToPostfixTruthStatement(truthStatement.substring(1, truthStatement.length() - 1));
                if (infixResult.trim().compareTo("") == 0)
                {
                    throw new InvalidArgumentException("Empty boolean expression is not valid");
                }
                boolean result2 = parseFormula(thenStatement.substring(1, thenStatement.length() - 1));
                // A missing else part is allowed; when present, both branches must pass for the
                // result to be true.
                if (elseStatement != null) {
                    result2 = result2 
                    && parseFormula(elseStatement.substring(1, elseStatement.length() - 1));
                }
                return result2;
            } else {
                String postFix = infixToPostfixExpression(trimmedInfix);
                // Conversion errors surface as InvalidArgumentException from the inherited method,
                // and text that converts to an empty postfix string is rejected here as well.
                if (postFix.trim().compareTo("") == 0)
                {
                    throw new InvalidArgumentException("Empty expression is not valid");
                }
                return true;
            }
        } else
            throw new InvalidArgumentException("Empty formula is not valid");
    }
}
