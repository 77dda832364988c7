package com.dranetor.celib.exception;

/**
 * Thrown by no one: it is made only to log the stack where a check failed.
 */
public class StackTraceException extends Exception
{
    public StackTraceException()
    {
        super("stack trace");
    }
}
