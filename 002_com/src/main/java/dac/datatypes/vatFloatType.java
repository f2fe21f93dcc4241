/*
 * Parses the text as a Java float and emits ldc of a float constant-pool entry, so the value is
 * pushed as a float.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.FloatCP;
import jas.Insn;
import jas.jasError;

public class vatFloatType implements vatType {

  public int mapToJava(String value, CodeAttr code)
     throws jasError, InvalidArgumentException {

    if (value == null)
      throw new InvalidArgumentException("Missing argument.");
    if (code == null)
      throw new NullPointerException();

    float fval;
    try {
      // Float.parseFloat accepts forms such as "1e3", "NaN" or a trailing "f"; anything else
      // becomes an InvalidArgumentException that quotes the input.
      fval = Float.parseFloat(value);
    } catch (NumberFormatException nfe) {
      throw new InvalidArgumentException("Expected a float. Found: '" +
					 value + "'.");
    }
    
    // ldc
    code.addInsn(new Insn(18, new FloatCP(fval)));

    return(SIZEOF_FLOAT);
  }

  public String javaTypeKey() {

    return(vatType.FLOAT_FIELD_DESCRIPTOR);
  }
}
