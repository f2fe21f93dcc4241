package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;
import jas.jasError;

/**
 * Each implementation validates one textual argument, appends the instructions that push its
 * value, and returns the bytes that value occupies on the operand stack. Values pushed as int
 * count 4 bytes even when the key is "B". A type that pushes nothing returns 0 and has the key "".
 * All fields here are implicitly public static final.
 */
public interface vatType {

  /**
     The following are size descriptors for various fields sized
     values.
  */

  /** Size, in bytes, of a Java byte field.  Data is stored
   *  in a big-endian format.
   */
  static int SIZEOF_BYTE = 1;
  
  /** Size, in bytes, of a Java character (16 bit unicode character)
   *  field.  Data is stored in unsigned big-endian format.
   */
  static int SIZEOF_CHAR = 2;

  /** Size, in bytes, of a Java integer (32-bit signed integer)
   *  field.  Data is stored in big-endian format.
   */
  static int SIZEOF_INTEGER = 4;

  /** Size, in bytes, of a Java long (64-bit signed integer)
   *  field.  Data is stored in big-endian format.
   */
  static int SIZEOF_LONG = 8;

  /** Size, in bytes, of a Java float (32-bit, IEEE 754
   *  floating point number) field.
   */
  static int SIZEOF_FLOAT = 4;

  /** Size, in bytes, of a Java double (64-bit, IEEE 754
   *  floating point number) field.
   */
  static int SIZEOF_DOUBLE = 8;

  /** Size, in bytes, of a single Java string reference,
   *  counted as one 32-bit word.
   */
  static int SIZEOF_STRING_REF = 4;

  // field descriptors

  /** Descriptor for a Java byte field.
   */
  static String BYTE_FIELD_DESCRIPTOR = "B";
  
  /** Descriptor for a Java character (16 bit unicode character)
   *  field.
   */
  static String CHAR_FIELD_DESCRIPTOR = "C";

  /** Descriptor for a Java integer (32-bit signed integer)
   *  field.
   */
  static String INTEGER_FIELD_DESCRIPTOR = "I";

  /** Descriptor for a Java long (64-bit signed integer)
   *  field.
   */
  static String LONG_FIELD_DESCRIPTOR = "J";

  /** Descriptor for a Java float (32-bit, IEEE 754
   *  floating point number) field.
   */
  static String FLOAT_FIELD_DESCRIPTOR = "F";

  /** Descriptor for a Java double (64-bit, IEEE 754
   *  floating point number) field.
   */
  static String DOUBLE_FIELD_DESCRIPTOR = "D";


  /** Descriptor for a Java String field.
   */
  static String STRING_FIELD_DESCRIPTOR = "Ljava/lang/String;";

  /**
   * Converts a VAT language datatype to Java.  The java code needed
   * to push the Java-encoded value onto the JVM stack is appended to 
   * the CodeAttr.
   *
   * value is the CP representation of the data type.
   */
  int mapToJava(String value, CodeAttr code) 
    throws jasError, InvalidArgumentException;

  /**
   * Returns a String which is used to determine what type this
   * vatType represents.
   */
  String javaTypeKey();
}
