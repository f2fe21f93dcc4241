/*
 * Turns a user-written method name into its NameMapper encoding and pushes it as a String constant
 * with ldc. mapUserMethodName is public and static, so other code can compute the same encoding
 * that ends up in the emitted constant.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.StringCP;
import jas.jasError;

import uTaldatec.NameMapper;

public class vatMethodNameType implements vatType {
    public int mapToJava(String value, CodeAttr code)
    throws jasError, InvalidArgumentException {

        if (value == null)
            throw new InvalidArgumentException("Missing argument.");
        if (code == null)
            throw new NullPointerException();

        /*
         * The method names are required to have a leading letter and
         * only the following character classes:
         *       LeadingCharacters: <letter>
         *       SupplementalChars: <letter> | <digit> | _ | -
         */
        String mangledMethodName = null;
        // The exception is raised only when mapUserMethodName returns null, which it does for an
        // empty name and otherwise only if NameMapper.encode does; nothing is appended in that
        // case.
        if ((mangledMethodName = mapUserMethodName(value)) == null)
            throw new InvalidArgumentException(
                    "'" + value + "' is not a valid agent method name."
                  + "\nMethod names can only contain letters, numbers, underscores or dashes."
                  + "\nMethod names must also start with a letter.");

        // ldc
        code.addInsn(new Insn(18,
                new StringCP(mangledMethodName)));

        return SIZEOF_STRING_REF;
    }

    public String javaTypeKey() {
        return vatType.STRING_FIELD_DESCRIPTOR;
    }
    
    /**
     * Returns null for null or empty input instead of calling the encoder, so callers test for
     * null rather than catching an error.
     */
    public static String mapUserMethodName(String name) {
        if (name == null || name.length() == 0)
            return null;
        return NameMapper.encode(name);
    } 
}
