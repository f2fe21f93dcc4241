/*
 * Checked exception type that passes an optional detail message to Exception.
 */
package com.taldatec.util;

 public class InvalidInputException extends Exception {

  public InvalidInputException () {
    super();
      }

  public InvalidInputException(String s) {
    super(s);
      }
}
