/*
 * Creates the FTP destination plugin for the plugin manager. makePlugin returns a new FTP object
 * for the "desktop" scope and raises PluginNotFound, naming the scope, for any other.
 * getLocalizedName looks up the display name by its resource key.
 */
package com.dranetor.sdk.plugin.destination.ftp.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating FTP Destination plugin.
 *
 */
public class FTPFactory implements IPluginFactory
{

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
     */
    public Object makePlugin(String scope) throws SDKException
    {
        // The comparison is case-sensitive, so "Desktop" is rejected, and a null scope throws
        // NullPointerException.
        if (scope.equals ("desktop"))
        {
            return new FTP();
        }
        throw new SDKException.PluginNotFound ("CrystalEnterprise.FTP." + scope);
    }

    /* (non-Javadoc)
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // The numeric message id is turned into its string key for the resource bundle lookup.
        return ServerMsgResourcesBundle.getString (Integer.toString(61915), locale);
    }

}
