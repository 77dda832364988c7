/*
 * Reports an error of the client report document as a ReportSDKException subtype; four
 * constructors cover the error code and message with or without a root cause identifier and a
 * cause, and four static helpers build and throw each form.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error of the client report document.
 */
public class ReportSDKClientDocException extends ReportSDKException
{
    public ReportSDKClientDocException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKClientDocException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Here and in the overloads below, the root cause identifier comes first, before the error
     * code.
     */
    public ReportSDKClientDocException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKClientDocException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Never returns normally; because it is declared void, a caller that must return a value still
     * needs a return or throw after the call.
     */
    public static void throwReportSDKClientDocException(int errorCode, String message) throws ReportSDKClientDocException
    {
        throw new ReportSDKClientDocException(errorCode, message);
    }

    public static void throwReportSDKClientDocException(int errorCode, String message, Throwable cause) throws ReportSDKClientDocException
    {
        throw new ReportSDKClientDocException(errorCode, message, cause);
    }

    public static void throwReportSDKClientDocException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKClientDocException
    {
        throw new ReportSDKClientDocException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKClientDocException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKClientDocException
    {
        throw new ReportSDKClientDocException(rootCauseIdentifier, errorCode, message, cause);
    }
}
