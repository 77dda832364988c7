/*
 * Creates CustomRole plugins for the kind "desktop" only and throws PluginNotFound for any other
 * kind. It also supplies the display name, read from the server message bundle by a fixed key for
 * the given locale.
 */
package com.torvevia.sdk.plugin.desktop.customrole.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class CustomRoleFactory implements IPluginFactory
{
    public Object makePlugin( String kind ) throws SDKException
    {
        Object retObj;


        if(kind.equals("desktop"))
        {
            retObj = (Object)new CustomRole();
        }
        else
        {
            // The kind is appended directly after the fixed prefix to form the text of the
            // exception.
            throw new SDKException.PluginNotFound(new StringBuffer("CrystalEnterprise.CustomRole").append(kind).toString());
        }

        return retObj;
    }

    /**
     * Get a localized name that can be presented to the user.
     */
    public String getLocalizedName(Locale locale)
    {
        return ServerMsgResourcesBundle.getString(Integer.toString(65004), locale);
    }
}
