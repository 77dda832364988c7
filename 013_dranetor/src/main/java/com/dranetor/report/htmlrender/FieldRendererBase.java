package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.Field;

/**
 * What the table-based field renderer shares with the field renderer: the lines of a field and
 * their links; each line or cell opens with the field's style class.
 */
class FieldRendererBase extends FieldRenderer2
{
    void renderFieldOpen(Field field, boolean styled, CrystalHtmlTextWriter writer)
    {
        writeStyleClass(field, styled, writer);
    }
}
