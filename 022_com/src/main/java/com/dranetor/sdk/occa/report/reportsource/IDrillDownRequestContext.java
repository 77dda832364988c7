package com.dranetor.sdk.occa.report.reportsource;

/**
 * The methods of a {@link DrillDownRequestContext} that callers use through the IDrillDownRequestContext type.
 */
public interface IDrillDownRequestContext extends IPageRequestContext
{
    int getXPosition();

    int getYPosition();

    void setXPosition(int newXPosition);

    void setYPosition(int newYPosition);
}
