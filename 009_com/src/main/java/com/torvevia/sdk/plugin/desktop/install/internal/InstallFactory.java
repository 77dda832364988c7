package com.torvevia.sdk.plugin.desktop.install.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides the methods for generating <code>InstallationProfile</code>
 * 
 * Should not usually be called directly by your Java code.
 */
public class InstallFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		// Only "desktop" makes an Install; the error uses the name
		// "CrystalEnterprise.InstallationProfile", not the class name.
		if (kind.equals("desktop")) { return new Install(); }
		throw new SDKException.PluginNotFound("CrystalEnterprise.InstallationProfile" + "." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		// The key is the decimal text "65008" of the constant, not its hex digits.
		return ServerMsgResourcesBundle.getString(Integer.toString(0xfdf0), locale);
	}
}
