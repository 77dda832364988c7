/*
 * Carries a prompting error code and message, optionally with a cause, through
 * ReportSDKExceptionBase; the static helpers build and throw it in one call.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.sdk.occa.report.lib.ReportSDKExceptionBase;

/**
 * A prompting step failed (15001 start, 15002 process).
 */
public class PromptingException extends ReportSDKExceptionBase
{
    public PromptingException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public PromptingException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    /**
     * Returns void but always throws, so no statement after a call to it runs.
     */
    public static void throwPromptingException(int errorCode, String message) throws PromptingException
    {
        throw new PromptingException(errorCode, message);
    }

    public static void throwPromptingException(int errorCode, String message, Throwable cause) throws PromptingException
    {
        throw new PromptingException(errorCode, message, cause);
    }
}
