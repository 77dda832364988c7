package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.definition.IReportPartID;

/**
 * The methods of a {@link ReportPartNavigationRequestContext} that callers use through the IReportPartNavigationRequestContext type.
 */
public interface IReportPartNavigationRequestContext extends IRequestContextBase
{
    IReportPartID getReportPart();

    ISubreportRequestContext getSubreportRequestContext();

    void setReportPart(IReportPartID newReportPart);

    void setSubreportRequestContext(ISubreportRequestContext newsubReportRequestContext);
}
