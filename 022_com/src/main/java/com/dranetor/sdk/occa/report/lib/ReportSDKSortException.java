/*
 * Checked exception for sort errors, a subclass of ReportSDKException. Each constructor hands its
 * arguments unchanged to the base, which keeps the error code and stores an empty string when no
 * root cause identifier is given; the static helpers build and throw in one call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a sort.
 */
public class ReportSDKSortException extends ReportSDKException
{
    public ReportSDKSortException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKSortException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKSortException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    /**
     * Keeps both the identifier and the cause; getCause returns the wrapped failure.
     */
    public ReportSDKSortException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws though void, so callers that must return a value need a return or throw after
     * the call.
     */
    public static void throwReportSDKSortException(int errorCode, String message) throws ReportSDKSortException
    {
        throw new ReportSDKSortException(errorCode, message);
    }

    public static void throwReportSDKSortException(int errorCode, String message, Throwable cause) throws ReportSDKSortException
    {
        throw new ReportSDKSortException(errorCode, message, cause);
    }

    public static void throwReportSDKSortException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKSortException
    {
        throw new ReportSDKSortException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKSortException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKSortException
    {
        throw new ReportSDKSortException(rootCauseIdentifier, errorCode, message, cause);
    }
}
