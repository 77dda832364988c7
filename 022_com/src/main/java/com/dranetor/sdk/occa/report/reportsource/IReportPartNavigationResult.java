package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * The methods of a {@link ReportPartNavigationResult} that callers use through the IReportPartNavigationResult type.
 */
public interface IReportPartNavigationResult extends IClone
{
    ITotallerNodeID getDrillDownContext();

    int getPageNumber();

    int getSectionNumber();

    void setDrillDownContext(ITotallerNodeID newDrillDownContext);

    void setPageNumber(int newPageNumber);

    void setSectionNumber(int newSectionNumber);
}
