package com.dranetor.celib.exception;

/**
 * Thrown by the shared utilities, for example when a URI cannot be parsed.
 */
public class SILibException extends AbstractException
{
    public SILibException(String[] message, Throwable cause)
    {
        super(message, cause, null);
    }

    public SILibException(String message)
    {
        this(new String[] { message }, null);
    }

    public SILibException(String message, Throwable cause)
    {
        this(new String[] { message }, cause);
    }
}
