package com.torvevia.sdk.plugin.desktop.common.internal;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Collections;
import java.util.Set;

/**
 * The IInternalEventSource part of an InfoObject, which the object delegates to: its events and
 * alert notifications, as relations of its properties.
 */
public class EventSource implements IInternalEventSource
{
   /**
    * The relations of the EventSource-Event and alert notification links.
    */
   static final Integer SI_EVENTS = PropertyIDs.define("SI_EVENTS");
   static final Integer SI_ALERT_NOTIFICATIONS = PropertyIDs.define("SI_ALERT_NOTIFICATIONS");

   private final IProperties m_props;
   private final boolean m_isNew;
   private ObjectRelatives m_events;
   private ObjectRelatives m_alertNotifications;

   /**
    * @param props the properties of the object
    * @param isNew whether the object is new, so that its current relatives are listed as added
    */
   public EventSource(IProperties props, boolean isNew)
   {
      m_props = props;
      m_isNew = isNew;
   }

   public Set<Integer> getEvents() throws SDKException
   {
      return Collections.unmodifiableSet(getEventsModifiable());
   }

   public Set<Integer> getEventsModifiable() throws SDKException
   {
      if (m_events == null)
      {
         ObjectRelatives events = new ObjectRelatives();
         events.initialize(SI_EVENTS, "EVENTS", m_props, false, m_isNew);
         m_events = events;
      }
      return m_events;
   }

   public Set<Integer> getAlertNotifications() throws SDKException
   {
      if (m_alertNotifications == null)
      {
         ObjectRelatives notifications = new ObjectRelatives();
         notifications.initialize(SI_ALERT_NOTIFICATIONS, "ALERT_NOTIFICATIONS", m_props, false, m_isNew);
         m_alertNotifications = notifications;
      }
      return m_alertNotifications;
   }
}
