/*
 * Checked exception for formula field errors; it extends ReportSDKException, so a handler for that
 * type also catches it, and errorCode and getRootCauseIdentifier come from ReportSDKExceptionBase.
 * Constructors forward unchanged, with a null identifier stored as an empty string, and the static
 * helpers build and throw in one call.
 */
package com.dranetor.sdk.occa.report.lib;

/**
 * An error about a formula field.
 */
public class ReportSDKFormulaFieldException extends ReportSDKException
{
    /**
     * The identifier is left out here, so getRootCauseIdentifier returns an empty string.
     */
    public ReportSDKFormulaFieldException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportSDKFormulaFieldException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public ReportSDKFormulaFieldException(String rootCauseIdentifier, int errorCode, String message)
    {
        super(rootCauseIdentifier, errorCode, message);
    }

    public ReportSDKFormulaFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause)
    {
        super(rootCauseIdentifier, errorCode, message, cause);
    }

    /**
     * Always throws though declared void; code after the call still counts as reachable, so a
     * method returning a value needs a return or throw after it.
     */
    public static void throwReportSDKFormulaFieldException(int errorCode, String message) throws ReportSDKFormulaFieldException
    {
        throw new ReportSDKFormulaFieldException(errorCode, message);
    }

    public static void throwReportSDKFormulaFieldException(int errorCode, String message, Throwable cause) throws ReportSDKFormulaFieldException
    {
        throw new ReportSDKFormulaFieldException(errorCode, message, cause);
    }

    public static void throwReportSDKFormulaFieldException(String rootCauseIdentifier, int errorCode, String message) throws ReportSDKFormulaFieldException
    {
        throw new ReportSDKFormulaFieldException(rootCauseIdentifier, errorCode, message);
    }

    public static void throwReportSDKFormulaFieldException(String rootCauseIdentifier, int errorCode, String message, Throwable cause) throws ReportSDKFormulaFieldException
    {
        throw new ReportSDKFormulaFieldException(rootCauseIdentifier, errorCode, message, cause);
    }
}
