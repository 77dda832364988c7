package com.dranetor.sdk.occa.ras21;

/**
 * Exception thrown when a RAS connection cannot be obtained.
 */
public class RASConnectionException extends RASException
{
    // Delegate up to the superclass-----------------------------------------------------

    public RASConnectionException(int errorCode, String description, String rootCause, String debugString)
    {
        // Adds no state of its own; the error code, root cause and debug string are kept by
        // RASException.
        super(errorCode, description, rootCause, debugString);
    }

    public RASConnectionException(int errorCode, String description, String rootCause, String debugString, Throwable cause)
    {
        // The cause is kept so toDebugString can walk the chain through it.
        super(errorCode, description, rootCause, debugString, cause);
    }
}
