/*
 * Schedulable object that keeps a notification event's CUID and its start and end times as
 * properties under fixed property ids. Each setter writes one property and each getter reads it
 * back. A getter throws UnexpectedValue when its property is absent, so calling it before its
 * setter, or before the property is otherwise present, fails.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractSchedulableObject;
import com.dranetor.sdk.plugin.desktop.event.INotificationSchedule;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Date;

public class NotificationSchedule extends AbstractSchedulableObject implements INotificationSchedule
{
	public NotificationSchedule()
	{
	}

	public void setNotificationEventCUID(String notificationCUID) throws SDKException
	{
		setProperty(PropertyIDs.SI_NOTIFICATIONEVENT_ID, notificationCUID);
	}

	public String getNotificationEventCUID() throws SDKException
	{
		IProperty prop = getProperty(PropertyIDs.SI_NOTIFICATIONEVENT_ID);
		if( prop == null )
			throw new SDKException.UnexpectedValue(PropertyIDs.SI_NOTIFICATIONEVENT_ID,null);
		// The stored value is returned through toString, whatever its type.
		return prop.getValue().toString();
	}

	public void setNotificationEventStartTime(Date startTime) throws SDKException
	{
		setProperty(PropertyIDs.SI_ALERT_STARTTIME, startTime);
	}

	public Date getNotificationEventStartTime() throws SDKException
	{
		// Cast to Property so the value can be read with getDate.
		Property prop = (Property)getProperty(PropertyIDs.SI_ALERT_STARTTIME);
		if( prop == null )
			throw new SDKException.UnexpectedValue(PropertyIDs.SI_ALERT_STARTTIME,null);
		return prop.getDate();
	}

	public void setNotificationEventEndTime(Date endTime) throws SDKException
	{
		setProperty(PropertyIDs.SI_ALERT_ENDTIME, endTime);
	}

	public Date getNotificationEventEndTime() throws SDKException
	{
		Property prop = (Property)getProperty(PropertyIDs.SI_ALERT_ENDTIME);
		if( prop == null )
			throw new SDKException.UnexpectedValue(PropertyIDs.SI_ALERT_ENDTIME,null);
		return prop.getDate();
	}
}
