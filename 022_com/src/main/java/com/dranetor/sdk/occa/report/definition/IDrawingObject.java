package com.dranetor.sdk.occa.report.definition;

/**
 * A line or box drawn on the report: its line style, thickness, colour and the section where it ends.
 */
public interface IDrawingObject extends IReportObject
{
    public int getBottom();

    public boolean getEnableExtendToBottomOfSection();

    public String getEndSectionName();

    public LineStyle getLineStyle();

    public int getLineThickness();

    public int getRight();

    public void setBottom(int bottom);

    public void setEnableExtendToBottomOfSection(boolean enableExtendToBottomOfSection);

    public void setEndSectionName(String endSectionName);

    public void setLineStyle(LineStyle lineStyle);

    public void setLineThickness(int lineThickness);

    public void setRight(int right);
}
