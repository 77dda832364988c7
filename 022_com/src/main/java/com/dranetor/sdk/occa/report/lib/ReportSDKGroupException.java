/*
 * Checked exception for group errors, a subclass of ReportSDKException and caught by any handler
 * for that type. Each constructor passes its arguments up unchanged; the base class keeps the
 * error code and stores a null root cause identifier as an empty string.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a group.
 */
public class ReportSDKGroupException extends ReportSDKException
{
    public ReportSDKGroupException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKGroupException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKGroupException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    /**
     * The cause is kept by Exception and returned by getCause, so the wrapped failure shows in the
     * stack trace.
     */
    public ReportSDKGroupException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always ends by throwing; because it is void, callers needing a value still write a return or
     * throw after it.
     */
    public static void throwReportSDKGroupException(int errorCode, String message) throws ReportSDKGroupException
    {
        throw new ReportSDKGroupException(errorCode, message);
    }

    public static void throwReportSDKGroupException(int errorCode, String message, Throwable cause) throws ReportSDKGroupException
    {
        throw new ReportSDKGroupException(errorCode, message, cause);
    }

    public static void throwReportSDKGroupException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKGroupException
    {
        throw new ReportSDKGroupException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKGroupException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKGroupException
    {
        throw new ReportSDKGroupException(rootCauseIdentifier, errorCode, message, cause);
    }
}
