package com.dranetor.sdk.plugin.desktop.powerpoint.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating an implementation of IPowerPoint
 * 
 * 
 */
public class PowerPointFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
     */
    public Object makePlugin(String workingLevel) throws SDKException
    {
        // there is only one plug-in type for this plug-in
        if (workingLevel.equals("desktop"))
        {
            // Only the exact "desktop" level is accepted, and each call returns a new PowerPoint.
            // A null level throws NullPointerException before reaching the throw below.
            return new PowerPoint();
        }
        // The message uses the name as written here plus the rejected level, e.g.
        // "CrystalEnterprise.Powerpoint.client".
        throw new SDKException.PluginNotFound("CrystalEnterprise.Powerpoint." + workingLevel);
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // Get Localized name
        return ServerMsgResourcesBundle.getString(Integer.toString(60076), locale);
    }
}
