package com.dranetor.sdk.occa.infostore;

/**
 * A query string, possibly cut into pages, that IInfoStore.query runs.
 */
public interface ICMSQuery
{
    int getPageSize();

    int getCurrentPageNumber();

    int getEstimatedNumPages();

    boolean isNumPagesAccurate();
}
