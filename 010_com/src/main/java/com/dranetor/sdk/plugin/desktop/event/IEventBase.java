/*
 * Contract shared by events: name, description and type, alert settings, subscriptions and
 * delivery overrides, and a notification time window with time zone and email flag. Several alert
 * accessors declare SDKException, while the notification window accessors do not.
 */
package com.dranetor.sdk.plugin.desktop.event;

import com.torvevia.sdk.plugin.desktop.common.IAlertDeliveryConfigurations;
import com.torvevia.sdk.plugin.desktop.common.IAlertSubscriptions;
import com.dranetor.sdk.exception.SDKException;

import java.util.Date;
import java.util.Set;

public interface IEventBase
{
	public static final String KIND = "Event";
	public static final String PROGID = "CrystalEnterprise.Event";

	String getEventName();

	void setEventName(String eventName);

	String getDescription();

	void setDescription(String description);

	int getEventType();

	void setEventType(int eventType);

	/**
	 * Declared as Object, so callers must cast the result to use it.
	 */
	Object getEventInterface() throws SDKException;

	boolean isAlertEnabled();

	void setAlertEnabled(boolean alertEnabled) throws SDKException;

	int getAlertImportance();

	void setAlertImportance(int alertImportance) throws SDKException;

	IAlertSubscriptions getAlertSubscriptions() throws SDKException;

	Set<Integer> getExcludedSubscribers() throws SDKException;

	boolean hasAlertDeliveryConfigurationOverride();

	IAlertDeliveryConfigurations getAlertDeliveryConfigurationOverride();

	void removeAlertDeliveryConfigurationOverride();

	Set<Integer> getAlertNotifications() throws SDKException;


	int getEventSourceID() throws SDKException;

	Date getNotificationStartTime();

	Date getNotificationEndTime();

	void setNotificationEndTime(Date end_time);

	void setNotificationStartTime(Date start_time);

	/**
	 * The time zone is set as an int but read back as a String, and the time zone name has its own
	 * String pair.
	 */
	void setNotificationTimeZone(int timeZone);

	String getNotificationTimeZone();

	void setNotificationTimeZoneName(String timeZoneName);

	String getNotificationTimeZoneName();

	void setSchedulableFlag(boolean schedulableFlag);

	void setNotificationSendEmail(boolean notificationSendEmail);

	boolean isNotificationSendEmail();

}
