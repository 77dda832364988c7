/*
 * Tests how ReportData parses cache server response text, and tests its two static helpers for
 * ampersand lists and delimiter splits.
 */
package com.dranetor.sdk.occa.managedreports.ps.internal;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ReportDataTest
{
    @Test
    void responseTextIsReadAfterTheLastQuestionMark()
    {
        ReportData data = new ReportData();
        String body = "ErrCode=0&ExportInfo=" + UrlEncoder.encode("report.pdf");
        // The whole response is URL-encoded, prefix included, and the text after the last '?' is
        // parsed. With ErrCode=0 the data is not flagged as enabled, and ExportInfo gives the
        // path.
        data.setSource(UrlEncoder.encode("CCacheServerRes?" + body));
        assertFalse(data.isEnabled());
        assertEquals("report.pdf", data.getPath());

        // A nonzero ErrCode, here 61, turns isEnabled on, and getEnabled returns that same code.
        data.setSource(UrlEncoder.encode("CCacheServerRes?ErrCode=61"));
        assertTrue(data.isEnabled());
        assertEquals(61, data.getEnabled());
    }

    @Test
    void ampersandValuesKeepTheTextAfterTheFirstEquals()
    {
        assertNull(ReportData.parseAmpersandValues(null));
        assertEquals(0, ReportData.parseAmpersandValues("").length);
        // "b=x=y" yields "x=y" because only the first '=' splits. "c" has no '=' and comes back as
        // "c" itself.
        assertArrayEquals(new String[] {"1", "x=y", "c"}, ReportData.parseAmpersandValues("a=1&b=x=y&c"));
    }

    @Test
    void splitGivesEmptyElementsForRepeatedOrLeadingDelimiters()
    {
        assertArrayEquals(new String[] {"a", "", "c"}, ReportData.splitWithDelimiter("a$$c", '$'));
        // "$a$" gives an empty leading element and then "a". The trailing delimiter adds no
        // further empty element.
        assertArrayEquals(new String[] {"", "a"}, ReportData.splitWithDelimiter("$a$", '$'));
        assertEquals(0, ReportData.splitWithDelimiter("", '$').length);
    }
}
