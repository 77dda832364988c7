package com.dranetor.sdk.plugin.desktop.objectpackage.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating an implementation of IObjectPackage.
 * 
 * 
 */
public class ObjectPackageFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
     */
    public Object makePlugin(String workingLevel) throws SDKException
    {
        // there is only one plug-in type for this plug-in
        if (workingLevel.equals("desktop"))
        {
            // Only the "desktop" working level is served, and each call builds a new
            // ObjectPackage. The match is case-sensitive, and a null level throws
            // NullPointerException, not PluginNotFound.
            return new ObjectPackage();
        }
        // Every other level ends here, "Desktop" included. The message is the plug-in name plus
        // the rejected level, e.g. "CrystalEnterprise.ObjectPackage.client".
        throw new SDKException.PluginNotFound("CrystalEnterprise.ObjectPackage." + workingLevel);
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // Get Localized name
        return ServerMsgResourcesBundle.getString(Integer.toString(60079), locale);
    }
}
