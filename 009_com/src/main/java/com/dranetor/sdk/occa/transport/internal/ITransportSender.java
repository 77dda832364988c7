package com.dranetor.sdk.occa.transport.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Interface for an ITransportSender object
 */
public interface ITransportSender extends IChannel
{
	/**
	 * Implements the ITransportSender request contract for ITransportEntity payloads.
	 * @param request ITransportEntity representing the request payload.
	 * @return ITransportEntity representing the response payload
	 */
	public ITransportEntity request(ITransportEntity request) throws SDKException;

    /**
     * Implements the ITransportSender asyncRequest contract for ITransportEntity payloads.
     * @param request ITransportEntity representing the request payload.
     */
    public void asyncRequest(ITransportEntity request, IChannel backChannel) throws SDKException;

}
