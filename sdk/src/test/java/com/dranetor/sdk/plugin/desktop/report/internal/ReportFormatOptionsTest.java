/*
 * Checks that one format options object switches the object it hands out when its format changes:
 * after tab-separated text, choosing character-separated text gives the character-separated class,
 * compared by exact class.
 */
package com.dranetor.sdk.plugin.desktop.report.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dranetor.sdk.plugin.desktop.common.IReportFormatOptions.CeReportFormat;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.junit.jupiter.api.Test;

class ReportFormatOptionsTest
{
    /** A format chosen after tab-separated text is no longer treated as tab-separated. */
    @Test
    void choosingAnotherFormatAfterTabSeparatedGivesThatFormatsOptions() throws Exception
    {
        ReportFormatOptions options = new ReportFormatOptions(new SDKPropertyBag(), null);
        options.setFormat(CeReportFormat.TEXT_TAB_SEPARATED);
        assertEquals(TextFormatTabSeparated.class, options.getFormatInterface().getClass());

        options.setFormat(CeReportFormat.TEXT_CHARACTER_SEPARATED);
        assertEquals(TextFormatCharacterSeparated.class, options.getFormatInterface().getClass());
    }
}
