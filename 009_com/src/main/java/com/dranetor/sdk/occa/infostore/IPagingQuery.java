package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;

/**
 * Pages through the objects a query finds.
 */
public interface IPagingQuery extends IPagingQueryBase
{
    void setParameters(String tables, int fields, SearchPattern queryFilter, SortType orderByFields) throws SDKException;

    IInfoObjects getPage() throws SDKException;
}
