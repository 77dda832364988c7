/*
 * Checks DateConversion between Java dates and variant dates, which count days with the time of
 * day as a fraction, and its parsing of Date(), DateTime() and Time() literals. 25569.0 is the
 * value for the Java epoch, and a time zone shifts the day count by its offset. Literals are
 * parsed in the given zone and checked through the year.month.day.hour.minute.second form of
 * convertToQueryString. An invalid or missing field, the wrong function name, or free text gives
 * null.
 */
package com.dranetor.celib.conversion;

import org.junit.jupiter.api.Test;

import java.util.Date;
import java.util.TimeZone;

import static org.junit.jupiter.api.Assertions.*;

class DateConversionTest
{
    @Test
    void variantDatesCountDaysFromTheBaseDay()
    {
        Date epoch = new Date(0);
        assertEquals(25569.0, DateConversion.convertToVariantDate(epoch, null));
        assertEquals(epoch, DateConversion.convertVariantDate(25569.0, null));

        // before the base day the time of day still counts up: -1.25 is 29 Dec 1899, 06:00
        Date before = DateConversion.convertVariantDate(-1.25, null);
        // The whole-day part of -1.25 counts back from the base, but the .25 still adds time
        // forward: -1 + 0.25 = -0.75 days from the base, then minus 25569 days to reach the epoch.
        assertEquals(-0.75 - 25569.0, before.getTime() / 86400000.0, 1e-9);
        assertEquals(-1.25, DateConversion.convertToVariantDate(before, null), 1e-9);

        TimeZone plusTwo = TimeZone.getTimeZone("GMT+2");
        // At GMT+2 the epoch instant is 02:00 local time, which adds 2/24 of a day.
        assertEquals(25569.0 + 2.0 / 24, DateConversion.convertToVariantDate(epoch, plusTwo), 1e-9);
        assertEquals(epoch, DateConversion.convertVariantDate(25569.0 + 2.0 / 24, plusTwo));
    }

    @Test
    void reportLiteralsAreCheckedAndParsed()
    {
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        assertEquals("2002.03.14.00.00.00", DateConversion.convertToQueryString(DateConversion.convertCRDate("Date(2002, 3, 14)", gmt), gmt));
        assertEquals("2002.03.14.13.05.09", DateConversion.convertToQueryString(DateConversion.convertCRDateTime("DateTime(2002,3,14,13,5,9)", gmt), gmt));
        // A time-only literal lands on the epoch day.
        assertEquals("1970.01.01.23.59.00", DateConversion.convertToQueryString(DateConversion.convertCRTime("Time(23,59,0)", gmt), gmt));

        // Day 30 does not exist in month 2, so the literal is rejected rather than rolled over
        // into the next month.
        assertNull(DateConversion.convertCRDate("Date(2002,2,30)", gmt));
        assertNull(DateConversion.convertCRDate("Date(2002,3)", gmt));
        assertNull(DateConversion.convertCRDate("DateTime(2002,3,14,1,2,3)", gmt));
        assertNull(DateConversion.convertCRTime("Time(25,0,0)", gmt));
        assertNull(DateConversion.convertCRDateTime("yesterday", gmt));
    }
}
