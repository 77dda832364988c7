package com.dranetor.celib.exception;

/**
 * A URI names nothing that can be reached.
 */
public class InvalidURIException extends URIFormatException
{
    public InvalidURIException(String message)
    {
        super(message);
    }

    public InvalidURIException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
