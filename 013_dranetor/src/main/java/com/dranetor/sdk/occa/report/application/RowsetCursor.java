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
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A read-only cursor over the rowset of one group path, fetched in batches. A record's batch is
 * computed as recordNumber / batchSize, which holds only if every batch before the last contains
 * exactly batchSize records. The setters set needsRefresh, and most reads then reload lazily. The
 * number of cached batches can be bounded.
 */
public class RowsetCursor implements ICursor
{
    // The group path for the lower-level rowset
    private GroupPath groupPath = null;

    // The rowset controller that is used to fetch rowsets
    private RowsetController rowsetController = null;

    // the rowset corresponding to the groupPath
    private Rowset rowset = null;

    // metadata from the client rowset
    private RowsetMetaData metaData = null;

    /**
     * Set by reload. seekTo reads the batches from the rowset on every fetch instead of using this
     * field.
     */
    private RecordBatches recordBatches = null;

    // metadata for which the rowset is actually fetched
    private RowsetMetaData workingMetaData = null;

    // The record object that this cursor hands out; it is always the same
    // object and wraps the current record of the batch cursor.
    private RowsetCursorRecord currentRecord = new RowsetCursorRecord();

    // the local index of the current record
    private int recordIndexInBatch = -1;
    // current cursor position in the rowset as a whole
    private int currentIndex = -1;
    // number of records in the batch that recordIndexInBatch indexes
    private int batchRecordCount = -1;
    // total number of records in the rowset as a whole
    private int totalRecords = -1;
    // is totalRecords the actual total
    private boolean totalKnown = false;

    /**
     * Set by setGroupPath, setMetaData and setRowsetController, and initially true, so the first
     * access fetches the rowset.
     */
    private boolean needsRefresh = true;

    // index of the report path field in the metadata, or -1
    private int reportPathIndex = -1;
    // the limit on the number of cached batches
    private int cachedBatchLimit = -1;
    // if the number of cached batches is bounded, this
    // list keeps track of the batches, need to drop
    // batches after they're no longer cached
    private LinkedList cachedBatchIndexes = new LinkedList();

    /**
     * Supplied by the rowset controller and injected into currentRecord; it is never fetched with
     * the rowset.
     */
    private String reportPath = null;
    // cursor over the current batch
    private ICursor batchCursor = null;

    RowsetCursor()
    {
    }

