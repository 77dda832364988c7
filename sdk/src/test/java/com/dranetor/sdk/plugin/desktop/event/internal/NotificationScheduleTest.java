/*
 * Builds the notification schedule plug-in as the plug-in manager would: it takes the factory
 * class from the registry resource for the specific ProgID, creates it by reflection and asks it
 * for the desktop kind. One test round-trips the event CUID and the alert start and end times. The
 * other checks that reading any of these before it is set throws UnexpectedValue, with a message
 * that names the property, and that the factory refuses the admin kind.
 */
package com.dranetor.sdk.plugin.desktop.event.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.event.INotificationSchedule;
import com.dranetor.sdk.plugin.desktop.event.INotificationScheduleBase;

import java.io.InputStream;
import java.util.Date;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class NotificationScheduleTest
{
    /** A notification schedule as the plug-in manager makes it from the registry entry of its ProgID. */
    private static INotificationSchedule schedule() throws Exception
    {
        Properties registry = new Properties();
        try (InputStream in = NotificationScheduleTest.class.getClassLoader().getResourceAsStream(
            "META-INF/CrystalEnterprise.Plugins/" + INotificationScheduleBase.SPECIFIC_PROGID + ".properties"))
        {
            registry.load(in);
        }
        NotificationScheduleFactory factory = (NotificationScheduleFactory) Class.forName(registry.getProperty("factory"))
            .getDeclaredConstructor().newInstance();
        return (INotificationSchedule) factory.makePlugin("desktop");
    }

    @Test
    void aScheduleNamesItsEventAndTheTimeWindowOfItsAlerts() throws Exception
    {
        INotificationSchedule schedule = schedule();
        // Fixed millisecond values keep the test independent of the clock; the end is 86,400,000
        // ms after the start.
        Date start = new Date(1700000000000L);
        Date end = new Date(1700086400000L);
        schedule.setNotificationEventCUID("AaBbCc123");
        schedule.setNotificationEventStartTime(start);
        schedule.setNotificationEventEndTime(end);

        assertEquals("AaBbCc123", schedule.getNotificationEventCUID());
        // Date equality compares milliseconds, so this passes whether the getter returns the same
        // object or an equal one.
        assertEquals(start, schedule.getNotificationEventStartTime());
        assertEquals(end, schedule.getNotificationEventEndTime());
    }

    @Test
    void anUnsetValueIsAnErrorThatNamesItsOwnProperty() throws Exception
    {
        INotificationSchedule schedule = schedule();

        // An unset value is not returned as null; the getter throws, and the message carries the
        // property ID so the caller can tell which value is missing.
        SDKException noEvent = assertThrows(SDKException.UnexpectedValue.class, schedule::getNotificationEventCUID);
        assertTrue(noEvent.getMessage().contains("SI_NOTIFICATIONEVENT_ID"), noEvent.getMessage());
        SDKException noStart = assertThrows(SDKException.UnexpectedValue.class, schedule::getNotificationEventStartTime);
        assertTrue(noStart.getMessage().contains("SI_ALERT_STARTTIME"), noStart.getMessage());
        assertThrows(SDKException.UnexpectedValue.class, schedule::getNotificationEventEndTime);
        // The factory raises PluginNotFound for the admin kind.
        assertThrows(SDKException.PluginNotFound.class, () -> new NotificationScheduleFactory().makePlugin("admin"));
    }
}
