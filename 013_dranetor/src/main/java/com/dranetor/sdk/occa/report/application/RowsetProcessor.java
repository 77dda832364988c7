package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;

import java.util.Locale;

/**
 * Fetches a rowset in batches through a host that sends the requests to its
 * server. The record key is fetched as the last value of every record, so that
 * a batch can be asked for after the last key of the batch before it. The
 * rowset cursors read the batches that it loads.
 */
public class RowsetProcessor {

    private RowsetProcessorHost _host = null;
    private int _rowsetBatchSize = 100;
    private ISpecialField _recordKeyField = null;
    private IGroupPath _rootGroupPath = new GroupPath();

    public RowsetProcessor(RowsetProcessorHost host) {
        _host = host;
        _recordKeyField = new SpecialField();
        _recordKeyField.setSpecialType(SpecialFieldType.recordKey);
    }

    public RowsetProcessorHost getHost() {
        return _host;
    }

    public Locale getProductLocale() {
        return _host.getProductLocale();
    }

    public int getRowsetBatchSize() {
        return _rowsetBatchSize;
    }

    public void setRowsetBatchSize(int number) {
        _rowsetBatchSize = number;
    }

    /**
     * Fetches the first batch of the rowset at the given group path
     *  @param groupPath the group, null for the whole report
     *  @param metaData the fields to fetch, null for the host's default fields of the group
     *  @param requestContext handed on to the host with each request
     */
    public IRowset getRowset(IGroupPath groupPath, IRowsetMetaData metaData,
                             Object requestContext) throws ReportSDKException {
        IGroupPath gPath = normalizeGroupPath(groupPath);
        IRowsetMetaData rmetadata = (metaData == null) ? _host.getDefaultMetaData(gPath) : metaData;

        // Request type 1 reads from the root and 3 within a group path.
        int reqType = (gPath == null) ? 1 : 3;
        RowsetRequest request = buildRowsetRequest(gPath, rmetadata, true, -1, _rowsetBatchSize);
        ResultInfo result = _host.performFetchRowsetRequest(request, reqType, requestContext);
        checkResult(result);

        IRowset rowset = (IRowset) result.getResultObj();
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                            -2147217387,
                            SDKResourceManager.getString("Error_RowsetNotFetched", getProductLocale()));
        }
        // The batches hold the requested fields with the record key last, in batches of the
        // size that the cursors count with.
        rowset.setMetaData(request.getMetaData());
        rowset.setBatchSize(_rowsetBatchSize);
        RecordBatches batches = rowset.getRecordBatches();
        if (batches.size() > 0) {
            rowset.setFirstRecordKey(batches.getRecordBatch(0).getFirstRecordKey());
        }
        updateTotalRecordCount(rowset, batches.size() == 0);

        _host.fireOnRowsetBatchChanged(gPath, rowset);
        return rowset;
    }

    /**
     * Loads the batch of the rowset that holds the given row
     *  @param nRow the row number, Integer.MAX_VALUE loads up to the last batch
     */
    public void fetchRowsetBatchByRowN(IGroupPath groupPath, IRowset rowset, int nRow,
                                       Object requestContext) throws ReportSDKException {
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                            -2147217387,
                            SDKResourceManager.getString("Error_RowsetNotFetched", getProductLocale()));
        }
        IGroupPath gPath = normalizeGroupPath(groupPath);
        int batchSize = rowset.getBatchSize();
        boolean isTotalKnown = rowset.getIsTotalRecordKnown();

        if (isTotalKnown) {
            int totalRecords = rowset.getTotalRecordCount();
            if (totalRecords <= 0) {
                return;
            }
            // A known total pulls a row past the end back to the last row.
            if (nRow >= totalRecords) {
                nRow = totalRecords - 1;
            }
        }

        boolean toFetchAll = (nRow == Integer.MAX_VALUE);
        RecordBatches batches = rowset.getRecordBatches();
        int targetBatch;

        if (!toFetchAll && rowset.getIsRecordKeyConsecutive() && gPath == null) {
            // Consecutive keys at the root: the key before the batch is computed. Example: row
            // 250, batch size 100 and first key 30 give batch 2 after key 229.
            targetBatch = nRow / batchSize;
            if (getBatchState(rowset, targetBatch) != BatchState.complete) {
                int prevRecKey = rowset.getFirstRecordKey() + targetBatch * batchSize - 1;
                fetchBatchAfterKey(gPath, rowset, targetBatch, prevRecKey, requestContext);
            }
            return;
        }

        // Otherwise the batches between the loaded ones and the target are loaded first,
        // each after the last key of the batch before it.
        targetBatch = toFetchAll ? Integer.MAX_VALUE : nRow / batchSize;
        fetchMoreBatches(gPath, rowset, targetBatch, requestContext);

        int totalBatches = batches.size();
        if (totalBatches == 0) {
            return;
        }
        // fewer batches than the row needs: the row lies past the end, use the last batch
        if (targetBatch >= totalBatches) {
            targetBatch = totalBatches - 1;
        }

        // an emptied batch is loaded again after the last key of the batch before it
        if (getBatchState(rowset, targetBatch) != BatchState.complete) {
            int prevRecKey = (targetBatch == 0) ? -1
                    : getLastRecordKey(batches.getRecordBatch(targetBatch - 1));
            fetchBatchAfterKey(gPath, rowset, targetBatch, prevRecKey, requestContext);
        }
    }

    /**
     * Drops the records of the batch at the given index but the record key of
     * its last one, so that the batch after it can still be fetched
     */
    public void emptyBatch(IRowset rowset, int batchIndex) throws ReportSDKException {
        RecordBatches batches = rowset.getRecordBatches();
        if (batchIndex < 0 || batchIndex >= batches.size()) {
            return;
        }
        IRecordBatch batch = batches.getRecordBatch(batchIndex);
        if (batch.getRecordCount() > 0) {
            int lastKey = getLastRecordKey(batch);
            RecordBatch newBatch = new RecordBatch();
            newBatch.setFirstRecordKey(batch.getFirstRecordKey());
            ICursor destCursor = newBatch.createCursor(CursorType.readAndWrite, 0);
            destCursor.addNew();
            // the cursor hands out a copy of the record, so the key goes into the batch's own
            newBatch.getRecord(0).add(new Integer(lastKey));
            batches.set(batchIndex, newBatch);
        }
    }

    /**
     * Fetches the one batch that follows the given record key into the given slot
     */
    private void fetchBatchAfterKey(IGroupPath gPath, IRowset rowset, int batchIndex,
                                    int prevRecKey, Object requestContext) throws ReportSDKException {
        // The rowset's metadata already ends with the record key.
        RowsetRequest request = buildRowsetRequest(gPath, rowset.getMetaData(), false, prevRecKey,
                                                   rowset.getBatchSize());
        int reqType = (gPath == null) ? 1 : 3;
        ResultInfo result = _host.performFetchRowsetRequest(request, reqType, requestContext);
        checkResult(result);

        IRowset source = (IRowset) result.getResultObj();
        if (source != null) {
            RecordBatches sourceBatches = source.getRecordBatches();
            RecordBatches destBatches = rowset.getRecordBatches();
            if (sourceBatches.size() > 0) {
                // empty slots stand for the batches before the target that are not loaded
                while (destBatches.size() <= batchIndex) {
                    RecordBatch emptySlot = new RecordBatch();
                    emptySlot.setFirstRecordKey(-1);
                    destBatches.add(emptySlot);
                }
                // one batch was asked for; only its first is taken into the slot
                destBatches.set(batchIndex, sourceBatches.getRecordBatch(0));
            }
            // Only a batch that is not full tells the end here: an empty reply for a batch
            // asked for by its computed key does not say how many records lie before it.
            updateTotalRecordCount(rowset, false);
        }
        _host.fireOnRowsetBatchChanged(gPath, rowset);
    }

    /**
     * Appends the batches that follow the last loaded record until the batch at
     * targetBatch is loaded (Integer.MAX_VALUE: up to the end of the rowset) or
     * the end is reached
     */
    private void fetchMoreBatches(IGroupPath gPath, IRowset rowset, int targetBatch,
                                  Object requestContext) throws ReportSDKException {
        RecordBatches destBatches = rowset.getRecordBatches();
        int batchSize = rowset.getBatchSize();
        int reqType = (gPath == null) ? 1 : 3;
        while (destBatches.size() <= targetBatch && !rowset.getIsTotalRecordKnown()) {
            int firstNewBatch = destBatches.size();
            int lastRecKey = (firstNewBatch == 0) ? -1
                    : getLastRecordKey(destBatches.getRecordBatch(firstNewBatch - 1));

            RowsetRequest request = buildRowsetRequest(gPath, rowset.getMetaData(), false, lastRecKey, batchSize);
            // the records still missing up to the target batch, -1 for all that follow
            request.setRowsetMaxRecords((targetBatch == Integer.MAX_VALUE) ? -1
                    : (targetBatch + 1 - firstNewBatch) * batchSize);
            ResultInfo result = _host.performFetchRowsetRequest(request, reqType, requestContext);
            checkResult(result);

            IRowset source = (IRowset) result.getResultObj();
            int fetched = 0;
            if (source != null) {
                RecordBatches sourceBatches = source.getRecordBatches();
                fetched = sourceBatches.size();
                for (int i = 0; i < fetched; i++) {
                    destBatches.add(sourceBatches.getRecordBatch(i));
                }
                if (firstNewBatch == 0 && fetched > 0) {
                    rowset.setFirstRecordKey(destBatches.getRecordBatch(0).getFirstRecordKey());
                }
            }
            // A reply with no batches means nothing follows.
            updateTotalRecordCount(rowset, fetched == 0);
            if (fetched == 0) {
                break;
            }
            _host.fireOnRowsetMoreBatchChanged(rowset, firstNewBatch);
        }
    }

    /**
     * Builds a rowset request for the fields of the metadata, with the record key
     * appended if addKeyValue, starting after the given record key (-1 from the first record)
     */
    private RowsetRequest buildRowsetRequest(IGroupPath gPath, IRowsetMetaData metaData,
                                             boolean addKeyValue, int previousKey, int batchSize) {
        RowsetRequest request = new RowsetRequest();
        IRowsetMetaData outMetaData = metaData;
        if (addKeyValue) {
            // The record key is appended to a shallow clone of the field list, so the caller's
            // metadata is left unchanged.
            outMetaData = new RowsetMetaData();
            Fields fields = (Fields) metaData.getDataFields().clone(false);
            outMetaData.setDataFields(fields);
            fields.add(_recordKeyField);
        }
        request.setMetaData(outMetaData);
        request.setGroupPath((gPath == null) ? _rootGroupPath : gPath);
        request.setRowsetMaxRecords(-1);
        request.setMaxNumOfRecords(-1);
        request.setBatchSize(batchSize);
        request.setPreviousBookmark(previousKey);
        _host.applyParameterFields(request);
        return request;
    }

    private void checkResult(ResultInfo result) throws ReportSDKException {
        if (!ResultCodes.isSuccess(result.getResultCode())) {
            ServerErrors.throwForResult(result, getProductLocale());
        }
    }

    /**
     * complete: the first record holds every field; keyOnly: the batch was emptied;
     * empty: a slot with no records or past the loaded batches
     */
    private BatchState getBatchState(IRowset rowset, int batchIndex) throws ReportSDKException {
        RecordBatches batches = rowset.getRecordBatches();
        if (batchIndex < 0 || batchIndex >= batches.size()) {
            return BatchState.empty;
        }
        IRecordBatch batch = batches.getRecordBatch(batchIndex);
        if (batch == null || batch.getRecordCount() <= 0) {
            return BatchState.empty;
        }
        ICursor cursor = batch.createCursor(CursorType.readOnly, 0);
        cursor.moveFirst();
        Record record = cursor.getCurrentRecord();
        int totalFields = rowset.getMetaData().getDataFields().size();
        if (record.size() == totalFields) {
            return BatchState.complete;
        }
        return (record.size() == 1) ? BatchState.keyOnly : BatchState.partial;
    }

    /**
     * Sets the total record count once the end of the rowset is reached: when
     * nothing follows, or when the last batch is not full
     */
    private void updateTotalRecordCount(IRowset rowset, boolean isWholeRowset) throws ReportSDKException {
        if (rowset.getIsTotalRecordKnown()) {
            return;
        }
        RecordBatches batches = rowset.getRecordBatches();
        int totalBatches = batches.size();
        int bs = rowset.getBatchSize();
        int lastBatchCount = 0;
        if (totalBatches > 0) {
            // While the total is unknown every emptied batch was a full one.
            lastBatchCount = (getBatchState(rowset, totalBatches - 1) == BatchState.keyOnly) ? bs
                    : batches.getRecordBatch(totalBatches - 1).getRecordCount();
        }
        // Example: 3 batches of 100 whose last holds 40 give 240.
        if (isWholeRowset || (totalBatches > 0 && lastBatchCount < bs)) {
            rowset.setTotalRecordCount(Math.max(lastBatchCount + (totalBatches - 1) * bs, 0));
        }
    }

    /**
     * Returns the record key of the last record of the batch, -1 if it is empty
     */
    private int getLastRecordKey(IRecordBatch batch) throws ReportSDKException {
        if (batch.getRecordCount() <= 0) {
            return -1;
        }
        ICursor cursor = batch.createCursor(CursorType.readOnly, 0);
        cursor.moveLast();
        Record record = cursor.getCurrentRecord();
        int size = record.size();
        // The record key is always the last value of a record.
        if (size > 0 && record.getValue(size - 1) instanceof Number) {
            return ((Number) record.getValue(size - 1)).intValue();
        }
        return -1;
    }

    /**
     * A group path with a negative size counts as no path, that is, the root.
     */
    private IGroupPath normalizeGroupPath(IGroupPath gPath) {
        if (gPath != null && gPath.size() < 0) {
            gPath = null;
        }
        return gPath;
    }
}
