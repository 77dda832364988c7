package com.dranetor.sdk.occa.pluginmgr;

/**
 * Read-only interface for a plugin.
 */
public interface IPluginInfo {

    /**
     * Gets the plugin's category.
     * 
     * @return plugin category
     */
    public String getCategory();

    /**
     * Gets the plugin name.
     * 
     * @return plugin name
     */
    public String getName();

    /**
     * Gets the InfoObject type.
     * 
     * @return InfoObject type
     */
    public String getObjectTypeName();

    /**
     * Gets the factory that creates the plugin's interfaces.
     * 
     * @return the plugin factory
     */
    public IPluginFactory getFactory();

    /**
     * Gets the plugin's prog ID.
     * 
     * @return plugin prog ID
     */
    public String getProgID();

    /**
     * Gets the property index of the plugin.
     * 
     * @return the index for this plugin
     */
    public String getPropertyIndex();

    /**
     * Gets the plugin type.
     * 
     * @return plugin type
     */
    public short getType();

    /**
     * Gets the plugin's Kind.
     * 
     * @return plugin kind
     */
    public String getKind();

    /**
     * Gets the plugin's version.
     * 
     * @return plugin version
     */
    public String getVersion();

    /**
     * Gets security information for the plugin.
     * 
     * @return IPluginSecurityInfo object for security information.
     */
    public IPluginSecurityInfo getSecurityInfo();

    /**
     * Gets the ID of the plugin's root folder.
     */
    public int getRootFolderID();

    /**
     * Boolean value indicating if it is actually possible to schedule the
     * plugin.
     * 
     * @return true if plugin can be scheduled, else false
     */
    public boolean isSchedulable();

    /**
     * Returns the root folder IDs of the plugin.
     * 
     * @return the root folder IDs
     */
    public int[] getRootFolderIDs();

    /**
     * Boolean value indicating if the plugin is sendable.
     * 
     * @return true if a plugin is sendable, else false.
     */
    public boolean isSendable();

    /**
     * Returns if a plugin is a managed destination.
     * 
     * @return true or false
     */
    public boolean isManagedDestination();

}
