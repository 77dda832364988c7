package com.dranetor.sdk.plugin.desktop.txt.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides an object factory for Txt objects.	
 * 
 */
public class TxtFactory implements IPluginFactory
{

	/**
	 * The constructor.
	 */
	public TxtFactory()
	{
	}

	/**
	 * Create an instance of the Txt object.
	 */
	public Object makePlugin(String kind) throws SDKException
	{

		// Only the "desktop" kind is supported. Other kinds throw PluginNotFound naming the Txt
		// plugin, and a null kind throws NullPointerException.
		if (kind.equals("desktop"))
		{
			return new Txt();
		}
		else
		{
			throw new SDKException.PluginNotFound("CrystalEnterprise.Txt." + kind);
		}
	}

	/**
	 * Get the localized name of this class.
	 */
	public String getLocalizedName(Locale locale)
	{
		// The resource key is the message number written as a decimal string.
		return ServerMsgResourcesBundle.getString(Integer.toString(60066), locale);

	}
}
