package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a number field: like any field, its lines aligned to the right of the object.
 */
class FieldObjectRenderer extends FieldRenderer2
{
    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        writer.setStyleByIndex(CrystalHtmlTextWriter.CRYSTAL_STYLE_TEXT_ALIGN, "right");
    }
}
