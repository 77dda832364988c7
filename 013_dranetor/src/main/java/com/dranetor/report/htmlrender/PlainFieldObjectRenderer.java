package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a number field for compact HTML and WML: like any field, aligned to the right.
 */
class PlainFieldObjectRenderer extends PlainFieldRenderer
{
    protected boolean isWrapped(ReportObject object)
    {
        return true;
    }

    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        setRenderingFlags(0);
        writer.setHtmlAttribute(HtmlAttribute.ALIGN, "right");
    }
}
