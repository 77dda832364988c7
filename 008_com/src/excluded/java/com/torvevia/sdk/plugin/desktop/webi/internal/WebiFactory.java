package com.torvevia.sdk.plugin.desktop.webi.internal;

/**
 * Webi plugin factory. This is the entry point for webi plugin.
 *
 */
public class WebiFactory implements com.dranetor.sdk.occa.pluginmgr.IPluginFactory
{
    public WebiFactory()
    {
    }

        /*
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String context) throws com.dranetor.sdk.exception.SDKException
    {
        // Only the "desktop" context yields a plugin. Any other context throws PluginNotFound
        // naming CrystalEnterprise.Webi.<context>.
        if (context.equals("desktop"))
            return new Webi();

        throw new com.dranetor.sdk.exception.SDKException.PluginNotFound("CrystalEnterprise.Webi"
                + "." + context);
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName(java.util.Locale locale)
    {
        return null;
    }
}
