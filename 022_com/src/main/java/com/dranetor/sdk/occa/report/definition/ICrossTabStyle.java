/*
 * Styles a whole cross-tab, copyable through IClone. It sets grand-total colours, summary
 * direction, gridlines, label indents, cell margins, repetition and keep-together, total placement
 * and the suppression of empty rows, columns and grand totals. Each flag is set by one method and
 * read by a matching is or get method.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Style of a cross-tab: grid, colours, totals and summary labels.
 */
public interface ICrossTabStyle extends IClone
{
    /**
     * Each grand-total colour can be read and written as a java.awt.Color here or as an int
     * through the ColorValue methods at the end of the interface.
     */
    public Color getColumnGrandTotalColor();

    public void setColumnGrandTotalColor(Color columnGrandTotalColor);

    public Color getRowGrandTotalColor();

    public void setRowGrandTotalColor(Color rowGrandTotalColor);

    /**
     * SummarizedFieldDirection is the same type used by ICrossTabSummary.getPercentageFrom.
     */
    public SummarizedFieldDirection getSummarizedFieldDirection();

    public void setSummarizedFieldDirection(SummarizedFieldDirection direction);

    /**
     * Row label indenting is turned on here and read through isIndentRowLabelsEnabled; the indent
     * size is a separate int width.
     */
    public void enableIndentRowLabels(boolean bIndent);

    public boolean isShowGridlines();

    public void setShowGridlines(boolean showGridLines);

    public boolean isIndentRowLabelsEnabled();

    public void setRowLabelIndentWidth(int width);

    public int getRowLabelIndentWidth();

    public void enableIndentColumnLabels(boolean bIndent);

    public boolean isIndentColumnLabelsEnabled();

    /**
     * Columns indent by an int height, unlike rows, which indent by width.
     */
    public void setColumnLabelIndentHeight(int height);

    public int getColumnLabelIndentHeight();

    public void enableShowCellMargins(boolean bEnable);

    public boolean isShowCellMarginsEnabled();

    /**
     * Per-line grid options sit in this separate object, apart from the single show-gridlines flag
     * above.
     */
    public ICrossTabGridLineFormattingInfo getGridLineFormattingInfo();

    public void setGridLineFormattingInfo(ICrossTabGridLineFormattingInfo newGridLineFormattingInfo);

    public void setRepeatRowLabels(boolean bRepeat);

    public boolean isRepeatRowLabelsEnabled();

    public void setKeepColumnsTogether(boolean bKeepTogether);

    public boolean isKeepColumnsTogetherEnabled();

    public void setColumnTotalsOnTop(boolean bOnTop);

    public boolean isColumnTotalsOnTopEnabled();

    public void setRowTotalsOnLeft(boolean bOnLeft);

    public boolean isRowTotalsOnLeftEnabled();

    /**
     * Four independent suppression flags follow, for empty rows, empty columns, row grand totals
     * and column grand totals.
     */
    public void setSuppressEmptyRows(boolean bSuppress);

    public boolean isSuppressEmptyRowsEnabled();

    public void setSuppressEmptyColumns(boolean bSuppress);

    public boolean isSuppressEmptyColumnsEnabled();

    public void setSuppressRowGrandTotals(boolean bSuppress);

    public boolean isSuppressRowGrandTotalsEnabled();

    public void setSuppressColumnGrandTotals(boolean bSuppress);

    public boolean isSuppressColumnGrandTotalsEnabled();

    public void setShowSummaryLabels(boolean show);

    public boolean isShowSummaryLabels();

    /**
     * Int forms of the two grand-total colours declared with java.awt.Color above.
     */
    public int getRowGrandTotalColorValue();

    public void setRowGrandTotalColorValue(int rowGrandTotalColor);

    public int getColumnGrandTotalColorValue();

    public void setColumnGrandTotalColorValue(int columnGrandTotalColor);
}
