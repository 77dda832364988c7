package com.dranetor.sdk.occa.pluginmgr;

/**
 * BOE Plugin Interface
 *
 */
public interface IPluginInfo {
	 /**
     * Retrieve the plugins category
     * 
     * @return The plugin's category
     */
    public String getCategory();

    /**
     * Retrieve the plugins name
     * 
     * @return The plugin's name
     */
    public String getName();

    /**
     * Retrieve the plugin's object type name
     * 
     * @return The object's type name
     */
    public String getObjectTypeName();

    /**
     * Retrieve the plugins factory
     * 
     * @return The plugin's factory
     */
    public IPluginFactory getFactory();

    /**
     * Retrieve the plugin's ProgID
     * 
     * @return The plugin's ProgID
     */
    public String getProgID();

    /**
     * Retrieve the plugin's property index
     * 
     * @return The plugin's property index
     */
    public String getPropertyIndex();

    /**
     * Retrieve the plugin's type
     * 
     * @return The plugin's type
     */
    public short getType();

    /**
     * Retrieve the plugin's version string.
     * 
     * @return The plugin's version string
     */
    public String getVersion();

    /**
     * Retrieve the plugin's security information
     * 
     * @return The plugin's security information
     */
    public IPluginSecurityInfo getSecurityInfo();

    /**
     * Retrieve the plugin's rootFolderID
     * 
     * @return The plugin's root folder id
     */
    public int getRootFolderID();

    /**
     * Retrieve whether a plugin is scheduleable
     * 
     * @return Whether the plugin is scheduleable
     */
    public boolean isSchedulable();
}
