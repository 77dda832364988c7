/*
 * Plugin factory that builds a Service for the name "desktop" and throws PluginNotFound with a
 * prefixed name for any other name.
 */
package com.torvevia.sdk.plugin.desktop.service.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

public class ServiceFactory implements IPluginFactory {

	public Object makePlugin(String pluginName) throws SDKException {
		if (pluginName.equals("desktop")) {
			return new Service();
		}
		else {
			throw new SDKException.PluginNotFound(
				"CrystalEnterprise.Service." + pluginName);
		}
	}

	public String getLocalizedName(Locale locale) {
		// The display name is looked up in the server message bundle by a numeric key.
		return ServerMsgResourcesBundle.getString(Integer.toString(65013), locale);
	}

}
