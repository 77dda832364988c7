/*
 * Checks that report export options keep their format, page settings and flags when copied,
 * compared and sent through the XML serialization helper. Options are built by format through the
 * factory method or by hand. They are turned into an XML string and parsed back, then compared
 * field by field with hasContent. The PDF page range and page numbers are also checked for the
 * values they reject.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

import org.junit.jupiter.api.Test;

class ExportOptionsTest
{
    @Test
    void exportOptionsTravelToTheServerAndBack() throws Exception
    {
        // the viewer's print path: PDF with a page range, carried by the export request
        ExportOptions options = (ExportOptions) ExportOptions.createExportOptionsByFormat(ReportExportFormat.PDF);
        // The PDF factory result is cast to PDFExportFormatOptions, so the options object's own
        // settings are changed in place.
        PDFExportFormatOptions pdf = (PDFExportFormatOptions) options.getFormatOptions();
        pdf.setStartPageNumber(2);
        pdf.setEndPageNumber(4);
        pdf.setPageRanges("2-4");
        pdf.setPrintOnLoad(true);
        options.setUseDefault(true);

        // The round trip goes object to XML string and back to a new object, so each field
        // asserted afterwards must survive both directions.
        ExportOptions back = (ExportOptions) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(options));
        assertSame(ReportExportFormat.PDF, back.getExportFormatType());
        assertTrue(back.getUseDefault());
        // hasContent compares the options by value, so it holds for the parsed copy even though it
        // is a different object.
        assertTrue(options.hasContent(back));

        FetchReportViewingRequest request = new FetchReportViewingRequest();
        // The request carries the format as its plain value and the format options as a separate
        // object, so both are set.
        request.setExportFormat(options.getExportFormatType().value());
        request.setExportFormatOptions((IExportFormatOptions) options.getFormatOptions());
        String xml = XMLSerializationHelper.convertToString(request);
        // The substring pins the element order: StartPageNumber, EndPageNumber, then PageRanges,
        // with nothing between them; the whole XML is the failure message.
        assertTrue(xml.contains("<StartPageNumber>2</StartPageNumber><EndPageNumber>4</EndPageNumber><PageRanges>2-4</PageRanges>"), xml);
        assertTrue(xml.contains("<PrintOnLoad>true</PrintOnLoad>"), xml);
    }

    @Test
    void everyFormatGetsItsOwnOptionsAndAllOfThemSerialize() throws Exception
    {
        assertInstanceOf(DataOnlyExcelExportFormatOptions.class, ExportOptions.createExportOptionsByFormat(ReportExportFormat.recordToMSExcel).getFormatOptions());
        assertInstanceOf(RTFWordExportFormatOptions.class, ExportOptions.createExportOptionsByFormat(ReportExportFormat.MSWord).getFormatOptions());
        assertInstanceOf(ExcelExportFormatOptions.class, ExportOptions.createExportOptionsByFormat(ReportExportFormat.XLSX).getFormatOptions());
        // The reportDefinition format gets no format options at all, so callers must handle a null
        // getFormatOptions().
        assertNull(ExportOptions.createExportOptionsByFormat(ReportExportFormat.reportDefinition).getFormatOptions());

        // the list of formats a report source offers, as it travels
        ExportOptionsList supported = ExportOptionsList.createSupportedExportFormats();
        // The whole supported list is serialized as one object, and its size must match after
        // parsing.
        ExportOptionsList listBack = (ExportOptionsList) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(supported));
        assertEquals(supported.size(), listBack.size());
        for (int i = 0; i < supported.size(); i++)
        {
            // Entries are compared by index, so the list order must survive the round trip; the
            // message names the failing entry.
            assertTrue(supported.getExportOptions(i).hasContent(listBack.getExportOptions(i)), "entry " + i);
        }
        assertTrue(listBack.isContainedExportFormatType(ReportExportFormat.XML));
        // The constructor argument 3 comes back from getXMLExportSelection after the round trip,
        // so that setting is serialized.
        XMLExportFormatOptions xmlOptions = new XMLExportFormatOptions(3);
        ExportOptions options = new ExportOptions();
        options.setExportFormatType(ReportExportFormat.XML);
        options.setFormatOptions(xmlOptions);
        ExportOptions back = (ExportOptions) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(options));
        assertEquals(3, ((IXMLExportFormatOptions) back.getFormatOptions()).getXMLExportSelection());
    }

    @Test
    void deepCopiesOwnTheirFormatOptionsAndContentComparesEveryPart()
    {
        ExportOptions options = (ExportOptions) ExportOptions.createExportOptionsByFormat(ReportExportFormat.MSExcel);
        // clone(true) gives the copy its own format options object, while clone(false) shares the
        // original's, as the two assertions below prove.
        ExportOptions deep = (ExportOptions) options.clone(true);
        ExportOptions shallow = (ExportOptions) options.clone(false);
        assertNotSame(options.getFormatOptions(), deep.getFormatOptions());
        assertSame(options.getFormatOptions(), shallow.getFormatOptions());

        ((ExcelExportFormatOptions) options.getFormatOptions()).setEndPageNumber(9);
        // Setting the end page to 9 on the original changes only its own options, so the deep copy
        // no longer matches while the shallow copy, sharing them, still does.
        assertFalse(options.hasContent(deep));
        assertTrue(options.hasContent(shallow));
        // useDefault sits on the shallow copy itself and is not shared, and hasContent compares
        // it, so the copies stop matching.
        shallow.setUseDefault(true);
        assertFalse(options.hasContent(shallow));

        // Null format options and a null format type are both refused with the SDK's
        // illegal-argument exception.
        assertThrows(ReportSDKIllegalArgumentException.class, () -> options.setFormatOptions((Object) null));
        assertThrows(ReportSDKIllegalArgumentException.class, () -> options.setExportFormatType(null));
    }

    @Test
    void pageRangesAndPageNumbersAreChecked()
    {
        PDFExportFormatOptions pdf = new PDFExportFormatOptions();
        pdf.setPageRanges("1,3-5,10-15");
        // The rejected forms are a zero page, a doubled dash, a range with no start, a range with
        // no end, letters, and a leading space; each string is its own failure message.
        for (String bad : new String[] {"0", "3--5", "-7", "7-", "a", " 3"})
        {
            assertThrows(IllegalArgumentException.class, () -> pdf.setPageRanges(bad), bad);
        }
        // Null is refused like a malformed range.
        assertThrows(IllegalArgumentException.class, () -> pdf.setPageRanges(null));
        // Rejected values leave the last accepted range in place.
        assertEquals("1,3-5,10-15", pdf.getPageRanges());

        // The setters accept start 3 with end 2; only checkValidity reports the inverted pair, as
        // a ReportSDKException.
        pdf.setStartPageNumber(3);
        pdf.setEndPageNumber(2);
        assertThrows(ReportSDKException.class, () -> pdf.checkValidity(java.util.Locale.ENGLISH));
    }
}
