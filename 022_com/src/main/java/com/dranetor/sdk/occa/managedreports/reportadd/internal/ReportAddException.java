package com.dranetor.sdk.occa.managedreports.reportadd.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * The failure of adding a report to the repository or of refreshing a report object through the
 * report-add server. It carries a message that is already localized (from ReportAddResourceBundle);
 * that text is the exception's message in every locale.
 */
public class ReportAddException extends SDKException
{
    private static final long serialVersionUID = 1L;

    /**
     * @param localizedMessage the message, already in the product locale
     */
    public ReportAddException(String localizedMessage)
    {
        super(new String[] { localizedMessage }, null);
    }
}
