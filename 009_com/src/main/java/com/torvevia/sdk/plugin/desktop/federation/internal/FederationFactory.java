package com.torvevia.sdk.plugin.desktop.federation.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides the methods for generating <code>Federation</code>
 * 
 * Should not usually be called directly by your Java code.
 */
public class FederationFactory implements IPluginFactory
{
	public Object makePlugin(String kind) throws SDKException
	{
		// Only the "desktop" kind is served; a null kind throws NullPointerException from equals.
		if (kind.equals("desktop")) { return new Federation(); }
		// For example, kind "admin" gives the plugin name "CrystalEnterprise.Federation.admin".
		throw new SDKException.PluginNotFound("CrystalEnterprise.Federation" + "." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		// The resource key is the decimal text of the constant, "65038", not the hex digits.
		return ServerMsgResourcesBundle.getString(Integer.toString(0xfe0e), locale);
	}
}
