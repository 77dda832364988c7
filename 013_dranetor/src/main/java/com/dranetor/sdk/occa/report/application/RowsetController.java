package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.RowsetUtil;
import com.dranetor.client.helper.SDKResourceManager;
import com.dranetor.proxy.remoteagent.Priority2;
import com.dranetor.proxy.remoteagent.RefreshDataRequest;
import com.dranetor.proxy.remoteagent.RequestKind;
import com.dranetor.proxy.remoteagent.ResultCodes;
import com.dranetor.proxy.remoteagent.ResultInfo;
import com.dranetor.proxy.remoteagent.RowsetRequest;
import com.dranetor.proxy.remoteagent.ServerErrors;
import com.dranetor.proxy.remoteagent.SQLStatementResult;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.GroupPath;
import com.dranetor.sdk.occa.report.data.Groups;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IDataDefinition;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IFilter;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ISpecialField;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.ITotallerNode;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;
import com.dranetor.sdk.occa.report.data.SpecialField;
import com.dranetor.sdk.occa.report.data.SpecialFieldType;
import com.dranetor.sdk.occa.report.data.TotallerNodeOptions;
import com.dranetor.sdk.occa.report.data.TotallerNodes;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKGroupException;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerError;
import com.dranetor.sdk.occa.report.lib.ReportSDKServerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.IXMLSerializable;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;

/**
 * Fetches and caches rowsets, browse values and totaller nodes of a report.
 */
public class RowsetController extends ReportSourceBase {

    protected DocumentBinding _documentBinding = new DocumentBinding();
    protected RowsetCache _rowsetCache = new RowsetCache();
    protected DatabaseController _databaseController = null;
    /**
     * -1 is the initial limit; it is passed unchanged into refresh and rowset requests.
     */
    private int _maxNumOfRecords = -1;
    private int _defaultNumOfBrowsingRecords = 100;
    private int _rowsetBatchSize = 100;
    private int _numOfCachedBatches = -1;
    private IRowset _browseRowset = null;
    private HashMap _specialFieldValues = new HashMap<>();
    private ISpecialField _recordKeyField = null;
    private IGroupPath _rootGroupPath = new GroupPath();
    private IRecordBatch _emptyBatch = null;
    private ITotallerNode _rootTotallerNode = null;
    private IDataDefinition _dataDefinition = null;
    private int _refreshOptions = 1;
   
    RowsetController(DatabaseController controller) {
        _databaseController = controller;
        
        // Initialize the special field value to be recordKey
        _recordKeyField = new SpecialField();
        // The record key special field that is appended to requests to get each record's key.
        _recordKeyField.setSpecialType(SpecialFieldType.recordKey);
        
        // initialize the empty placeholder batch
        _emptyBatch = new RecordBatch();
        // The placeholder batch has first record key -1 and no records; mergeRowsetResult pads
        // with this one instance.
        _emptyBatch.setFirstRecordKey(-1);
    }
    
    void attachDocument( ReportClientDocument specifiedReport ) {
        // The owner is set before attaching and cleared only after detaching, so it is present
        // throughout both calls.
        _documentBinding.owner = this;
        _documentBinding.attach(specifiedReport);
    }
    
    /**
     * Retrieves the first page of distinct field values for the given field
     * Caches the results, so that further call will not consume resources  
     *  @param field the field whose values are to be returned 
     *  @param upperLimit maximum number of values to fetch
     */
    public Values browseFieldValues(IField field, int upperLimit)
                                   throws ReportSDKException {
        ensureSessionActive();
        
        if (field == null) {
            throw new NullPointerException();
        }
        
        if (! canBrowseField(field)) {
            ReportSDKGroupException.throwReportSDKGroupException(
                                    -2147467231,
                                    SDKResourceManager.getString(
                                                    "Error_InvalidBrowseFieldType",
                                                    getLocale()));
        }
        
        // A limit of zero or less falls back to _defaultNumOfBrowsingRecords, which is 100 unless
        // set.
        if (upperLimit <= 0) { upperLimit = _defaultNumOfBrowsingRecords; }      
            
        // A cached field is served without a server request and without a change event.
        if (! _rowsetCache.contains(field)) {
            Fields fields = new Fields();
            fields.add(field);
            ResultInfo result = requestTableValues(null, fields, upperLimit);
            // For these two result codes the distinct values are gathered from _browseRowset
            // instead of being taken from the cache.
            if (result.getResultCode() == -2147217397 
                || result.getResultCode() == -2147217393) {
                return fetchFieldValues(field, upperLimit);
            }
            
            fireBrowseValuesChanged( 
                    new RowsetEvent( this, BrowseEventType.fieldValues,
                            null, fields));
        }
        
        return _rowsetCache.getValues(field, false, upperLimit);
    }
    
    /**
     * Retrieves maximum [upperLimit] records from the given table
     *  @param table the database table whose records are returned
     *  @param upperLimit the maximum number of records returned 
     */
    public Records browseTableValues(ITable table, int upperLimit)
                            throws ReportSDKException {
        ensureSessionActive();
        
        if (table == null) {
            throw new NullPointerException();
        }
        
        if (upperLimit <= 0) { upperLimit = _defaultNumOfBrowsingRecords;  }
        if (! _rowsetCache.contains(table)) {
            Fields fields = table.getDataFields();
            requestTableValues(table, fields, upperLimit);
            fireBrowseValuesChanged( 
                            new RowsetEvent( this, BrowseEventType.tableValues,  
                            table, fields));
        }
        // If the server returned no rowset, nothing was cached and null is returned.
        if ( ! _rowsetCache.contains(table)) { return null; }
        return _rowsetCache.getRecords(table, upperLimit);
    }
    
    /**
     * canBrowseField
     * Checks if the given field is browsable.
     *  @param field the field to check.
     *    returns true if the given field can be browsed.
     */
    public boolean canBrowseField(IField field) {
        if ( field == null ) { throw new NullPointerException(); }

        boolean canBrowse = false;
        try {
            // Fields that are not DBField instances are never browsable.
            if (isBrowsableType( ((DBField) field).getType())) {
                canBrowse = true;
            }
        } catch (ClassCastException ex) {
            // not a database field, so it cannot be browsed
        }
        return canBrowse;
    }
    
