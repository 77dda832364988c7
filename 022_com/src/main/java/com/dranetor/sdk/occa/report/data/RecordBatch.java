package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

/**
 * This class implements the IRecordBatch interface and performs object
 * serialization for it.
 * 
 */
public class RecordBatch implements IRecordBatch, IXMLSerializable, IClone
{ 
   private int m_FirstRecordKey = 0;
   /**
    * Entries are used both as Record and as ArrayList: removeAll and deleteRecord cast each entry
    * to ArrayList and clear it.
    */
   private ArrayList m_Records = new ArrayList<>();

   /**
    * Always a deep copy. src must not be null.
    */
   public RecordBatch(IRecordBatch src)
   {
      // Deep copy
      
      src.copyTo(this, true);
   }

   public RecordBatch()
   {
   }

   void addNewRecord()
   {
      m_Records.add (new Record());
   }

   /*
    * This is an implementation of com.dranetor.sdk.occa.report.lib.IClone.clone
    */
   public Object clone(boolean deepClone)
   {
      IRecordBatch recordBatch = new RecordBatch();
      copyTo(recordBatch, deepClone);
      return recordBatch;
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.lib.IClone.copyTo
    */
   public void copyTo(Object destObject, boolean deepCopy)
   {
      // We are ignoring the "deepCopy" flag and always doing a deep copy
      if (destObject == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001359");
      }
      if (!(destObject instanceof IRecordBatch))
      {
         throw new ReportSDKClassCastException("CRSDK00001971");
      }

      IRecordBatch destRecordBatch = (IRecordBatch) destObject;
      // The key is copied first, then removeAll empties the destination, so the copy replaces
      // existing records rather than appending to them.
      destRecordBatch.setFirstRecordKey(m_FirstRecordKey);
      destRecordBatch.removeAll(); // First clear this recordBatch before
                                    // adding
      destRecordBatch.ensureCapacity(m_Records.size()); // allocate storage
      // for records

      // Iterate over the whole collection and do a deepcopy from old to new

      ICursor spCopyCursor = destRecordBatch.createCursor(
            CursorType.readAndWrite, 0);
      ICursor spThisCursor = this.createCursor(CursorType.readOnly, 0);

      try
      {
         spThisCursor.moveFirst();
         do
         {
            // addNew must run before getCurrentRecord so the copy cursor's current record is the
            // freshly added one.
            spCopyCursor.addNew(); // order is important

            Record spRecord = spThisCursor.getCurrentRecord();
            Record spRecordCopy = spCopyCursor.getCurrentRecord();

            // On a null record the loop stops and keeps the records already copied, including the
            // one just added.
            if (spRecord == null || spRecordCopy == null)
            {
               // something went wrong, we are done
               break;
            }

            spRecord.copyTo(spRecordCopy, true /* deep copy */);

         } while (spThisCursor.moveNext()); // order is important
      }
      catch (com.dranetor.sdk.occa.report.lib.ReportSDKException e)
      {
         // Any ReportSDKException from the cursors is rethrown as ReportSDKNullPointerException
         // with this fixed code.
         throw new ReportSDKNullPointerException("CRSDK00001360");
      }
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.createCursor
    */
   public ICursor createCursor(CursorType cursorType, 
                               int reserved)
   {
      // cursorType and reserved are not used. Every cursor is the same kind, bound to this batch.
      ICursor newCursor = new RecordBatchCursor();
      ((RecordBatchCursor) newCursor).setRecordBatch(this);
      return newCursor;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.createMember
    */
   public Object createMember(String eleName, 
                              org.xml.sax.Attributes attrs, 
                              XMLSerializationContext ctxt, 
                              Map objState, 
                              boolean[] bLoaded)
   {
      throw new UnsupportedOperationException();
   }

   void deleteRecord(int index)
   {
      // The record's contents are cleared before it leaves the list. An index out of range throws
      // from ArrayList.get.
      ArrayList theVector = (ArrayList) m_Records.get (index);
      theVector.clear();
      m_Records.remove (index);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.endElement
    */
   public void endElement(String eleName, Map objState)
   {
      throw new UnsupportedOperationException();
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.ensureCapacity
    */
   public void ensureCapacity(int maxCapacity)
   {
      m_Records.ensureCapacity (maxCapacity);
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.getFirstRecordKey
    */
   public int getFirstRecordKey()
   {
      return m_FirstRecordKey;
   }

   public Record getRecord(int index)
   {
      Object obj = m_Records.get (index);
      return (Record) obj;
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.getRecordCount
    */
   public int getRecordCount()
   {
      return m_Records.size();
   }

   static final String ROW_TAG = "row";

   /*
    * Gets the collection of property/value pairs of the record at the given
    * index in the record batch.
    * 
    * @param idx The record index number
    * @return Collection of property/value pairs of the record at the given
    *         index.
    */
   private java.util.Properties getXMLAttributes(int idx)
   {
      // Only the upper bound is checked here. A negative idx throws from ArrayList.get instead.
      if (idx >= getRecordCount()) 
      {
         throw new ReportSDKIndexOutOfBoundsException("CRSDK00001972");
      }

      java.util.Properties attrs = getRecord(idx).getXMLAttributes();

      // Only the first row carries the batch's first record key. For example, key 100 gives row 0
      // an extra attribute __FirstRecNum_="100".
      if (idx == 0 && attrs != null)
      {
         attrs
               .setProperty(FIRST_REC_NUM_TAG, (new Integer(
               		m_FirstRecordKey)).toString());
      }
      return attrs;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.hasContent
    */
   public boolean hasContent(Object srcRecordBatch)
   {
      if (srcRecordBatch == null)
      {
         return false;
      }
      if (!(srcRecordBatch instanceof IRecordBatch))
      {
         return false;
      }
      IRecordBatch recordBatch = (IRecordBatch) srcRecordBatch;

      // The cheap checks come first: a different first key or record count rejects the batch
      // before any record is walked.
      if (m_FirstRecordKey != recordBatch.getFirstRecordKey())
      {
         return false;
      }

      if (getRecordCount() != recordBatch.getRecordCount())
      {
         return false;
      }

      // Walk both batches in step and compare the records

      ICursor spCopyCursor = recordBatch.createCursor(CursorType.readOnly, 0);
      ICursor spThisCursor = this.createCursor(CursorType.readOnly, 0);

      try
      {
         spCopyCursor.moveFirst(); 
         spThisCursor.moveFirst();

         do
         {
            Record spRecord = spThisCursor.getCurrentRecord();
            Record spRecordCopy = spCopyCursor.getCurrentRecord();

            if (spRecord == null)
            {
               if (spRecordCopy != null)
               {
                  return false;
               }
            }
            else
            {
               if (!spRecord.hasContent(spRecordCopy))
               {
                  return false;
               }
            }
         } while (spThisCursor.moveNext() && spCopyCursor.moveNext());
      }
      catch (com.dranetor.sdk.occa.report.lib.ReportSDKException e)
      {
         return false;
      }

      return true;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.readElement
    */
   public void readElement(String eleName, String sVal, 
                           org.xml.sax.Attributes attrs, 
                           Map objState)
   {
      throw new UnsupportedOperationException();
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.removeAll
    */
   public void removeAll()
   {
      int nRecords = m_Records.size(); 
      for(int recordN = 0; recordN < nRecords; ++recordN)
      {
         ArrayList theVector = (ArrayList) m_Records.get (recordN);
         theVector.clear();
      }
      m_Records.clear();
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.removeFieldValues
    */
   public boolean removeFieldValues(int fieldIndex)
   {
      // Accepts fieldIndex from 0 to the first record's field count - 1. Anything else throws
      // before any record changes.
      if (fieldIndex < 0 || getRecordCount() == 0 || fieldIndex >= getRecord(0).size())
      {
         throw new ReportSDKIllegalArgumentException("CRSDK00001973");
      }

      // After removing the field values from the records, any record
      // with no field left is removed entirely.
      int nRecords = getRecordCount(); 
      // Walking from the end means deleteRecord(i) shifts only records already visited, so no
      // index is skipped.
      for (int i = nRecords - 1; i >= 0; i--)// here deleting from the end to
      // the front is more efficient
      {
         Record record = getRecord(i);
         if (record != null)
         {
            record.remove(fieldIndex);
         }

         //if the record is now empty remove it from the collection.
         if (record.size() == 0)
         {
            deleteRecord(i);
         }
      }

      // True when every record ended up empty and was removed.
      return (getRecordCount() == 0);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt)
         throws java.io.IOException
   {
      // No wrapping element is written, only the rows. The tag-taking overload ignores sTag for
      // the same reason.
      saveContents(writer, ctxt);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
         throws java.io.IOException
   {
      saveContents(writer, ctxt);
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.saveContents
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
         throws java.io.IOException
   {
      int nRecords = getRecordCount();

      for (int idx = 0; idx < nRecords; idx++)
      {
         Properties attrs = getXMLAttributes(idx);
         // Each record becomes one empty "z:row" element whose attributes come from the record.
         writer.writeStartEndElement(ROWSET_SCHEMA_NS_ALIAS + ROW_TAG, attrs);
      }
   }

   /*
    * This is an implementation of
    * com.dranetor.sdk.occa.report.data.IRecordBatch.setFirstRecordKey
    */
   public void setFirstRecordKey(int firstRecordKey)
   {
      m_FirstRecordKey = firstRecordKey;
   }

   /*
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.startElement
    */
   public void startElement(String eleName, Map objState, 
                            org.xml.sax.Attributes attrs)
   {
      // Records cannot be read back from XML: every read callback throws
      // UnsupportedOperationException.
      throw new UnsupportedOperationException();
   }

   /**
    * The prefix is joined to ROW_TAG to give the "z:row" element name.
    */
   static final String ROWSET_SCHEMA_NS_ALIAS = "z:";
   static final String FIRST_REC_NUM_TAG = "__FirstRecNum_";
}
