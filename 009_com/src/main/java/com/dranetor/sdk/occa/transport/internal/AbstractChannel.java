package com.dranetor.sdk.occa.transport.internal;

/**
 * Base of the channels: their entities are EncodeableTransportEntity objects.
 */
public abstract class AbstractChannel implements IChannel
{
    public ITransportEntity createEntity()
    {
        return new EncodeableTransportEntity();
    }
}
