/*
 * Builds a report document with a version, print options, margins, report options and a summary
 * title. It checks that the document survives an XML string round trip and that
 * PrintOptions.copyTo gives the target its own copy of the page margins. It also checks that
 * ReportDocument.hasContent ignores a print option change but notices a changed report option or
 * version.
 */
package com.dranetor.sdk.occa.report.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class ReportDocumentTest
{
    /** A report as the report server hands it out when it is opened. */
    private static ReportDocument servedReport()
    {
        ReportDocument report = new ReportDocument();
        report.setMajorVersion(12);
        PrintOptions print = new PrintOptions();
        print.setPrinterName("Printer1");
        print.setPaperOrientation(PaperOrientation.landscape);
        PageMargins margins = new PageMargins();
        // Margins are set as plain integers; only the top value of 720 is read back later.
        margins.setLeft(360);
        margins.setTop(720);
        print.setPageMargins(margins);
        report.setPrintOptions(print);
        report.getReportOptions().setRowsetBatchSize(250);
        report.getSummaryInfo().setTitle("Sales");
        return report;
    }

    @Test
    void theServedReportLoadsAndItsPrintOptionsAreTakenOverLocally() throws Exception
    {
        ReportDocument report = servedReport();
        ReportDocument loaded = (ReportDocument) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(report));
        assertEquals(12, loaded.getMajorVersion());
        assertEquals(250, loaded.getReportOptions().getRowsetBatchSize());
        assertEquals("Sales", loaded.getSummaryInfo().getTitle());
        assertSame(PaperOrientation.landscape, loaded.getPrintOptions().getPaperOrientation());
        assertEquals(720, loaded.getPrintOptions().getPageMargins().getTop());
        assertTrue(report.hasContent(loaded));

        // a print option change answered by the server is copied into the document's own options
        PrintOptions local = (PrintOptions) new ReportDocument().getPrintOptions();
        ((PrintOptions) loaded.getPrintOptions()).copyTo(local, true);
        assertEquals("Printer1", local.getPrinterName());
        // The copy is deep: the target gets a margins object of its own with the same content, not
        // a shared reference.
        assertNotSame(loaded.getPrintOptions().getPageMargins(), local.getPageMargins());
        assertTrue(loaded.getPrintOptions().getPageMargins().hasContent(local.getPageMargins()));
    }

    @Test
    void contentLeavesPrintOptionsOutButComparesTheRest()
    {
        ReportDocument report = servedReport();
        ReportDocument copy = (ReportDocument) report.clone(true);
        assertTrue(report.hasContent(copy));

        copy.getPrintOptions().setPrinterName("Printer2");
        // Changing only the printer name still leaves the two documents equal by hasContent.
        assertTrue(report.hasContent(copy));

        copy.getReportOptions().setRowsetBatchSize(10);
        assertFalse(report.hasContent(copy));
        // The batch size is restored first, so the next false result comes from the minor version
        // alone.
        copy.getReportOptions().setRowsetBatchSize(250);
        copy.setMinorVersion(1);
        assertFalse(report.hasContent(copy));
    }
}
