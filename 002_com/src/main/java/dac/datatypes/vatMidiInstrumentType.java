/*
 * Reuses all of vatIntegerType, so an instrument number is parsed and pushed as an int.
 */
package dac.datatypes;

public class vatMidiInstrumentType extends vatIntegerType
{
    
}
