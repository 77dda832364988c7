package com.dranetor.client.helper;

import com.dranetor.sdk.occa.report.data.ConstantValue;
import com.dranetor.sdk.occa.report.data.CursorType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IConstantValue;
import com.dranetor.sdk.occa.report.data.ICursor;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.IRecordBatch;
import com.dranetor.sdk.occa.report.data.IRowset;
import com.dranetor.sdk.occa.report.data.IRowsetMetaData;
import com.dranetor.sdk.occa.report.data.IValue;
import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.data.RecordBatches;
import com.dranetor.sdk.occa.report.data.Records;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Static helpers over a rowset. Fields are located by content match against the rowset metadata,
 * and the gather methods read only the first record batch.
 */
public final class RowsetUtil
{

    // ========================================================================
    // Method Section
    // public ( get | set | other )
    // private ( get | set | other )
    // ========================================================================

    public static Values distinctFieldValues(Values fieldValues)
    {
        // If input pointer is NULL then throw an exception.
        if (fieldValues == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001208");
        }

        // This will be the list of unique values returned to the caller
        Values spSortedFieldValues = new Values();

        // Filter through all the field values provided.  Enforce the
        // ordered distinct nature of theList.
        int nValues = fieldValues.size();
        for (int iValue = 0; iValue < nValues; ++iValue)
        {
            IValue spValue = fieldValues.getValue(iValue);
            ConstantValue spConstantValue = spValue instanceof ConstantValue ? (ConstantValue)spValue : null;
            if (spConstantValue == null)
            {
                continue;
            }

            // is this value a duplicate of any current list members?
            boolean bAdded = false;
            int nSortedValues = spSortedFieldValues.size();
            for (int iSortedValue=0; iSortedValue<nSortedValues; ++iSortedValue)
            {
                Object spSortedValue = spSortedFieldValues.get(iSortedValue);
                ConstantValue spConstantSortedValue = spSortedValue instanceof ConstantValue 
                								? (ConstantValue)spSortedValue : null;
                if (spConstantSortedValue == null)
                {
                    // not a constant value, skip it
                    continue;
                }
                
                // compare the values
                int iCompare = spConstantValue.compareValue(spConstantSortedValue);
                // The first match wins, so the earlier value keeps its position and the later
                // duplicate is discarded.
                if (iCompare == 0)
                {
                    // values are equal
                    bAdded = true;
                    break;
                }
            }

            // Add value to list if not already added
            if(!bAdded)
            {
	            spSortedFieldValues.add(spConstantValue);
            }
        }

        return spSortedFieldValues;
    }
  
    
    /**
     * Returns the index of the first metadata data field whose content matches field, or -1 when
     * none does. Matching uses hasContent, not identity.
     */
    public static int findField(IRowset rowset,IField field)
    {
		// please dont pass a null field
		if(field == null || rowset == null) {
			throw new ReportSDKNullPointerException("CRSDK00001209");
		} 
		
		int iFieldFound = -1;

		// express the results as a list of fields
		IRowsetMetaData spMetaData = rowset.getMetaData();
		Fields fields = spMetaData.getDataFields();
		int cFields = fields.size();

		// check for logical equivalence
		boolean fieldFound = false;

		// compare against list of rowset fields
		for(int iField = 0;(!fieldFound) && (iField < cFields); iField++) { 
			IField spField = (IField)fields.get(iField);
			if(field.hasContent(spField) ) {
				iFieldFound = iField;
				fieldFound = true;
			}
		}

		return iFieldFound;
    }
	
	/**
	 * Only batch 0 is read. Example: cLimits 50 with a batch size of 20 reads at most 20 records.
	 */
	public static Values gatherFieldValues(IRowset spRowset,int iField, int cLimits)
	throws ReportSDKException
	{
		// Collects the non-null values of the given field from the first
		// record batch, in rowset order, reading at most cLimits records.
		if(spRowset == null) {
			throw new ReportSDKNullPointerException("CRSDK00001210");
		}
		else if(iField < 0 || cLimits <= 0) {
			throw new ReportSDKIllegalArgumentException("CRSDK00001525");
		} 
	
		// allocate the list to hold results
		Values spFieldValuesToReturn = new Values();

		// nothing in the the rowset return empty list
		int nBatches = 0;
		RecordBatches spBrowseBatches = spRowset.getRecordBatches();
		nBatches = spBrowseBatches.size();
		if(nBatches <= 0) { 
			return spFieldValuesToReturn;
		}
	
		// get the first record from the first record batch
		IRecordBatch spBrowseBatch = spBrowseBatches.get(0);
		ICursor spBrowseCursor = spBrowseBatch.createCursor(CursorType.readOnly,0);
		spBrowseCursor.moveFirst();
		Record spCurrentBrowseRecord = spBrowseCursor.getCurrentRecord();

		int cBrowseSize = spRowset.getBatchSize();

		// read no more than cLimits records
		cBrowseSize = (cLimits  < cBrowseSize) ? cLimits  : cBrowseSize;
		// A null field value is skipped but still uses up one of the record slots.
		for(int iRecord = 0; iRecord < cBrowseSize; iRecord++) {
			if(iField < spCurrentBrowseRecord.size() ) {
				Object varValues = spCurrentBrowseRecord.get(iField);  
				// get the value of the current field and append it to list
				if(varValues != null) {
					IConstantValue spConstValue = new ConstantValue();
					if(spConstValue == null) {
						throw new OutOfMemoryError();
					} 
					spConstValue.setValue(varValues);
					spFieldValuesToReturn.add(spConstValue);
				} 
				//move to next record
				if(false == spBrowseCursor.moveNext() ) {    
					// The batch held fewer records than the limit, so return what was collected.
					break;
				}            
				spCurrentBrowseRecord = spBrowseCursor.getCurrentRecord();
			}
		} 
   
		return spFieldValuesToReturn;
	}
		
