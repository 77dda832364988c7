package com.dranetor.sdk.occa.report.template;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * Applying or creating a template failed. The code tells the step: -2 open, -3 create, -4 save,
 * -5 apply; -2147215357 marks a builder used out of order or a definition it cannot use.
 */
public class ReportTemplateException extends ReportSDKException
{
    public ReportTemplateException(int errorCode, String message)
    {
        super(errorCode, message);
    }

    public ReportTemplateException(int errorCode, String message, Throwable cause)
    {
        super(errorCode, message, cause);
    }

    public static void fail(int errorCode, String message) throws ReportTemplateException
    {
        throw new ReportTemplateException(errorCode, message);
    }

    public static void fail(int errorCode, String message, Throwable cause) throws ReportTemplateException
    {
        throw new ReportTemplateException(errorCode, message, cause);
    }
}
