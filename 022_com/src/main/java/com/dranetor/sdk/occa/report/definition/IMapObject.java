package com.dranetor.sdk.occa.report.definition;

/**
 * A map on the report.
 */
public interface IMapObject extends IReportObject
{
}
