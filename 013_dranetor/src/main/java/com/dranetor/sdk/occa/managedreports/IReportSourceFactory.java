package com.dranetor.sdk.occa.managedreports;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.reportsource.IReportSource;

import java.util.Locale;

/**
 * A managed reports service that opens report sources for repository objects, named by ID, by
 * info object or by URI.
 */
public interface IReportSourceFactory
{
    /**
     * Opens a report source for an ID (a Number), an info object or a URI.
     */
    Object createReportSource(Object obj, Locale locale) throws ReportSDKException;

    IReportSource openReportSource(int id, Locale locale) throws SDKException;

    IReportSource openReportSource(IInfoObject obj, Locale locale) throws SDKException;

    IReportSource openReportSource(String uri, Locale locale) throws SDKException;
}
