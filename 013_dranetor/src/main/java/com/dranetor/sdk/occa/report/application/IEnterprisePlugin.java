package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.util.Locale;

/**
 * Tells a report document how to refer to objects of the enterprise repository (business views,
 * reports given as info objects or ids). The managed-report factories hand one to the document.
 */
public interface IEnterprisePlugin
{
    /**
     * @return the CUID of the business view that dsObj stands for, or null if dsObj is no
     *         repository object
     */
    public String getBusinessViewCuid(Object dsObj, Locale locale) throws ReportSDKException;

    /**
     * @return the URI (cecuid:/// or ceis://) under which the server finds dsObj, or null
     */
    public String getObjectURI(Object dsObj, Locale locale) throws ReportSDKException;
}
