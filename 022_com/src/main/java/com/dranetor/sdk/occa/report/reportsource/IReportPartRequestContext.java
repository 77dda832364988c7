package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link ReportPartRequestContext} that callers use through the IReportPartRequestContext type.
 */
public interface IReportPartRequestContext extends IReportPartRequestContextBase
{
    String getBookmark();

    boolean getIsSearchForward();

    int getPageNumber();

    int getPageSize();

    void setBookmark(String newBookmark);

    void setIsSearchForward(boolean newIsSearchForward);

    void setPageNumber(int newPageNumber);

    void setPageSize(int newPageSize);
}
