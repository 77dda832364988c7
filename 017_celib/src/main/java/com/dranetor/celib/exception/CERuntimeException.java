/*
 * Builds a runtime exception whose message is its argument strings joined by ", ", and keeps those
 * arguments for subclasses; a null array gives a null message and an empty argument array.
 */
package com.dranetor.celib.exception;

/**
 * A runtime exception whose message is made of arguments (joined by ", ").
 */
public class CERuntimeException extends RuntimeException
{
    private final String[] m_args;

    public CERuntimeException(String[] message, Throwable cause)
    {
        super(join(message), cause);
        m_args = message == null ? new String[0] : message;
    }

    protected String[] getMessageArgs()
    {
        return m_args;
    }

    private static String join(String[] args)
    {
        if (args == null)
            return null;
        return String.join(", ", args);
    }
}
