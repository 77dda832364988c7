package com.dranetor.sdk.occa.report.application;

import com.dranetor.client.helper.RowsetUtil;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IProcedure;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.ITable;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatch;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Rowset;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.Iterator;

/**
 * Store the browse information of field values and records
 * 
 * Browse information being stored include: distinct field values and records.
 * the value/record pair are stored as a IRowset object.  The browse information
 * should reset when report/job/table changes. 
 */
class BrowseValueStore
{
  /**
   * The constructor of BrowseValueStore
   */
  public BrowseValueStore()
  {
    // setBrowseSize below replaces this null with an empty rowset, so after construction
    // m_browseRowset is never null.
    m_browseRowset = null;

    m_browseTableMap = new TableRowsetMap();

    // The default browse size is 100 records per batch.
    setBrowseSize(100);
  }

  /**
   * Add a fields with values to the current browse values
   * 
   * @param fields the new fields
   * @param rowset the new field values
   * 
   * @exception throw ReportSDKException
   * 
   * the values are simply appended to each record.
   * Also, the records in the new field values must be aligned with those
   * in the existing field/value array.
   */
  void addBrowseFieldValues(Fields fields, IRowset rowset) throws ReportSDKException
  {
    // Both arguments are required; a null one throws rather than being treated as empty.
    if(fields == null || rowset == null) throw new ReportSDKNullPointerException("CRSDK00001236");

    IRowset spNewRowset = rowset;

    IField spNewField = null;
    int cNewFields = fields.size();

    // Relies on m_browseRowset being non-null, which the constructor and reset guarantee.
    IRowsetMetaData spMetaData = m_browseRowset.getMetaData();

    Fields spExistingFields = spMetaData.getDataFields();

    // Append the new fields to the existing fields
    for (int iField = 0; iField < cNewFields; ++iField)
    {
      spNewField = (IField)fields.get(iField);

      // The new fields are appended to the field list of the rowset currently held, before that
      // rowset is replaced.
      spExistingFields.add(spNewField);
    }

    int i = 0; // fake for cursor

    // always taken: the new rowset replaces the existing one
    if(i==0)
    {
      // From here on getBrowseSize reports the incoming rowset's batch size, not the one set
      // through setBrowseSize.
      m_browseRowset = rowset;
      return;
    }

    // because both the existing and new records are RecordBatches
    // with a maximum size we can extract the records in the batch
    // and map them to the single record API
    long cExistingBatchSize = m_browseRowset.getBatchSize();

    // get references to the record batches for each rowset
    // - note there is only one batch per rowset
    RecordBatches spExistingBatches = m_browseRowset.getRecordBatches();
    RecordBatches spNewBatches = spNewRowset.getRecordBatches();

    // Append the new records to the existing records
    int cNewBatches = spNewBatches.size();

    // note there is only one batch in the each batches
    IRecordBatch spNewBatch = null;
    IRecordBatch spExistingBatch = null;
    Object varValues = null;

    long cExistingRecords = 0;
    long cNewRecords = 0;

    int cNewValues = 0;

    for (int iBatch = 0; iBatch < cNewBatches; ++iBatch)
    {
      // Advance the new values cursor
      spNewBatch = spNewBatches.get(iBatch);

      // get number of records in incoming batch
      cNewRecords = spNewBatch.getRecordCount();

      // create a read-only cursor and move to the first record
      ICursor spNewCursor =  spNewBatch.createCursor(CursorType.readOnly,0);
      spNewCursor.moveFirst();
      Record spNewRecord = spNewCursor.getCurrentRecord();

      // Advance the existing values cursor
      spExistingBatch = spExistingBatches.get(iBatch);

      // get number of records in existing batch
      cExistingRecords = spExistingBatch.getRecordCount();

      // Create the cursor to the existing records
      ICursor spExistingCursor = spExistingBatch.createCursor(CursorType.readOnly,0);

      // move to first record if we have one
      if(cExistingRecords > 0) spExistingCursor.moveFirst();

      for (long iRecord = 0; iRecord < cExistingBatchSize; iRecord++)
      {
        // if we still have records to process
        if (iRecord >= cExistingRecords) spExistingCursor.addNew();

        // get a updateable reference to the record
        Record spExistingRecord = spExistingCursor.getCurrentRecord();

        // Append new value(s) to existing value(s)
        if (iRecord < cNewRecords)
        {
          cNewValues = spNewRecord.size();

          for (int iValue = 0; iValue < cNewValues; ++iValue)
          {
            varValues = spNewRecord.getValue(iValue);
            spExistingRecord.add(varValues);
          }
        }
        else
        {
          // there is no record to be added
          // but the current record needs to be appended
          // set the missing fields to NULL
          for (long iValue = 0; iValue < cNewValues; ++iValue)
          {
            spExistingRecord.add(null);
          }
        }

        // Advance cursors
        spNewCursor.moveNext();
        spExistingCursor.moveNext();

      } // for existing
    } // for batches

    return;
  }

