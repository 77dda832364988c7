/*
 * Plugin factory that returns a new, uninitialized ScopeBatch for the "desktop" type name and
 * supplies the plugin's localized display name.
 */
package com.torvevia.sdk.plugin.desktop.scopebatch.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ScopeBatchFactory implements IPluginFactory 
{
	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#makePlugin(java.lang.String)
	 */
	public Object makePlugin(String typeName) throws SDKException 
	{
		// The match is exact and case-sensitive, and a null typeName throws NullPointerException
		// here. Any other name throws PluginNotFound with the fixed prefix plus typeName.
		if (typeName.equals("desktop"))
		{
			return new ScopeBatch();
		} 
		else 
		{
			throw new SDKException.PluginNotFound("CrystalEnterprise.ScopeBatch."
				+ typeName);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.dranetor.sdk.occa.pluginmgr.IPluginFactory#getLocalizedName(java.util.Locale)
	 */
	public String getLocalizedName(Locale locale)
	{
		// Looks up the name by the decimal text of a fixed message number in the requested locale.
		return ServerMsgResourcesBundle.getString(Integer.toString(62103), locale);
	}

}
