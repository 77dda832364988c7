/*
 * Renders a report image as an img tag pointing at the given source, wrapped in an anchor when the
 * image carries a hyperlink. Optional start and end detail-tag events surround the markup.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Image;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

class ImageRenderer3 extends ImageRenderer {
    protected void renderImage(Image image, ReportContentRenderer reportcontentrenderer, CrystalHtmlTextWriter htmltextwriter, String s) throws IOException, ReportSDKExceptionBase {
        boolean flag = hasHyperlink(image);
        if (isEventEnabled(ReportObjectRenderer.startDetailTagEvent)) {
            RenderDetailTagEvent startEvent = new RenderDetailTagEvent(this, htmltextwriter, false);
            fireStartDetailTag(startEvent);
        }
        // The anchor's opening here and its endElement below depend on the same flag, so the tags
        // stay balanced.
        if (flag) {
            String url = getDrilldownUrl(reportcontentrenderer, image);
            htmltextwriter.setHtmlAttribute(HtmlAttributeIds.HREF, url);
            htmltextwriter.openTagByIndex(HtmlTagIds.ANCHOR);
        }
        htmltextwriter.write("<img src=\"");
        htmltextwriter.write(s);
        htmltextwriter.write("\" alt=\"");
        // The alt text is IMAGE_ followed by ImageRenderer's counter, for example IMAGE_3 when
        // getCounter returns 3.
        htmltextwriter.write((new StringBuffer()).append("IMAGE_").append(ImageRenderer.getCounter()).toString());
        htmltextwriter.write("\" ");
        htmltextwriter.write("/>");
        if (flag) {
            htmltextwriter.endElement();
        }
        if (isEventEnabled(ReportObjectRenderer.endDetailTagEvent)) {
            RenderDetailTagEvent endEvent = new RenderDetailTagEvent(this, htmltextwriter, false);
            fireEndDetailTag(endEvent);
        }
    }
}
