package com.lanladex.roof.exception;

/**
 * A capability call the device refused or could not answer.
 */
public class RoofException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public RoofException(String message)
    {
        super(message);
    }
}
