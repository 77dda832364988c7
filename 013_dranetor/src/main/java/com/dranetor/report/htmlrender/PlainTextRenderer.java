package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a text object for compact HTML and WML: its lines as encoded text, each followed by a
 * line break, without placement or fonts.
 */
class PlainTextRenderer extends ReportObjectRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return false;
    }

    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        if (!(object instanceof Text))
            throw new IllegalArgumentException("Invalid report object");
        boolean link = writeLinkOpen((Text) object, renderer, writer);
        String[] lines = object.toString().split("\r\n");
        for (int i = 0; i < lines.length; i++)
        {
            writer.writeEncodedText(lines[i]);
            writer.write("<br>");
        }
        if (link)
            writer.endElement();
    }

    /**
     * Opens the hyperlink of a linked object.
     * 
     * @return Whether an anchor was opened.
     */
    boolean writeLinkOpen(Text text, ReportContentRenderer renderer, CrystalHtmlTextWriter writer) throws ReportSDKExceptionBase
    {
        if (!hasHyperlink(text))
            return false;
        writer.setHtmlAttribute(HtmlAttribute.HREF, getHyperlinkUrl(renderer, text));
        writer.addNode(HtmlTag.A);
        return true;
    }
}
