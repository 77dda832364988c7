package com.dranetor.sdk.plugin.desktop.event;

//This interface is a container of all other interfaces exposed by BWEvent.
public interface IBWEvent extends IBWEventBase, IEvent
{
}
