package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.ReportPartIDs;

/**
 * The methods of a {@link ReportPartRequestContextBase} that callers use through the IReportPartRequestContextBase type.
 */
public interface IReportPartRequestContextBase extends IRequestContextBase
{
    ReportPartIDs getReportPartIDs();

    void setReportPartIDs(ReportPartIDs newReportPartIDs);
}
