package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a cross-tab: its style, the formats of its groups and its summary cells.
 */
public interface ICrossTabFormat extends IClone
{
    public ICrossTabStyle getCrossTabStyle();

    public void setCrossTabStyle(ICrossTabStyle crossTabStyle);

    public IFieldObject getSummaryCell(int nRow, int nColumn, int nSummary);

    public ICrossTabGroupFormat getRowFormat(int nGroup);

    public ICrossTabGroupFormat getColumnFormat(int nGroup);
}
