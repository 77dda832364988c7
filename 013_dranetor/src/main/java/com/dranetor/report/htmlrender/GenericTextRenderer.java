package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Text;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes a text object for browsers of unknown kind, which may not lay out positioned paragraphs:
 * a one-line object is written as its first line only; longer objects as the text renderer does.
 */
class GenericTextRenderer extends TextRenderer
{
    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        if (object instanceof Text && isSingleLine((Text) object))
            renderFirstLine((Text) object, renderer, writer);
        else
            super.renderContent(object, renderer, writer);
    }

    static boolean isSingleLine(Text text)
    {
        return text.getParagraphs().getCount() == 1 && text.getParagraphs().getParagraph(0).getTextLines().getCount() == 1;
    }
}
