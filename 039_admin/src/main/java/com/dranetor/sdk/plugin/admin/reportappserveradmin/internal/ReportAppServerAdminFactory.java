/*
 * Plugin factory that returns a new ReportAppServerAdmin for the "admin" request and supplies a
 * localized display name from the server message bundle.
 */
package com.dranetor.sdk.plugin.admin.reportappserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ReportAppServerAdminFactory implements IPluginFactory
{

    public Object makePlugin(String s)
    throws SDKException
    {
        // Only the exact string "admin" matches. Any other value throws PluginNotFound naming the
        // request, so "viewer" yields a name ending in ".ReportAppServerAdmin.viewer". A null
        // argument fails on s.equals.
        if(s.equals("admin"))
            return new ReportAppServerAdmin();
        else
            throw new SDKException.PluginNotFound((new StringBuffer()).append("CrystalEnterprise.ReportAppServerAdmin.").append(s).toString());
    }

    public String getLocalizedName(Locale locale)
    {
        // The numeric message key is converted to its decimal string because getString takes a
        // string key.
        return ServerMsgResourcesBundle.getString(Integer.toString(65065), locale);
    }

    public ReportAppServerAdminFactory()
    {
    }
}