	/**
	 * Returns one record per rowset record, holding the requested fields' values in browseFields
	 * order, null values included. Reads only the first batch, up to the smaller of cLimit and the
	 * batch size.
	 */
	public static Records gatherFieldsValues(IRowset rowset,Fields browseFields,int cLimit) 
	throws ReportSDKException
	{
		if(rowset == null || browseFields == null || browseFields.size() == 0 || cLimit <= 0) {
			throw new ReportSDKIllegalArgumentException("CRSDK00001526");
		} 

		// the records to return this will be filled by field values requested
		Records recordsToReturn = new Records();

		// nothing in the the rowset return empty list
		RecordBatches browseBatches = rowset.getRecordBatches();
		int nBrowseBatches = browseBatches.size();

		if(nBrowseBatches <= 0) {
			return recordsToReturn;
		} 
	
		// create the mapping of the fields we are gonna use
		List fieldIndexArray = (List) new ArrayList();
		int index;
		for(Iterator it = browseFields.iterator(); it.hasNext();) {
			IField field = (IField) it.next();
			index = RowsetUtil.findField(rowset,field);
			fieldIndexArray.add(new Integer(index));
		}
	 
		IRecordBatch browseBatch = browseBatches.get(0);
		ICursor browseCursor = browseBatch.createCursor(CursorType.readOnly,0);
		browseCursor.moveFirst();
		Record currentBrowseRecord = browseCursor.getCurrentRecord();
		int cBrowseSize = rowset.getBatchSize();
	
		int nRecordsToReadInTheBatch = (cLimit  < cBrowseSize) ? cLimit  : cBrowseSize;
		for(int iRecord = 0; iRecord < nRecordsToReadInTheBatch; iRecord++) {
			Record reordToReturn = new Record();
	  
			for(Iterator it = fieldIndexArray.iterator(); it.hasNext();) {
				Integer field = (Integer)it.next();
				// A field not found in the metadata, or whose index is past the end of the record, is
				// left out. A returned record
				// can then be shorter than browseFields, and later values shift left.
				if(field.intValue() < 0 || field.intValue() >= currentBrowseRecord.size() ) {
					continue;
				} 
				Object fieldValue = currentBrowseRecord.get(field);  
				reordToReturn.add(fieldValue);
			} 
			recordsToReturn.add(reordToReturn);

			//move to next record
			if(false == browseCursor.moveNext() ) { 
				break;
			}
			currentBrowseRecord = browseCursor.getCurrentRecord();
		} 
   
		return recordsToReturn;
	}
	
	/**
	 * Returns false when the field is not in the metadata. Returns true when removing it left the
	 * metadata with no data fields.
	 */
	public static boolean removeFieldValues(IRowset rowset,IField field) 
	throws ReportSDKException
	{
		if(rowset == null || field == null) {
			throw new ReportSDKIllegalArgumentException("CRSDK00001527");
		}
		
        // Let the rowset tell us where the target field is, ie. Find its' index 
        int fieldIndex = RowsetUtil.findField(  rowset, field);
    
        // Was the column not found?
        if(fieldIndex == -1 )
        {
            return false;
        }
	
		// let's remove the field from all the batches
		RecordBatches browseBatches = rowset.getRecordBatches();
		int nBatches = browseBatches.size();

		// Walks backwards so that removing batch i does not shift the batches still to be visited.
		for(int i = nBatches - 1; i >= 0; i--) {
			IRecordBatch recordBatch = browseBatches.getRecordBatch(i);
			// remove the field's values from this batch
			boolean bRemoveBatch = recordBatch.removeFieldValues(fieldIndex);
			// A batch that reports true is dropped from the rowset.
			if(bRemoveBatch) {
				browseBatches.remove(i);
			}
		}
    
		// remove the field from the Viewing Perspectives (meta data).
		IRowsetMetaData spMetaData = rowset.getMetaData();
		Fields fields = spMetaData.getDataFields();
		// The index was taken from this field list before any removal. Removing it last keeps the
		// batch columns and the metadata aligned by the same position.
		fields.remove(fieldIndex);

        
    
		//When the Rowset has no Perspectives left, then we now have
		// an invalid rowset and can be discarded.
		boolean bRowsetEmpty = fields.size() == 0 ;
    
		return bRowsetEmpty;
	}

		
}
