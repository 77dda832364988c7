/*
 * Checks the English texts of SDKRuntimeException subclasses: an OutOfRange thrown by an Excel
 * format setter names the value, the property and the allowed range, Unexpected's detail appends a
 * line for its cause, and a message without parameters comes out as written.
 */
package com.dranetor.sdk.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.plugin.desktop.common.IExcelFormat;
import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions.CeReportFormat;
import com.dranetor.sdk.plugin.desktop.report.internal.ReportFormatOptions;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The messages of the runtime exceptions, read from the bundle named after the exception class. */
class SDKRuntimeExceptionTest
{
    @Test
    void aRejectedFormatSettingTellsTheValueThePropertyAndTheRange() throws Exception
    {
        // The options start from an empty property bag, with null as the second argument.
        ReportFormatOptions options = new ReportFormatOptions(new SDKPropertyBag(), null);
        options.setFormat(CeReportFormat.EXCEL);
        // Once the format is EXCEL, the format interface can be cast to IExcelFormat.
        IExcelFormat excel = (IExcelFormat) options.getFormatInterface();

        SDKRuntimeException.OutOfRange e =
            assertThrows(SDKRuntimeException.OutOfRange.class, () -> excel.setConstColWidth(288.5));
        // The property name in the message is derived from the property id rather than written out
        // by hand.
        String name = PropertyIDs.idToName(PropertyIDs.SI_FORMAT_XLS_CONSTCOLWIDTH);
        assertEquals("The value 288.5 of " + name + " is out of range: it must be from 10.0 to 288.0.",
            e.getMessage(Locale.ENGLISH));
    }

    @Test
    void theDetailAddsTheCauseAndAMessageWithoutParametersIsThePatternItself()
    {
        SDKRuntimeException.Unexpected e = new SDKRuntimeException.Unexpected(new IllegalStateException("broken"));
        assertEquals("An unexpected error occurred.", e.getMessage(Locale.ENGLISH));
        // The detail is the message, a newline, "Caused by: " and the cause's class name and
        // message.
        assertEquals("An unexpected error occurred.\nCaused by: java.lang.IllegalStateException: broken", e.getDetail());

        assertEquals("The property SI_X was not found.",
            new SDKRuntimeException.PropertyNotFound("SI_X").getMessage(Locale.ENGLISH));
    }
}
