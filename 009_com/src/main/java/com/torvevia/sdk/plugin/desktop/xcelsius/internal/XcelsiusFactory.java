/*
 * Creates this plugin's object for a plugin manager and supplies its localized display name.
 */
package com.torvevia.sdk.plugin.desktop.xcelsius.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class XcelsiusFactory implements IPluginFactory
{
    /**
     * Only "desktop" yields a new instance; any other value throws PluginNotFound naming the
     * argument, and null throws NullPointerException.
     */
    public Object makePlugin(final String operatingSystem) throws SDKException
    {
        if (operatingSystem.equals("desktop"))
        {
            return new Xcelsius();
        }

        throw new SDKException.PluginNotFound("CrystalEnterprise.Xcelsius." + operatingSystem);
    }

    public String getLocalizedName(Locale locale)
    {
        // The name comes from the server message bundle under key "65016" for the given locale.
        return ServerMsgResourcesBundle.getString(Integer.toString(65016), locale);
    }
}
