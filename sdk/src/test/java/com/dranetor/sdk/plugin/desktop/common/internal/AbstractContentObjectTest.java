/*
 * Tests AbstractContentObject through a minimal subclass that supplies only a MIME type. Using
 * getReportFormatOptions makes getScheduleProgID report the report prog ID, while the scheduling
 * info keeps the object's own prog ID. The object itself serves as the report processing
 * interface, and its MIME type can be changed.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.plugin.desktop.common.IReportProcessingInfo;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import org.junit.jupiter.api.Test;

class AbstractContentObjectTest
{
    /** A content plug-in object as PDF or Word are: only a MIME type of its own. */
    static class Document extends AbstractContentObject
    {
        Document()
        {
            // The MIME type passed here is what getMimeType returns until setMimeType changes it.
            super(0, "application/pdf");
        }
    }

    @Test
    void usingTheReportFormatOptionsSchedulesTheObjectAsAReport() throws Exception
    {
        Document document = new Document();
        // No schedule prog ID is set before the format options are used.
        assertNull(document.getScheduleProgID());

        // Setting format 3 is enough to change the prog ID that getScheduleProgID reports.
        document.getReportFormatOptions().setFormat(3);

        assertEquals("CrystalEnterprise.Report", document.getScheduleProgID());
        // The scheduling info still holds the object's own prog ID under SI_PROGID_SCHEDULE.
        assertEquals("CrystalEnterprise.Pdf", document.getSchedulingInfo().properties().getString(PropertyIDs.SI_PROGID_SCHEDULE));
    }

    @Test
    void theReportProcessingInterfaceIsTheObjectItself() throws Exception
    {
        Document document = new Document();
        assertSame(document, document.getPluginProcessingInterface("CrystalReport"));
        // Any other interface name throws InvalidOperation.
        assertThrows(SDKException.InvalidOperation.class, () -> document.getPluginProcessingInterface("Webi"));
    }

    @Test
    void mimeTypeAndLanguageLevelDefaults()
    {
        Document document = new Document();
        assertEquals("application/pdf", document.getMimeType());
        document.setMimeType("application/rtf");
        assertEquals("application/rtf", document.getMimeType());
        // A new object reports UNILINGUAL as its data source language level.
        assertEquals(IReportProcessingInfo.DataSourceLanguageLevel.UNILINGUAL, document.getDataSourceLanguageLevel());
    }
}
