package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * One end of the transport: it makes entities, sends a request and waits for the response, sends
 * a request whose response comes back on another channel, or sends a message that has no response.
 */
public interface IChannel
{
    ITransportEntity createEntity();

    ITransportEntity request(ITransportEntity request) throws SDKException;

    void asyncRequest(ITransportEntity request, IChannel backChannel) throws SDKException;

    void send(ITransportEntity request) throws SDKException;

    /**
     * @return the address of the service this channel reaches, as it is actually bound.
     */
    String getActualServiceAddress() throws SDKException;
}
