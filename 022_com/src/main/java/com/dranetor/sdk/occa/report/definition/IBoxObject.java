package com.dranetor.sdk.occa.report.definition;

/**
 * A box drawn on the report, with its fill and corners.
 */
public interface IBoxObject extends IDrawingObject
{
    public int getCornerEllipseHeight();

    public int getCornerEllipseWidth();

    public boolean getAlwaysCloseBorder();

    public void setCornerEllipseHeight(int newVal);

    public void setCornerEllipseWidth(int newVal);

    public void setAlwaysCloseBorder(boolean newVal);
}
