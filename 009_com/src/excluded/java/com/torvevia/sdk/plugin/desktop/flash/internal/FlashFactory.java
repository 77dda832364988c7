/*
 * Plugin factory that builds a Flash object only for the "desktop" kind and gives its localized
 * name from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.flash.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class FlashFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop")) { return new Flash(); }
		// Any other kind, including a different case, throws PluginNotFound, naming the plugin
		// with the requested kind appended.
		throw new SDKException.PluginNotFound("CrystalEnterprise.Flash" + "." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(0xfdef), locale);
	}

}
