package com.dranetor.sdk.occa.managedreports.ps.internal;

import com.dranetor.sdk.exception.SDKException;

/**
 * Sends the requests of one report source to the page server and keeps the page server cookie
 * between them.
 */
public interface IPageServerRequester
{
    ReportData handleRequest(CacheServerRequest request) throws SDKException;

    /** the version of the page server protocol this requester speaks */
    int getVersion();

    /** the opaque key that identifies this requester's report source state */
    String getKey();

    void setRequestTracingID(int newValue);

    void setPageServerCookie(String pageServerCookie);

    String getPageServerCookie();

    /** the page server's CORBA object this requester talks to */
    com.dranetor.thirdparty.org.omg.CORBA.Object getCORBAService();
}
