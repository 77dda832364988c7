package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * This interface specifies that a class can be sent to a destination.
 *  
 */
public interface ISendable 
{
	/**
	 * The destination to send this item.
	 * 
	 * @return IDestination The destination.
	 */
	public IDestination getSendToDestination() throws SDKException;
}
