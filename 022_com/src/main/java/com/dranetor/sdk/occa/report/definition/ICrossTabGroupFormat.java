/*
 * Formats one row or column group of a cross-tab, copyable through IClone. It covers the group
 * label, the subtotal label, indexed summary labels, suppression flags, a background colour, an
 * alias for formulas and a resize call for the summary labels.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.awt.Color;

/**
 * Format of a row or column group of a cross-tab and of its labels.
 */
public interface ICrossTabGroupFormat extends IClone
{
    /**
     * Returns the summary labels as one ReportObjects collection; getNumGroupSummaryLabels and
     * getGroupSummaryLabel(int) read the same kind of labels by count and index.
     */
    public ReportObjects getGroupSummaryLabels();

    /**
     * The group label is any IReportObject, while the subtotal and summary labels are typed as
     * ITextObject.
     */
    public IReportObject getGroupLabel();

    public void setGroupLabel(IReportObject groupLabel);

    public ITextObject getGroupSubTotalLabel();

    public void setGroupSubTotalLabel(ITextObject groupSubTotalLabel);

    public int getNumGroupSummaryLabels();

    public ITextObject getGroupSummaryLabel(int label);

    /**
     * Suppression uses enable/is pairs rather than get/set names.
     */
    public void enableSuppressSubtotal(boolean enable);

    public boolean isSuppressSubtotalEnabled();

    public void enableSuppressLabel(boolean enable);

    public boolean isSuppressLabelEnabled();

    public Color getBackgroundColor();

    public void setBackgroundColor(Color backgroundColour);

    public String getAliasForFormulas();

    public void setAliasForFormulas(String alias);

    /**
     * Takes the new summary label size as an int; the interface itself defines no unit.
     */
    public void adjustGroupSummaryLabelSize(int groupSummaryLabelSize);
}
