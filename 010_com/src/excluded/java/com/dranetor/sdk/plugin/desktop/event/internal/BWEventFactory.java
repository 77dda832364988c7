/*
 * Plugin factory that builds a BWEvent for the "desktop" secondary class id, rejects any other id,
 * and supplies a localized display name looked up from server message resources.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.desktop.event.IBWEventBase;

import java.util.Locale;

public class BWEventFactory implements IPluginFactory {

	public Object makePlugin(String secondaryClassId) throws SDKException {
		if (secondaryClassId.equals("desktop") ) {
			return new BWEvent();
		}
		// Any other id fails. For example, "web" gives PluginNotFound for
		// "CrystalEnterprise.BWEvent.web".
		throw new com.dranetor.sdk.exception.SDKException.PluginNotFound(IBWEventBase.SPECIFIC_PROGID + "." + secondaryClassId);
	}
	public String getLocalizedName(Locale locale) {
		return ServerMsgResourcesBundle.getString( Integer.toString(_SI_EVENT_BWEVENT_NAME), locale ); 
	}

	public String getLocalizedDescription(Locale locale) {
		return "";
	}
	private static final int _SI_EVENT_BWEVENT_NAME = 65405;
}
