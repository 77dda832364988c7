/*
 * Plugin factory that creates an Inbox only for the "desktop" kind and gives the inbox's localized
 * name from the server message bundle.
 */
package com.torvevia.sdk.plugin.desktop.inbox.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Provides methods for creating a Inbox plugin
 */
public class InboxFactory implements IPluginFactory
{

	public void updateRoles()
	{
		// Do Nothing
	}

	public Object makePlugin(String kind) throws SDKException
	{
		if (kind.equals("desktop")) { return new Inbox(); }
		// Any other kind throws PluginNotFound naming the plugin with the kind appended; a null
		// kind throws NullPointerException at equals.
		throw new SDKException.PluginNotFound("CrystalEnterprise.Inbox" + "." + kind);
	}

	public String getLocalizedName(Locale locale)
	{
		// The bundle key is the decimal string form of the hex constant.
		return ServerMsgResourcesBundle.getString(Integer.toString(0xfe47), locale);
	}

}
