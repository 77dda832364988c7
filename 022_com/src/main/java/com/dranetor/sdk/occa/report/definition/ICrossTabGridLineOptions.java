/*
 * Holds the line style, java.awt.Color, int width and draw flag of one cross-tab grid line,
 * copyable through IClone.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Options of one grid line of a cross-tab.
 */
public interface ICrossTabGridLineOptions extends IClone
{
    public LineStyle getLineStyle();

    public void setLineStyle(LineStyle lineStyle);

    public Color getColor();

    public void setColor(Color color);

    public int getWidth();

    public void setWidth(int width);

    /**
     * Draw flag; setIsDraw is its setter.
     */
    public boolean getIsDraw();

    public void setIsDraw(boolean isDraw);
}
