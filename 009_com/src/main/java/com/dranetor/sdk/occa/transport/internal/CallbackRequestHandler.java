package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.sdk.exception.SDKException;

/**
 * Handles what the server sends back on a client's callback servant: each request goes to the
 * client's receiving channel. The managed service is the one the callback belongs to.
 */
class CallbackRequestHandler implements ITransportRequestHandler
{
    private IChannel m_receiver;
    // the managed service whose calls this callback answers
    private final IManagedService m_service;

    CallbackRequestHandler(IChannel receiver, IManagedService service)
    {
        m_receiver = receiver;
        m_service = service;
    }

    public ITransportEntity process(ITransportEntity request) throws SDKException
    {
        return m_receiver.request(request);
    }

    public void asyncProcess(ITransportEntity request, IChannel backChannel) throws SDKException
    {
        m_receiver.asyncRequest(request, backChannel);
    }

    public void send(ITransportEntity request) throws SDKException
    {
        m_receiver.send(request);
    }

    /**
     * A callback servant takes no callback of its own; the new channel replaces the receiver.
     */
    public void setCallbackChannel(IChannel callback) throws SDKException
    {
        m_receiver = callback;
    }
}
