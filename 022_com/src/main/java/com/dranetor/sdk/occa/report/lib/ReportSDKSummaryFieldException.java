/*
 * Checked exception for summary field errors; it extends ReportSDKException, so handlers for that
 * type catch it too. Constructors forward unchanged to ReportSDKExceptionBase, which keeps the
 * error code and stores a null root cause identifier as an empty string, and the static helpers
 * create and throw in one step.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a summary field.
 */
public class ReportSDKSummaryFieldException extends ReportSDKException
{
    /**
     * With no identifier argument, getRootCauseIdentifier returns an empty string.
     */
    public ReportSDKSummaryFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKSummaryFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKSummaryFieldException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKSummaryFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws, but as a void method it leaves the following code reachable to the compiler,
     * so a caller returning a value needs a return or throw after it.
     */
    public static void throwReportSDKSummaryFieldException(int errorCode, String message) throws ReportSDKSummaryFieldException
    {
        throw new ReportSDKSummaryFieldException(errorCode, message);
    }

    public static void throwReportSDKSummaryFieldException(int errorCode, String message, Throwable cause) throws ReportSDKSummaryFieldException
    {
        throw new ReportSDKSummaryFieldException(errorCode, message, cause);
    }

    public static void throwReportSDKSummaryFieldException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKSummaryFieldException
    {
        throw new ReportSDKSummaryFieldException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKSummaryFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKSummaryFieldException
    {
        throw new ReportSDKSummaryFieldException(rootCauseIdentifier, errorCode, message, cause);
    }
}
