package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Opens report sources for documents; the second form also sets the locale the document's data is
 * shown in.
 */
public interface IReportSourceFactory2
{
    Object createReportSource(Object docID, Locale locale) throws ReportSDKException;

    Object createReportSource(Object docID, Locale locale, Locale docLocale) throws ReportSDKException;
}
