package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;

import java.util.Set;

/**
 * An object that events can be attached to (the EventSource-Event relation), and whose alerts
 * raise notifications.
 */
public interface IInternalEventSource
{
   /**
    * @return the IDs of the object's events, read-only
    */
   public Set<Integer> getEvents() throws SDKException;

   /**
    * @return the IDs of the object's events, as a set that can be changed
    */
   public Set<Integer> getEventsModifiable() throws SDKException;

   /**
    * @return the IDs of the alert notifications of the object
    */
   public Set<Integer> getAlertNotifications() throws SDKException;
}
