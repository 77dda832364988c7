package com.dranetor.sdk.occa.transport.internal;

/**
 * Service-specific rules of a transport sender's managed service: what to do when the service is
 * released or expires, whether an error the server reports (its serialized details) can be
 * retried, and whether the service keeps state between calls.
 */
public interface ITransportServiceHelper
{
    void release();

    void expire();

    boolean isRecoverable(String serializedException);

    boolean isStateful();

    /**
     * Makes the helper of a sender.
     */
    public interface IFactory
    {
        ITransportServiceHelper makeHelper();
    }
}
