/*
 * Checks the static text conversions in XMLConverter. These cover dates with and without offsets
 * in chosen zones, booleans, infinite doubles, locales, colors, and the two-way mapping between
 * XML element names and class names. Each test calls the converter directly with literal inputs
 * and shares no state with the others.
 */
package com.dranetor.xml.serialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class XMLConverterTest
{
    @Test
    void dateTextKeepsTheInstantAcrossZones()
    {
        // The text carries an explicit +01:00 offset, so reading it in any other zone must give
        // back the same instant, milliseconds included.
        Date date = new Date(1078493400123L);
        String text = XMLConverter.getDateString(date, TimeZone.getTimeZone("GMT+01:00"));
        assertEquals("2004-03-05T14:30:00.123+01:00", text);
        assertEquals(date, XMLConverter.getDate(text, TimeZone.getTimeZone("America/New_York")));
    }

    @Test
    void dateWithoutOffsetIsReadInTheGivenZone()
    {
        // With no offset in the text, the zone argument decides the instant.
        Date date = XMLConverter.getDate("2004-03-05T14:30:00", TimeZone.getTimeZone("UTC"));
        assertEquals(1078497000000L, date.getTime());
        // A date alone reads as midnight, so the two UTC results differ by 1078497000000 -
        // 1078444800000 = 52,200,000 ms, which is 14.5 hours, the 14:30 of the first text.
        assertEquals(1078444800000L, XMLConverter.getDate("2004-03-05", TimeZone.getTimeZone("UTC")).getTime());
        // A trailing Z marks UTC even when no zone is passed. Unparseable text gives null rather
        // than an exception.
        assertEquals(1078497000000L, XMLConverter.getDate("2004-03-05T14:30:00Z").getTime());
        assertNull(XMLConverter.getDate("no date"));
    }

    @Test
    void booleansNumbersLocalesAndColors()
    {
        assertTrue(XMLConverter.getBooleanValue("1"));
        // Surrounding spaces and letter case are ignored.
        assertTrue(XMLConverter.getBooleanValue(" TRUE "));
        assertFalse(XMLConverter.getBooleanValue("0"));
        // Infinities use the XML Schema spellings INF and -INF in both directions.
        assertEquals("-INF", XMLConverter.getDoubleString(Double.NEGATIVE_INFINITY));
        assertEquals(Double.POSITIVE_INFINITY, XMLConverter.getDoubleValue("INF"));
        assertEquals(Locale.CANADA_FRENCH, XMLConverter.getLocaleValue(XMLConverter.getLocaleString(Locale.CANADA_FRENCH)));
        // The hyphenated tag form is read as well as the converter's own string form.
        assertEquals(new Locale("de", "AT"), XMLConverter.getLocaleValue("de-AT"));
        Color color = new Color(10, 20, 30, 40);
        // Alpha survives the round trip, not only red, green and blue.
        assertEquals(color, XMLConverter.getColor(XMLConverter.getColorString(color)));
    }

    @Test
    void unmappedClassNamesStandForThemselves()
    {
        String name = "com.example.Unmapped";
        // A name with no mapping passes through unchanged in both directions.
        assertEquals(name, XMLConverter.getXMLFromClassName(name));
        assertEquals(name, XMLConverter.getClassNameFromXML(name));
    }

    @Test
    void rowsetElementsMapToTheRowsetClasses()
    {
        // Schema, row and Request are mapped to fixed class names instead of being taken as class
        // names themselves.
        assertEquals("com.dranetor.sdk.occa.report.data.ADOXMLSchema", XMLConverter.getClassNameFromXML("Schema"));
        assertEquals("com.dranetor.sdk.occa.report.data.ADOXMLRow", XMLConverter.getClassNameFromXML("row"));
        assertEquals("com.dranetor.proxy.remoteagent.PlaybackRequest", XMLConverter.getClassNameFromXML("Request"));
    }
}