  /**
   * Add a table with values to the current browse values.
   * 
   * @param table the new table
   * @param rowSet the new record values
   * 
   * @exception throw ReportSDKException
   */
  void addBrowseTableValues(ITable table, IRowset rowSet)
  {
   if(table == null || rowSet == null) throw new ReportSDKNullPointerException("CRSDK00001237");

   // The map is keyed by alias, so two references to the same table under different aliases keep
   // separate rowsets.
   String strTableName = table.getAlias();

   // the table name is updated as the map key to handle multiple references to the same tablae
   // with different alias.
   m_browseTableMap.put(strTableName, rowSet);
  }

  /**
   * Get the maximum number of values in a browse value store.
   * 
   * @return the max value.
   */
  int getBrowseSize()
  {
    // Returns 0 when there is no rowset; otherwise the rowset's batch size.
    int c = 0;
    if(m_browseRowset!=null){
    	c = m_browseRowset.getBatchSize();
    }
    return c;
  }

  /**
   * Get the field values from the browse storing buffer.
   *
   * @param field the field whose values are specified
   * @param distinct use distinct values
   *
   * @exception throw ReportSDKException
   */
  Values getFieldBrowseValues(IField field, boolean distinct, int maxCount) throws ReportSDKException
  {
    if(field != null){
    	
        int iField = RowsetUtil.findField(m_browseRowset, field);
        // A field that is not in the store gives null, not an empty Values.
        if(iField < 0) return null;

        Values fieldValues=null;
        if(!distinct)
        {
          // we call this version without error checking as FindField already did it
          fieldValues = RowsetUtil.gatherFieldValues(m_browseRowset, iField, maxCount);
        }
        else
        {
          // Distinct is applied after the cut to maxCount, so with maxCount 10 and the first 10
          // rows all holding the same value, one value comes back even if later rows differ.
          Values nonDistinctValues = RowsetUtil.gatherFieldValues(m_browseRowset, iField, maxCount);
          fieldValues = RowsetUtil.distinctFieldValues(nonDistinctValues);
        }

        return fieldValues;
    }
    
    // A null field is an error rather than an empty result.
    throw new ReportSDKNullPointerException("CRSDK00001238");
  }
    /**
    * Get the browse (preview) values from the browse storing buffer for the specified fields.
    * 
    * @param browseFields the fields to get values for
    * @param maxCount the max number of values to return.
    * 
    * @throws ReportSDKException
    */
    Records getFieldsBrowseValues(Fields browseFields, int maxCount) throws ReportSDKException {
        // No null check here; argument handling is left to RowsetUtil.
        return RowsetUtil.gatherFieldsValues(m_browseRowset, browseFields, maxCount);
    }

  /**
   * Get the table values from the browse storing buffer.
   *
   * @param table the table whose values are specified
   *
   * @return the record with table value
   *
   * @exception ReportSDKException
   */
  Records getTableBrowseValues(ITable table,int maxCount) throws ReportSDKException
  {
   // A null table throws; an unknown table gives an empty Records instead.
   if(table == null) throw new ReportSDKNullPointerException("CRSDK00001239");

   Records spRecords = new Records();

   // get the rowset for the named table
   IRowset spRowset = m_browseTableMap.get(table);

   if(spRowset != null)
   {
     // there should only be ONE record batch
     RecordBatches spBatches = spRowset.getRecordBatches();
     long cBatches = spBatches.size();
     if(cBatches > 0)
     {
       // get reference to the batch that was retrieved
       IRecordBatch spBatch = spBatches.get(0);

       // attach a read-only Cursor to the batch and move to the first record
       ICursor spCursor = spBatch.createCursor(CursorType.readOnly,0);
       spCursor.moveFirst();

       // Get a reference to the record in the cursor
       Record spBrowseRecord = spCursor.getCurrentRecord();

       // Get the number of values in the record
       int cValues = spBrowseRecord.size();

       // Get the number of records to loop on
       FetchedRecordCountInfo info = new FetchedRecordCountInfo();
       // The record count comes from the cursor, not from the batch size.
       int cRecords = spCursor.getRecordCount(info);

       // map incoming IRecords to IRecords and return
       int nBrowseSize = Math.min(maxCount, getBrowseSize());

       // Stops at the smallest of maxCount, getBrowseSize and the record count; with maxCount 50,
       // browse size 100 and 30 records, 30 records are returned. getBrowseSize reads the field
       // rowset, not this table's rowset.
       for (int i = 0; i < nBrowseSize && i < cRecords; i++)
       {
         spBrowseRecord = spCursor.getCurrentRecord();
         Record spRecord = new Record();

         for(int iValue =  0; iValue < cValues; ++iValue)
         {
           // add the newly retrieved field to the buffer
           Object varValue = spBrowseRecord.get(iValue);
           spRecord.add(varValue);
           varValue = null;
         }

         // add the retrivedd record to the return value
         spRecords.add(spRecord);

         // get the next available record from the retrieved recordset
         if(!spCursor.moveNext()) break;
       }
     }
   }
   // Empty, never null, when the table has no rowset or its rowset holds no batches.
   return spRecords;
  }

