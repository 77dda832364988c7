package com.dranetor.sdk.occa.report.data;

/**
 * Filled in by a cursor's getRecordCount: tells whether the count returned is the total number of
 * records, or only the number fetched so far.
 */
public class FetchedRecordCountInfo
{
    private boolean m_IsTotalRecordsKnown = false;

    public FetchedRecordCountInfo()
    {
    }

    /**
     * True when the cursor has seen the last record, so its count is the total.
     */
    public boolean isTotalRecordsKnown()
    {
        return m_IsTotalRecordsKnown;
    }

    public void setIsTotalRecordsKnown(boolean isTotalRecordsKnown)
    {
        m_IsTotalRecordsKnown = isTotalRecordsKnown;
    }
}
