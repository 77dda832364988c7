package com.torvevia.sdk.plugin.desktop.agnostic.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

public class AgnosticFactory implements IPluginFactory {
	public Object makePlugin(String pluginName) throws SDKException {
		// Only the name "desktop" is supported. Any other name throws PluginNotFound with the full
		// plugin name, and a null name throws NullPointerException.
		if (pluginName.equals("desktop")) {
			return new AgnosticObject();
		}
		throw new SDKException.PluginNotFound(new StringBuffer().append(
				"CrystalEnterprise.Agnostic.").append(pluginName).toString());
	}

	/**
	 * No localized name is held for this kind: null lets PluginInfo.getName fall back to the kind.
	 */
	public String getLocalizedName(java.util.Locale locale) {
		return null;
	}
}