    private BatchState getBatchState(IRowset rowset, int batchIndex)
                                    throws ReportSDKException {
        
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                            -2147217387,
                            SDKResourceManager.getString(
                            "Error_RowsetNotFetched", getLocale()));
        }
        BatchState batchState = BatchState.empty;
        IRecordBatch batch;
        RecordBatches batches = rowset.getRecordBatches();
        int allBatches = batches.size();
        
        // An index at or past the number of loaded batches reports empty rather than failing.
        if (allBatches > 0 && batchIndex < allBatches) {
            batch = batches.getRecordBatch(batchIndex);
            if (batch != null) {
                int batchRecords = batch.getRecordCount();
                if ( batchRecords > 0) {
                    Fields fields = rowset.getMetaData().getDataFields();
                    int totalFields = fields.size();
                    int specialFields = 0;
                    IField pField;
                    
                    // count the special fields among the data fields
                    for (int i = 0; i < totalFields; i++) {
                        pField = fields.getField(i);
                        if (pField instanceof SpecialField) {
                            specialFields ++;
                        }
                    }
                    
                    // since the batch has record data, put the cursor on 
                    // the first record of the batch to test
                    if (batch.getRecordCount() > 0) {
                        ICursor bCursor;
                        bCursor = batch.createCursor(CursorType.readOnly, 0);
                        bCursor.moveFirst();

                        // check if the batch is complete                                
                        Record pRecord = bCursor.getCurrentRecord();                        
                        // A first record with a value for every metadata field counts as complete.
                        // Only that first record is inspected; later records are assumed to match.
                        if ( pRecord.size() == totalFields ) {
                            batchState = BatchState.complete; 
                        // check if the batch has only 1 record column,
                        // which is only a special field
                        } else if (specialFields == 1 && pRecord.size() == 1) {
                            batchState = BatchState.keyOnly;
                        } else {
                            // it has some data but incomplete
                            batchState = BatchState.partial;
                        }
                    }
                }
            }
        }
        return batchState;
    }
    
    /**
     * Updates the total record count of the rowset from its loaded batches
     */
    private void updateTotalRecordCount(IRowset rowset, boolean isWholeRowset) 
                                                throws ReportSDKException {
        
        RecordBatches batches = rowset.getRecordBatches();
        if ( batches != null) {
            IRecordBatch lastBatch = null;
            int lastBatchCount = 0;
            int totalBatches = -1; 
            int bs = rowset.getBatchSize();
            
            totalBatches = batches.size();
            if (totalBatches > 0)
            {
                lastBatch = batches.getRecordBatch(totalBatches-1);
                if (lastBatch != null) {
                    lastBatchCount = lastBatch.getRecordCount();
                }
            }
            
            if (isWholeRowset) {
                // With the end reached the total is derived from the batch count. Example: 3
                // batches of 100 whose last holds 40 give 40 + 2*100 = 240. With no batches the
                // sum is 0 + (-1)*100, which max lifts to 0.
                rowset.setTotalRecordCount(
                            Math.max(lastBatchCount + (totalBatches - 1) * bs, 0));
            } else {
             
                // an incomplete last batch marks the end of the rowset
                if (lastBatchCount < bs && totalBatches-1 >= 0) {
                    BatchState bs1 = getBatchState(rowset, totalBatches-1);
                    if ( BatchState.complete == bs1 || BatchState.partial == bs1) {
                        rowset.setTotalRecordCount(
                                Math.max( lastBatchCount + (totalBatches-1) *bs, 0));
                    }
                }
            }
        }
    }

    /**
     * Clears the internal rowset cache of IRowsetController
     */
    void clearCache( ) {
        // Listeners receive the changing event before the cache is emptied and the changed event
        // after.
        fireCacheStatusChanging( new RowsetEvent(this, CacheEventType.cleared, null));
        _rowsetCache.clear();
        fireCacheStatusChanged( new RowsetEvent(this, CacheEventType.cleared, null));
    }    
        
    private void copyTotallerNode(ITotallerNode srcTotallerNode,
                                  ITotallerNode destTotallerNode, boolean deepCopy)
    {
        if (srcTotallerNode == null || destTotallerNode == null)
        {
            throw new NullPointerException();
        }

        destTotallerNode.setName(srcTotallerNode.getName());
        destTotallerNode.setFirstRecordKey(srcTotallerNode.getFirstRecordKey());
        destTotallerNode.setRecordCount(srcTotallerNode.getRecordCount());
        TotallerNodeOptions options = srcTotallerNode.getOptions();
        
        //if no sub-node, it is a leaf node, override options
        if (srcTotallerNode.getChildren().size() == 0) {
            options = TotallerNodeOptions.isLeafNode;
        }
        destTotallerNode.setOptions(options);
        
        ReportSDKVector srcChildren = srcTotallerNode.getChildren();
        TotallerNodes destChildren = destTotallerNode.getChildren();
        
        if (destChildren != null) {
            srcChildren.copyTo(destChildren, deepCopy);
        } else {
            if (deepCopy) {
                destTotallerNode.setChildren((TotallerNodes)srcChildren.clone(deepCopy));    
            } else {
                destTotallerNode.setChildren(destChildren);
            }
        }
    }
    
    /**
     * Creates a new cursor that can be used to browse the rows
     * in the result set containing the specified groupPath and rowsetMetaData.
     * If rowsetMetaData is null then the fields are taken from the data definition
     * for the given group path.
     *  @param gPath the group path at which the cursor will be positioned
     *  @param requested the rowsetMetaData (rowset fields) returned by the cursor
     *  @return Returns a new rowset cursor
     */
    public RowsetCursor createCursor(IGroupPath gPath, IRowsetMetaData requested)
                                        throws ReportSDKException {
        ensureSessionActive();
        // Without explicit metadata the fields are derived from the data definition, which must be
        // set first.
        if (requested == null) {
            requested = createRowsetMetaData(gPath);
        }
        RowsetCursor cursor = new RowsetCursor();
        cursor.setGroupPath(gPath);
        cursor.setMetaData(requested);
        cursor.setNumOfCachedBatches(_numOfCachedBatches);
        cursor.setRowsetController(this);
        // getRowset fetches the data, so it must run after group path, metadata, cache size and
        // controller are set.
        cursor.getRowset(); // force a fetch after all the settings
        return cursor;
    }
                                
    /**
     * Replaces the batch at the given index with a batch holding only the
     * record key of its last record
     */
    void rebuildBatch(IRowset rowset, int batchIndex)  throws ReportSDKException {
        RecordBatches batches = rowset.getRecordBatches();
        IRecordBatch batch = batches.getRecordBatch(batchIndex);
        if (batch.getRecordCount() > 0) {
            IRecordBatch newBatch = new RecordBatch();
            // The replacement keeps the original first record key and holds a single record with
            // only the key of the last record. Batches with no records are left as they are.
            newBatch.setFirstRecordKey(batch.getFirstRecordKey());

            ICursor srcCursor = batch.createCursor(CursorType.readOnly, 0);
            ICursor destCursor = newBatch.createCursor(CursorType.readAndWrite, 0);
            srcCursor.moveLast();
            destCursor.addNew();
            Record record;
            ArrayList dstRow ;
            int newRowKey;

            record = srcCursor.getCurrentRecord();
            dstRow = ((RecordBatch) newBatch).getRecord(0);
            newRowKey = getRecordKey(record);

            dstRow.add( new Integer(newRowKey));
            // The slot is replaced, not edited, so placeholder slots sharing _emptyBatch are never
            // altered.
            batches.set(batchIndex, newBatch);
        }
    }
    
    /**
     * Fetches the batch of the rowset that holds the record at the given index
     * @param inGroupPath      group path, if not null, specifies the group at which
     *                            the rowset appears
     * @param inRowset            the rowset
     * @param inBatchIndex        index of the record whose batch is loaded,
     *                            Integer.MAX_VALUE loads the last batch
     */
    void fetchBatch(IGroupPath inGroupPath, 
                    IRowset inRowset, int inBatchIndex) throws ReportSDKException {
        
        if ( getRemoteAgent() == null) {
            ReportSDKServerException.throwReportSDKServerException(
                            -2147217387,
                            SDKResourceManager.getString(
                                            "Error_RemoteAgentNotSet", getLocale()));
        }
        
        IGroupPath gPath = normalizeGroupPath(inGroupPath);
        
        IRowset rowset = inRowset;
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                                    -2147217387,
                                    SDKResourceManager.getString(
                                                    "Error_RowsetNotFetched",
                                                    getLocale()));
        }
        
        int batchIndex = inBatchIndex;        
        
        int batchSize;
        IRowsetMetaData metadata;
        boolean isSqlCmd ;
        boolean isTotalKnown ;

        batchSize = rowset.getBatchSize();
        metadata = rowset.getMetaData();
        isSqlCmd = rowset.getIsRecordKeyConsecutive();
        isTotalKnown = rowset.getIsTotalRecordKnown();
        
        // keep the index within the known total record count
        if (isTotalKnown) {
            int totalRecords = rowset.getTotalRecordCount();
            // When the total is known, an index past it is pulled back to the last record, or 0
            // for an empty rowset. Integer.MAX_VALUE is clamped here too, so the fetch-all branch
            // below only runs while the total is still unknown.
            if (batchIndex >= totalRecords) {
                batchIndex = (totalRecords > 0) ? totalRecords-1 : 0;
            }
        }       
        
        boolean tofetchAll = (Integer.MAX_VALUE == batchIndex)? true: false;
        // The total record count can only be asked for directly when keys are consecutive and the
        // rowset sits at the root; group rowsets never take this shortcut.
        boolean isContextRecordKeysConsecutive = isSqlCmd && (gPath == null);
        int startBatch ;
        int lastRecKey ;
        
        if (tofetchAll)
        {
            if (! isTotalKnown && isContextRecordKeysConsecutive)
            {
                fetchTotalRecordCount(gPath, rowset);
                isTotalKnown = rowset.getIsTotalRecordKnown();
            }
            if (isTotalKnown)
            {                                    
                int totalRecs = rowset.getTotalRecordCount();
                batchIndex = (totalRecs > 0) ? totalRecs-1 : 0;
                // Example: 250 known records with batch size 100 give index 249, batch 2 and
                // previous bookmark 2*100-1 = 199.
                startBatch = batchIndex / batchSize;
                lastRecKey = startBatch*batchSize - 1;
            } else {
                // With the end still unknown, both values are markers that the block below
                // replaces after loading batches up to the end.
                startBatch = Integer.MAX_VALUE;
                lastRecKey = Integer.MAX_VALUE;
            }
        } else {
            int prevRecKey = rowset.getFirstRecordKey();
            // Example: index 250, batch size 100 and first record key 30 give batch 2 and previous
            // bookmark 30+200-1 = 229, so the server starts at key 230, the first record of batch
            // 2.
            startBatch = batchIndex / batchSize; 
            lastRecKey = prevRecKey + startBatch * batchSize - 1;
        }

        // record keys are not consecutive or the end is unknown:
        // load the batches in between first
        if (isSqlCmd == false || 
            (isTotalKnown == false && tofetchAll))
        {
            startBatch = fetchBatchesUpTo(gPath, rowset, startBatch);
            if (startBatch < 0)
            {
                Object[] args = { String.valueOf(batchIndex) };
                ReportSDKException.throwReportSDKException(
                                -2147213295,
                                SDKResourceManager.getStringWithParams(
                                                "Error_RowNumberNotExist",getLocale(), args));
            }
            lastRecKey = (startBatch == 0) ? -1
                    : getLastRecordKeyInBatch(rowset, startBatch-1);
        }
        
        // fetch the batch unless it is already complete
        if (getBatchState(rowset, startBatch) != BatchState.complete) {
            RowsetRequest request1 = buildRowsetRequest(gPath, metadata, false,
                         lastRecKey, batchSize);
            // Request type 1 reads from the root and 3 within a group; fetchRowset uses the same
            // mapping.
            int cmdType = (gPath == null) ? 1 : 3;
            getRemoteAgent().ensureConnected();
            ResultInfo result = getRemoteAgent()
                          .sendRequest(108, cmdType, request1, Priority2.normal);
            mergeRowsetResult(result, rowset, startBatch);
            fireRowsetBatchChanged(
                    new RowsetEvent(this, BatchEventType.batchFetched, rowset, startBatch));
        }
    }
    
    /**
     * Clears the cache on the server for the current document. 
     */
    void clearServerCache()  throws ReportSDKException {
        ResultInfo resultInfo;
        
        if ( getRemoteAgent() == null ) {
            ReportSDKServerException.throwReportSDKServerException(
                            -2147217387, 
                            SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
        }
        
        getRemoteAgent().ensureConnected();
        resultInfo = getRemoteAgent().sendRequest(204, 
                      0, null, Priority2.normal);
    
        // Any unsuccessful code is replaced by a generic failure code before it is turned into an
        // exception.
        if (! ResultCodes.isSuccess(resultInfo.getResultCode()))
        {
            resultInfo.setResultCode(ResultCodes._failed);
            ServerErrors.throwForResult(resultInfo, getLocale());            
        }
    }
    
    /**
     * Finds the Row number corresponding to the record key
     *  @param cursor the cursor of the RowsetController
     *  @param recordKey the key of the record
     *    returns the row number corresponding to the given record key
     */
    public int findRowNByRecordKey(RowsetCursor cursor, int recordKey)
                                    throws ReportSDKException {
        
        ensureSessionActive();
        
        if ( getRemoteAgent() == null ) {
            ReportSDKServerException.throwReportSDKServerException(
                                    -2147217387, 
                                    SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
        }
        
        int rowNumber = -1;
        IGroupPath inGroupPath = cursor.getGroupPath();
        IRowset rowset = cursor.getRowset();
        
        // normalize group path
        IGroupPath groupPath = normalizeGroupPath(inGroupPath);        
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                                    -2147217387,
                                    SDKResourceManager.getString(
                                    "Error_RowsetNotFetched", getLocale()));
        }
        
        if (rowset.getIsRecordKeyConsecutive()) {
            int firstRecKey = rowset.getFirstRecordKey();
            boolean isTotalRecordKnown  = rowset.getIsTotalRecordKnown();
            int totalRec;
            if (isTotalRecordKnown) {
                //example: rowset contains recKeys: 30, 31, 32 
                //--> returns row numbers: 0, 1, 2                
                totalRec = rowset.getTotalRecordCount();
                // Keys are consecutive, so the row number is the offset from the first key. Keys
                // outside the known total give -1.
                if(firstRecKey<=recordKey && recordKey<(firstRecKey+totalRec)) {
                    rowNumber = recordKey-firstRecKey;
                }
            } else {                                              
                //unknown total record count, simply assume [recordKey-firstRecKey] row                 
                rowNumber = recordKey-firstRecKey;
            }
        } else { // record keys are not consecutive
                           
            int batchSize = rowset.getBatchSize();
            int batchIndex = findBatchIndex(groupPath, rowset, recordKey);
            if( batchIndex<0 ) { return rowNumber;}
        
            BatchState bs = getBatchState( rowset, batchIndex );            
            // Batches with no loaded records, or only a key, are fetched from the last key of the
            // preceding batch, or -1 for batch 0, up to the searched key.
            if (bs == BatchState.empty || bs == BatchState.keyOnly) {
                
                RecordBatches rbs = rowset.getRecordBatches();
                int prevRecKey = -1;
                if (batchIndex > 0) {
                    rbs.size();
                    IRecordBatch batch = rbs.getRecordBatch(batchIndex-1);
                    prevRecKey = getLastRecordKey(batch);
                }
                
                RowsetRequest request = new RowsetRequest();

                int reqType = fillRowsetRequest(groupPath, prevRecKey, 
                                                recordKey, request);
                 
                getRemoteAgent().ensureConnected();
                ResultInfo resultInfo = getRemoteAgent().sendRequest(108,reqType, request, Priority2.normal );

                rowset = mergeRowsetResult(resultInfo, rowset, batchIndex);               
            }
            
            RecordBatches batches = rowset.getRecordBatches();           
            int totalBatches = batches.size();
            if ( totalBatches > batchIndex  && batchIndex >= 0) {
                IRecordBatch batch = batches.getRecordBatch(batchIndex);
                
                int count = batch.getRecordCount();
                ICursor cursor1 = batch.createCursor(CursorType.readOnly, 0);
                Record record = cursor1.getCurrentRecord();
                
                //loop and find the row number
                cursor1.moveFirst();
                for (int i = 0; i < count ; i++) {
                    //get the record key
                    record = cursor1.getCurrentRecord();
                    int currentRecKey = getRecordKey(record);
                    // Example: batch 2 with batch size 100 and the key at position 5 gives row
                    // 205.
                    if( currentRecKey == recordKey ) {
                        //found the correct record number
                        return (batchIndex* batchSize) + i;
                    }

                    //just moved past the record                    
                    if( currentRecKey > recordKey ) {
                        return rowNumber;
                    }

                    cursor1.moveNext();
                }
            }
        }
        
        return rowNumber;
    }
      
    private void fireBrowseValuesChanged( RowsetEvent evt ) {
        // The listener count is read again on each step; every fire method follows this pattern.
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onBrowseValuesChanged( evt );
        }
    } 
      
    private void fireCacheStatusChanged( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onCacheStatusChanged( evt );
        }
    }
    
    private void fireCacheStatusChanging( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onCacheStatusChanging( evt );
        }
    }  
    
    /**
     * Rowset actions need no handling here.
     */
    void handleEvent(ActionPhase actionPhase, EventObject event) 
                                    throws ReportSDKException {
    }
    
    private void fireRowsetBatchChanged( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onRowsetBatchChanged( evt );
        }
    } 
      
    private void fireRowsetChanged( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onRowsetChanged( evt );
        }
    }
      
    private void fireSearchResultChanged( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onSearchResultChanged( evt );
        }
    }
      
    private void fireTotallerChanged( RowsetEvent evt ) {
        for( int i=0; i<getEventListeners().size(); i++ ) {
            ((IRowsetControllerEventListener)getEventListeners().elementAt(i)).onTotallerChanged( evt );
        }
    }
    
    /**
     * Gathers the distinct values of the field from the browse rowset.
     */
    private Values fetchFieldValues(IField ifield, int upperLimit)
                                    throws ReportSDKException {
        if (ifield == null) {
            throw new NullPointerException();
        }
        
        IRowset rowset = this._browseRowset;
        Values values = RowsetUtil.gatherFieldValues(rowset,
                                RowsetUtil.findField(rowset, ifield), upperLimit);
        values = RowsetUtil.distinctFieldValues(values);
        return values;
    }
    
    /**
     * Finds the batch index in the record key search, forcing a fetch if end
     * of the current loaded rowset is reached, but the record key is not found
     * within the current rowset.
     */
    private int findBatchIndex(IGroupPath gPath, 
                               IRowset rowset, int recordKey) 
                                throws ReportSDKException {
                
        int index = -1;           
        RecordBatches batches = rowset.getRecordBatches();
        int totalBatches = batches.size();
        boolean found = false;        
        
        for (int i= 0; i < totalBatches; i++) {
            IRecordBatch b;
            b= batches.getRecordBatch(i);                
            // Batches are ordered by ascending first record key, so the first batch starting after
            // the key means the key lies in the one before it. This gives -1 when even batch 0
            // starts after the key.
            if( b.getFirstRecordKey() > recordKey ) {
                // the key lies in the previous batch
                index = i-1;    
                found = true;
                break;
            }else if( i == totalBatches - 1 ) {
                //check if this is the last batch, get the last 
                // record key from this batch                                
                int lastCurRecKey =  getLastRecordKeyInBatch(rowset,-1);
                                    
                // The last loaded batch holds the key if its last record key reaches it; otherwise
                // the key lies beyond what is loaded.
                if (lastCurRecKey >= recordKey) {
                    //in this batch, current batch is the one needed
                    index = i;
                    found = true;
                    break;
                } 
            }
        }
        
        // The missing range is requested from the last loaded key up to the searched key and
        // merged after the loaded batches. The last batch after the merge is returned, whether or
        // not the key was found.
        if (!found) { //record key is out of bound
            int lastRecKey = getLastRecordKeyOfRowset(rowset);
            RowsetRequest request = new RowsetRequest();
            
            // fetch the batches up to the target record key
            int reqType = fillRowsetRequest(gPath, lastRecKey, recordKey, request);
              
            getRemoteAgent().ensureConnected();
            ResultInfo result1 = getRemoteAgent().sendRequest(108,reqType, request, Priority2.normal );
            mergeRowsetResult(result1, rowset, totalBatches);
                    
            // the last loaded batch holds the searched key if it exists
            index = batches.size() - 1;
        }
        
        return index;
    }
    
    /**
     * Requests the values of the given fields and caches them
     * @param upperLimit
     *     The maximum records returned
     */
    private ResultInfo requestTableValues(ITable table, 
                        Fields fields, int upperLimit) throws ReportSDKException {
        ResultInfo result = null ;
            
        if (fields == null) {
            throw new NullPointerException();
        }
        
        int totalFields = fields.size();
        // An empty field list sends no request and returns null.
        if (totalFields > 0) {
            RowsetRequest request = new RowsetRequest();
            RowsetMetaData rrmd = new RowsetMetaData();
            rrmd.setDataFields(fields);
                        
            // setup initial batch size
            if (upperLimit > _rowsetCache.getBatchSize()) {
                _rowsetCache.setBatchSize(upperLimit);
            }
            request.setMetaData(rrmd);
            request.setBatchSize(_rowsetCache.getBatchSize());
            request.setParameterFields(getParameterFields());
           
            int reqType = RequestKind.browse.value();
            getRemoteAgent().ensureConnected();
            result = getRemoteAgent().sendRequest(137,
                                   reqType, request, Priority2.normal);
                
            applyTableResult(result, table, fields);            
        }
                     
        return result;  
    }
    
    private IDataDefinition getDataDefinitionOrNull() {
        return _dataDefinition;
    }
    
    /**
     * Builds the metadata of the result fields and group condition fields
     * that apply at the given group path
     */
    private IRowsetMetaData createRowsetMetaData(IGroupPath gPath) {
        // Requires setDataDefinition to have been called first.
        if (_dataDefinition == null) {
            throw new NullPointerException();
        }
        IRowsetMetaData metaData = new RowsetMetaData();
        Fields dataFields = metaData.getDataFields();
        Fields resultFields = _dataDefinition.getResultFields();
        int totalResultFields = resultFields.size();
        Groups groups = _dataDefinition.getGroups();
        int totalGroups = groups.size();
        dataFields.ensureCapacity(totalResultFields + totalGroups);
        GroupLevelFieldFilter filter = new GroupLevelFieldFilter(_dataDefinition, gPath);
        for (int i = 0; i < totalResultFields; i++) {
            IField field = resultFields.getField(i);
            if (filter.accept(field)) {
                dataFields.add(field);
            }
        }
        int insertIndex = 0;
        // Group condition fields accepted by the filter go ahead of the result fields; one already
        // present among the result fields is not added twice.
        for (int i = 0; i < totalGroups; i++) {
            IField conditionField = groups.getGroup(i).getConditionField();
            if (filter.accept(conditionField) && dataFields.findIndexOf(conditionField) < 0) {
                dataFields.insertElementAt(conditionField, insertIndex++);
            }
        }
        return metaData;
    }
    
    // Returns the child nodes of the totaller node at the given group path
    private TotallerNodes getChildTotallerNodes(IGroupPath gPath)
                                    throws ReportSDKException {
        ITotallerNode totallerNode = findTotallerNode(gPath);
        
        if ( totallerNode != null ) {
          return totallerNode.getChildren();
        } else {
            return null;
        }
    }
    
    /**
     * Retrieves the child totaller nodes for the supplied group path
     * Fetches the children if not fetched yet
     *  @param gPath the group path for which to return the child nodes
     */
    public TotallerNodes getSubTotallerNodes(IGroupPath gPath)
                                                throws ReportSDKException {
        ensureSessionActive();
        
        IGroupPath groupPath = normalizeGroupPath(gPath);
        
        // if a null root group path was given, get the top-most invisible node
        if (groupPath == null) { groupPath = _rootGroupPath; }
        
        ITotallerNode totallerNode = findTotallerNode(groupPath);
        return fetchTotallerChildren(totallerNode);
    }
    
    /**
     * Fetches children for current totaller node if they
     * are not yet fetched
     * Fetches root node if totaller node is null
     */
    private TotallerNodes fetchTotallerChildren(ITotallerNode totallerNode)
                            throws ReportSDKException {
        if ( getRemoteAgent() == null ) {
            ReportSDKException.throwReportSDKException(
                                    -2147215357,
                                    SDKResourceManager.getString(
                                    "Error_RemoteAgentNotSet", getLocale()));
        }
        
        // A null node is never complete, so a null argument always fetches the root node.
        if ( ! isTotallerNodeComplete( totallerNode )) {
            // figure out the current group path
            IGroupPath groupPath = null;
            if (totallerNode != null) {
                groupPath = totallerNode.getGroupPath();
            } else {
                groupPath = _rootGroupPath;
            }
                        
            PropertyBag propertyBag = new PropertyBag();  
            propertyBag.put("GroupPath", groupPath);
            propertyBag.put("ParameterFields",getParameterFields());
           
            getRemoteAgent().ensureConnected();
            ResultInfo result = getRemoteAgent().sendRequest(145,0, propertyBag, Priority2.normal);
           
            // throw if necessary 
            if (ResultCodes.isFailure(
                                    result.getResultCode())) {
                ServerErrors.throwForResult(result, getLocale());
            }
            
            // apply the result
            applyTotallerResult(result, totallerNode);            
            // The event carries the node passed in, which is null when the root was fetched.
            fireTotallerChanged( new RowsetEvent(this, TotallerEventType.childrenFetched,
                                                            totallerNode));
        }
        
        // A null argument refers to the root, which applyTotallerResult has just set.
        if (totallerNode == null) {
            totallerNode = _rootTotallerNode;
        }
     
        return totallerNode.getChildren();
    }
    
    /**
     * Finds the totaller node for the group of the group path,
     * fetching the totaller information as necessary
     */
    private ITotallerNode findTotallerNode(IGroupPath g) throws ReportSDKException {
        // The tree is fetched lazily; the first lookup loads the root.
        if (_rootTotallerNode == null) {
            fetchTotallerChildren((ITotallerNode) null);
        }
        
        ITotallerNode totallerNode = _rootTotallerNode;
        if (isEmptyPath(g) == false) {
            int totalPathElements = g.size();
            
            for (int i = 0; i < totalPathElements; i++) {
                Object objItem = g.getValueItem(i);
                int totalChildren = 0;
                TotallerNodes totallerChildren = null;

                if (!isTotallerNodeComplete(totallerNode)) {
                    totallerChildren = fetchTotallerChildren(totallerNode);
                } else {
                    totallerChildren = totallerNode.getChildren();
                }
                
                if (totallerChildren != null) {
                    totalChildren = totallerChildren.size();
                }
          
                if (totalChildren <= 0) {
                    totallerNode = null;
                    break;
                }
                
                // Numeric path items select a child by position. Out-of-range positions end the
                // walk and raise a missing-path error below.
                if (objItem instanceof Number) {
                    try {
                        int intItem = ((Number) objItem).intValue();
                        if ((intItem < 0) || (totalChildren <= intItem)) {
                            totallerNode = null;
                            break;
                        }
                        totallerNode = totallerChildren.getTotallerNode(intItem);
                    } catch (Exception ex) {
                        Object[] args = {  objItem };
                        ReportSDKException.throwReportSDKException(
                            ReportSDKServerError._failed, 
                            SDKResourceManager.getStringWithParams(
                                            "Error_InvalidGroupPath", getLocale(),args));
                    }
                } else if (objItem instanceof String) {
                    int j = 0;
                    for (j = 0; j < totalChildren; j++) {
                        ITotallerNode childNode = totallerChildren.getTotallerNode(j);
                        
                        if (childNode.getName().equals(objItem)) {
                            totallerNode = childNode;
                            break;
                        }
                    }
                    if (j == totalChildren) {
                        totallerNode = null;
                        break;
                    }
                } else {                    
                    Object[] args = {  objItem.toString()  };
                    ReportSDKException.throwReportSDKException(
                            ReportSDKServerError._failed, 
                            SDKResourceManager.getStringWithParams(
                                "Error_InvalidGroupPath",
                                getLocale(), args));
                }
            }
        }
        
        if (totallerNode == null) {
            Object[] args = { g.toString() };
            ReportSDKException.throwReportSDKException(
                            ReportSDKServerError._failed,
                            SDKResourceManager.getStringWithParams(
                                   "Error_GroupPathNotExist", getLocale(), args));
        }
        return totallerNode;
    }
    
    /**
     * Retrieves the totaller node for the supplied group path and
     * fetches its children if they are not fetched yet
     *  @param gPath the group for which to return the totaller node
     */
    public ITotallerNode getTotallerNode(IGroupPath gPath)
                           throws ReportSDKException {
 
        ensureSessionActive();
        
        IGroupPath groupPath = normalizeGroupPath(gPath);
        if (groupPath == null) { groupPath = _rootGroupPath; }
        ITotallerNode totallerNode = findTotallerNode(groupPath);
        fetchTotallerChildren(totallerNode);
        return totallerNode;        
    }
    
    private boolean isBatchSpecialOnly(IGroupPath gPath, IRowset rowset,
                                        int index) throws ReportSDKException {
        if (rowset == null) {
            ReportSDKServerException.throwReportSDKServerException(
                                    -2147217387,
                                    SDKResourceManager.getString(
                                                    "Error_RowsetNotFetched",
                                                    getLocale()));
        }
        boolean result = true;
        
        IRecordBatch batch ;
        RecordBatches batches = rowset.getRecordBatches();
        int allBatches = batches.size();
        
        if (allBatches > 0 && index < allBatches) {
            batch = batches.getRecordBatch(index);
            int batchRecords = batch.getRecordCount();
            if (batchRecords > 0) {
                Fields fields = rowset.getMetaData().getDataFields();
                int totalFields = fields.size();
                int specialFields = 0;
                IField pField;
                
                for (int i = 0; i < totalFields; i++) {
                    pField = fields.getField(i);
                    if (pField instanceof SpecialField) {
                        specialFields++;
                    }
                }
                
                ICursor cusor = batch.createCursor(CursorType.readOnly, 0);
                ArrayList pRecord = cusor.getCurrentRecord();
                
                cusor.moveFirst();
                // The batch counts as special-only unless its first record holds more values than
                // there are special fields. Missing or empty batches count as special-only.
                if (pRecord.size() > specialFields) {
                    result = false;                   
                }
            }
        }
        return result;
    }
    
    /**
     * Checks if a group path is empty
     *  @param gPath GroupPath to check for
     */
    private boolean isEmptyPath(IGroupPath gPath) {
        long pathSize = 0;
        if (gPath != null) {
            pathSize = gPath.size();
        }
        return (pathSize == 0);
    }
    
    boolean isBrowsableType(FieldValueType type) {
        // Only the value types listed here are browsable; all others return false.
        switch(type.value()) {
            case FieldValueType._int8sField:
            case 1:
            case FieldValueType._int16sField:
            case 3:
            case FieldValueType._int32sField:
            case FieldValueType._int32uField:
            case FieldValueType._numberField:
            case FieldValueType._currencyField:
            case FieldValueType._booleanField:
            case FieldValueType._dateField:
            case FieldValueType._timeField:
            case FieldValueType._stringField:
            case FieldValueType._dateTimeField:
                return true;
            default:
                return false;            
        }
    }
    
    /**
     * Returns whether or the server cache is filled
     */
    public boolean isServerCacheFilled()
                      throws ReportSDKException {
        if (getRemoteAgent() == null) {
            ReportSDKServerException.throwReportSDKServerException(
                                -2147217387, 
                                SDKResourceManager.getString("Error_RemoteAgentNotSet",
                                getLocale()));
        }
        
        ResultInfo resultInfo;
     
        getRemoteAgent().ensureConnected();
        resultInfo = getRemoteAgent().sendRequest(249, 
                              0, null, Priority2.normal);
        
        if (! ResultCodes.isSuccess(resultInfo.getResultCode()) ) {
            resultInfo.setResultCode(ResultCodes._failed);
            ServerErrors.throwForResult(resultInfo, getLocale());            
        }
        
        PropertyBag pb = (PropertyBag) resultInfo.getResultObj();                                        
        // The server reply must hold a Boolean under "HasSaveData".
        return ( (Boolean)pb.get("HasSaveData")).booleanValue();      
    }
    
    private boolean hasTotallerChildren( IGroupPath gPath )
            throws ReportSDKException
    {
        boolean hasNodes = false;
        ITotallerNode totallerNode = findTotallerNode(gPath);    
        if ( totallerNode != null )
        {
            ArrayList children = totallerNode.getChildren();            
        
            if ( children == null )
            {
                hasNodes = true;
            }
            else if ( children.size() == 0 )
            {
                // a leaf node: check total record count and first record key
                long recordCount = totallerNode.getRecordCount();
                long firstRecordKey = totallerNode.getFirstRecordKey();
                hasNodes = (recordCount >= 0) && (firstRecordKey >= 0);
            }
            else
            {
                hasNodes = true;
            }
        }
        return hasNodes;
    }
    
    /**
     * Checks if a totaller node's children are fetched down to one level
     *    @param totallerNode TotallerNode to check
     */
    private boolean isTotallerNodeComplete( ITotallerNode totallerNode ) {
        if (totallerNode != null) {
            ArrayList children = totallerNode.getChildren();
            
            // A node whose children list is null counts as complete and is not fetched.
            if ( children == null )
            {
                return true;
            }
            else if ( children.size() == 0 )
            {
                // a leaf node is complete once its record count
                // and first record key are known
                int recordCount = totallerNode.getRecordCount();
                int firstRecordKey = totallerNode.getFirstRecordKey();
                return (recordCount >= 0) && (firstRecordKey >= 0);
            }
            else
            {
                return true;
            }
        }

        return false;
    }
    
    private IRowset mergeRowsetResult(ResultInfo result,
                                          IRowset dest, int srcOffset)
                                        throws ReportSDKException {
        if (! ResultCodes.isSuccess(result.getResultCode()) ) {
            // Any unsuccessful code is replaced by a generic failure code before it is turned into
            // an exception.
            result.setResultCode(ResultCodes._failed);
            ServerErrors.throwForResult(result, getLocale());            
        }
        // Incorporate new knowledge into rowset
        IRowset source = (IRowset)result.getResultObj();
        
        if (source != null) {
            int destinationBatchSize = dest.getBatchSize();
            RecordBatches destinationBatches = dest.getRecordBatches();
            int totalBatches = destinationBatches.size();

            RecordBatches sourceBatches = source.getRecordBatches();            
            int serverTotalBatches = sourceBatches.size();

            //make sure the dest has extra empty Batch to contain data;
            if( serverTotalBatches > 0 && srcOffset + serverTotalBatches > totalBatches ) {
                for(int i = totalBatches; i < srcOffset + serverTotalBatches; i++) {
                    // Every placeholder slot holds the same _emptyBatch instance, so slots are
                    // replaced with set() and that batch is never changed in place.
                    destinationBatches.add(_emptyBatch);
                }
            }
            IRecordBatch sourceBatch = null;
            for (int i = 0; i < serverTotalBatches; i++) {
                sourceBatch = sourceBatches.getRecordBatch(i);
                destinationBatches.set(srcOffset + i, sourceBatch);
            }
            
            // A server reply with no batches means nothing follows, so the total is taken from
            // what is already loaded.
            boolean bIsWholeRowset = (serverTotalBatches == 0);
            updateTotalRecordCount(dest, bIsWholeRowset);
        }
        return dest;
    }       

    /**
     * Handles the result information return from applying the table value request
     * Caches the returned rowset
     */
    private void applyTableResult(ResultInfo result,
                                        ITable table, Fields fields)
                                        throws ReportSDKException {
      
      if (result == null) {
        throw new NullPointerException();
      }
      
      if (ResultCodes.isFailure(result.getResultCode())) {
          ServerErrors.throwForResult(result, getLocale());           
      }
      
      IRowset rowset = (IRowset) result.getResultObj();
      if (rowset != null) {
          // cache the result appropriately
          if (table != null) {
              rowset.getMetaData().setDataFields(fields);
              _rowsetCache.put(table, rowset);
          } else {
              _rowsetCache.put(fields, rowset);
          }
      }
    }
    
    /**
     * Handles the result information return from applying the rowset request
     * Appends all batches in the result to the supplied rowset
     */
    private void applyRowsetBatches(ResultInfo result,
                                        IGroupPath gPath, IRowset rowset,
                                        int rowset_offset, boolean isSQLDialect)
                                        throws ReportSDKException {

        if (result == null) {
            return;
        }
    
        if (ResultCodes.isFailure(result.getResultCode())) {
            ServerErrors.throwForResult(result, getLocale());
        }
    
        IRowset destinationRowset = rowset;
        IRowset sourceRowset = (IRowset) result.getResultObj();
        if (sourceRowset == null) { return; }

        long destinationBatchSize = destinationRowset.getBatchSize();     
        RecordBatches destinationBatches = destinationRowset.getRecordBatches();
          
        RecordBatches sourceBatches = sourceRowset.getRecordBatches();
        long sourceBatchSize = sourceRowset.getBatchSize();          
        int totalBatches = sourceBatches.size();
          
        // Batches are appended after the loaded ones; the offset argument does not affect where
        // they go.
        for (int i = 0; i < totalBatches; i++) {
          destinationBatches.add(sourceBatches.getRecordBatch(i));
        }
          
        /* A returned empty record batch signals the end of the rowset */
        updateTotalRecordCount(destinationRowset, totalBatches == 0);
    }
    
    /**
     * Handles the result information return from applying the rowset request
     * and updates the total record count of the returned rowset
     */
    private IRowset handleRowsetResult(ResultInfo result,
                                                IGroupPath gPath,
                                                IRowsetMetaData metaData )
                                                throws ReportSDKException {
        IRowset rowset = null;
        
        if (result == null) {
            return rowset;
        }
        
        // Any non-zero code raises an error here, a stricter test than the failure checks used
        // elsewhere.
        if (result.getResultCode() != 0) {
            ServerErrors.throwForResult(result, getLocale());
        }
        
        rowset = (IRowset) result.getResultObj();      
        if (rowset != null) {
            RecordBatches batches = rowset.getRecordBatches();
            boolean bIsWholeRowset =(batches.size() == 0);
            updateTotalRecordCount(rowset, bIsWholeRowset);
        }
      
        return rowset;
    }
    
    /**
     * Handles the result information return from applying the totaller request
     * Applies the information returned to the supplied parent node in the 
     * totaller tree - can be null for the root totaller nodes
     */
    private void applyTotallerResult(ResultInfo result,
                                             ITotallerNode parentNode)
                                          throws ReportSDKException {
        if (result == null) {
            return;
        }
        
        if ( ResultCodes.isFailure( result.getResultCode())) {
            ServerErrors.throwForResult(result, getLocale());
        }
        
        ITotallerNode totNode = null;
        IXMLSerializable o = result.getResultObj();
        if (o instanceof ITotallerNode) {
            totNode = (ITotallerNode) o;
        
            if (totNode != null) { // then combine
                
                // A null parent means the reply is the new root. Otherwise the reply is copied
                // into the existing node, so references to that node stay valid.
                if ( parentNode == null ) {
                    // hook to root
                    _rootTotallerNode = totNode;
                } else {
                    copyTotallerNode(totNode, parentNode, false);
                }
            }
        }
    }
    
    /**
     * Refreshes the report data on the server and clears the rowset cache.
     */
    public void refresh()
                        throws ReportSDKException {
        ensureSessionActive();
        
        if ( getRemoteAgent() == null ) {
            ReportSDKServerException.throwReportSDKServerException(
                                    -2147217387, 
                                    SDKResourceManager.getString("Error_RemoteAgentNotSet", getLocale()));
        }
           
        // The refreshed events frame the server request; clearCache then fires its own cleared
        // events.
        fireCacheStatusChanging( new RowsetEvent(this, CacheEventType.refreshed, null));
        RefreshDataRequest request = new RefreshDataRequest();
        request.setMaxNumOfRecords(_maxNumOfRecords);
        getRemoteAgent().ensureConnected();
        ResultInfo resultInfo = getRemoteAgent()
                  .sendRequest(163, 0, request,
                      Priority2.normal);
        if (ResultCodes.isFailure(resultInfo.getResultCode())) {
            ServerErrors.throwForResult(resultInfo, getLocale());
        }
        fireCacheStatusChanged( 
                new RowsetEvent(this, CacheEventType.refreshed, null));
        clearCache();
    }
    
    void detachDocument( ReportClientDocument specifiedReport ) {
        _documentBinding.detach(specifiedReport);
        _documentBinding.owner = null;
    }
    
    /**
     * Fetches the total record count of the rowset from the server
     * unless it is already known
     */
    private void fetchTotalRecordCount(IGroupPath gPath, IRowset inRowset) 
                                            throws ReportSDKException {
        IRowset  rowset = inRowset;
        RowsetRequest request ;
        
        if (rowset == null) {
            throw new NullPointerException();
        }
        
        boolean isTotalKnown = rowset.getIsTotalRecordKnown();
        // A known total is never re-requested.
        if( isTotalKnown==true) { return; }
        
        request = new RowsetRequest();
        // A previous bookmark of Integer.MAX_VALUE with next bookmark -1 asks the server only for
        // the total record count; no batches are taken from the reply.
        int reqType = fillRowsetRequest(gPath, Integer.MAX_VALUE, -1, request);      
        getRemoteAgent().ensureConnected();
        ResultInfo result = getRemoteAgent()
                                    .sendRequest(108,
                                                reqType, request, Priority2.normal);
        
        if (result != null) {        
            // throw if necessary 
            if (ResultCodes.isFailure( result.getResultCode())) {
                ServerErrors.throwForResult(result, getLocale());
            }

            IRowset sourceRowset = (IRowset) result.getResultObj();
            if (sourceRowset != null) {                
                sourceRowset.getIsTotalRecordKnown();
                rowset.setTotalRecordCount(sourceRowset.getTotalRecordCount());
            }
        }
    }
    
    void setDataDefinition(IDataDefinition dataDef) {
        _dataDefinition = dataDef;
    }
    
    /**
     * Set the default number of records to return when previewing the data
     */
    public void setDefaultNumOfBrowsingRecords(int aNumber) {
        _defaultNumOfBrowsingRecords = aNumber;
    }
    
    public void setMaxNumOfRecords( int number )
    {
        _maxNumOfRecords = number;
    }
    
    /**
     * Sets the number of cached batches, -1 for any value that is not positive
     * @param number
     */
    public void setNumOfCachedBatches( int number ) {
        // Zero and negative counts are stored as -1, which is also the initial value.
        if (number <= 0) {
            number = -1;
        }
        _numOfCachedBatches = number; 
    }
    
    /**
     * Sets the refresh options
     */
    public void setRefreshOptions(int refreshOptions) {
        _refreshOptions = refreshOptions;
    }
    
    /**
     * Sets the underlying rowset's batch size
     */
    public void setRowsetBatchSize(int number) {
        if (_rowsetBatchSize != number) {
            _rowsetBatchSize = number;
        }
    }
    
    /**
     * Sets the value of a special field value
     *  @param type type of the special field
     *  @param value new value 
     */
    void setSpecialFieldValue(SpecialFieldType type, Object value) {
        // Any earlier value for the type is replaced.
        if (! _specialFieldValues.isEmpty() && _specialFieldValues.get(type) != null) {
            _specialFieldValues.remove(type);
        }
        _specialFieldValues.put(type, value);
    }
    
    /**
     * Normalizes a group path - if its size is negative, set it to null
     * @param gPath Group path to be normalized
     */
    private IGroupPath normalizeGroupPath(IGroupPath gPath) {
        // A group path with a negative size counts as no path, that is, the root.
        if (gPath != null && gPath.size() < 0) {
            gPath = null;
        }
        return gPath;
    }
      
    /**
     * Fetches the batches that follow the loaded ones up to the given batch
     * index (Integer.MAX_VALUE fetches up to the end) and returns the index of
     * the target batch, or of the last available batch if there are fewer
     */
    private int fetchBatchesUpTo( IGroupPath gPath, IRowset rowset,
                                        int batchIndex)
                                        throws ReportSDKException {
        int resultBatchIndex = -1;
        
        boolean bFetchTContextBatchs =(batchIndex == Integer.MAX_VALUE) 
                                        ? true:false;
      
        rowset.getIsTotalRecordKnown();
        int rowsetBatchSize = rowset.getBatchSize();
        int currentRecs = rowset.getRecordBatches().size();
        rowset.getRecordBatches();
        
        // A target of Integer.MAX_VALUE limits the request to _maxNumOfRecords; otherwise the
        // limit is derived from the target index.
        int fetchBatchesUpTo = bFetchTContextBatchs ? _maxNumOfRecords:
                    (batchIndex-currentRecs) * rowsetBatchSize;
      
        // Returns the target index unchanged when no records need to be fetched.
        if ((bFetchTContextBatchs==false) && (fetchBatchesUpTo<=0)) {
            // nothing to do...
            return batchIndex;
        }
        
        int lastKnownRecKey = getLastRecordKeyOfRowset(rowset); 
        RowsetRequest request = new RowsetRequest();
        int reqType = fillRowsetRequest(gPath, lastKnownRecKey, -1, request);
        
        // override maxrecords for retries
        request.setRowsetMaxRecords(fetchBatchesUpTo);
        
        getRemoteAgent().ensureConnected();
        ResultInfo result1 = getRemoteAgent()
                                    .sendRequest(108,
                                            reqType, request, Priority2.normal);
            
        applyRowsetBatches(result1, gPath, rowset, fetchBatchesUpTo, false);
        
        int totalAvailableBatches 
                    = rowset.getRecordBatches().size();
        
        // A fetch to the end, or a reply with fewer batches than the target, yields the last
        // loaded batch. That is -1 when the rowset is still empty, which fetchBatch reports as a
        // missing row.
        if (bFetchTContextBatchs == false  && totalAvailableBatches > batchIndex) {
            resultBatchIndex = batchIndex;
        } else {
            // fewer batches than requested: use the last available one
            resultBatchIndex = totalAvailableBatches-1;
        }
        return resultBatchIndex;
    }
    
    /**
     * Gets the number of records to return when previewing the data
     * @return number of records to return when browsing
     */
    public int getDefaultNumOfBrowsingRecords()
    {
        return _defaultNumOfBrowsingRecords;
    }
    
    /**
     * Returns the first record key of the group at the given path
     */
    public int getFirstRecordKey(IGroupPath groupPath)
            throws ReportSDKException
    {
        IGroupPath gPath = normalizeGroupPath(groupPath);
        ITotallerNode tnode = getTotallerNode( gPath );
      
        if ( tnode == null )
        {
          ReportSDKException.throwReportSDKException(
                            -2147213294,
                            SDKResourceManager.getString(
                                    "Error_TotallerNotFetched",getLocale())); 
        }
        return tnode.getFirstRecordKey();
    }
    
    /**
     * Returns the record key of the last record of the batch, -1 if it is empty
     */
    private int getLastRecordKey(IRecordBatch batch)
                        throws ReportSDKException {
        // An empty batch has no last key and gives -1.
        if( batch.getRecordCount() <= 0 ) { return -1; }
        ICursor cursor = batch.createCursor(CursorType.readOnly, 0);
        cursor.moveLast();
        Record record = cursor.getCurrentRecord();
        return getRecordKey(record);
    }
    
    private int getLastRecordKeyOfRowset(IRowset rowset)
                            throws ReportSDKException {
        return getLastRecordKeyInBatch(rowset,-1);
    }
    
    /**
     * Returns the last record key of the batch at the given index, or of the
     * last batch if the index is out of range; -1 if there is none
     */
    private int getLastRecordKeyInBatch(IRowset rowset, int batch_index)
                                    throws ReportSDKException {
        
        Fields fields = rowset.getMetaData().getDataFields();
        int totalFields = fields.size();
        if (totalFields <= 0) {
            return -1;
        }
        
        //there should be only one RecordKey field at the end
        IField field = fields.getField(totalFields - 1);
        ISpecialField keyField;
        try {
            keyField = (ISpecialField) field;
        } catch (Exception ex) {
            return -1;
        }
        if (keyField.getSpecialType().value() != SpecialFieldType._recordKey) {
            return -1; 
        }
        
        RecordBatches batches = rowset.getRecordBatches();
        
        if (batches == null) return -1;
        int totalBatches = batches.size();
        
        if ( totalBatches <= 0) {
            return -1;
        }
        
        IRecordBatch batch = null;
        // Any negative or out-of-range index selects the last batch, so -1 is the way to ask for
        // the last key of the rowset.
        if ( (batch_index < 0) || (batch_index >= totalBatches)) {
            batch_index = totalBatches-1;
        }
        
        batch = batches.getRecordBatch(batch_index);
        if (batch == null) {
            return -1;
        }
        
        return getLastRecordKey(batch);        
    }
    
    public int getMaxNumOfRecords()
    {
        return _maxNumOfRecords;
    }
    
    int getNumOfCachedBatches() {
        return _numOfCachedBatches; 
    }
    
    /**
     * Requires the data definition to be set.
     */
    Fields getParameterFields() {
        return _dataDefinition.getParameterFields();
    }
    
    /**
     * builds the rowsetRequest object using the parameters provided
     * gPath: the group path
     * metaData: the data that you want
     * addKeyValue: whether you want the record key in the fields
     * previousKey: record key before data
     * upperLimit: the batch size
     */
    private RowsetRequest buildRowsetRequest(IGroupPath gPath,
                                                 IRowsetMetaData metaData,
                                                 boolean addKeyValue,
                                                 int previousKey,
                                                 int upperLimit) {
        RowsetRequest request = new RowsetRequest();
        Fields fields = null;
        IRowsetMetaData outmetaData = null;
        ReportSDKVector fields1 = metaData.getDataFields();
        // The record key is appended to a shallow clone of the field list, so the caller's
        // metadata is left unchanged.
        if( addKeyValue ) {
            outmetaData = new RowsetMetaData();
            fields = (Fields)fields1.clone(false);
            outmetaData.setDataFields(fields);
            fields.add(_recordKeyField);
        } else {
            outmetaData = metaData;
        }
        request.setMetaData(outmetaData);
                  
        if( gPath == null ) {
            request.setGroupPath(_rootGroupPath);
        } else {
            request.setGroupPath(gPath);
        }
          
        // Both the rowset limit and the record limit come from _maxNumOfRecords, which defaults to
        // -1.
        request.setRowsetMaxRecords( _maxNumOfRecords );
        request.setMaxNumOfRecords( _maxNumOfRecords );
        request.setBatchSize( upperLimit );          
        // The previous bookmark is the key of the record before the wanted data; -1 starts at the
        // first record.
        request.setPreviousBookmark(previousKey);
        request.setParameterFields(getParameterFields());
        return request;
    }
    
    /**
     * fills the rowsetRequest object using the parameters provided
     * previousKey: record key before data
     * toKey: record key to fetch
     */
    private int fillRowsetRequest(IGroupPath gPath,
                                      int previousKey, int toKey,
                                      RowsetRequest request) {
        IRowsetMetaData metaData = new RowsetMetaData();
        // Only the record key field is requested, so replies fill batches with keys and no other
        // values.
        metaData.getDataFields().add(_recordKeyField);
      
        if (gPath == null) {
            request.setGroupPath(_rootGroupPath);
        } else {
            request.setGroupPath(gPath);
        }        
        request.setMetaData(metaData);
          
        request.setRowsetMaxRecords(_maxNumOfRecords);
        // The batch size comes from the controller setting, not from the rowset being filled.
        request.setBatchSize(_rowsetBatchSize);
        request.setPreviousBookmark(previousKey);
        request.setNextBookmark(toKey);        
        request.setParameterFields(getParameterFields());
        // Returns request type 0 for the root and 2 for a group path.
        return (gPath == null) ? 0 : 2;
    }
    
    /**
     * Gets the value of an internal record number within the current result set
     *  @param pRecord the record for which to return the internal number
     *    returns the internal record number (record key) of the specified record
     */
    private int getRecordKey(Record pRecord) {
        int rowKey = -1;
        int size = pRecord.size();
        if (size > 0) {
            // The record key is always the last value of a record. Empty records and non-numeric
            // last values give -1.
            Object obj = pRecord.getValue(size-1);
            if (obj instanceof Number) {
                rowKey = ((Number)obj).intValue();
            }
        }
        
        return rowKey;
    }
    
    /**
     * Gets the refresh options
     */
    public int getRefreshOptions() {
        return _refreshOptions;
    }
    
    /**
     * Fetches the first batch of the rowset at the given group path
     */
    IRowset fetchRowset(IGroupPath groupPath, IRowsetMetaData metaData)
                         throws ReportSDKException {
        if ( getRemoteAgent() == null ) {
            ReportSDKServerException.throwReportSDKServerException(
                        -2147217387, 
                        SDKResourceManager.getString(
                                "Error_RemoteAgentNotSet", getLocale()));
        }
        
        IRowset rowset = null;
        IRowsetMetaData rmetadata;
        
        IGroupPath gPath = groupPath;
        gPath = normalizeGroupPath(gPath);
      
        if ( metaData == null ) {
            rmetadata = createRowsetMetaData(gPath);
        } else {
            rmetadata = metaData;
        }
      
        // Request type 1 reads from the root and 3 within a group path.
        int reqType = (gPath==null) ? 1 : 3;
        
        // The record key is appended to the requested fields and reading starts at the first
        // record (bookmark -1), so the reply's first batch gives the rowset's first record key.
        RowsetRequest request = buildRowsetRequest(
                                        gPath, rmetadata, true, -1, 
                                         _rowsetBatchSize);
      
        getRemoteAgent().ensureConnected();
        ResultInfo resultInfo = 
                    getRemoteAgent().sendRequest(108,
                                  reqType, request, Priority2.normal);
      
        rowset = handleRowsetResult(resultInfo, gPath, request.getMetaData());
        
        // The first record key of the rowset is taken from the first batch; a reply with no
        // batches leaves it unset.
        RecordBatches batches1 = rowset.getRecordBatches();
        if(batches1!=null && 0<batches1.size()) {
            rowset.setFirstRecordKey(batches1.getRecordBatch(0).getFirstRecordKey());
        }
        
        fireRowsetChanged(new RowsetEvent(this, gPath, rowset));
      
        return rowset;
    }
    
    /**
     * Gets the underlying rowset's batch size
     */
    public int getRowsetBatchSize()
    {
        return (_rowsetBatchSize);
    }
    
    /**
     * Loads the next batches of the search task's rowset and reports
     * whether more records may follow
     */
    boolean loadMoreRecords(RowsetFetchTask task) throws ReportSDKException {
        RowsetRequest request = task.getRequest();
        int reqType = task.getRequestType();
        IRowset rowset = task.getRowset();
        int oldBatchIndex = 0;
        boolean isNewRowset = false;
        
        // The first call starts from the beginning with bookmark -1. Later calls continue after
        // the last loaded key and merge at the end of the loaded batches.
        if (rowset == null) {
            // task was just created
            rowset = new Rowset();
            rowset.setBatchSize(request.getBatchSize());
            request.setPreviousBookmark(-1);
            isNewRowset = true;
        } else {
            request.setPreviousBookmark(getLastRecordKeyInBatch(rowset, -1));
            oldBatchIndex = rowset.getRecordBatches().size();
        }
        
        ResultInfo resultInfo = null;
         
        getRemoteAgent().ensureConnected();
        resultInfo =  getRemoteAgent()
                            .sendRequest(138,
                                reqType, request, Priority2.normal);
            
        rowset = mergeRowsetResult(resultInfo, rowset, oldBatchIndex);

        if (isNewRowset) {
            // Only a new rowset takes batch size, key consecutiveness and, if still unset at -1,
            // the total count from the server reply. Later calls keep the values set here.
            IRowset oprs = (IRowset) resultInfo.getResultObj();
            rowset.setMetaData(task.getRequest().getMetaData());
            if (oprs != null) {
                rowset.setBatchSize (oprs.getBatchSize());
                
                if (rowset.getTotalRecordCount () == -1) {
                    rowset.setTotalRecordCount (oprs.getTotalRecordCount ());
                }
                
                rowset.setIsRecordKeyConsecutive(
                                        oprs.getIsRecordKeyConsecutive());
            }
        }
        
        int batchsize = rowset.getBatchSize();
        RecordBatches batches = rowset.getRecordBatches();
        int batchIndex = batches.size();
        int prevRecCount = 0;
        
        if (batchIndex > 0) {
            IRecordBatch lastBatch = null;
            lastBatch = batches.getRecordBatch(batchIndex - 1);
            prevRecCount = lastBatch.getRecordCount();
            
            if (isNewRowset) {
                rowset.setFirstRecordKey(batches.getRecordBatch(0).getFirstRecordKey());
            }
        }
        
        // more records may follow if new batches arrived and the last one is full
        boolean bHasMore = (batchIndex != oldBatchIndex)
                            && (prevRecCount >= batchsize);
        
        task.setRowset(rowset);
        fireSearchResultChanged( new RowsetEvent(this, task, bHasMore));
        return bHasMore;
    }
    
    /**
     * Creates a search task as basis for a "more-found" search
     */
    RowsetFetchTask createFetchTask(IGroupPath groupPath,
                                      IFilter filter,
                                      Fields selectFields,
                                      int batchSize, boolean forward)
                throws ReportSDKException {
        RowsetFetchTask task;
        RowsetRequest reSearch;
        String searchString;
        IRowsetMetaData metaData;
        int reqType;
           
        IGroupPath gPath = normalizeGroupPath(groupPath);
        
        // Fetch tasks always need a non-null group path; a path of negative size is rejected here
        // as well.
        if (gPath == null) {            
            throw new NullPointerException();
        }
          
        // At least one select field is required.
        if (selectFields.size() == 0) {
            throw new IllegalArgumentException();
        }
        
        if ( getRemoteAgent() == null  ) {
            ReportSDKServerException.throwReportSDKServerException(
                                -2147217387, 
                                SDKResourceManager.getString(
                                "Error_RemoteAgentNotSet", getLocale()));
        }
        
        reSearch = new RowsetRequest();
        metaData = new RowsetMetaData();
        
        metaData.setDataFields(selectFields);
        searchString = "\0";
        if (filter != null) searchString = filter.computeText();
        
        // Forward searches use request type 1 and backward searches use 3.
        reqType = forward ? 1 : 3;
        
        reSearch.setGroupPath(gPath);
        reSearch.setBatchSize(batchSize);
        reSearch.setMetaData(metaData);
        reSearch.setFilter(searchString);
        reSearch.setParameterFields(getParameterFields());
      
        task = new RowsetFetchTask(this);
        task.setRequest(reSearch);
        task.setRequestType(reqType);        
        
        return task;
    }
    
    /**
     * Gets the value of a special field
     *  @param type type of the special field
     *    returns the value of the special field
     */
    Object getSpecialFieldValue(SpecialFieldType type) {
        Object obj = _specialFieldValues.get(type);
        // Types without a value give an empty string, never null.
        if (obj == null) {
            return "";
        }
        return obj;
    }
    
    /**
     * Returns SQL statement used to populate this report
     * @return string
     */
    public String getSQLStatement(IGroupPath groupPath,
                                      String iniSection)
              throws ReportSDKException {
        String statement = "";
        String iniSection1 = iniSection;
        String className = "";
        
        // Only database controllers that can execute SQL are supported; others raise an error.
        if (!_databaseController.canExecuteSQL()) {
            ReportSDKServerException.throwReportSDKServerException(
                    -2147217387, 
                    SDKResourceManager.getString(
                            "Error_SQLStatement_NotSupported", getLocale()));
        }
    
        IGroupPath gPath = normalizeGroupPath(groupPath);
        
        PropertyBag outPropertyBag = new PropertyBag();
        // The group path is sent only when given; the parameter fields are always sent.
        if (gPath != null) {
            outPropertyBag.put( "GroupPath", gPath);
        }
        // send the parameter fields
        outPropertyBag.put( "ParameterFields", getParameterFields());
                       
        getRemoteAgent().ensureConnected();
        ResultInfo resultInfo = getRemoteAgent().sendRequest(169,
                                iniSection1 != null ? 1 : 0, outPropertyBag, Priority2.normal);
                
        if ( ResultCodes.isFailure( resultInfo.getResultCode() ) ) {
            ServerErrors.throwForResult(resultInfo, getLocale());           
        }
                
        IXMLSerializable oo = resultInfo.getResultObj();
        // A reply that is not an SQLStatementResult gives an empty string.
        if( oo instanceof SQLStatementResult ) {
            SQLStatementResult rs = (SQLStatementResult)oo;
            
            if (rs!=null) {
                statement = rs.getStatement();
                className = rs.getSpecialStatement();
            }
        }
        
        return statement;
    }
    
}
