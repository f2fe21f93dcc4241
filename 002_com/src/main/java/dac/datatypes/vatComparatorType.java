/*
 * Turns a comparison operator written as text into a small integer code and emits a bipush that
 * leaves that code on the operand stack of the method being built in the CodeAttr. The codes are
 * the public constants at the end of the class, and javaTypeKey reports a byte descriptor to match
 * the bipush.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.jasError;

public class vatComparatorType implements vatType {
    public int mapToJava(String value, CodeAttr code)
    throws jasError, InvalidArgumentException {

        if (value == null)
            throw new InvalidArgumentException("Missing argument.");
        if (code == null)
            throw new NullPointerException();

        String op = value;
        int mappingValue;

        // Each operator must match exactly; for example ">=" yields 3, while "=>" or " >=" with a
        // space falls through to the exception and nothing is added to the code.
        if (op.compareTo("!=") == 0) {
            mappingValue = NOT_EQUAL;
        } else if (op.compareTo("=") == 0) {
            mappingValue = EQUAL;
        } else if (op.compareTo(">") == 0) {
            mappingValue = GREATER_THAN;
        } else if (op.compareTo(">=") == 0) {
            mappingValue = GREATER_THAN_OR_EQUAL;
        } else if (op.compareTo("<") == 0) {
            mappingValue = LESS_THAN;
        } else if (op.compareTo("<=") == 0) {
            mappingValue = LESS_THAN_OR_EQUAL;
        } else {
            throw new InvalidArgumentException(op + " is not a valid comparision operator");
        }

        // bipush
        code.addInsn(new Insn(16, mappingValue));
        // Four is returned although the key is a byte descriptor, because bipush widens its
        // operand to an int on the stack.
        return (SIZEOF_INTEGER);
    }

    public String javaTypeKey() {
        return (vatType.BYTE_FIELD_DESCRIPTOR);
    }


    // comparator operators
    public static final int NOT_EQUAL = 0;
    public static final int EQUAL = 1;
    public static final int GREATER_THAN = 2;
    public static final int GREATER_THAN_OR_EQUAL = 3;
    public static final int LESS_THAN = 4;
    public static final int LESS_THAN_OR_EQUAL = 5;
}
