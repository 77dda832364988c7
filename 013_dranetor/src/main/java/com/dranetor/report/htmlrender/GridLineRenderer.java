package com.dranetor.report.htmlrender;

import com.dranetor.sdk.occa.report.formatteddefinition.model.GridLine;
import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

import java.io.IOException;

/**
 * Writes the lines of a page or of a grid. The left and top bounds place the lines; lines are
 * drawn above the page's objects.
 */
class GridLineRenderer extends LineOverlayRenderer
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

    int getRight()
    {
        return this.right;
    }

    int getBottom()
    {
        return this.bottom;
    }

    void renderGridLine(GridLine line, ReportContentRenderer renderer, CrystalHtmlTextWriter writer)
        throws IOException, ReportSDKExceptionBase
    {
        render(line, renderer, writer);
    }
}
