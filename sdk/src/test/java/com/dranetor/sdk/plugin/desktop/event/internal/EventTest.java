/*
 * Builds the event plug-in as the plug-in manager would: it reads the factory class name from the
 * registry resource for the event ProgID, creates that factory by reflection and asks it for the
 * desktop kind. The tests check that the event type decides which typed view getEventInterface
 * returns. They check that schedule settings written through a view land in the event's feature
 * properties. They also check that the commit listener refuses an event whose type was never set.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.plugin.desktop.event.CeEvents;
import com.dranetor.sdk.plugin.desktop.event.IEventBase;
import com.dranetor.sdk.plugin.desktop.event.IScheduleEvent;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.InputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class EventTest
{
    /** An event object as the plug-in manager makes it from the registry entry of the event ProgID. */
    private static Event event() throws Exception
    {
        Properties registry = new Properties();
        // The resource is looked up on the test class path; if it is absent, the stream is null
        // and Properties.load throws, so the test fails in setup.
        try (InputStream in = EventTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/" + IEventBase.PROGID + ".properties"))
        {
            registry.load(in);
        }
        // The cast ties the registry entry to EventFactory; any other factory class named there
        // fails here with ClassCastException.
        EventFactory factory = (EventFactory) Class.forName(registry.getProperty("factory")).getDeclaredConstructor().newInstance();
        return (Event) factory.makePlugin("desktop");
    }

    @Test
    void aScheduleEventKeepsItsDependencyTypeInItsFeatures() throws Exception
    {
        Event event = event();
        event.setEventType(CeEvents.SCHEDULE);

        // The cast to the schedule view holds only because the type was set to SCHEDULE just
        // above.
        IScheduleEvent schedule = (IScheduleEvent) event.getEventInterface();
        schedule.setDependencyType(1);

        // The dependency type is stored as SI_TYPE inside the SI_FEATURES sub-bag, which is why a
        // second, separately fetched view can read it back.
        IProperties features = event.properties().getProperties(PropertyIDs.SI_FEATURES);
        assertEquals(1, features.getInt(PropertyIDs.SI_TYPE));
        // a second view over the same event reads the value back
        assertEquals(1, ((IScheduleEvent) event.getEventInterface()).getDependencyType());
    }

    @Test
    void eachEventTypeGetsItsOwnViewAndOtherTypesAreRefused() throws Exception
    {
        Event event = event();
        event.setEventType(CeEvents.USER);
        // USER yields Type0Event and FILE yields Type1Event; changing the type on the same object
        // changes which view comes back.
        assertTrue(event.getEventInterface() instanceof Type0Event);
        event.setEventType(CeEvents.FILE);
        assertTrue(event.getEventInterface() instanceof Type1Event);

        event.setEventType(CeEvents.NOTIFICATION);
        // NOTIFICATION has no view, so the call throws UnexpectedValue.
        assertThrows(SDKException.UnexpectedValue.class, event::getEventInterface);
    }

    @Test
    void anEventWithoutATypeCannotBeCommitted() throws Exception
    {
        final Event event = event();
        // A minimal commit event whose only job is to hand the listener this event object.
        AbstractInfoObjectEvent commit = new AbstractInfoObjectEvent()
        {
            public IPersistInfoObject getInfoObject()
            {
                return event;
            }
        };

        // Without a type, processing the commit throws UnexpectedValue; once FILE is set, the same
        // call through a freshly fetched listener completes.
        assertThrows(SDKException.UnexpectedValue.class, () -> event.getInfoObjectEventListener(2).process(commit));

        event.setEventType(CeEvents.FILE);
        event.getInfoObjectEventListener(2).process(commit);
    }
}
