package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.formatteddefinition.model.Box;
import com.dranetor.sdk.occa.report.formatteddefinition.model.ReportObject;

/**
 * Writes a box of a page as an empty div with a border in the box's style, width and colour,
 * filled with the background of its adornment. Boxes lie under the page's objects.
 */
class BoxRenderer extends ReportObjectRenderer
{
    private int right = 0;
    private int bottom = 0;

    void setLeft(int left)
    {
        setOffsetX(left);
    }

    void setTop(int top)
    {
        setOffsetY(top);
    }

    void setRight(int right)
    {
        this.right = right;
    }

    void setBottom(int bottom)
    {
        this.bottom = bottom;
    }

    protected int getLayerId(ReportObject object)
    {
        return getBaseClass() - 1;
    }

    protected void prepare(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
        if (!(object instanceof Box))
            throw new IllegalArgumentException("Invalid report object");
        Box box = (Box) object;
        LineStyle style = box.getLineStyle() == null ? LineStyle.singleLine : box.getLineStyle();
        if (style != LineStyle.noLine)
        {
            writer.setNamedAttribute("border-style", AdornmentManager.cssLineStyle(style));
            writer.setNamedAttribute("border-width", AdornmentManager.pixels(box.getLineWidth()));
            if (hasValue(box.getLineColor()))
                writer.setNamedAttribute("border-color", box.getLineColor().toHtml());
        }
    }

    protected void renderContent(ReportObject object, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
    {
    }
}
