package com.torvevia.sdk.plugin.desktop.profile.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Plugin factory for the desktop-side Profile object. It follows the same pattern as the other
 * desktop plugin factories.
 */
public class ProfileFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String pluginType) throws SDKException
    {
        // The match is exact and case-sensitive. For example, "Desktop" falls through to
        // PluginNotFound with the name "CrystalEnterprise.Profile.Desktop".
        if (pluginType.equals("desktop"))
        {
            return new Profile();
        }

        // It should never get to this point, but just in case it does, we'll throw an Exception
        throw new SDKException.PluginNotFound(new StringBuffer()
            .append("CrystalEnterprise.Profile.").append(pluginType).toString());
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // The localized name is read from the server message bundle under the key "65123".
        return ServerMsgResourcesBundle.getString(Integer.toString(65123), locale);
    }
}
