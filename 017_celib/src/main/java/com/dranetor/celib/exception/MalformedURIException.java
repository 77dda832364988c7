package com.dranetor.celib.exception;

/**
 * A URI breaks the syntax of URIs.
 */
public class MalformedURIException extends URIFormatException
{
    public MalformedURIException(String message)
    {
        super(message);
    }

    public MalformedURIException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
