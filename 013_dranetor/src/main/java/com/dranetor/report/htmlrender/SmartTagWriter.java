package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Page;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes report parts for smart tag output: the parts as the parts page renderer writes them,
 * inside the vector markup namespace that smart tag images are drawn in.
 */
class SmartTagWriter extends ServiceSession
{
    void renderPage(Page page, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws IOException, ReportSDKExceptionBase
    {
        writer.write("<div xmlns:v=\"urn:schemas-microsoft-com:vml\">\r\n");
        super.renderPage(page, renderer, writer);
        writer.write("\r\n</div>");
    }
}
