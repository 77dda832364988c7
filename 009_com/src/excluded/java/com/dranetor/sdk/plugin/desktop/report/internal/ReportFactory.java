/*
 * Builds report plugin objects by name: makePlugin returns a new plugin object only for the exact,
 * case-sensitive name "desktop" and otherwise throws PluginNotFound carrying the prefixed
 * requested name. Role updates do nothing, and the display name is a localized server message.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.internal.IDesktopPluginFactory;

import java.util.Locale;

public class ReportFactory implements IDesktopPluginFactory
{
    public Object makePlugin(String plugin) throws SDKException
    {
        if (plugin.equals("desktop"))
        {
            return new m();
        }

        throw new SDKException.PluginNotFound("CrystalEnterprise.Report." + plugin);
    }

    public void updateRoles()
    {
        // does nothing....
    }

    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65094), locale);
    }

}
