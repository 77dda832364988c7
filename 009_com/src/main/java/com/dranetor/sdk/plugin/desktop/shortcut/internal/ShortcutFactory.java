package com.dranetor.sdk.plugin.desktop.shortcut.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides an object factory for Shortcut objects.	
 * 
 */
public class ShortcutFactory implements IPluginFactory
{

	/**
	 * The constructor.
	 */
	public ShortcutFactory()
	{
	}

	/**
	 * Create an instance of the Shortcut object.
	 */
	public Object makePlugin(String kind) throws SDKException
	{

		// Only the "desktop" kind is supported. Any other kind throws PluginNotFound naming the
		// Shortcut plugin, and a null kind throws NullPointerException.
		if (kind.equals("desktop"))
		{
			return new Shortcut();
		}
		else
		{
			throw new SDKException.PluginNotFound("CrystalEnterprise.Shortcut." + kind);
		}

	}

	/**
	 * Get the localized name of this class.
	 */
	public String getLocalizedName(Locale locale)
	{
		// The localized name is looked up by its message number as a decimal string.
		return ServerMsgResourcesBundle.getString(Integer.toString(65032), locale);
	}

}
