/*
 * Sets a range of rendering options with a HighLightContent nested inside and writes them to XML
 * text. It reads them back into a new object and compares each value set.
 */
package com.torvevia.report.htmlrender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.XMLSerializationHelper;

import org.junit.jupiter.api.Test;

class ReportHTMLRendererOptionsTest
{
    /** The options a viewer renders a page with, the highlighted field among them, go to the server and back as XML. */
    @Test
    void renderingOptionsWithAHighlightAreWrittenAndReadBack() throws Exception
    {
        HighLightContent highlight = new HighLightContent();
        highlight.setName("Customer Name");
        // The data context contains slashes and brackets, and the XML must keep it as written.
        highlight.setDataContext("/Country[USA]");
        highlight.setValue("Acme");
        highlight.setSectionNumber(4);
        highlight.setHighLightAllInstances(true);
        ReportHTMLRendererOptions options = new ReportHTMLRendererOptions();
        options.setBrowserType(ReportHTMLRendererOptions.BrowserType.Chrome);
        options.setPostBackControlID("viewer1");
        options.setEnableDrilldown(false);
        // 1.5 is compared exactly as a double later, so the zoom must come back unrounded.
        options.setZoomFactor(1.5);
        options.setPageXOffset(12);
        options.setSortGroupNumber(2);
        options.setRenderInIframe(true);
        options.setUseUI5Viewer(true);
        options.setHighlightContent(highlight);

        // Only what the XML text holds reaches the new object, so each getter below checks one
        // field of the written form.
        ReportHTMLRendererOptions back = (ReportHTMLRendererOptions) XMLSerializationHelper.convertToIXML(
            XMLSerializationHelper.convertToString(options));

        assertEquals(ReportHTMLRendererOptions.BrowserType.Chrome, back.getBrowserType());
        assertEquals("viewer1", back.getPostBackControlID());
        assertFalse(back.isEnableDrilldown());
        assertEquals(1.5, back.getZoomFactor());
        assertEquals(12, back.getPageXOffset());
        assertEquals(2, back.getSortGroupNumber());
        // The setter is setRenderInIframe and the getter isRenderInIFrame; both refer to the same
        // option here.
        assertTrue(back.isRenderInIFrame());
        assertTrue(back.useUI5Viewer());
        // The highlight comes back as a nested object with all five values set above.
        HighLightContent highlightBack = back.getHighlightContent();
        assertEquals("Customer Name", highlightBack.getName());
        assertEquals("/Country[USA]", highlightBack.getDataContext());
        assertEquals("Acme", highlightBack.getValue());
        assertEquals(4, highlightBack.getSectionNumber());
        assertTrue(highlightBack.isHighLightAllInstances());
    }
}
