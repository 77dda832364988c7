/*
 * Signals that a request was cancelled; as a subclass of ReportSDKException it is caught by any
 * handler for that type, so code that must tell a cancel apart from a failure catches this type
 * first.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * The request was cancelled.
 */
public class ReportSDKCancelException extends ReportSDKException
{
    /**
     * Each constructor hands its arguments on unchanged to the matching ReportSDKException
     * constructor.
     */
    public ReportSDKCancelException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKCancelException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKCancelException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKCancelException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Each helper creates the exception from its arguments and throws it, so a call never returns
     * normally.
     */
    public static void throwReportSDKCancelException(int errorCode, String message) throws ReportSDKCancelException
    {
        throw new ReportSDKCancelException(errorCode, message);
    }

    public static void throwReportSDKCancelException(int errorCode, String message, Throwable cause) throws ReportSDKCancelException
    {
        throw new ReportSDKCancelException(errorCode, message, cause);
    }

    public static void throwReportSDKCancelException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKCancelException
    {
        throw new ReportSDKCancelException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKCancelException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKCancelException
    {
        throw new ReportSDKCancelException(rootCauseIdentifier, errorCode, message, cause);
    }
}
