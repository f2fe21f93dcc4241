/*
 * Emits a URL as an ldc of its text as a String constant, returning the size of one reference; the
 * text is neither parsed nor checked, so any non-null value, even an empty one, is accepted.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.StringCP;
import jas.jasError;

/** URL Datatype Class
*/
public class vatURLType implements vatType
{
    public int mapToJava(String value, CodeAttr code) 
        throws jasError, InvalidArgumentException {

        if (value == null)
            throw new InvalidArgumentException("Missing argument.");
        if (code == null)
            throw new NullPointerException();
                
        // ldc
        code.addInsn(new Insn(18, new StringCP(value)));

        return(SIZEOF_STRING_REF);
    }
    
    public String javaTypeKey() {
        return(vatType.STRING_FIELD_DESCRIPTOR);
    }
}
