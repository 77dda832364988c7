package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a field for compact HTML and WML: its lines as encoded text, each followed by a line
 * break, inside its hyperlink when it has one.
 */
class PlainFieldRenderer extends ReportObjectRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return false;
    }

    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        if (!(object instanceof Field))
            throw new IllegalArgumentException("Invalid report object");
        Field field = (Field) object;
        boolean link = hasHyperlink(field);
        if (link)
        {
            writer.setHtmlAttribute(HtmlAttribute.HREF, getHyperlinkUrl(renderer, field));
            writer.addNode(HtmlTag.A);
        }
        for (int i = 0; i < field.getLinesOfText().size(); i++)
        {
            writer.writeEncodedText((String) field.getLinesOfText().get(i));
            writer.write("<br>");
        }
        if (link)
            writer.endElement();
    }
}
