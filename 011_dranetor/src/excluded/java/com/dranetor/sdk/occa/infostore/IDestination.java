package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

/**
 * This interface is used to set a destination for the ISchedulingInfo object.
 */
public interface IDestination
{
    /**
     * 
     * @return String Returns the name of the destination.
     */
    public String getName();
    
    /**
     * 
     * @param name Sets the name of the destination.
     */
    public void setName(String name);    

    /**
     * 
     * @return IProperties This is used for setting the properties of the
     * destination plugin.
     */
    public IProperties properties();

    /**
     * 
     * @param pPlugin The plugin to copy this destination to
     * @throws SDKException
     */
    public void copyToPlugin(IDestinationPlugin pPlugin) throws SDKException;

    /**
     * 
     * @param pPlugin Populates the destination object from the plugin
     * @throws SDKException
     */
    public void setFromPlugin(IDestinationPlugin pPlugin) throws SDKException;

    /**
     * Clear the current properties.
     */
    public void clear();

    /**
     * @return boolean true if system default options will be used.
     */
    public boolean isSystemDefaultOptionsUsed();
    
    /**
  	 * Return true if this destination is to be removed after the process.
  	 */
  	public boolean isCleanup() throws SDKException;
  	
  	/**
  	 * Sets whether or not this destination object should be removed after the process.
  	 * 
  	 * @param yesNo
  	 */
  	public void setCleanup(boolean yesNo) throws SDKException;
    
    /**
     * Turns on or off the setting for 'Deliver Per User' to plugin.
     * @param deliverPerUser True or false value.
     */
    public void setDeliverPerUser(boolean deliverPerUser);
    
    /**
     * @return Returns the deliver per user setting.
     */
    public boolean isDeliverPerUser();
}
