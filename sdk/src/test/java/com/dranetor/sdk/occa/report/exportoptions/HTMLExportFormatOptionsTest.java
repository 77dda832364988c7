/*
 * Checks that HTML export options keep their page range, file names and separate-pages flag, both
 * through a deep clone and through an XML round trip. hasContent must match in both cases and must
 * fail once a page number differs.
 */
package com.dranetor.sdk.occa.report.exportoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class HTMLExportFormatOptionsTest
{
    /**
     * The options cover pages 2 to 5 and have every field that is asserted later set to a value
     * other than its default, so losing a field shows up.
     */
    private static HTMLExportFormatOptions pagesTwoToFive()
    {
        HTMLExportFormatOptions html = new HTMLExportFormatOptions();
        html.setStartPageNumber(2);
        html.setEndPageNumber(5);
        html.setPageRanges("2-5");
        html.setExportFileName("report.html");
        html.setHTMLBaseFileName("report");
        html.setSeparatePages(false);
        return html;
    }

    @Test
    void copiesAndSavedOptionsKeepThePageRange() throws Exception
    {
        HTMLExportFormatOptions html = pagesTwoToFive();

        // The deep clone must carry both the page numbers and the file name.
        HTMLExportFormatOptions copy = (HTMLExportFormatOptions) html.clone(true);
        assertEquals(5, copy.getEndPageNumber());
        assertEquals("report.html", copy.getExportFileName());
        assertTrue(html.hasContent(copy));

        // The XML round trip must bring back the start page, range, base name and the false
        // separate-pages flag.
        HTMLExportFormatOptions back = (HTMLExportFormatOptions) XMLSerializationHelper.convertToIXML(XMLSerializationHelper.convertToString(html));
        assertEquals(2, back.getStartPageNumber());
        assertEquals("2-5", back.getPageRanges());
        assertEquals("report", back.getHTMLBaseFileName());
        assertFalse(back.getSeparatePages());
        assertTrue(html.hasContent(back));

        // Changing only the start page from 2 to 1 is enough to make hasContent fail.
        back.setStartPageNumber(1);
        assertFalse(html.hasContent(back));
    }
}
