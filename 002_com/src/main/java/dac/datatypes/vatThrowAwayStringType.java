package dac.datatypes;

import dac.exceptions.InvalidArgumentException;

import jas.CodeAttr;

/**
 * This vatType discards the string that it is passed, after checking
 * that it equals the expected string. No code is emitted for it.
 */

public class vatThrowAwayStringType implements vatType {

  private String ignoreString = null;


  public int mapToJava(String value, CodeAttr code) 
      throws InvalidArgumentException {
      
      if(value == null) {
          throw new InvalidArgumentException("Missing argument.");
      }
      if(code == null) {
          throw new NullPointerException();
      }
      
      // The match is exact and case-sensitive. The constructor argument must be non-null, or this
      // call fails.
      if (0 != ignoreString.compareTo(value))
          throw new InvalidArgumentException("Expected: " + ignoreString + " found: " + value );
      
      // just return, do not write code to stack, and then do not increase stack count either
      return 0;
  }

    /**
     * The empty key marks a type that pushes no value.
     */
    public String javaTypeKey() {
        return "";
  }


  // constructor
  public vatThrowAwayStringType(String value) {

    // The expected literal is compared against each later argument.
    this.ignoreString = value;
  }

}
