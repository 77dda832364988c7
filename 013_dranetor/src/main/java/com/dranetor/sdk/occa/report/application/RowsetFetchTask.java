package com.dranetor.sdk.occa.report.application;

import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * A search of rows that goes on batch by batch: the request the rowset controller repeats (with
 * the bookmark moved on), its request type, and the rows found so far.
 */
class RowsetFetchTask implements RowsetSearchResult
{
    private final RowsetController controller;
    private RowsetRequest request = null;
    private int requestType = 0;
    private IRowset rowset = null;

    RowsetFetchTask(RowsetController controller)
    {
        this.controller = controller;
    }

    RowsetRequest getRequest()
    {
        return request;
    }

    void setRequest(RowsetRequest request)
    {
        this.request = request;
    }

    int getRequestType()
    {
        return requestType;
    }

    void setRequestType(int requestType)
    {
        this.requestType = requestType;
    }

    public IRowset getRowset()
    {
        return rowset;
    }

    void setRowset(IRowset rowset)
    {
        this.rowset = rowset;
    }

    public boolean fetchNextBatch() throws ReportSDKException
    {
        return controller.loadMoreRecords(this);
    }

    /**
     * Loads the first batch and gives a cursor over the rows found; the cursor loads further
     * batches as it moves on.
     */
    SearchResultCursor execute() throws ReportSDKException
    {
        controller.loadMoreRecords(this);
        return new SearchResultCursor(this);
    }
}
