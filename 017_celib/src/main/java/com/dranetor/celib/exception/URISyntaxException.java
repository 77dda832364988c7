package com.dranetor.celib.exception;

/**
 * A URI has a part that its scheme does not allow.
 */
public class URISyntaxException extends URIFormatException
{
    public URISyntaxException(String message)
    {
        super(message);
    }

    public URISyntaxException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
