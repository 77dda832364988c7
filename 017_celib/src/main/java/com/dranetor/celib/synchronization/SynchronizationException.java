package com.dranetor.celib.synchronization;

/**
 * A lock could not be taken (the thread was interrupted while waiting) or released (the thread
 * held none).
 */
public class SynchronizationException extends Exception
{
    public SynchronizationException(String message)
    {
        super(message);
    }

    public SynchronizationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
