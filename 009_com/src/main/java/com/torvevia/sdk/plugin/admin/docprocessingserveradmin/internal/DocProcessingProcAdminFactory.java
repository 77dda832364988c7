/*
 * Creates the processing admin plugin for the plugin manager, but only for the ID "admin". Any
 * other ID raises PluginNotFound.
 */
package com.torvevia.sdk.plugin.admin.docprocessingserveradmin.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class DocProcessingProcAdminFactory implements IPluginFactory
{
	public Object makePlugin(String pluginID) throws SDKException
	{
		if ("admin".equals(pluginID))
		{
			return (new DocProcessingProcAdmin());
		}
		else
		{
			// The exception names the requested ID after a fixed prefix, so "x" reports
			// CrystalEnterprise.DocProcessingProcAdmin.x.
			throw (new SDKException.PluginNotFound("CrystalEnterprise.DocProcessingProcAdmin." + pluginID));
		}	
	}
	
	public String getLocalizedName(Locale locale)
	{
		return ServerMsgResourcesBundle.getString(Integer.toString(65001), locale);
	}
}
