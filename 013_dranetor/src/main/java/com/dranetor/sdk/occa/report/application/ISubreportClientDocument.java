package com.dranetor.sdk.occa.report.application;

/**
 * A subreport of a report, as the main report's SubreportController hands it out: its name in
 * the main report.
 */
public interface ISubreportClientDocument extends IReportClientDocument
{
    public String getName();
}
