package com.dranetor.sdk.plugin.desktop.pdf.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating an implementation of IPdf
 * 
 * 
 */
public class PDFFactory implements IPluginFactory
{
    /**
     * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
     */
    public Object makePlugin(String workingLevel) throws SDKException
    {
        // there is only one plug-in type for this plug-in
        if (workingLevel.equals("desktop"))
        {
            // Only the exact, case-sensitive "desktop" level gives a plug-in, and each call
            // returns a new PDF. A null level throws NullPointerException instead.
            return new PDF();
        }
        // Any other level is reported with the plug-in name and the level, e.g.
        // "CrystalEnterprise.PDF.client".
        throw new SDKException.PluginNotFound("CrystalEnterprise.PDF." + workingLevel);
	}

	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
	 */
	public String getLocalizedName(Locale locale) 
	{		
		// Get Localized name
		return ServerMsgResourcesBundle.getString(Integer.toString(60068), locale);		
	}	
}
