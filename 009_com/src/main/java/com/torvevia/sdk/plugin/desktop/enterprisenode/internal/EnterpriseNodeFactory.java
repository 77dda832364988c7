package com.torvevia.sdk.plugin.desktop.enterprisenode.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;

import java.util.Locale;

/** EnterpriseNode factory for creating EnterpriseNode plug-ins.
*
*/
public class EnterpriseNodeFactory implements IPluginFactory 
{
	/**
	 *  Returns a the specified service type plugin
	 *
	 * @param serviceType Type of service to return; only "desktop" is supported.
	 * @return A new instance of the specified plugin type.
	 * @exception SDKException No plugin available of the given type.
	 */
	public Object makePlugin(final String serviceType) throws SDKException 
	{
		// Only the exact, case-sensitive "desktop" yields a plugin, and each call returns a new
		// EnterpriseNode.
		if (serviceType.equals("desktop"))
			return new EnterpriseNode();

		throw new SDKException.PluginNotFound("CrystalEnterprise.InstallInstance." + serviceType);
	}

	/**
	 *  Looks up the internationalized name of this plugin.
	 *
	 * @param locale Locale of the desired language
	 * @return Internationalized name of plugin
	 */
	public String getLocalizedName(final Locale locale) 
	{
		// The display name is read from the server message bundle under key "65006", in the given
		// locale.
		return ServerMsgResourcesBundle.getString(Integer.toString(65006), locale);
	}
}