    /**
     * addNew does not make sense for rowset cursor
     */
    public void addNew()
    {
        // this is essentially a readonly cursor
        throw new UnsupportedOperationException();
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * delete does not make sense for rowset cursor
     */
    public void delete()
    {
        // this is essentially a readonly cursor
        throw new UnsupportedOperationException();
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getCurrentRecord()
     */
    public Record getCurrentRecord()
    {
        // Always the same shared object, and no reload happens here. A caller keeping a record
        // across moves sees it change unless it clones it.
        if (isEOF())
            return null;

        return currentRecord;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getCurrentRecordNumber()
     */
    public int getCurrentRecordNumber() throws ReportSDKException
    {
        if (needsRefresh)
            reload();
        return currentIndex;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getGroupPath()
     */
    public IGroupPath getGroupPath()
    {
        return groupPath;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getIsTotalRecordKnown()
     */
    public boolean getIsTotalRecordKnown()
    {
        return totalKnown;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getMetaData()
     */
    public RowsetMetaData getMetaData()
    {
        return metaData;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getNumOfCachedBatches()
     */
    public int getNumOfCachedBatches()
    {
        return cachedBatchLimit;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#getRecordCount(com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo)
     */
    public int getRecordCount(FetchedRecordCountInfo fetchedRecordCountInfo)
    {
        try{
            // reload clears needsRefresh before fetching; a failed reload sets it again here so
            // that a later call retries.
            if (needsRefresh)
                reload();
        }
        catch(ReportSDKException e)
        {
             // the current count is reported as not known
             needsRefresh = true;
             totalKnown = false;
        }

        fetchedRecordCountInfo.setIsTotalRecordsKnown(totalKnown);
        return totalRecords;
    }

    //
    // gets the rowset associated with this cursor
    //
    public Rowset getRowset() throws ReportSDKException
    {
        if (needsRefresh)
        {
            reload();
        }
        return rowset;
    }

    //
    // Get the Rowset Controller.
    //
    public RowsetController getRowsetController()
    {
        return rowsetController;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#isEOF()
     */
    public boolean isEOF()
    {
        // Before-first (-1) is always EOF. Past-the-end counts as EOF only once the total is
        // known.
        return (currentIndex < 0 || (totalKnown && currentIndex >= totalRecords));
    }

    //
    // position cursor to the first record
    //
    public void moveFirst() throws ReportSDKException
    {
        // reload already seeks to record 0, so no second seek is made.
        if (needsRefresh)
        {
            reload();
        }
        else
        {
            seekTo(0);
        }
    }

    ///////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#moveLast()
     */
    public void moveLast() throws ReportSDKException
    {
        if (needsRefresh)
        {
            reload();
        }
        if (totalKnown)
        {
            if (totalRecords > 0)
            {
                seekTo(totalRecords - 1);
            }
        }
        else
        {
            // With the total unknown, seeking to MAX_VALUE always fetches. If the record is beyond
            // what was fetched, seekTo leaves currentIndex at totalRecords - 1.
            seekTo(Integer.MAX_VALUE);
        }

    }

    ///////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#moveNext()
     */
    public boolean moveNext() throws ReportSDKException
    {
        if (needsRefresh)
        {
            reload();
        }
        // With the total unknown, the cursor always seeks forward, and seekTo decides from the
        // fetched counts.
        if (!isEOF() && (!totalKnown || currentIndex < totalRecords-1))
        {
            return seekTo(currentIndex+1);
        }
        else
        {
            currentIndex = totalRecords; // set to past the EOF
            return false;
        }
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#movePrevious()
     */
    public boolean movePrevious() throws ReportSDKException
    {
        boolean retValue = true;

        if (needsRefresh)
        {
            reload();
        }

        // Both index 0 and before-first end at -1 and return false.
        if (currentIndex <= 0)
        {
            retValue = false;
            currentIndex = -1; // set to prior to BOF
        }
        else
        {
            seekTo(currentIndex -1);
        }

        return retValue;
    }

    ////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.data.ICursor#moveTo(int)
     */
    public boolean moveTo(int recordNumber) throws ReportSDKException
    {
        // record number is zero based
        boolean moved = false;

        if (needsRefresh)
        {
            reload();
        }

        if (recordNumber < 0)
            moved = false;
        else
        {
            seekTo(recordNumber);
            // Past the end, seekTo stops at totalRecords - 1; that is detected here and the cursor
            // is set before the first record. Example: with 10 records, moveTo(15) stops at 9, so
            // the cursor is reset to -1 and false is returned.
            if (currentIndex < recordNumber)
            {
                currentIndex = -1;
                recordIndexInBatch = -1;
                batchRecordCount = -1;
                moved = false;
            }
            else
                moved = !totalKnown || currentIndex < totalRecords;
        }

        return moved;
    }

    //
    // move currentIndex and recordIndexInBatch to a record
    //
    // if totalRecords hasn't overflowed, recordIndexInBatch and
    // batchRecordCount are actually accurate. The only thing about
    // them that isn't is EOF when totalRecords has overflowed
    // if batchRecordCount is -1, then we are in the row beyond EOF.
    // if recordIndexInBatch is -1, then we are in the row prior to BOF
    //
    private boolean seekTo(int recordNumber) throws ReportSDKException
    {
        boolean isInBatch = false;
        int indexInBatch = 0 ;
        int batchIndex = 0;

        // Check to see if the record number sought is in the current batch
        if (batchRecordCount > 0)
        {
            // MAX_VALUE always forces a fetch, because isInBatch stays false.
            if (recordNumber == Integer.MAX_VALUE)
            {
                indexInBatch = Integer.MAX_VALUE;
            }
            else if (!isEOF())
            {
                // Offset of the target within the current batch. Example: with currentIndex 105,
                // recordIndexInBatch 5 and batchRecordCount 100, seeking 150 gives 50, which is
                // still in this batch. Seeking 210 gives 110, which needs a fetch.
                indexInBatch = recordIndexInBatch + recordNumber - currentIndex;
                isInBatch = indexInBatch  >=0 && indexInBatch < batchRecordCount;
            }
            // else false
        }

        if (!isInBatch)
        {
            // batchRecordCount is -1 or need to move to another batch
            rowsetController.fetchBatch(groupPath, rowset, recordNumber);

            // the batch size must be positive
            int batchSize = rowsetController.getRowsetBatchSize();
            // Checked before the division and modulo below, which would fail on zero.
            if(batchSize <= 0)
            {
                Object[] args = new Object[] {String.valueOf(batchSize)};
                ReportSDKException.throwReportSDKException(
                        ReportSDKServerError._failed,
                        SDKResourceManager.getStringWithParams("Error_InvalidBatchSize",
                                rowsetController.getLocale(), args));
            }

            RecordBatches recordBatches = rowset.getRecordBatches();
            int recordBatchesCount = recordBatches.size();
            // if totalKnown will never change
            if (!totalKnown)
            {
                // is total record known
                if(rowset.getIsTotalRecordKnown() == true)
                {
                    totalRecords = rowset.getTotalRecordCount();
                    totalKnown = true;
                }
                // if the total record is not known, then
                // all of the batches are assumed full
                else
                {
                    // An estimate that counts every batch as full. For example, 3 batches of 100
                    // give 300 even if the last batch is partial. It is replaced once the rowset
                    // reports its total.
                    totalRecords = recordBatchesCount*batchSize;
                }
            }

            if (recordNumber >= totalRecords)
            {
                // Returns false with the cursor on the last counted record.
                if (totalRecords > 0)
                    seekTo(totalRecords - 1);
                else
                    currentIndex = totalRecords - 1;
                return false;
            }

            // This is a valid way to compute batchIndex
            // only if batch size is constant per batch
            batchIndex = recordNumber / batchSize;
            // Example: with batchSize 100, record 250 is batch 2, index 50.
            indexInBatch = recordNumber % batchSize;

            // get the record count of the batch
            int recordCount = 0;
            // A batch that is not in the list leaves the record count at 0.
            if (recordBatchesCount > batchIndex)
            {
                recordCount = ((RecordBatch)recordBatches.get(batchIndex)).getRecordCount();
            }

            currentIndex = recordNumber;
            recordIndexInBatch = indexInBatch;
            batchRecordCount = recordCount;
            // Cleared so that a cursor over a different batch is never reused.
            batchCursor = null;

            if (batchIndex >= 0 && totalRecords > 0)
            {
                IRecordBatch batch = recordBatches.getRecordBatch(batchIndex);
                if (batch != null)
                {
                    batchCursor = batch.createCursor(CursorType.readOnly, 0);
                    if (batchCursor != null)
                    {
                        currentRecord.setRecord(batchCursor.getCurrentRecord());
                        batchCursor.moveTo(recordIndexInBatch);
                    }
                }
                // Tracked on every fetch, even when the batch is already tracked, so an index can
                // appear more than once.
                trackBatch(batchIndex);
            }
            isInBatch = true;
        }
        // is in batch
        else
        {
            recordIndexInBatch = indexInBatch;
            // A move within the same batch reuses batchCursor and neither fetches nor tracks
            // anything.
            batchCursor.moveTo(recordIndexInBatch);
            currentIndex = recordNumber;
            isInBatch = true;
        }
        return isInBatch;
    }

    private void trackBatch(int newBatchIndex) throws ReportSDKException
    {
        // With no limit (-1), nothing is tracked.
        if (cachedBatchLimit > 0)
        {
            cachedBatchIndexes.add(new Integer(newBatchIndex));
            trimCachedBatches();
        }
    }

    //
    // get batch from rowset; reinitialize everything
    //
    void reload() throws ReportSDKException
    {
        // reload the batch
        needsRefresh = false;
        // If fetchRowset throws, these values remain.
        totalKnown = true;
        totalRecords = 0;
        // null out current state since we are refreshing the rowset
        rowset = null;
        recordBatches = null;

        // fetch rowset from rowset controller based on the group path
        rowset = (Rowset)rowsetController.fetchRowset(groupPath,workingMetaData);

        // get batches from rowset
        if(rowset != null)
        {
            recordBatches = rowset.getRecordBatches();
        }


        // Resets to before-first with an unknown total; batchRecordCount -1 makes seekTo(0) fetch
        // and recompute the counts.
        currentIndex = -1;
        recordIndexInBatch = -1;
        batchRecordCount = -1;
        totalKnown = false;
        totalRecords = -1;

        // move to the first record
        seekTo(0);

    }

    //
    // the group path must be a GroupPath
    //
    void setGroupPath(IGroupPath groupPath)
    {

        // Any IGroupPath that is not a GroupPath raises ClassCastException.
        this.groupPath = (GroupPath) groupPath;
        // refresh the rowset in order to ensure correctness
        needsRefresh = true;
    }

    //
    // Sets the client metadata. The rowset is fetched with a copy
    // of it that doesn't include the reportPath field.
    //
    void setMetaData(IRowsetMetaData metaData)
    {
        this.metaData = (RowsetMetaData) metaData;
        this.workingMetaData = null;
        this.reportPathIndex = -1;
        if (this.metaData != null)
        {
            Fields metaDataFields = this.metaData.getDataFields();
            // The report path field is removed from this clone, and workingMetaData receives the
            // clone. fetchRowset therefore sees the fields without it, while getMetaData returns
            // metaData.
            Fields reducedDataFields =  (Fields) metaDataFields.clone(false);

            this.workingMetaData = (RowsetMetaData) this.metaData.clone(false);
            this.workingMetaData.setDataFields(reducedDataFields);

            int size = metaDataFields.size();
            // search for the report path field
            for (int i = 0; i < size; i++)
            {
                IField field = metaDataFields.getField(i);
                if (field instanceof SpecialField)
                {
                    // find *the* reportPath Field
                    if (((SpecialField)field).getSpecialType() == SpecialFieldType.reportPath)
                    {
                        // Only the first report path field is handled. Its index follows the
                        // client metadata order, which is where currentRecord inserts the value.
                        // reportPath may still be null here, and setRowsetController applies it
                        // again later.
                        this.reportPathIndex = i;
                        // set the reportpath field to reportPath
                        this.currentRecord.setReportPath(reportPathIndex, reportPath);
                        // the report path is not fetched with the rowset
                        reducedDataFields.remove(i);
                        break;
                    }
                }
            }
        }
        // refresh the rowset in order to ensure correctness
        needsRefresh = true;
    }

    //
    // Set the limit on the number of cached batches
    //
    public void setNumOfCachedBatches(int numOfBatches) throws ReportSDKException
    {
        // Zero or a negative value means unlimited, stored as -1.
        if (numOfBatches <= 0)
        {
            numOfBatches = -1;
        }

        if (cachedBatchLimit == numOfBatches)
        {
            // Nothing to set
            return;
        }

        // Set the limit
        int oldLimit = cachedBatchLimit;
        cachedBatchLimit = numOfBatches;
        // No controller yet, nothing more to do
        if (rowsetController == null)
        {
            return;
        }
        // No rowset fetched yet, nothing more to do
        if (rowset == null)
        {
            return;
        }
        // If the old limit was not set before, we need to rebuild
        // the cached batch list based on the passed in limit
        if (oldLimit <= 0)
        {
            // When moving from unlimited to a limit, all but the newest cachedBatchLimit batches
            // are rebuilt and the rest are tracked. Example: with 8 batches and a limit of 3,
            // batches 0 to 4 are rebuilt and 5 to 7 are tracked.
            cachedBatchIndexes.clear();
            ArrayList recordBatchList = rowset.getRecordBatches();
            if (recordBatchList == null)
            {
                return;
            }
            int batchCount = recordBatchList.size();
            int startCache = Math.max(0, batchCount - cachedBatchLimit);
            // Remove all the cached batches in the record batch list
            // up to the current number of batches minus the passed in limit
            int i;
            for (i = 0; i < startCache; i++)
            {
                     rowsetController.rebuildBatch(rowset, i);
            }
            // Add the last passed in limit number of batches to the internal list
            for (i = startCache; i < batchCount; i++)
            {

                     cachedBatchIndexes.add(new Integer(i));
            }
        }
        // Disable is a special case where we need to release all the internal data structures
        else if (cachedBatchLimit < 0)
        {
            // Switching to unlimited only forgets the tracking; no batch is rebuilt.
            cachedBatchIndexes.clear();
        }
        // Otherwise trim the cache to the new limit
        else
        {
            trimCachedBatches();
        }
    }

    //
    // Setting a new rowset controller forces a refresh.
    //
    void setRowsetController(RowsetController rowsetController)
    {
        this.rowsetController = rowsetController;
        // refresh the rowset in order to ensure correctness
        needsRefresh = true;

        if (this.rowsetController != null)
        {
            // the reportpath attached to this client
            this.reportPath = (String)this.rowsetController.getSpecialFieldValue(SpecialFieldType.reportPath);
            // reset the reportPath field
            if (this.reportPathIndex >= 0)
            {
                // Applies the new controller's value when setMetaData has already found a report
                // path field.
                this.currentRecord.setReportPath(this.reportPathIndex, this.reportPath);
            }
        }
    }

    // Remove the oldest cached batches until the limit is met.
    private void trimCachedBatches() throws ReportSDKException
    {
        int liveIndex;

        if (cachedBatchLimit > 0 && !cachedBatchIndexes.isEmpty())
        {
            // The most recently added batch is always kept.
            liveIndex = ((Integer)cachedBatchIndexes.getLast()).intValue();

            // Remove the oldest batch indexes from the cached list and from the actual cache
            while (cachedBatchIndexes.size() > cachedBatchLimit)
            {
                // Get the index of the batch to be removed
                int removeIndex = ((Integer)cachedBatchIndexes.getFirst()).intValue();
                // Skip live index if it is the current batch
                if (removeIndex != liveIndex)
                {
                     rowsetController.rebuildBatch(rowset, removeIndex);
                }
                cachedBatchIndexes.removeFirst();
            }
        }
    }
}
