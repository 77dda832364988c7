/*
 * Tests how FullClientFormatOptions turns an integer format code into entries in two property bags
 * that it is given. The format name goes into the format bag under SI_FORMAT, and the scheduling
 * ProgID goes into the schedule bag under SI_PROGID_SCHEDULE. getFormat works back from the name
 * stored in the format bag, so a test can edit that bag directly and read the new code. A refused
 * code throws and writes nothing to either bag.
 */
package com.torvevia.sdk.plugin.desktop.fullclient.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class FullClientFormatOptionsTest
{
    @Test
    void schedulingToPdfSetsFormatAndScheduleProgId() throws Exception
    {
        PropertyBag format = new PropertyBag();
        PropertyBag schedule = new PropertyBag();
        // The options object writes into the two bags passed here rather than into bags of its
        // own, so the assertions read format and schedule directly.
        FullClientFormatOptions options = new FullClientFormatOptions(format, schedule);
        options.setFormat(2);
        assertEquals("PDF", format.getString(PropertyIDs.SI_FORMAT));
        assertEquals("CrystalEnterprise.Pdf", schedule.getString(PropertyIDs.SI_PROGID_SCHEDULE));
        assertEquals(2, options.getFormat());
    }

    @Test
    void htmlIsScheduledThroughTheFullClient() throws Exception
    {
        PropertyBag format = new PropertyBag();
        PropertyBag schedule = new PropertyBag();
        // Code 5 is HTML, and its schedule ProgID is the full client's own one rather than one for
        // the format, as PDF has.
        new FullClientFormatOptions(format, schedule).setFormat(5);
        assertEquals("HTML", format.getString(PropertyIDs.SI_FORMAT));
        assertEquals("CrystalEnterprise.FullClient", schedule.getString(PropertyIDs.SI_PROGID_SCHEDULE));
    }

    @Test
    void formatNameMatchesIgnoringCaseAndUnknownGivesFullClient()
    {
        PropertyBag format = new PropertyBag();
        FullClientFormatOptions options = new FullClientFormatOptions(format, new PropertyBag());
        // An empty format bag reads as 0, the same as an unrecognised name such as "Word" below,
        // while "excel" in lower case still gives 1.
        assertEquals(0, options.getFormat());
        format.setProperty(PropertyIDs.SI_FORMAT, "excel");
        assertEquals(1, options.getFormat());
        format.setProperty(PropertyIDs.SI_FORMAT, "Word");
        assertEquals(0, options.getFormat());
    }

    @Test
    void outOfRangeFormatLeavesBothBagsUnchanged()
    {
        PropertyBag format = new PropertyBag();
        PropertyBag schedule = new PropertyBag();
        FullClientFormatOptions options = new FullClientFormatOptions(format, schedule);
        assertThrows(SDKException.class, () -> options.setFormat(6));
        assertThrows(SDKException.class, () -> options.setFormat(-1));
        // Neither bag gained a key after the two refusals, so the range check runs before anything
        // is written.
        assertNull(format.getString(PropertyIDs.SI_FORMAT));
        assertNull(schedule.getString(PropertyIDs.SI_PROGID_SCHEDULE));
    }
}
