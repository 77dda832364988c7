package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Makes the senders of a session to the services that addresses name (bip://... or local://...).
 */
public interface ITransportService
{
    /**
     * @return a new sender to a new instance of the service.
     */
    ITransportSender createSender(String address, ITransportServiceHelper.IFactory helperFactory) throws SDKException;

    /**
     * @return the sender of this transport service to the address, made on first use.
     */
    ITransportSender getSender(String address, ITransportServiceHelper.IFactory helperFactory) throws SDKException;

    /**
     * @return a channel to the service, whose callbacks go to the receiver.
     */
    IChannel createChannel(String address, IChannel receiver) throws SDKException;
}
