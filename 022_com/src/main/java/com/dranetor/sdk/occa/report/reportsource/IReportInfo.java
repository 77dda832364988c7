package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.IClone;
import java.util.Date;

/**
 * The methods of a {@link ReportInfo} that callers use through the IReportInfo type.
 */
public interface IReportInfo extends IClone
{
    int getPageHeight();

    int getPageWidth();

    Date getDataFetchDateTime();

    IReportStateInfo getReportStateInfo();

    void setPageHeight(int newPageHeight);

    void setPageWidth(int newPageWidth);

    void setDataFetchDateTime(Date dataFetchDateTime);

    void setReportStateInfo(IReportStateInfo newReportStateInfo);
}
