package com.dranetor.sdk.occa.transport.internal;

/**
 * Base of the transport service helpers: a stateless service, whose errors are not retried and
 * which needs nothing done when it is released or expires. Subclasses override what differs.
 */
public abstract class AbstractTransportServiceHelper implements ITransportServiceHelper
{
    public void release()
    {
        // nothing to close for a stateless service
    }

    public void expire()
    {
        // nothing to close for a stateless service
    }

    public boolean isRecoverable(String serializedException)
    {
        return false;
    }

    public boolean isStateful()
    {
        return false;
    }
}
