/*
 * Checked exception for parameter field errors, a direct subclass of ReportSDKException. Its four
 * constructors forward unchanged, so errorCode and getRootCauseIdentifier behave as in
 * ReportSDKExceptionBase, where a missing identifier reads back as an empty string; the four
 * static helpers build and throw the exception in one call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a parameter field, for example a missing parameter value.
 */
public class ReportSDKParameterFieldException extends ReportSDKException
{
    public ReportSDKParameterFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKParameterFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Without a cause, getCause returns null; the identifier given is returned by
     * getRootCauseIdentifier, or an empty string for null.
     */
    public ReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws although declared void; a caller that must return a value still needs a return
     * or throw after the call.
     */
    public static void throwReportSDKParameterFieldException(int errorCode, String message) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(errorCode, message);
    }

    public static void throwReportSDKParameterFieldException(int errorCode, String message, Throwable cause) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(errorCode, message, cause);
    }

    public static void throwReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKParameterFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKParameterFieldException
    {
        throw new ReportSDKParameterFieldException(rootCauseIdentifier, errorCode, message, cause);
    }
}
