/*
 * Checked exception for an invalid project, with or without a message.
 */
package com.taldatec.component;

public class InvalidProjectException extends Exception
{
    public InvalidProjectException()
    {
        super();        
    }

    public InvalidProjectException(String s)
    {
        super(s);
    }
}
