package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;

import java.util.LinkedList;

/**
 * Read-only cursor over a Rowset that a RowsetProcessor fetches in batches. Changing the group
 * path, metadata or processor only sets m_IsRefreshing; the rowset is fetched again on the next
 * call that checks that flag.
 */
public abstract class AbstractRowsetCursor implements ICursor
{
    private GroupPath m_GroupPath = null;
    protected RowsetProcessor m_RowsetController;
    private Rowset m_Rowset = null;
    private RowsetMetaData m_MetaData = null;
    /** <code>m_MetaDataToFetch <= m_MetaData</code>. */
    private RowsetMetaData m_MetaDataToFetch = null;
    private RowsetCursorRecord m_RowsetCursorRecord = new RowsetCursorRecord();
    private int m_nPos = -1; // record index within the currently cached batch
    private int m_nRowNumber = -1; // absolute record number of the cursor
    private int m_nBatchRecordCount = -1; // record count of the currently cached batch
    private int m_nTotalRecordCount = -1;
    private boolean m_IsTotalKnown = false;
    /**
     * Starts true, so the first navigation or count call fetches the rowset.
     */
    private boolean m_IsRefreshing = true;
    private int m_nMetaReportPathIndex = -1;
    /**
     * A value of -1 means no limit, so no batch is ever emptied.
     */
    private int m_nNumOfCachedBatches = -1;
    /**
     * Batch indexes in fetch order, oldest first. The same index can appear more than once.
     */
    private LinkedList m_ListRecentCachedBatches = new LinkedList();
    private String m_ReportPath = null;
    private ICursor m_CurrentCursor = null;
    private Object m_additionalFetchRowsetInfo;

    public AbstractRowsetCursor(Object additionalFetchRowsetInfo)
    {
        m_additionalFetchRowsetInfo = additionalFetchRowsetInfo;
    }

    public void addNew()
    {
        throw new UnsupportedOperationException();
    }

    public void delete()
    {
        throw new UnsupportedOperationException();
    }

    public com.dranetor.sdk.occa.report.data.Record getCurrentRecord()
    {
        // Always returns the same wrapper instance, repositioned by each move.
        if (isEOF())
        {
            return null;
        }

        return m_RowsetCursorRecord;
    }

