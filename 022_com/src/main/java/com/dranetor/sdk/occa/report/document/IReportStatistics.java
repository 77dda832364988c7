package com.dranetor.sdk.occa.report.document;

import java.util.Date;

/**
 * The methods of a {@link ReportStatistics} that callers use through the IReportStatistics type.
 */
public interface IReportStatistics
{
    int getReportVersionMajor();

    int getReportVersionMinor();

    int getReportVersionLetter();

    String getLastSavedByPersonName();

    int getRevisionNumber();

    int getTotalEditingTime();

    Date getLastPrintedDate();

    Date getCreatedDate();

    Date getLastSavedDate();

    Date getDataFetchDate();
}
