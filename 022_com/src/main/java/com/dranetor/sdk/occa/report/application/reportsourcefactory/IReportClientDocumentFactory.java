package com.dranetor.sdk.occa.report.application.reportsourcefactory;

import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Opens report documents for direct client use, as a report source factory opens report sources.
 */
public interface IReportClientDocumentFactory
{
    public ReportClientDocument createReportClientDocument(Object docID, Locale loc) throws ReportSDKException;
}
