package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a number field for browsers of unknown kind: as the table-based field renderer does,
 * aligned to the right.
 */
class GenericFieldObjectRenderer extends FieldRenderer
{
    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        writer.setHtmlAttribute(HtmlAttribute.ALIGN, "right");
    }
}
