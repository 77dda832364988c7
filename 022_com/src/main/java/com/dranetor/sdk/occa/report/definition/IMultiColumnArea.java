package com.dranetor.sdk.occa.report.definition;

/**
 * A detail area that prints its records in several columns.
 */
public interface IMultiColumnArea extends IArea
{
    public int getDetailHeight();

    public void setDetailHeight(int detailHeight);

    public int getDetailWidth();

    public void setDetailWidth(int detailWidth);

    public int getHorizontalGap();

    public void setHorizontalGap(int horizontalGap);
}
