/*
 * Tests ReportFormatOptions, which works over two bags. The format bag holds SI_FORMAT and its
 * options, and the schedule bag receives the schedule program id. Setting a format code writes to
 * both bags. getFormat reads the code back from the format bag, and getFormatInterface returns a
 * view over the same bag that depends on the current code.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportFormatOptionsTest
{
    /** A user schedules to Excel: the format and the schedule program are written together, and the Excel options are offered. */
    @Test
    void choosingExcelWritesFormatAndScheduleProgram() throws Exception
    {
        PropertyBag format = new SDKPropertyBag();
        PropertyBag schedule = new SDKPropertyBag();
        ReportFormatOptions options = new ReportFormatOptions(format, schedule);
        // Setting code 1 also writes SI_PROGID_SCHEDULE into the separate schedule bag in the same
        // call.
        options.setFormat(1);
        assertEquals(1, options.getFormat());
        assertEquals("CrystalEnterprise.Excel", schedule.getString(PropertyIDs.SI_PROGID_SCHEDULE));
        // The view returned depends on the stored code, and the cast to IExcelFormat holds only
        // because code 1 was set first.
        IExcelFormat excel = (IExcelFormat) options.getFormatInterface();
        // an unset hyperlink option reads as "keep the hyperlinks"
        assertFalse(excel.isRemoveHyperlink());
        excel.setRemoveHyperlink(true);
        assertTrue(excel.isRemoveHyperlink());
    }

    @Test
    void unknownFormatNamesAndCodes() throws Exception
    {
        PropertyBag format = new SDKPropertyBag();
        ReportFormatOptions options = new ReportFormatOptions(format, new SDKPropertyBag());
        // An empty format bag reads as code 0 rather than throwing.
        assertEquals(0, options.getFormat());
        // An unrecognised name in SI_FORMAT does not throw, and getFormat falls back to 1000 for
        // it.
        format.setProperty(PropertyIDs.SI_FORMAT, "nothing:1");
        assertEquals(1000, options.getFormat());
        // Setting, unlike reading, rejects an unrecognised code: 11 throws SDKException.
        assertThrows(SDKException.class, () -> options.setFormat(11));
    }

    @Test
    void exportOptionsOfTheReportAreUsedUnlessTurnedOff() throws Exception
    {
        ReportFormatOptions options = new ReportFormatOptions(new SDKPropertyBag(), new SDKPropertyBag());
        // When nothing is stored the flag reads true, so the report's own export options apply
        // until they are switched off.
        assertTrue(options.isUseExportOptionsInReport());
        options.setUseExportOptionsInReport(false);
        assertFalse(options.isUseExportOptionsInReport());
    }
}
