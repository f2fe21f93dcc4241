/*
 * Checked exception type that passes an optional detail message to Exception.
 */
package com.taldatec.util;

 public class InvalidFormulaException extends Exception {

  public InvalidFormulaException () {
    super();
      }

  public InvalidFormulaException(String s) {
    super(s);
      }
}
