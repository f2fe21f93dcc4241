/*
 * Accepts only the four orthogonal moves, written as two integers in parentheses such as "(-1 0)",
 * and emits bipush with the same code vatDirectionType uses. The grid mapping is delegated to
 * vatDirectionType.mapDirection, and this class then rejects the diagonals and the centre.
 */
package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.jasError;

import java.util.StringTokenizer;

public class vatFourDirectionType implements vatType
{
    public int mapToJava(String value, CodeAttr code) 
        throws jasError, InvalidArgumentException {
        if (value == null)
            throw new InvalidArgumentException("Missing argument.");
        if (code == null)
            throw new NullPointerException();

        int deltaX = 0;
        int deltaY = 0;
        
        try {
            // Parentheses and spaces are all delimiters, so "(0 1)" gives the tokens 0 and 1; any
            // tokens after the second are ignored.
            StringTokenizer st = new StringTokenizer(value, "( )");
            
            deltaX = Integer.parseInt(st.nextToken());
            deltaY = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException nfe) {
            throw new InvalidArgumentException(value + " is not a valid direction");
        }
        
        int mappingValue;
        mappingValue = vatDirectionType.mapDirection(deltaX, deltaY);
        
        if (mappingValue == vatDirectionType.INVALID_DIRECTION) {
            throw new InvalidArgumentException(
		value.toString() + " is not a valid 4-direction");
        }
        
        // After mapping, only codes 1, 3, 5 and 7 remain valid; for example "(1 1)" maps to 8 and
        // is rejected here, while "(1 0)" maps to 7 and is emitted.
        switch (mappingValue) {
            case vatDirectionType.NORTH_WEST:
            case vatDirectionType.NORTH_EAST:
            case vatDirectionType.CENTER:
            case vatDirectionType.SOUTH_WEST:
            case vatDirectionType.SOUTH_EAST:
	            throw new InvalidArgumentException(
			value.toString() + " is not a valid 4-direction");
            
            default:
            	//good
        }
        
        // bipush
        code.addInsn(new Insn(16, mappingValue));
        
        return(SIZEOF_INTEGER);
    }
    
    public String javaTypeKey()
        {
        return(vatType.BYTE_FIELD_DESCRIPTOR);
    }
    
}
