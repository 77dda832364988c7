package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a page for WML devices: the mobile page content inside one card.
 */
class WmlPageRenderer extends MobilePageRenderer
{
    void renderPage(Page page, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        writer.write("<card id=\"page" + page.getPageNumber() + "\">\r\n<p>");
        super.renderPage(page, renderer, writer);
        writer.write("</p>\r\n</card>");
    }
}
