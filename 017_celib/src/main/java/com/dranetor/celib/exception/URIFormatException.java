package com.dranetor.celib.exception;

/**
 * A text is no URI of the expected form.
 */
public class URIFormatException extends SILibException
{
    public URIFormatException(String message)
    {
        super(message);
    }

    public URIFormatException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
