package com.dranetor.sdk.occa.pluginmgr;

import com.dranetor.sdk.exception.SDKException;

/**
 * Plugin Manager Interface
 *
 */
public interface IPluginMgr
{
    /**
     * Plugin categories, this is used to call getPlugins()
     */
    public interface Category
    {
        /** Desktop Category */
        public final static String DESKTOP = "desktop";

        /** Admin Category */
        public final static String ADMIN = "admin";

        /** Authentication Category */
        public final static String AUTH = "auth";

        /** Destination Category */
        public final static String DEST = "dest";
    }

    /**
     * Plugin type names.
     */
    public interface Type
    {
        /**
         * These strings equal the Category strings. PluginMgr.getPlugins compares its argument
         * against Category only, so either constant selects the same category.
         */
        public final static String DESKTOP = "desktop";

        public final static String ADMIN = "admin";

        public final static String AUTH = "auth";

        /**
         * getPlugins also accepts the literal "unknown", which has no constant here. Any other
         * string raises SDKException.PluginCategory.
         */
        public final static String DEST = "dest";
    }

    /**
     * Retrieve the plugin information based on the key (name or id).
     *
     * @param key plugin key; name or type.
     * @return An IPluginInfo interface for the requested plugin.
     * @exception SDKException.PluginNotFoundAtCMS Plugin not found error.
     */
    IPluginInfo getPluginInfo(Object key) throws SDKException;

    /**
     * getPluginInterface gets the interface at the specific plugin.
     *
     * @param key plugin key; name or type.
     * @param interfaceName interface name passed to the plugin's factory.
     * @return The plugin's interface.
     * @exception SDKException.PluginNotFound Plugin has no factory.
     */
    Object getPluginInterface(Object key, String interfaceName) throws SDKException;

    /**
     * Returns the IPluginInfo objects for all of the BOE plugins specified by
     * the category.
     *
     * Returns an empty PluginInfo collection if the category is valid but there
     * are no matching plugins.
     *
     * @param categoryName category name.
     * @return Plugin information objects.
     * @exception SDKException.PluginCategory Plugin category error.
     */
    IPluginInfo[] getPlugins(String categoryName) throws SDKException;

}
