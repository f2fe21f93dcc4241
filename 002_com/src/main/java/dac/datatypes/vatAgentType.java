package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.StringCP;
import jas.jasError;

import uTaldatec.NameMapper;

/**
 * VAT type representing an agent. An agent is an object on a tile.
 */
public class vatAgentType implements vatType {
    /**
     * Returns the number of bytes this type occupies on the stack. An agent
     * is represented by the encoded name of the agent.
     * @see vatType#mapToJava(String, CodeAttr)
     */
    public int mapToJava(String value, CodeAttr code)
    throws jasError, InvalidArgumentException {

        // A null value is a missing argument and is reported as InvalidArgumentException, while a
        // null CodeAttr is a caller error and gets a plain NullPointerException.
        if (value == null)
            throw new InvalidArgumentException("Missing argument.");
        if (code == null)
            throw new NullPointerException();

        /*
         * The agent names are required to have a leading letter and
         * only the following character classes:
         *       LeadingCharacters: <letter>
         *       SupplementalChars: <letter> | <digit> | _ | -
         */
        String mangledMethodName = null;
        // The value is already non-null here, so mapAgentName gives null for an empty name. Any
        // null result is reported with the naming rules above.
        if ((mangledMethodName = mapAgentName(value)) == null)
            throw new InvalidArgumentException(
                    "'" + value + "' is not a valid agent name."
                  + "\nAgent names can only contain letters, numbers, underscores or dashes."
                  + "\nAgent names must also start with a letter.");

        // leave the encoded name on the operand stack (ldc)
        code.addInsn(new Insn(18,
                new StringCP(mangledMethodName)));

        // The string reference is counted as one 32-bit word, so 4 is returned.
        return SIZEOF_STRING_REF;
    }

    public String javaTypeKey() {
        return vatType.STRING_FIELD_DESCRIPTOR;
    }
    
    /**
     * Encodes an agent name with the NameMapper.
     * Returns null for a null or empty name.
     */
    public static String mapAgentName(String name) {
        // An empty name maps to null, so callers can test for null to reject it.
        if (name == null || name.length() == 0)
            return null;
        return NameMapper.encode(name);
    } 
    
}
