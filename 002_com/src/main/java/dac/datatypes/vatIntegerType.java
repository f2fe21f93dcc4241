/*
 * Parses the text as a decimal int and pushes it through ldc of an integer constant-pool entry,
 * which covers the full int range rather than the byte or short range of bipush or sipush.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.IntegerCP;
import jas.jasError;

public class vatIntegerType implements vatType {

  public int mapToJava(String value, CodeAttr code)
     throws jasError, InvalidArgumentException {

    if (value == null)
      throw new InvalidArgumentException("Missing argument.");
    if (code == null)
      throw new NullPointerException();

    int ival;
    try {
      // Values outside the int range, such as "2147483648", fail parsing and are reported with the
      // input quoted.
      ival = Integer.parseInt(value);
    } catch (NumberFormatException nfe) {
      throw new InvalidArgumentException("Expected an integer. Found: '" +
					 value + "'.");
    }
    
    // ldc
    code.addInsn(new Insn(18, new IntegerCP(ival)));

    return(SIZEOF_INTEGER);
  }

  public String javaTypeKey() {

    return(vatType.INTEGER_FIELD_DESCRIPTOR);
  }

}
