/*
 * Defines the web components' exception, a ReportSDKException carrying an error code and message
 * with an optional cause, plus static helpers that build and throw it in one statement.
 */
package com.dranetor.report.web.shared;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * The exception of the web reporting components (viewers, renderers, request helpers).
 */
public class WebReportingException extends ReportSDKException
{
    public WebReportingException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public WebReportingException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * It always throws, but it returns void, so a caller that must return a value after calling it
     * still needs its own return or throw statement to compile.
     */
    public static void throwWebReportingException(int errorCode, String message) throws WebReportingException
    {
        throw new WebReportingException(errorCode, message);
    }

    public static void throwWebReportingException(int errorCode, String message, Throwable cause) throws WebReportingException
    {
        throw new WebReportingException(errorCode, message, cause);
    }
}
