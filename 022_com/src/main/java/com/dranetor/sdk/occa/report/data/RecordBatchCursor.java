/*
 * Moves a position over the records of one RecordBatch and mirrors the record at that position
 * into one Record object that callers read through getCurrentRecord. Each successful move or
 * insertion refills that object from the batch; setRecordBatch must be called before any method
 * except getRecordCount and getCurrentRecord.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;

class RecordBatchCursor implements ICursor
{
   /**
    * The same instance is returned on every call, so its contents change whenever the cursor lands
    * on another record.
    */
   private Record m_CurrentRecord = new Record();
   private RecordBatch m_RecordBatch = null;
   private int m_nIndex = 0;

   public void addNew()
   {
      m_RecordBatch.addNewRecord();
      int nRecords = m_RecordBatch.getRecordCount();
      m_nIndex = nRecords - 1;
      this.adjust();
   }

   private void adjust()
   {
      // When the batch returns null for the index, the current record keeps its earlier values.
      Record vecValues = m_RecordBatch.getRecord(m_nIndex);
      if (vecValues != null)
      {
         m_CurrentRecord.clear();
         m_CurrentRecord.addAll(vecValues);
      }
   }

   public void delete()
   {
      m_RecordBatch.deleteRecord(m_nIndex);
      int nRecords = m_RecordBatch.getRecordCount();
      // Deleting the last record pulls the position back to the new last one, e.g. 3 records at
      // index 2 leave index 1; an emptied batch leaves -1 and no refill.
      if (m_nIndex >= nRecords)
         m_nIndex = nRecords - 1;
      if (m_nIndex >= 0 && nRecords > m_nIndex)
         adjust();
   }

   public Record getCurrentRecord()
   {
      return m_CurrentRecord;
   }

   public int getCurrentRecordNumber()
   {
      return m_nIndex;
   }

   public boolean getIsTotalRecordKnown()
   {
      return true;
   }

   public int getRecordCount(FetchedRecordCountInfo totalCountInfo)
   {
      if (m_RecordBatch == null)
         return 0;
      return m_RecordBatch.getRecordCount();
   }

   public boolean isEOF() throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      if (m_nIndex >= 0 && nRecords > m_nIndex)
         return false;
      else
         return true;
   }

   public void moveFirst() throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      if (nRecords <= 0)
         return;
      m_nIndex = 0;
      adjust();
   }

   public void moveLast() throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      if (nRecords <= 0)
         return;

      m_nIndex = nRecords - 1;
      adjust();
   }

   public boolean moveNext() throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      // The index moves even when the step fails, so after one failed moveNext a single
      // movePrevious lands on the last record again.
      m_nIndex++;
      if (m_nIndex >= 0 && nRecords > m_nIndex)
      {
         adjust();
         return true;
      }
      else
         return false;
   }

   public boolean movePrevious() throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      m_nIndex--;
      if (m_nIndex >= 0 && nRecords > m_nIndex)
      {
         adjust();
         return true;
      }
      else
         return false;
   }

   public boolean moveTo(int index) throws ReportSDKException
   {
      int nRecords = m_RecordBatch.getRecordCount();
      if (index < 0)
         throw new ReportSDKIllegalArgumentException("CRSDK00001974");
      // An index past the end is clamped to the last record, e.g. moveTo(7) with 5 records stops
      // at 4; on an empty batch this gives -1 and the method returns false.
      if (index >= nRecords)
         m_nIndex = index = nRecords - 1;
      else
         m_nIndex = index;
      if (m_nIndex >= 0 && nRecords > m_nIndex)
      {
         adjust();
         // True only when a later record still exists: with 5 records moveTo(2) gives true and
         // moveTo(4) gives false.
         if (index < nRecords - 1)
            return true;
         else
            return false;
      }
      else
         return false;
   }

   public void setRecordBatch(final RecordBatch newVal)
   {
      m_RecordBatch = newVal;
   }

   public RecordBatchCursor()
   {
   }

}