  /**
   * Check if the field exists in the browse value store.
   * 
   * @param field the field whose name to reference
   * @return true if the field exists in the store. Otherwise, false.
   */
  public boolean hasField(IField field)
  {
    int ifield = RowsetUtil.findField(this.m_browseRowset,field);
    return (ifield >= 0);
  }
  
  /**
   * Check if each of the specified fields has browse values in the value store. This is helpful
   * for non-distinct preview values as these have all of the values in the rowset and can be checked
   * for all values at one time.
   * 
   * @param browseFields the list of IField objects to check for browse values.
   * @return true if all of the specified fields are present in the browse value store, otherwise, false.
   */
  public boolean hasFields(Fields browseFields) {
      // A null or empty list is treated as a caller error, not as a false result.
      if (browseFields == null || browseFields.size() == 0) {
          throw new ReportSDKIllegalArgumentException("CRSDK00001595");
      }
      
      // A store with batch size 0 holds no values, so no field can be present.
      if (m_browseRowset == null || m_browseRowset.getBatchSize() == 0) {
          return false;
      }
      
      
      // Stops at the first missing field; all fields must be present for true.
      for (Iterator iter = browseFields.iterator(); iter.hasNext();) {
          IField field = (IField) iter.next();
          int fieldIndex = RowsetUtil.findField(this.m_browseRowset, field);
          if (fieldIndex < 0) {
              return false;
          }
      }
      
      return true;
  }

  /**
   * Check if the table exists in the browse value store.
   * 
   * @param table the table to check for
   * @return true if the table is in the value store, otherwise false.
   */
  public boolean hasTable(ITable table)
  {
    // The map is set in the constructor, so this guard only covers a null map.
    if(m_browseTableMap == null) return false;
    return m_browseTableMap.containsKey(table);
  }

  /**
   * Reset the value store.
   */
  public void reset()
  {
    // initialize the value store
    int cs = getBrowseSize();
    // Rebuilds an empty rowset with the same batch size; with a size of 100 the store stays at 100
    // but loses all field values.
    setBrowseSize(cs);

    if(m_browseTableMap != null) m_browseTableMap.clear();    
  }

  /**
   * Set the maximum number of values in a browse value store.
   * 
   * @param cLimit the new max value.
   */
  void setBrowseSize(int cLimit)
  {
    // always create the storage area for the browse values
    // this is necessary so that the value store can have the
    // field and table values appended to each other
    // and stay in synch in regards to croess referencing values via RecordNumbers
    m_browseRowset = new Rowset();

    // create a dummy, unpopulated record batch to form the record container
    // note that the Fields and RecordCount are set when table is actually retrieved
    RecordBatch spBatch = new RecordBatch();

    // set the record retrieval limit for each retrieve operation to the amount requested
    m_browseRowset.setBatchSize(cLimit);

    // Even though the number of records cannot be determined at this point
    // we must add a default record batch to support the assumptions made
    // in AddRecords - which is as follows:
    //   - 1 RecordBatch per Rowset
    //   - 1 Cursor per Rowset
    m_browseRowset.getRecordBatches().add(spBatch);
  }

  /**
   * Remove specified field value from the browse store.
   * 
   * @param field the field being removed
   * 
   * @param throw ReportSDKException
   *
   * TODO: should positional update the backing store 
   */
  void removeFieldValues(IField field)  throws ReportSDKException
  {
    // check if the field exits in the browsae store
    if(!hasField(field)) return;

    boolean bEmptyRowset = false;
    bEmptyRowset = RowsetUtil.removeFieldValues(m_browseRowset, field);
    // Removing the last field resets the whole store, which also empties the table map.
    if(bEmptyRowset)
    {
      // then clear the browse store
      reset();
    }
  }


  //------------------------------------------------------------------------------
  // Member variables
  private IRowset m_browseRowset = null;
  private TableRowsetMap m_browseTableMap = null;



  /**
   * Checks if a table is suitable for previewing within BVS.  Parameterized
   * stored procedures cannot be handled by the browse value store and other
   * functions and so return true to indicate they should be rejected.
   * Non-parameterized stored procedures can be handled fine.  Non-stored
   * procedures are all handled by the BVS.
   * 
   * @param table
   * @return boolean
   */
  public boolean shouldNotUseBrowseValueStore(ITable table) {
      
      // parameterized stored procedures are bad
      if (table instanceof IProcedure) {
          // A procedure with one or more parameters is rejected; one with none is accepted.
          IProcedure proc = (IProcedure) table;
          return (proc.getParameters().size() > 0);
      }
      
      // Any table that is not a procedure may always use the store.
      return false;
  }
  
}
