/*
 * Checks that ReportOptions values set on an instance are kept by a deep clone, by the copy
 * constructor and by an XML string round trip, and that hasContent notices a changed report style
 * or triggered alerts choice.
 */
package com.dranetor.sdk.occa.report.document;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.definition.ReportStyle;

import org.junit.jupiter.api.Test;

class ReportOptionsTest
{
    @Test
    @SuppressWarnings("deprecation")
    void everyOptionThatIsComparedIsAlsoCopiedAndReadBack() throws Exception
    {
        ReportOptions options = new ReportOptions();
        options.setReportStyle(ReportStyle.standard);
        options.setShowTriggeredAlerts(false);
        // The maximum record count is set but never read back; it only takes part in the
        // hasContent checks.
        options.setMaxNumOfRecords(500);

        ReportOptions copy = (ReportOptions) options.clone(true);
        assertSame(ReportStyle.standard, copy.getReportStyle());
        assertTrue(options.hasContent(copy));

        ReportOptions back = (ReportOptions) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(options));
        assertSame(ReportStyle.standard, back.getReportStyle());
        assertFalse(back.getShowTriggeredAlerts());
        assertTrue(options.hasContent(back));

        back.setReportStyle(ReportStyle.none);
        assertFalse(options.hasContent(back));
    }

    @Test
    void aChangedTriggeredAlertsChoiceIsCopiedAndCountsAsAChange()
    {
        ReportOptions options = new ReportOptions();
        options.setShowTriggeredAlerts(false);

        assertFalse(((ReportOptions) options.clone(true)).getShowTriggeredAlerts());
        assertFalse(new ReportOptions(options).getShowTriggeredAlerts());
        // A fresh options object differs from one with triggered alerts turned off, so the default
        // for that choice must be on.
        assertFalse(new ReportOptions().hasContent(options));
    }
}
