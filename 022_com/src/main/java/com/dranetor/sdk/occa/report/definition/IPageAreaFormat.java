package com.dranetor.sdk.occa.report.definition;

/**
 * Format of a page header or footer area.
 */
public interface IPageAreaFormat extends IAreaFormat
{
    public boolean getEnableReserveMinimumPageFooter();

    public void setEnableReserveMinimumPageFooter(boolean b);
}
