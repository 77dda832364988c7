/*
 * Draws a line as an empty, positioned and sized element whose single border is the line. The
 * line's shape chooses the border: a zero height gives the top border, anything else the left
 * border. Style, width and colour of that border come from the line.
 */
package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Line;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a line as an empty div whose top border (horizontal line) or left border (vertical line)
 * is drawn in the line's style, width and colour.
 */
class LineRenderer extends ReportObjectRenderer
{
    protected void beginRender(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        // Both flags are combined by bitwise OR, so the element gets both its position and its
        // size; without the size a border has no length.
        setRenderingFlags(RENDER_POSITION | RENDER_SIZE);
    }

    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        if (!(object instanceof Line))
            throw new IllegalArgumentException("Invalid report object");
        Line line = (Line) object;
        // Only a height of exactly zero counts as horizontal; any other height, including a sloped
        // line's, is drawn as a vertical left border.
        boolean horizontal = line.getHeight() == 0;
        int side = horizontal ? CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP : CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT;
        int color = horizontal ? CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP_COLOR : CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT_COLOR;
        int width = horizontal ? CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_TOP_WIDTH : CrystalHtmlTextWriter.CRYSTAL_STYLE_BORDER_LEFT_WIDTH;
        // A null style falls back to a single line, so the border is always given some style.
        LineStyle style = line.getLineStyle() == null ? LineStyle.singleLine : line.getLineStyle();
        writer.setStyleByIndex(side, AdornmentManager.cssLineStyle(style));
        writer.setStyleByIndex(width, AdornmentManager.pixels(line.getLineWidth()));
        // With no colour value, no border colour is set.
        if (hasValue(line.getColor()))
            writer.setStyleByIndex(color, line.getColor().toHtml());
    }

    /**
     * Nothing goes inside the element; the border set in prepare is all that is drawn.
     */
    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
    }
}
