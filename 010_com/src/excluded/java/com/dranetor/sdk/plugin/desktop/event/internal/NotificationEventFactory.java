/*
 * Plugin factory that returns a new NotificationEvent only for the "desktop" secondary class id,
 * and reports a localized name from server message resources with an empty description.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.pluginmgr.IPluginFactory;
import com.dranetor.sdk.plugin.desktop.event.INotificationEventBase;

import java.util.Locale;

public class NotificationEventFactory implements IPluginFactory {

	public Object makePlugin(String secondaryClassId) throws SDKException {
		if( secondaryClassId.equals("desktop")){
			return new NotificationEvent();
		}

		throw new SDKException.PluginNotFound(INotificationEventBase.SPECIFIC_PROGID +"."+ secondaryClassId);
	}
	public String getLocalizedName(Locale locale) {
		// The int key is turned into its decimal text, so the lookup key is "65364".
		return ServerMsgResourcesBundle.getString(Integer.toString(_SI_EVENT_NOTIFICATIONEVENT_NAME),locale); 
	}

	public String getLocalizedDescription(Locale locale) {
		return "";
	}
	private static final int _SI_EVENT_NOTIFICATIONEVENT_NAME = 65364;
}
