package com.torvevia.sdk.plugin.admin.webiserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Makes the Webi server admin plug-in (ProgID CrystalEnterprise.WebiServerAdmin).
 */
public class WebiServerAdminFactory implements IPluginFactory
{

    public WebiServerAdminFactory()
    {
    }

    /**
     * Only "admin" yields a plugin; any other type throws PluginNotFound with the full plugin name.
     */
    public Object makePlugin(String pluginType)
        throws SDKException
    {
        if (pluginType.equals("admin"))
            return new WebiServerAdminImpl();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.WebiServerAdmin." + pluginType);
    }

    /**
     * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
     */
    public String getLocalizedName(Locale locale)
    {
        return null;
    }
}
