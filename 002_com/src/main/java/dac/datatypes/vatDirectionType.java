package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.Insn;
import jas.jasError;

import java.util.StringTokenizer;

public class vatDirectionType implements vatType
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
            // The delimiters are '(', ' ' and ')', so "(1 -1)" yields the tokens "1" and "-1". A
            // comma is not a delimiter: "(1, -1)" yields "1,", which fails to parse and is
            // reported as an invalid direction.
            StringTokenizer st = new StringTokenizer(value, "( )");
            
            deltaX = Integer.parseInt(st.nextToken());
            // Any tokens after the second are not read.
            deltaY = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException nfe) {
            throw new InvalidArgumentException(value + " is not a valid direction");
        }
        
        int mappingValue;
        // Example: "(1 -1)" maps to SOUTH_WEST, which is 6.
        mappingValue = mapDirection(deltaX, deltaY);
        
        if (mappingValue == INVALID_DIRECTION) {
            throw new InvalidArgumentException(
		value.toString() + " is not a valid direction");
        }
        
        // bipush
        code.addInsn(new Insn(16, mappingValue));
        
        // The code is pushed with bipush, so it occupies one int (4 bytes).
        return(SIZEOF_INTEGER);
    }
    
    public String javaTypeKey()
        {
        return(vatType.BYTE_FIELD_DESCRIPTOR);
    }

    /**
     * Maps a direction in delta coordinates to an integer value
     * that is an encoding for the 8 main directions and the center.
     * The first delta selects the row, the second delta the column.
     * <pre>
     * Direction Values:
     * 
     *    +-+-+-+
     *    |0|1|2|
     *    +-+-+-+
     *    |3|4|5|
     *    +-+-+-+
     *    |6|7|8|
     *    +-+-+-+
     * 
     * </pre>
     * @param rowDelta Row delta of the direction. The value must be -1, 0 or +1.
     * @param columnDelta Column delta of the direction. The value must be -1, 0 or +1.
     * @return Integer value that represents the direction of (rowDelta, columnDelta).
     * Invalid parameter values will result in INVALID_DIRECTION.
     */
    public static int mapDirection(int rowDelta, int columnDelta) {
        // The range check runs first, so the switch only ever sees -1, 0 or +1. The result equals
        // (rowDelta + 1) * 3 + (columnDelta + 1); for example (1, -1) gives 2 * 3 + 0 = 6.
        if ((-1 <= rowDelta && rowDelta <= 1) && (-1 <= columnDelta && columnDelta <= 1)) {
            switch (rowDelta) {
            case -1 :
                    return
                            (columnDelta == -1) ?
                                    NORTH_WEST
                                    : ((columnDelta == 0) ?
                                            NORTH
                                            : NORTH_EAST);
            case 0 :
                return
                        (columnDelta == -1) ?
                                WEST
                                : ((columnDelta == 0) ?
                                        CENTER
                                        : EAST);
            case +1 :
                return
                        (columnDelta == -1) ?
                                SOUTH_WEST
                                : ((columnDelta == 0) ?
                                        SOUTH
                                        : SOUTH_EAST);
            // Unreachable because of the range check above.
            default:
                // impossible, should never reach here
                break;
            }
        }
        return INVALID_DIRECTION;
    }
    
    // direction literals
    public static final int NORTH_WEST = 0;		// (-1, -1) 
    public static final int NORTH = 1;			// (-1,  0)
    public static final int NORTH_EAST = 2;		// (-1,  1)
    public static final int WEST = 3;			// ( 0, -1)
    public static final int CENTER = 4;			// ( 0,  0)
    public static final int EAST = 5;			// ( 0,  1)
    public static final int SOUTH_WEST = 6;		// ( 1, -1)
    public static final int SOUTH = 7;			// ( 1,  0)
    public static final int SOUTH_EAST = 8;		// ( 1,  1)

    /**
     * -1 lies outside 0..8, so it never collides with a real direction.
     */
    public static final int INVALID_DIRECTION = -1; // invalid direction
}
