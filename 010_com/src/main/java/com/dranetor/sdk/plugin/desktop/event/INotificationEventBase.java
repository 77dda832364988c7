/*
 * Contract for notification events: kind, program id and root folder id, triggering, alert
 * messages and the event type code.
 */
package com.dranetor.sdk.plugin.desktop.event;

import java.util.List;

public interface INotificationEventBase
{
	public static final String SPECIFIC_KIND = "Notification";
	public static final String SPECIFIC_PROGID = "CrystalEnterprise.NotificationEvent";
	public static final String ROOTFOLDER_CUID = "AUt2YFFFsVJGsoEhK3HHlVs";
	
	void trigger();

	void addTriggerAlertMessage(String triggerAlerts);

	List<String> getDefaultAlertMessages();

	int getEventType();
}
