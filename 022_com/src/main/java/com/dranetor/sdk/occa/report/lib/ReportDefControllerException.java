/*
 * Raised for errors while changing the report definition; each constructor passes its arguments
 * unchanged to ReportSDKException, and each static helper builds the matching exception and throws
 * it.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error raised while changing the report definition.
 */
public class ReportDefControllerException extends ReportSDKException
{
    public ReportDefControllerException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportDefControllerException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Takes the root cause identifier first, ahead of the error code, unlike the two constructors
     * above.
     */
    public ReportDefControllerException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportDefControllerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws and never returns; since it is declared void, the compiler still treats code
     * after a call as reachable, so a method with a return value needs a return or throw after it.
     */
    public static void throwReportDefControllerException(int errorCode, String message) throws ReportDefControllerException
    {
        throw new ReportDefControllerException(errorCode, message);
    }

    public static void throwReportDefControllerException(int errorCode, String message, Throwable cause) throws ReportDefControllerException
    {
        throw new ReportDefControllerException(errorCode, message, cause);
    }

    public static void throwReportDefControllerException(String rootCauseIdentifier, int errorCode, String message) throws ReportDefControllerException
    {
        throw new ReportDefControllerException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportDefControllerException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportDefControllerException
    {
        throw new ReportDefControllerException(rootCauseIdentifier, errorCode, message, cause);
    }
}
