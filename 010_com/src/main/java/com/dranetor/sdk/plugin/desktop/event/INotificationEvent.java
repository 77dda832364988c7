package com.dranetor.sdk.plugin.desktop.event;

//This interface is a container of all other interfaces exposed by NotificationEvent.
public interface INotificationEvent extends INotificationEventBase, IEvent
{
}
