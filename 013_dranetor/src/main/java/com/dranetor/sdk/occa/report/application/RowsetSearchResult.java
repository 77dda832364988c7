package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

/**
 * The rows found so far by a search, which a search result cursor walks: the rowset loaded and a
 * way to load the next batch.
 */
public interface RowsetSearchResult
{
    /**
     * The rows loaded so far; null before the first batch.
     */
    public IRowset getRowset();

    /**
     * Loads the next batch of found rows.
     *
     * @return true when more rows may follow
     */
    public boolean fetchNextBatch() throws ReportSDKException;
}
