/*
 * Plugin factory that builds a RemoteCluster only for the type "desktop". Any other type throws
 * PluginNotFound naming the requested type. The display name is looked up in the server message
 * bundle by a numeric key.
 */
package com.torvevia.sdk.plugin.desktop.remotecluster.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class RemoteClusterFactory implements IPluginFactory
{

	public Object makePlugin(String type) throws SDKException
	{
		if("desktop".equals(type))
			return new RemoteCluster();
		else
			throw new SDKException.PluginNotFound("CrystalEnterprise.RemoteCluster." + type);
	}

	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65011), locale);
	}

}
