package com.dranetor.sdk.occa.report.definition;

/**
 * An OLAP grid on the report.
 */
public interface IOlapGridObject extends IReportObject
{
}
