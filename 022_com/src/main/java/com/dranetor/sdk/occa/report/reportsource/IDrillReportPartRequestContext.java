package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link DrillReportPartRequestContext} that callers use through the IDrillReportPartRequestContext type.
 */
public interface IDrillReportPartRequestContext extends IReportPartRequestContext
{
    int getXOffset();

    int getYOffset();

    void setXOffset(int newXOffset);

    void setYOffset(int newYOffset);
}
