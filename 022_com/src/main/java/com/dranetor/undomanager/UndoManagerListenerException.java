package com.dranetor.undomanager;

/**
 * Carries out of the undo manager what a listener of it threw.
 */
public class UndoManagerListenerException extends RuntimeException
{
    public UndoManagerListenerException(Throwable cause)
    {
        super(cause);
    }
}
