package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;

import java.util.Locale;

/**
 * A managed reports service that opens repository reports as report documents on a report
 * application server, or creates new ones there.
 */
public interface IReportAppFactory
{
    ReportClientDocument openDocument(IInfoObject obj, int loadOption, Locale locale) throws SDKException;

    ReportClientDocument newDocument(Locale locale) throws SDKException;
}
