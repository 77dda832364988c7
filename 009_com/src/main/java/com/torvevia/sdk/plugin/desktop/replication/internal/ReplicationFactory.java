/*
 * Plugin factory that builds a Replication only for the type "desktop". Any other type throws
 * PluginNotFound naming that type. The localized name comes from the server message bundle by a
 * numeric key.
 */
package com.torvevia.sdk.plugin.desktop.replication.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ReplicationFactory implements IPluginFactory
{

	public Object makePlugin(String type) throws SDKException
	{
		if("desktop".equals(type))
			return new Replication();
		else
			throw new SDKException.PluginNotFound("CrystalEnterprise.Replication." + type);
	}

	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65012), locale);
	}

}
