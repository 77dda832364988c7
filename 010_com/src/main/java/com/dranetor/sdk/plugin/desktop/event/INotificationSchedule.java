/*
 * Joins the notification schedule accessors with the schedulable and info object contracts.
 */
package com.dranetor.sdk.plugin.desktop.event;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.ISchedulable;

public interface INotificationSchedule extends INotificationScheduleBase, ISchedulable, IInfoObject
{
}
