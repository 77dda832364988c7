package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.document.IReportDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A report as its client sees it, the main report or one of its subreports: the document and
 * the controllers over its data definition, layout and subreports.
 */
public interface IReportClientDocument
{
    public IReportDocument getReportDocument() throws ReportSDKException;

    public DataDefController getDataDefController() throws ReportSDKException;

    public ReportDefController getReportDefController() throws ReportSDKException;

    public SubreportController getSubreportController() throws ReportSDKException;
}
