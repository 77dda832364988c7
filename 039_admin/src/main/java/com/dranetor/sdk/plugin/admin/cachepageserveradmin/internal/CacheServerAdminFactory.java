/*
 * Plugin factory that builds the cache-server admin for plugin type "admin" and supplies its
 * display name from the server message resources.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class CacheServerAdminFactory implements IPluginFactory
{ 

    public CacheServerAdminFactory()
    {
    }

    public Object makePlugin(String pluginType)
        throws SDKException
    {
        // The match is exact and case-sensitive; any other type raises PluginNotFound, naming the
        // type appended to a fixed prefix.
        if (pluginType.equals("admin"))
            return new CacheServerAdmin();
        else
            throw new com.dranetor.sdk.exception.SDKException.PluginNotFound("CrystalEnterprise.CacheServerAdmin." + pluginType);
    }

    public String getLocalizedName(Locale locale)
    {
        // The name is looked up in the message bundle by a numeric key turned into a string, for
        // the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65063), locale);
    }

}