    public int getCurrentRecordNumber() throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        return m_nRowNumber;
    }

    public IGroupPath getGroupPath()
    {
        return m_GroupPath;
    }

    public boolean getIsTotalRecordKnown()
    {
        return m_IsTotalKnown;
    }

    public RowsetMetaData getMetaData()
    {
        return m_MetaData;
    }

    public int getNumOfCachedBatches()
    {
        return m_nNumOfCachedBatches;
    }

    /**
     * If refresh fails, the exception is ignored and the previous count is returned, which can be
     * -1.
     */
    public int getRecordCount(FetchedRecordCountInfo info)
    {
        int nCount = 0;
        int nPrevCount = m_nTotalRecordCount;
        boolean bPrevKnown = m_IsTotalKnown;
        try
        {
            if (m_IsRefreshing)
            {
                refresh();
            }
        }
        catch (ReportSDKException exc)
        {
            // use default record count
            m_nTotalRecordCount = nPrevCount;
            m_IsTotalKnown = bPrevKnown;
            m_IsRefreshing = true;
        }
        info.setIsTotalRecordsKnown(m_IsTotalKnown);
        nCount = m_nTotalRecordCount;

        return nCount;
    }

    public Rowset getRowset() throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        return m_Rowset;
    }

    public boolean isEOF()
    {
        if ((m_nRowNumber < 0) || (m_IsTotalKnown && (m_nRowNumber >= m_nTotalRecordCount)))
        {
            return true;
        }

        return false;
    }

    public void moveFirst() throws ReportSDKException
    {
        // a pending refresh already positions the cursor on the first row
        if (m_IsRefreshing)
        {
            refresh();
        }
        else
        {
            moveToRow(0);
        }
    }

    public void moveLast() throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        if (m_IsTotalKnown)
        {
            if (m_nTotalRecordCount > 0)
            {
                moveToRow(m_nTotalRecordCount - 1);
            }
        }
        else
        {
            // With the total unknown, MAX_VALUE makes moveToRow fetch up to the end and then clamp
            // to the last row.
            moveToRow(Integer.MAX_VALUE);
        }
    }

    public boolean moveNext() throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        // Stepping past the last known row leaves the row number at the total, which isEOF reports
        // as end.
        if ((m_nRowNumber < 0) || (m_IsTotalKnown && (m_nRowNumber >= m_nTotalRecordCount - 1)))
        {
            m_nRowNumber = m_nTotalRecordCount;
            return false;
        }

        int theRow = m_nRowNumber + 1;
        return moveToRow(theRow);
    }

    public boolean movePrevious() throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        // Stepping back from the first row sets the row number to -1, which is EOF.
        if (m_nRowNumber <= 0)
        {
            m_nRowNumber = -1;
            return false;
        }

        int theRow = m_nRowNumber - 1;

        moveToRow(theRow);
        return true;
    }

    public boolean moveTo(int index) throws ReportSDKException
    {
        if (m_IsRefreshing)
        {
            refresh();
        }

        if (index < 0)
        {
            return false;
        }

        // index is an absolute row number
        moveToRow(index);

        // If the total row count is not known and the target row number 'index' is too big,
        // the cursor could not reach it: mark it as EOF,
        // but allow the caller to resume reading next rows dynamically
        if (m_nRowNumber < index)
        {
            // Resetting the batch count forces the next move to fetch instead of computing an
            // offset from stale state.
            m_nRowNumber = -1;
            m_nPos = -1;
            m_nBatchRecordCount = -1;
            return false;
        }

        // Returns false when the cursor lands on the last row of a known total.
        return (m_IsTotalKnown && (m_nRowNumber >= (m_nTotalRecordCount - 1)) ? false : true);
    }

    private boolean moveToRow(int nRow) throws ReportSDKException
    {
        boolean bFoundBatch = false;
        int pos = 0;
        boolean bSameBatch = false;
        // Only positive after a batch has been positioned. refresh and a missed moveTo set it to
        // -1 to force a fetch.
        if (m_nBatchRecordCount > 0)
        {
            if (nRow == Integer.MAX_VALUE)
            {
                // moveLast: `bSameBatch = false` will force moving to last batch and last record in that batch
                pos = Integer.MAX_VALUE;
                bSameBatch = false;
            }
            else if (!isEOF())
            {
                // Offset of the target row within the cached batch. With m_nPos=3,
                // m_nRowNumber=103 and nRow=105, pos is 5; if 0 <= pos < m_nBatchRecordCount, no
                // fetch is needed.
                pos = m_nPos + nRow - m_nRowNumber;
                bSameBatch = ((pos >= 0) && (pos < m_nBatchRecordCount));
            }
        }

        if (!bSameBatch)
        {
            m_RowsetController.fetchRowsetBatchByRowN(m_GroupPath, m_Rowset, nRow, m_additionalFetchRowsetInfo);
            int batchSize = m_RowsetController.getRowsetBatchSize();
            if (batchSize <= 0)
            {
                Object[] param = { String.valueOf(batchSize) };
                String errorString = SDKResourceManager.getStringWithParams("Error_InvalidBatchSize",
                        m_RowsetController.getProductLocale(), param);
                // Rejected here because batchSize is the divisor below.
                ReportSDKException.throwReportSDKException("CRSDK00000042", ReportSDKServerError._failed, errorString);
            }

            // update "batches" because we've just fetched a new batch
            RecordBatches batches = m_Rowset.getRecordBatches();

            int cBatches = batches.size();

            // if we do not know the total record count yet:
            if (!m_IsTotalKnown)
            {
                boolean bTotalKnown = m_Rowset.getIsTotalRecordKnown();
                if (bTotalKnown)
                {
                    m_nTotalRecordCount = m_Rowset.getTotalRecordCount();
                    m_IsTotalKnown = true;
                }
                else
                // the total record count is not known yet,
                // so we set it to the capacity of the batches fetched so far
                {
                    // An estimate only. For example, 3 batches of 50 give 150, so a later row can
                    // still trigger a fetch that raises it.
                    m_nTotalRecordCount = (cBatches * batchSize);
                }
            }

            // The rowset is empty, so the cursor state is left as it was; after refresh the row
            // number is -1, which isEOF reports as end.
            if (m_nTotalRecordCount == 0)
            {
                return false;
            }
            else if (nRow >= m_nTotalRecordCount)
            {
                // Position at the last record, not at EOF
                nRow = m_nTotalRecordCount - 1;
                bFoundBatch = false;
            }
            else
            // (nRow >= 0 && nRow < m_nTotalRecordCount)
            {
                bFoundBatch = true;
            }


            // Assumes every batch before the last holds batchSize rows. With batchSize 50, row 123
            // is batch 2, position 23.
            int nBatch = nRow / batchSize;
            pos = nRow % batchSize;
            int recordCount = 0;

            if (cBatches > nBatch)
            {
                // A batch that is not in the list leaves recordCount at 0, so the next move
                // fetches again.
                RecordBatch batch = (RecordBatch) batches.get(nBatch);
                recordCount = batch.getRecordCount();
            }

            // update state variables here
            m_nRowNumber = nRow;
            m_nPos = pos;
            m_nBatchRecordCount = recordCount;

            m_CurrentCursor = null;
            if (nBatch < 0 || m_nTotalRecordCount <= 0)
            {
                // Nothing to do
            }
            else
            {
                IRecordBatch currentBatch = batches.getRecordBatch(nBatch);
                if (currentBatch != null)
                {
                    m_CurrentCursor = currentBatch.createCursor(CursorType.readOnly, 0);

                    if (m_CurrentCursor != null)
                    {
                        // Rebinds the shared record wrapper to the new batch before positioning
                        // that batch's cursor.
                        m_RowsetCursorRecord.setRecord(m_CurrentCursor.getCurrentRecord());

                        // set the current position for our records
                        m_CurrentCursor.moveTo(m_nPos);
                    }
                }

                // make sure the number of cached batches does not exceed what we allow
                onNthBatchFetched(nBatch);
            }

        }
        else
        {
            // update state variables here
            m_nPos = pos;

            // set the current position for our records
            m_CurrentCursor.moveTo(m_nPos);

            // update m_nRowNumber
            // note: this is implied by nRow so we just set it directly
            m_nRowNumber = nRow;
            bFoundBatch = true;
        }

        return bFoundBatch;
    }

    /**
     * Clear out old batches and keep only most recently used ones
     */
    private void onNthBatchFetched(int nBatch) throws ReportSDKException
    {
        // only engage cache-reuse algorithm if a limitation has been set by caller
        if (m_nNumOfCachedBatches > 0)
        {
            m_ListRecentCachedBatches.add(new Integer(nBatch));
            trimBatches();
        }
    }

    /**
     * Called when we need to fetch a new rowset or reset the current rowset.
     */
    void refresh() throws ReportSDKException
    {
        // Cleared first, so a failure below does not start another refresh on the next call.
        m_IsRefreshing = false;
        // A known total of zero keeps isEOF true while the new rowset is being fetched.
        m_IsTotalKnown = true;
        m_nTotalRecordCount = 0;

        m_Rowset = null;
        // set the rowset to fetch the fields that we want
        m_Rowset = (Rowset) m_RowsetController.getRowset(m_GroupPath, m_MetaDataToFetch, m_additionalFetchRowsetInfo);
        // reset status variables
        m_nRowNumber = -1;
        m_nPos = -1;
        m_nBatchRecordCount = -1;
        // The total is marked unknown again so that moveToRow reads it from the new rowset.
        m_IsTotalKnown = false;
        m_nTotalRecordCount = -1;
        moveToRow(0); // scroll to first row
    }

    public void setGroupPath(IGroupPath newVal)
    {
        m_GroupPath = (GroupPath) newVal;
        m_IsRefreshing = true;
    }

    public void setMetaData(IRowsetMetaData newMetaData)
    {
        m_MetaData = (RowsetMetaData) newMetaData;
        // Only the first reportPath field is removed from the fetch list. Its value is filled in
        // by the record wrapper at that index instead.
        m_MetaDataToFetch = null;
        m_nMetaReportPathIndex = -1;

        if (m_MetaData != null)
        {
            // keep track of SpecialFieldType.reportPath because we will substitute that with real data
            // instead of fetching it in each batch
            Fields fields = m_MetaData.getDataFields();
            Fields fieldsToFetch = (Fields) fields.clone(false);
            m_MetaDataToFetch =	(RowsetMetaData)m_MetaData.clone(false);
            m_MetaDataToFetch.setDataFields(fieldsToFetch);
            int cFields = fields.size();
            for (int iField = 0; iField < cFields; ++iField)
            {
                IField field = fields.getField(iField);
                if ((field instanceof SpecialField)
                    && ((SpecialField) field).getSpecialType() == SpecialFieldType.reportPath)
                {
                    m_nMetaReportPathIndex = iField;
                    // m_ReportPath may still be null here. setRowsetControllerInternal applies it
                    // again once a processor is set.
                    m_RowsetCursorRecord.setReportPath(m_nMetaReportPathIndex, m_ReportPath);
                    // remove this from the list of fields to be fetched, so we don't request extra record batch data
                    fieldsToFetch.remove(iField);
                    break;
                }
            }
        }

        m_IsRefreshing = true;
    }

    public void setNumOfCachedBatches(int val) throws ReportSDKException
    {
        // convert to new equivalent value
        if (val <= 0)
        {
            // Every non-positive value becomes -1, so the equality check below treats all
            // "unlimited" requests as the same.
            val = -1;
        }

        if (m_nNumOfCachedBatches == val)
        {
            return;
        }

        int nOldVal = m_nNumOfCachedBatches;
        m_nNumOfCachedBatches = val;

        // apply the new limit to the batches already fetched
        if (m_RowsetController == null || m_Rowset == null)
        {
            return;
        }

        if (nOldVal <= 0)
        {
            // The cache was unlimited: empty all but the most recent batches
            // and start tracking the remaining ones.
            m_ListRecentCachedBatches.clear();
            RecordBatches recordBatches = m_Rowset.getRecordBatches();
            if (recordBatches != null)
            {
                int nCount = recordBatches.size();
                // For example, 10 batches with a limit of 3 empty batches 0 to 6 and track 7, 8
                // and 9.
                int nFromBatchIndex = Math.max(0, nCount - m_nNumOfCachedBatches);
                for (int i = 0; i < nFromBatchIndex; ++i)
                {
                    m_RowsetController.emptyBatch(m_Rowset, i);
                }
                for (int j = nFromBatchIndex; j < nCount; ++j)
                {
                    m_ListRecentCachedBatches.add(new Integer(j));
                }
            }
        }
        else if (m_nNumOfCachedBatches < 0)
        {
            // The cache is now unlimited, so there is nothing to track.
            m_ListRecentCachedBatches.clear();
        }
        else
        {
            // In all other cases we must discard excess entries (those beyond a
            // certain number of recent ones).
            trimBatches();
        }
    }

    public void setRowsetControllerInternal(RowsetProcessor newVal)
    {
        m_RowsetController = newVal;
        m_IsRefreshing = true;
        if (m_RowsetController != null)
        {
            // Get the reportPath field substitute once instead of
            // calling getSpecialFieldValue for every record
            RowsetProcessorHost host = m_RowsetController.getHost();
            // Only a RowsetController host supplies the report path; any other host gets an empty
            // string.
            if (host instanceof RowsetController)
            {
                m_ReportPath =
                    (String) ((RowsetController) host).getSpecialFieldValue(com.dranetor.sdk.occa.report.data.SpecialFieldType.reportPath);
                if (m_nMetaReportPathIndex >= 0)
                {
                    m_RowsetCursorRecord.setReportPath(m_nMetaReportPathIndex, m_ReportPath);
                }
            }
            else
            {
                m_ReportPath = "";
            }
        }
    }

    /**
     * Clear out old batches and keep only most recently used ones
     * @throws ReportSDKException
     */
    private void trimBatches() throws ReportSDKException
    {
        if (m_nNumOfCachedBatches > 0 && !m_ListRecentCachedBatches.isEmpty())
        {
            // The newest entry is protected even when an older copy of the same index reaches the
            // front. For example, with a limit of 1, [2,5,2] drops the first 2 without emptying
            // it, then empties 5.
            int nMostRecentBatch = ((Integer) m_ListRecentCachedBatches.getLast()).intValue();

            while (m_ListRecentCachedBatches.size() > m_nNumOfCachedBatches)
            {
                int nLeastUsedBatch = ((Integer) m_ListRecentCachedBatches.getFirst()).intValue();

                // never clear out the most recently used batch
                if (nLeastUsedBatch != nMostRecentBatch)
                {
                    m_RowsetController.emptyBatch(m_Rowset, nLeastUsedBatch);
                }

                // we do not need to keep track of this least used entry any more
                m_ListRecentCachedBatches.removeFirst();
            }
        }
    }

    /**
     * Internal method
     * The field is additional fetching information.
     * We simply pass it to the rowset processor as is.
     */
    public Object getAdditionalFetchRowsetInfo()
    {
        return m_additionalFetchRowsetInfo;
    }
}
