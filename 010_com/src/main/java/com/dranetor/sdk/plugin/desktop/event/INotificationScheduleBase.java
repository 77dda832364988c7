/*
 * Contract for a schedule tied to a notification event, holding that event's CUID and the start
 * and end of its notification window. Every accessor may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.exception.SDKException;

import java.util.Date;

public interface INotificationScheduleBase
{
	public static final String SPECIFIC_KIND = "NotificationSchedule";
	public static final String SPECIFIC_PROGID = "CrystalEnterprise.NotificationSchedule";

	void setNotificationEventCUID(String notificationEventCUID) throws SDKException;

	String getNotificationEventCUID() throws SDKException;

	void setNotificationEventStartTime(Date notificationEventStartTime) throws SDKException;

	Date getNotificationEventStartTime() throws SDKException;

	void setNotificationEventEndTime(Date notificationEventEndTime) throws SDKException;

	Date getNotificationEventEndTime() throws SDKException;
}
