package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * What a transport servant (BIPTransportImpl) hands the requests it receives to.
 */
public interface ITransportRequestHandler
{
    ITransportEntity process(ITransportEntity request) throws SDKException;

    void asyncProcess(ITransportEntity request, IChannel backChannel) throws SDKException;

    void send(ITransportEntity request) throws SDKException;

    void setCallbackChannel(IChannel callback) throws SDKException;
}
