package com.dranetor.sdk.plugin.desktop.rtf.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating an implementation of IRTF
 * 
 * 
 */
public class RTFFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
     */
    public Object makePlugin(String workingLevel) throws SDKException
    {
        // there is only one plug-in type for this plug-in
        if (workingLevel.equals("desktop"))
        {
            // Only the case-sensitive "desktop" level yields a plug-in, and each call returns a
            // new RTF. A null level throws NullPointerException.
            return new RTF();
        }
        // Other levels are reported as the plug-in name plus the level, e.g.
        // "CrystalEnterprise.RTF.client".
        throw new SDKException.PluginNotFound("CrystalEnterprise.RTF." + workingLevel);
    }

    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
     */
    public String getLocalizedName(Locale locale)
    {
        // Get Localized name
        return ServerMsgResourcesBundle.getString(Integer.toString(60067), locale);
    }
}
