/*
 * Drives a report's format options over one shared property bag. Each helper call builds a fresh
 * ReportFormatOptions on the bag, picks a format and takes the format-specific options object it
 * hands out. Because reads go through a new object, the values they see came from the bag and not
 * from the object that set them. The tests cover reading back Excel settings, rejecting
 * out-of-range values without touching stored ones, defaults versus missing properties on an empty
 * bag, and a paginated-text setting read straight from the bag.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.common.IExcelDataOnlyFormat;
import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.plugin.desktop.common.IPaginatedTextFormat;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions.CeReportFormat;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

/** The export format options that the report's format options hand out, all kept in the report's option bag. */
class PageFormatTest
{
    /**
     * Passes null as the second constructor argument and sets the format before asking for the
     * format interface, so the returned object is for that format and callers can cast it to its
     * interface.
     */
    private static Object formatOptions(SDKPropertyBag bag, int format) throws SDKException
    {
        ReportFormatOptions options = new ReportFormatOptions(bag, null);
        options.setFormat(format);
        return options.getFormatInterface();
    }

    @Test
    void excelOptionsChosenForTheReportAreKeptInItsOptionBag() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        IExcelFormat excel = (IExcelFormat) formatOptions(bag, CeReportFormat.EXCEL);
        excel.setAllPageExported(false);
        excel.setStartPageNumber(2);
        excel.setEndPageNumber(5);
        excel.setConstColWidthUsed(true);
        excel.setConstColWidth(36.0);
        excel.setBaseAreaType(IExcelFormat.SectionType.GroupHeader);
        excel.setBaseAreaGroupNum((short) 3);

        // A second, independent options object over the same bag, so each value below has to come
        // back from the bag; the GroupHeader section type is expected to read back as 3.
        IExcelFormat read = (IExcelFormat) formatOptions(bag, CeReportFormat.EXCEL);
        assertFalse(read.isAllPagesExported());
        assertEquals(2, read.getStartPageNumber());
        assertEquals(5, read.getEndPageNumber());
        assertTrue(read.isConstColWidthUsed());
        assertEquals(36.0, read.getConstColWidth());
        assertEquals(3, read.getBaseAreaType());
        assertEquals(3, read.getBaseAreaGroupNum());
    }

    @Test
    void outOfRangeSettingsAreRejectedAndLeaveTheStoredOnes() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        IExcelFormat excel = (IExcelFormat) formatOptions(bag, CeReportFormat.EXCEL);
        excel.setConstColWidth(10.0);
        excel.setBaseAreaType(IExcelFormat.SectionType.WholeReport);
        excel.setExportPageHeaderFooter(2);

        // Each rejected call throws its own runtime exception: a column width of 288.5 is out of
        // range, base area types 6 and 9 and header-footer mode 3 are undefined, and start page 0
        // is unexpected.
        assertThrows(SDKRuntimeException.OutOfRange.class, () -> excel.setConstColWidth(288.5));
        assertThrows(SDKRuntimeException.UndefinedValue.class, () -> excel.setBaseAreaType(6));
        assertThrows(SDKRuntimeException.UndefinedValue.class, () -> excel.setBaseAreaType(9));
        assertThrows(SDKRuntimeException.UndefinedValue.class, () -> excel.setExportPageHeaderFooter(3));
        assertThrows(SDKRuntimeException.UnexpectedValue.class, () -> excel.setStartPageNumber(0));
        IExcelDataOnlyFormat dataOnly = (IExcelDataOnlyFormat) formatOptions(bag, CeReportFormat.EXCEL_DATA_ONLY);
        assertThrows(SDKRuntimeException.UndefinedValue.class, () -> dataOnly.setBaseAreaType(0));
        // The values set before the rejected calls are still returned, so a failed setter writes
        // nothing; the data-only options over the same bag still give 255 after their rejected
        // type 0.
        assertEquals(10.0, excel.getConstColWidth());
        assertEquals(255, dataOnly.getBaseAreaType());
        assertEquals(2, excel.getExportPageHeaderFooter());
    }

    @Test
    void unsetOptionsAreMissingExceptThoseWithADefault() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        IExcelFormat excel = (IExcelFormat) formatOptions(bag, CeReportFormat.EXCEL);
        // Nothing was set in the bag, so options without a default throw PropertyNotFound, while
        // isAllPagesExported falls back to true and the other flags checked below fall back to
        // false.
        assertThrows(SDKException.PropertyNotFound.class, excel::isTabularFormat);
        assertThrows(SDKException.PropertyNotFound.class, excel::getStartPageNumber);
        assertTrue(excel.isAllPagesExported());
        assertFalse(excel.isRemoveHyperlink());
        assertFalse(((ExcelDataOnlyFormat) formatOptions(bag, CeReportFormat.EXCEL_DATA_ONLY)).isShowGroupOutlines());
        assertFalse(((PDFFormat) formatOptions(bag, CeReportFormat.PDF)).isCreateBookmarksFromGroupTree());
        IPaginatedTextFormat text = (IPaginatedTextFormat) formatOptions(bag, CeReportFormat.NEXT_GEN_TEXT_PAGINATED);
        assertFalse(text.isDoubleQuote());
        assertThrows(SDKException.PropertyNotFound.class, text::isInsertFormFeedCharacter);
    }

    @Test
    void paginatedTextOptionsAcceptOnlyNonNegativeValues() throws Exception
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        IPaginatedTextFormat text = (IPaginatedTextFormat) formatOptions(bag, CeReportFormat.NEXT_GEN_TEXT_PAGINATED);
        text.setMinimumLinesPerPage(0);
        text.setDoubleQuote(true);

        assertThrows(SDKRuntimeException.UnexpectedValue.class, () -> text.setCharactersPerInch(-1));
        // Reads the bag directly: minimum lines per page is stored under SI_LINES_PER_PAGE, 0 is
        // accepted, and the rejected negative characters-per-inch leaves the double-quote flag as
        // it was.
        assertEquals(0, bag.getInt(PropertyIDs.SI_LINES_PER_PAGE));
        assertTrue(text.isDoubleQuote());
    }
}
