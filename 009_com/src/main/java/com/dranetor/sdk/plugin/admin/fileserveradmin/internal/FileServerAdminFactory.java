package com.dranetor.sdk.plugin.admin.fileserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * The factory for making FileServerAdmin.
 */
public class FileServerAdminFactory implements IPluginFactory
{
    /**
     * Make a plugin of the given type.
     * 
     * @param szPluginType the plugin type string.
     * @throws SDKException.PluginNotFound when the plugin is not found.
     */
    public Object makePlugin(final String szPluginType) throws com.dranetor.sdk.exception.SDKException
    {
        // Only the exact, case-sensitive type "admin" yields a plugin. A null type throws
        // NullPointerException here, not PluginNotFound.
        if (szPluginType.equals("admin"))
        {
            return new FileServerAdmin();
        }
        
        // Other types are reported under the full plugin name, e.g.
        // "CrystalEnterprise.FileServerAdmin.foo".
        throw new SDKException.PluginNotFound("CrystalEnterprise.FileServerAdmin." + szPluginType);
    }
    
    /**
     * Return the localized server name.
     * 
     * @param locale the locale
     * @return the localized name
     */
    public String getLocalizedName(final Locale locale)
    {
        // The server message bundle is keyed by the number as a decimal string.
        return ServerMsgResourcesBundle.getString(Integer.toString(65021), locale);
    }
}
