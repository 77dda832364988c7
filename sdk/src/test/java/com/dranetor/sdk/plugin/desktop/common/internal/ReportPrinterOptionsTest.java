/*
 * Tests ReportPrinterOptions, which keeps print settings in one property bag and checks a
 * destination right through an ISecurityInfo before guarded writes. A second instance on the same
 * bag reads back what the first wrote, even with null security info. Page size codes fix the width
 * and height for known sizes, while the custom code keeps the dimensions that were set before it.
 */
package com.dranetor.sdk.plugin.desktop.common.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.plugin.desktop.common.IReportPrinterOptions;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

class ReportPrinterOptionsTest
{
    /** The security info of an object whose user holds, or lacks, the right to set a destination (62). */
    private static ISecurityInfo rights(final boolean granted)
    {
        // A dynamic proxy implements ISecurityInfo: checkRight answers true only when rights are
        // granted and the right asked for is 62, and every other method returns null.
        return (ISecurityInfo) Proxy.newProxyInstance(ISecurityInfo.class.getClassLoader(), new Class[] {ISecurityInfo.class},
            (proxy, method, args) -> "checkRight".equals(method.getName()) ? Boolean.valueOf(granted && ((Integer) args[0]).intValue() == 62) : null);
    }

    /** A user schedules a report to a printer: printer, copies, pages, and an A4 page whose size follows. */
    @Test
    void schedulingToAPrinterWritesTheSettings() throws Exception
    {
        PropertyBag bag = new SDKPropertyBag();
        // Rights are granted, so the guarded setters below succeed.
        ReportPrinterOptions printer = new ReportPrinterOptions(bag, rights(true));
        printer.setEnabled(true);
        printer.setPrinterName("\\\\print\\floor2");
        printer.setFromPage(1);
        printer.setPageLayout(IReportPrinterOptions.CeReportLayout.USE_SPECIFIED_PRINTER_SETTING);
        // Choosing A4 also writes its width and height, so they are not set separately.
        printer.setPageSize(IReportPrinterOptions.CePageSize.A4);

        // Reading needs no right, so null security info is enough here.
        ReportPrinterOptions read = new ReportPrinterOptions(bag, null);
        assertTrue(read.isEnabled());
        assertEquals("\\\\print\\floor2", read.getPrinterName());
        // USE_SPECIFIED_PRINTER_SETTING reads back as layout code 3.
        assertEquals(3, read.getPageLayout());
        // A4 reads back as code 9, with a stored size of 2100 by 2970.
        assertEquals(9, read.getPageSize());
        assertEquals(2100, read.getPageWidth());
        assertEquals(2970, read.getPageHeight());
    }

    /** Known sizes fix width and height; a custom size keeps the set ones; an unknown size changes nothing. */
    @Test
    void pageSizesAndCustomDimensions() throws Exception
    {
        ReportPrinterOptions printer = new ReportPrinterOptions(new SDKPropertyBag(), null);
        // LEGAL is code 5, and it sets the height to 3560.
        printer.setPageSize(IReportPrinterOptions.CePageSize.LEGAL);
        assertEquals(3560, printer.getPageHeight());
        // Code 2 is refused as InvalidArg, and the stored size stays at 5.
        assertThrows(SDKException.InvalidArg.class, () -> printer.setPageSize(2));
        assertEquals(5, printer.getPageSize());

        // Width and height are set before CUSTOM is chosen, and CUSTOM keeps them instead of
        // resetting them.
        printer.setPageWidth((short) 1000);
        printer.setPageHeight((short) 1500);
        printer.setPageSize(IReportPrinterOptions.CePageSize.CUSTOM);
        assertEquals(0, printer.getPageSize());
        assertEquals(1000, printer.getPageWidth());
        assertEquals(1500, printer.getPageHeight());

        // Layout code 5 is refused as InvalidArg.
        assertThrows(SDKException.InvalidArg.class, () -> printer.setPageLayout(5));
        // Orientation was never written, so reading it throws PropertyNotFound rather than giving
        // a default.
        assertThrows(SDKException.PropertyNotFound.class, printer::isLandscapeMode);
    }

    /** Printing on, the printer and the pages need the right; turning printing off does not. */
    @Test
    void theDestinationRightGuardsThePrintSettings() throws Exception
    {
        PropertyBag bag = new SDKPropertyBag();
        ReportPrinterOptions denied = new ReportPrinterOptions(bag, rights(false));
        // Without the right, both enabling printing and setting copies throw NoRight.
        assertThrows(SDKException.NoRight.class, () -> denied.setEnabled(true));
        assertThrows(SDKException.NoRight.class, () -> denied.setCopies(3));
        // Turning printing off is not guarded, so it succeeds with the same denied rights.
        denied.setEnabled(false);
        assertFalse(denied.isEnabled());

        // With null security info the right cannot be checked, so a guarded setter throws
        // Unexpected rather than NoRight.
        ReportPrinterOptions unknown = new ReportPrinterOptions(bag, null);
        assertThrows(SDKException.Unexpected.class, () -> unknown.setPrinterName("p"));
    }
}
