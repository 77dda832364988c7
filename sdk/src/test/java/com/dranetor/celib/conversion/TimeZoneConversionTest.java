/*
 * Checks TimeZoneConversion's mapping between time zones and positive integer ids. A zone it does
 * not hold, such as America/Detroit, gets an id that comes back as America/New_York. A zone that
 * matches none gives 0, and ids of 0 or below give the default zone.
 */
package com.dranetor.celib.conversion;

import org.junit.jupiter.api.Test;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class TimeZoneConversionTest
{
    @Test
    void aZoneComesBackFromItsId()
    {
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        int id = TimeZoneConversion.convertToID(paris);
        assertTrue(id > 0);
        assertEquals("Europe/Paris", TimeZoneConversion.convertToTimeZone(id).getID());
    }

    @Test
    void aZoneOutsideTheTableMapsToOneOfTheSameRulesElseToTheDefault()
    {
        int id = TimeZoneConversion.convertToID(TimeZone.getTimeZone("America/Detroit"));
        assertEquals("America/New_York", TimeZoneConversion.convertToTimeZone(id).getID());
        // A 7-minute offset matches no zone, so the id is 0.
        assertEquals(0, TimeZoneConversion.convertToID(new SimpleTimeZone(7 * 60 * 1000, "odd")));
        assertEquals(TimeZone.getDefault(), TimeZoneConversion.convertToTimeZone(0));
        assertEquals(TimeZone.getDefault(), TimeZoneConversion.convertToTimeZone(-5));
    }
}
