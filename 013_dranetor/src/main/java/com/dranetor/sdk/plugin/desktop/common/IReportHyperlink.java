/*
 * Declares read-only access to a report hyperlink's text, its type as an int code and whether it
 * is a formula.
 */
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

/**
 * A hyperlink defined in a report.
 */
public interface IReportHyperlink
{
    public String getHyperlinkString() throws SDKException;

    public int getHyperlinkType() throws SDKException;

    public boolean isFormula() throws SDKException;
}
