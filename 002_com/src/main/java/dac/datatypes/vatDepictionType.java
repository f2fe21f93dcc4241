/*
 * Looks up a depiction name in a Gallery shared by all instances and emits sipush with its index,
 * so the generated code carries the index rather than the name. setDepictionTable must be called
 * before mapToJava, since the lookup reads that static field.
 */
package dac.datatypes;

import dac.Gallery;
import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.jasError;

public class vatDepictionType implements vatType
{
    private static Gallery depictiontable = null;


    public int mapToJava(String value, CodeAttr code) 
    throws jasError, InvalidArgumentException {
        
        if(value == null) {
            throw new InvalidArgumentException("Missing argument.");
        }
        if(code == null) {
            throw new NullPointerException();
        }
        
        String depictionName = value;
        int depictionIndex = depictiontable.getIndexOf(depictionName);

        // A name the gallery does not hold gives -1 and is reported before any instruction is
        // appended.
        if (depictionIndex == -1) {
            throw new InvalidArgumentException("Depiction name '" 
                    + depictionName + "' is not found in this project." );
        }
        
        // sipush
        code.addInsn(new Insn(17, depictionIndex));
        
        return(SIZEOF_INTEGER);
    }

    public String javaTypeKey()
    {
    	return(vatType.INTEGER_FIELD_DESCRIPTOR);
    }
    
    public static void setDepictionTable(Gallery depictionTable) {
        depictiontable = depictionTable;
    }
    
}
