/*
 * Extends IAreaFormat for detail areas with multi-column layout: enable flags, an int detail
 * width, horizontal and vertical gaps and a print direction.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a detail area, with its multi-column layout and print direction.
 */
public interface IDetailAreaFormat extends IAreaFormat
{
    /**
     * A separate flag governs whether groups are also formatted in multiple columns.
     */
    public boolean getEnableMultipleColumnFormatting();

    public void setEnableMultipleColumnFormatting(boolean enableMultipleColumnFormatting);

    public boolean getEnableFormatGroupWithMultipleColumn();

    public void setEnableFormatGroupWithMultipleColumn(boolean enableFormatGroupWithMultipleColumn);

    /**
     * Detail width and the two gaps are plain ints; the interface sets no unit or range.
     */
    public int getDetailWidth();

    public void setDetailWidth(int detailWidth);

    public int getHorizontalGap();

    public void setHorizontalGap(int horizontalGap);

    public int getVerticalGap();

    public void setVerticalGap(int verticalGap);

    /**
     * DetailPrintDirection gives the order in which details fill the columns.
     */
    public DetailPrintDirection getDetailPrintDirection();

    public void setDetailPrintDirection(DetailPrintDirection detailPrintDirection);
}
