/*
 * Plugin factory for the page-server admin: makePlugin returns a new PageServerAdmin for type
 * "admin", and getLocalizedName gives its display name.
 */
package com.dranetor.sdk.plugin.admin.cachepageserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class PageServerAdminFactory implements IPluginFactory
{

    public PageServerAdminFactory()
    {
    }

    public Object makePlugin(String pluginType)
        throws SDKException
    {
        // The match is exact and case-sensitive, and each call returns a fresh instance; other
        // types raise PluginNotFound with the type in the name.
        if (pluginType.equals("admin"))
            return new PageServerAdmin();
        else
            throw new SDKException.PluginNotFound("CrystalEnterprise.PageServerAdmin." + pluginType);
    }

    public String getLocalizedName(Locale locale)
    {
        // The display name is looked up in the server message bundle by a numeric string key, for
        // the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65064), locale);
    }
}
