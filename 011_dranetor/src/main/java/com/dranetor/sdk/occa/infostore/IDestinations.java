package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

import java.util.List;

/** IDestinations is a List of IDestination objects that are associated with an object.
 * 
 */


public interface IDestinations extends List
{
	/**
	 * 
	 * @param pluginID Adds the new IDestination object to the collection of IDestinations. 
	 * @return The IDestination object
	 * @throws SDKException
	 */
	public IDestination add( String pluginID ) throws SDKException;
	
	/**
	 * Return true if these destinations are to be removed after the process.
	 * @throws SDKException
	 */
	public boolean isCleanup() throws SDKException;
	
	/**
	 * 
	 * @param cleanup 
	 * @throws SDKException
	 */
	public void setCleanup( boolean cleanup ) throws SDKException;
}
