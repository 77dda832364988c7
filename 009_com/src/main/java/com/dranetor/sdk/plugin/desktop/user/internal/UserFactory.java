package com.dranetor.sdk.plugin.desktop.user.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/**
 * Only the "desktop" type is supported. Any other type throws PluginNotFound naming, e.g.,
 * "CrystalEnterprise.User.foo".
 */
public class UserFactory implements IPluginFactory {

	/**
	 * Creates a new plugin.
	 *
	 * @param plugintype
	 *            the type of plugin requested
	 *
	 * @exception SDKException
	 *                if the plugin type is not supported
	 */
	public Object makePlugin(String plugintype) throws SDKException {
		if (plugintype.equals("desktop")) {
			return new User();
		}

		throw new SDKException.PluginNotFound("CrystalEnterprise.User." + plugintype);
	}

	public String getLocalizedName(Locale locale) {
		return ServerMsgResourcesBundle.getString(Integer.toString(65127), locale);
	}
}
