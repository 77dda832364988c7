package com.dranetor.sdk.plugin.desktop.txt.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides an object factory for Note objects.  
 * <p>Note: this really should be Txt.
 */
public class NoteFactory implements IPluginFactory
{

	/**
	 * The constructor.
	 */
	public NoteFactory()
	{
	}

	/**
	 * Create an instance of the Txt object.
	 */
	public Object makePlugin(String kind) throws SDKException
	{

		// This factory builds a Txt object, but errors name the Note plugin. Only "desktop" is
		// accepted, and a null kind throws NullPointerException.
		if (kind.equals("desktop"))
		{
			return new Txt();
		}
		else
		{
			throw new SDKException.PluginNotFound("CrystalEnterprise.Note." + kind);
		}
	}

	/**
	 * Get the localized name of this class.
	 */
	public String getLocalizedName(Locale locale)
	{
		// The Note factory uses its own message number, so its localized name differs from
		// TxtFactory's.
		return ServerMsgResourcesBundle.getString(Integer.toString(60124), locale);

	}
}
