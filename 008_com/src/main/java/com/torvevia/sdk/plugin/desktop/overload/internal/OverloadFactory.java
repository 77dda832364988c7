package com.torvevia.sdk.plugin.desktop.overload.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

/**
 * <P>Creates the Overload plugin objects.</P>
 */
public class OverloadFactory implements IPluginFactory
{

    /**
     * Only the kind "desktop" yields an Overload. Any other kind throws PluginNotFound naming
     * CrystalEnterprise.Overload plus the kind.
     */
    public Object makePlugin(String kind) throws SDKException
    {
        String desktopstr = "desktop";

        if (kind.equals(desktopstr))
        { return new Overload(); }
        throw new SDKException.PluginNotFound("CrystalEnterprise.Overload." + kind);
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName(java.util.Locale locale)
    {
        return null;
    }
}
