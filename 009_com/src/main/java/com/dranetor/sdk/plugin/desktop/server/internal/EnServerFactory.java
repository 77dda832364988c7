package com.dranetor.sdk.plugin.desktop.server.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Factory class for creating an implementation of IEnServer
 * 
 * 
 */
public class EnServerFactory implements IPluginFactory
{
	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(String)
	 */
	public Object makePlugin(String workingLevel) throws SDKException
	{
		// there is only one plug-in type for this plug-in
		if (workingLevel.equals("desktop") )
		{
			// Only the case-sensitive "desktop" level is served, and each call returns a new
			// EnServer. A null level throws NullPointerException.
			return new EnServer();			
		}	
		// Other levels are reported as plug-in name plus level, e.g.
		// "CrystalEnterprise.Server.client".
		throw new SDKException.PluginNotFound("CrystalEnterprise.Server." + workingLevel);        
	}

	/**
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(Locale)
	 */
	public String getLocalizedName(Locale locale) 
	{		
		// Get Localized name
		return ServerMsgResourcesBundle.getString(Integer.toString(65125), locale);		
	}
}
