/*
 * Holds a tabular result (metadata, record batches and counts) and converts it to and from an XML
 * block with a schema part and a rs:data part of rows. On reading, the serializer's callbacks
 * route the scalar elements to readElement, MetaData and RecordBatches children to createMember,
 * and each element's start and end to an ADOXMLSerializationHelper, which gathers the schema and
 * raw row strings. When the xml element closes, or after loadFromXML parses a stream,
 * buildRowsetSchema and buildRowsetBatches turn what the helper gathered into the schema
 * definition and typed record batches. Writing emits the same block, followed in saveContents by
 * the scalar settings that readElement reads back.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.reports.common.CrystalResourcesFactory;
import com.dranetor.reports.common.ThreadLocaleInformation;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKRuntimeException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SaveOption;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Rowset implements IRowset, IXMLSerializable
{

   // implements IRowset
   /**
    * Meta data describing the result set.
    */
   private IRowsetMetaData m_RowsetMetaData;

   /**
    * The total number of records, or -1 if unknown.
    */
   private int m_TotalRecordCount;

   /**
    * The batch size used to read the records.
    */
   private int m_BatchSize;

   /**
    *  Record batches contain records in the rowset metadata.
    */
   private RecordBatches m_RowsetBatches;

   /**
    * Are the Record Keys Consecutive?
    */
   private boolean m_IsRecordKeyConsecutive;

   /**
    * Helper class used to serialize ADO XML data.
    */
   private ADOXMLSerializationHelper m_adoXMLSerializationHelper;

   /**
    * The rowset schema, required by ADO XML.
    */
   private ADOXMLElementType m_schemaDef;

   /**
    * Prefixed to the schema element names in saveADOXMLData, giving for example "s:Schema".
    */
   static final String SCHEMA_NS_ALIAS = "s:";

   /* Element tags defines ADO XML serialization */
   static final String ELEMENT_TYPE_TAG = "ElementType";
   static final String ATTRIBUTE_TYPE_TAG = "AttributeType";
   static final String DATA_TYPE_TAG = "datatype";
   static final String SCHEMA_TAG = "Schema";
   static final String ADO_ROWSET_TAG = "xml";

   /**
    * Stays -1 until set from a source rowset, a setter or the FirstRecordKey element.
    */
   private int m_FirstRecordKey = -1;

   public Rowset(IRowset src)
   {
      m_RowsetMetaData = null;
      m_TotalRecordCount = -1;
      m_BatchSize = 100;
      m_RowsetBatches = null;
      m_IsRecordKeyConsecutive = true;
      m_adoXMLSerializationHelper = null;
      m_schemaDef = null;
      // Passes true for deepClone, so a Rowset source hands over clones of its metadata and
      // batches instead of shared references, and its scalar values replace the defaults set
      // above.
      src.copyTo(this, true);
   }

   public Rowset()
   {
      m_RowsetMetaData = null;
      m_TotalRecordCount = -1;
      m_BatchSize = 100;
      m_RowsetBatches = null;
      m_IsRecordKeyConsecutive = true;
      m_adoXMLSerializationHelper = null;
      m_schemaDef = null;
   }

   void buildRowsetBatches()
   {
      // Without a helper there is no parsed row data, so the existing batches stay untouched.
      if (m_adoXMLSerializationHelper == null)
         return;
      RecordBatches recordBatches = new RecordBatches();
      RecordBatch thisBatch = null;

      int nCols = m_adoXMLSerializationHelper.getColumnCount();
      // A negative column count likewise leaves them; a row count of 0 still yields an empty
      // RecordBatches that replaces the current one at the end.
      if (nCols < 0)
         return;

      int nRows = m_adoXMLSerializationHelper.getRowCount();

      String[] valueType = new String[nCols];
      // Column type strings are read once and reused for every row's parse call.
      for (int idxCol = 0; idxCol < nCols; ++idxCol)
         valueType[idxCol] = m_adoXMLSerializationHelper.columnType(idxCol);

      for (int idxRow = 0; idxRow < nRows; ++idxRow)
      {
         Object obj = m_adoXMLSerializationHelper.getRow(idxRow);
         // Entries that are not ADOXMLRow are skipped and add no record.
         if (obj instanceof ADOXMLRow)
         {
            // A new batch starts for the first row and whenever a row reports more columns than
            // the schema, e.g. a 3-column schema and a row with 4; its first record key is the
            // row's key with negatives raised to 0.
            if (((ADOXMLRow)obj).getColumnCount() > nCols || thisBatch == null)
            {
               int nFirstRecordKey = ((ADOXMLRow)obj).getFirstRecordKey();

               thisBatch = new RecordBatch();
               thisBatch.createCursor(CursorType.readOnly, 0);
               thisBatch.setFirstRecordKey(
                  Math.max(0, nFirstRecordKey));
               recordBatches.add(thisBatch);
            }

            thisBatch.addNewRecord();
            Record thisRecord
               = thisBatch.getRecord(thisBatch.getRecordCount() - 1);

            // Each record gets exactly nCols values, one per schema column; extra values of a
            // wider row are not read.
            for (int idxCol = 0; idxCol < nCols; ++idxCol)
            {
               String strValue = ((ADOXMLRow)obj).getValue(idxCol);
               Object objValue = null;
               if (strValue != null)
               {
                  try
                  {
                     // parse receives the column's type string and the text; a RuntimeException
                     // from it is rethrown below with the column details.
                     objValue =
                        m_adoXMLSerializationHelper.parse(
                           valueType[idxCol],
                           strValue);
                  }
                  catch (RuntimeException e)
                  {
                     String strFieldName = "";
                     String strFieldValueType = "";
                     String strErrorMsgLabel = "Error_FailToConvertColumnValue";
                     // Field name and type are filled in only when metadata has a non-null field
                     // at this column position; otherwise they stay empty strings.
                     if (m_RowsetMetaData != null)
                     {
                        Fields fields = m_RowsetMetaData.getDataFields();
                        if (fields != null && idxCol < fields.size())
                        {
                           IField field = fields.getField(idxCol);
                           if (field != null)
                           {
                              strFieldName = field.getName();
                              strFieldValueType =
                                 field.getType().toString();
                           }
                        }
                     }
                     Object[] params =
                        new Object[] {
                                       Integer.toString(idxCol),
                                       strFieldName,
                                       strFieldValueType,
                                       valueType[idxCol],
                                       strValue };

                     // Doubled single quotes print as one literal quote, so column 2 with value
                     // abc yields text containing "Column:'2'" and "Value:'abc'".
                     MessageFormat form =
                        new MessageFormat(
                                          "Fail to deserialize a rowset column value "
                                             + "(Column:''{0}'', Field Name:''{1}'', Field Value Type:''{2}'', "
                                             + "Type:''{3}'', Value:''{4}'').");
                     strErrorMsgLabel = form.format(params);

                     CrystalResourcesFactory sdkResourceFactory =
                        new CrystalResourcesFactory(
                           "com.dranetor.sdk.occa.resources.sdkErrorStrings");
                     // The formatted text replaces the resource label and is passed with the same
                     // parameters and the parse exception as cause, so the whole build stops at
                     // the first value that fails.
                     ReportSDKRuntimeException ex =
                        new ReportSDKRuntimeException(
                           "CRSDK00002566",
                           -2147215357,
                           sdkResourceFactory,
                           strErrorMsgLabel,
                           params,
                           ThreadLocaleInformation.GetProductLocale(),
                           e);

                     throw ex;
                  }
                  thisRecord.add(objValue);
               }
               else
                  thisRecord.addValue(
                     thisRecord.size(),
                     objValue); // reserve the right column location
            }
         }
      }
      // Replaces any batches set earlier, for example those stored by createMember.
      this.setRecordBatches(recordBatches);

   }

   void buildRowsetSchema()
   {
      if (m_adoXMLSerializationHelper == null)
      {
         // With neither helper nor metadata, m_schemaDef is left as it was, possibly null.
         if (m_RowsetMetaData == null)
            return;
         m_schemaDef = new ADOXMLElementType();
         Fields fields = m_RowsetMetaData.getDataFields();
         int nFields = fields.size();
         for (int idx = 0; idx < nFields; ++idx)
         {
            IField field = fields.getField(idx);
            // Null fields are skipped, so the schema can have fewer columns than the metadata; the
            // long name in the preferred viewing locale is passed as both name arguments.
            if (field != null)
               m_schemaDef.addNew(
                  field.getLongName(
                     ThreadLocaleInformation.GetPreferredViewingLocale()),
                  field.getLongName(
                     ThreadLocaleInformation.GetPreferredViewingLocale()),
                  field.getLength(),
                  field.getType().toVariantTypeString(),
                  true);
         }
      }
      else
         m_schemaDef = m_adoXMLSerializationHelper.getSchemaDef();
   }
   /**
    *  Duplicates this <code>IRowset</code> object.
    *  @param deepClone
    *      if <code>true</code>, the cloned object contains copies of all
    *     child objects; otherwise, the cloned object shares child-object
    *     references with the original, except children whose clones always inherit the
    *     original's references.
    */
   public Object clone(boolean deepClone)
   {
      // Builds an empty Rowset and lets copyTo fill it, so clone and copyTo follow one copying
      // rule.
      IRowset rowset = new Rowset();
      copyTo(rowset, deepClone);
      return rowset;
   }
   /**
   *   Copies the contents of this <code>IRowset</code> object to
   *  the specified object.
   *
   *   @param destObject the object to which to copy the contents from this object
   *   @param deepClone
   *      if <code>true</code>, the cloned object contains copies of all
   *     child objects; otherwise, the cloned object shares child-object
   *     references with the original, except children whose clones always inherit the
   *     original's references.
   */
   public void copyTo(Object destObject, boolean deepClone)
   {
      if (destObject == null)
         throw new ReportSDKNullPointerException("CRSDK00001361");

      if (!(destObject instanceof IRowset))
         throw new ReportSDKClassCastException("CRSDK00001975");

      IRowset destRowset = (IRowset)destObject;
      // Scalar settings are copied on every call regardless of deepClone.
      destRowset.setTotalRecordCount(m_TotalRecordCount);
      destRowset.setIsRecordKeyConsecutive(m_IsRecordKeyConsecutive);
      destRowset.setBatchSize(m_BatchSize);
      destRowset.setFirstRecordKey(m_FirstRecordKey);

      // Metadata and batches are cloned only for a deep copy of a non-null value; otherwise the
      // destination receives the same reference, null included.
      if (m_RowsetMetaData != null && deepClone)
         destRowset.setMetaData(
            (IRowsetMetaData)m_RowsetMetaData.clone(deepClone));
      else
         destRowset.setMetaData(m_RowsetMetaData);

      if (m_RowsetBatches != null && deepClone)
         destRowset.setRecordBatches(
            (RecordBatches)m_RowsetBatches.clone(deepClone));
      else
         destRowset.setRecordBatches(m_RowsetBatches);
   }
   public Object createMember(
      String strEleName,
      Attributes attrs,
      XMLSerializationContext xmlContext,
      Map objState,
      boolean[] bHandled)
   {

      // the rows of the ADO block are read by the ADO helper (startElement), not as a member
      if (strEleName.equals("rs:data"))
         return null;
      // The factory builds the object from the attributes; only MetaData and RecordBatches are
      // kept on this rowset, but every created object is returned to the serializer.
      Object objNew = ClassFactory.createObject(attrs, xmlContext, bHandled);
      if (strEleName.equals("MetaData"))
      {
         if (objNew != null)
            m_RowsetMetaData = (IRowsetMetaData)objNew;
      }

      else if (strEleName.equals("RecordBatches"))
         if (objNew != null)
            m_RowsetBatches = (RecordBatches)objNew;

      return objNew;
   }

   public void endElement(String strEleName, Map objState)
   {
      if (strEleName == null || strEleName.length() == 0)
         return;

      // The helper gets the name without its prefix, e.g. "rs:data" arrives as "data".
      if (m_adoXMLSerializationHelper != null)
         m_adoXMLSerializationHelper.endElement(localName(strEleName), objState);

      // The closing xml tag ends the whole block, so schema and batches are built only after all
      // rows have reached the helper.
      if (strEleName.equals(ADO_ROWSET_TAG))
      {
         buildRowsetSchema();
         buildRowsetBatches();
      }
   }

   ADOXMLSerializationHelper getADOXMLHelper(String timeZoneDesp)
   {
      // Created once; later calls reuse it and ignore their time zone argument.
      if (m_adoXMLSerializationHelper == null)
         m_adoXMLSerializationHelper =
            new ADOXMLSerializationHelper(timeZoneDesp);
      return m_adoXMLSerializationHelper;
   }

   public int getBatchSize()
   {
      return m_BatchSize;
   }

   public int getFirstRecordKey()
   {
      return m_FirstRecordKey;
   }

   public boolean getIsRecordKeyConsecutive()
   {
      return m_IsRecordKeyConsecutive;
   }

   public boolean getIsTotalRecordKnown()
   {
      // Both -1 and Integer.MAX_VALUE count as unknown.
      return m_TotalRecordCount != Integer.MAX_VALUE
         && m_TotalRecordCount != -1;
   }

   public IRowsetMetaData getMetaData()
   {
      // Lazily creates empty metadata, so this getter does not return null; since hasContent calls
      // it, a comparison can leave this rowset with empty metadata.
      if (m_RowsetMetaData == null)
         m_RowsetMetaData = new RowsetMetaData();

      return m_RowsetMetaData;
   }

   public RecordBatches getRecordBatches()
   {
      if (m_RowsetBatches == null)
         m_RowsetBatches = new RecordBatches();

      return m_RowsetBatches;
   }

   public int getTotalRecordCount()
   {
      return m_TotalRecordCount;
   }

   Properties getXMLAttributes()
   {
      Properties attrs = new Properties();
      attrs.setProperty("xmlns:s", "uuid:BDC6E3F0-6DA3-11d1-A2A3-00AA00C14882");
      attrs.setProperty("xmlns:dt", "uuid:C2F41010-65B3-11d1-A29F-00AA00C14882");
      attrs.setProperty("xmlns:rs", "urn:schemas-microsoft-com:rowset");
      attrs.setProperty("xmlns:z", "#RowsetSchema");
      attrs.setProperty("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      return attrs;
   }

   public String getXMLData() throws IOException
   {
      String strData = null;

      ByteArrayOutputStream desination = new ByteArrayOutputStream();
      // Writes only the schema-and-rows block, without metadata or scalar settings; toString
      // decodes with the platform default charset, the same one setXMLData uses to encode.
      saveToXMLEx(desination, 0, 0, -1, -1, true);
      desination.flush();
      strData = desination.toString();

      return strData;

   }

   public boolean hasContent(Object srcRowset)
   {
      if (srcRowset == null)
         return false;

      if (!(srcRowset instanceof IRowset))
         return false;

      IRowset rowset = (IRowset)srcRowset;

      // Scalar fields are compared before metadata and batches, and the first difference returns
      // false.
      if (m_TotalRecordCount != rowset.getTotalRecordCount())
         return false;

      if (m_BatchSize != rowset.getBatchSize())
         return false;

      if (m_IsRecordKeyConsecutive != rowset.getIsRecordKeyConsecutive())
         return false;

      if (m_FirstRecordKey != rowset.getFirstRecordKey())
         return false;

      // On this rowset the getters create an empty child when it is missing, so a missing child
      // compares like an empty one.
      if (!CloneUtil.hasContent(getMetaData(), rowset.getMetaData()))
         return false;

      if (!CloneUtil.hasContent(getRecordBatches(), rowset.getRecordBatches()))
         return false;

      return true;
   }

   public void loadFromXML(Object xmlSource)
      throws FileNotFoundException, IOException, SAXException
   {
      // Only an InputStream is accepted; anything else, null included, raises the class-cast
      // exception.
      if (!(xmlSource instanceof InputStream))
         throw new ReportSDKClassCastException("CRSDK00001976");

      XMLObjectSerializer objectSerializer = new XMLObjectSerializer();
      ADOXMLSerializationHelper helper = getADOXMLHelper(null);
      // The helper is kept on the rowset across loads, so reset is called before the handler feeds
      // it a new document.
      helper.reset();
      ADOSAXParserHandler adoSAXParserHandler =
         new ADOSAXParserHandler(helper);
      objectSerializer.setHandler(adoSAXParserHandler);
      objectSerializer.load((InputStream)xmlSource);
      // Once the stream is parsed, the gathered schema and rows become m_schemaDef and the record
      // batches.
      buildRowsetSchema();
      buildRowsetBatches();
      objectSerializer = null;
      adoSAXParserHandler = null;
   }

   public void readElement(
      String eleName,
      String sVal,
      Attributes attrs,
      Map objState)
   {
      // Names match those written by saveContents; any other element is ignored here.
      if (eleName.equals("TotalRecordCount"))
         m_TotalRecordCount = XMLConverter.getInt(sVal);
      else if (eleName.equals("BatchSize"))
         m_BatchSize = XMLConverter.getInt(sVal);
      else if (eleName.equals("RecordKeyConsecutive"))
         m_IsRecordKeyConsecutive = XMLConverter.getBooleanValue(sVal);
      else if (eleName.equals("FirstRecordKey"))
         m_FirstRecordKey = XMLConverter.getInt(sVal);

   }

   public void save(XMLWriter writer, XMLSerializationContext context)
      throws IOException
   {
      String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

      // Wrapped in a fixed element whose header attributes are derived from this class's name.
      writer.writeStartElement("PriteRio.Rowset", attrs);
      saveContents(writer, context);
      writer.writeEndElement("PriteRio.Rowset");

   }

   public void save(
      XMLWriter writer,
      String sTag,
      XMLSerializationContext context)
      throws IOException
   {
      // Here the caller supplies the element name, so the same contents can sit under any tag.
      writer.writeStartObjectElement(sTag, "2", this, context);
      saveContents(writer, context);
      writer.writeEndElement(sTag);
   }
   void saveADOXMLData(XMLWriter writer,
                              XMLSerializationContext ctxt,
                               boolean includeMetadata) throws IOException {
      Properties adoXMLAttrs = getXMLAttributes();
      // Layout: the xml element, inside it the Schema element with the column definitions and
      // optionally the metadata, then the record batches as rs:data.
      writer.writeStartElement(ADO_ROWSET_TAG, adoXMLAttrs);

      Properties schemaAttrs = ADOXMLSerializationHelper.getSchemaXMLAttributes();
      writer.writeStartElement(SCHEMA_NS_ALIAS + SCHEMA_TAG, schemaAttrs);
      writeRowsetSchema(writer, ctxt, SCHEMA_NS_ALIAS);
      // Only saveContents passes true; saveToXMLEx leaves the metadata out.
      if (includeMetadata)
        writer.writeObjectElement((IXMLSerializable)m_RowsetMetaData, "MetaData", ctxt);
      writer.writeEndElement(SCHEMA_NS_ALIAS  + SCHEMA_TAG);

      // Note: the name space alias prefix is rs:
      // we can not use schema alias directly here
      writer.writeObjectElement(this.getRecordBatches(), "rs:data", ctxt);
      writer.writeEndElement(ADO_ROWSET_TAG);

   }


   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
      throws IOException
   {
      // The data block comes first, then the four scalar elements that readElement reads back by
      // name.
      saveADOXMLData(writer, ctxt, true);

      writer.writeIntElement(
         "TotalRecordCount",
         m_TotalRecordCount,
         null);

      writer.writeBooleanElement(
         "RecordKeyConsecutive",
         m_IsRecordKeyConsecutive,
         null);

      writer.writeIntElement(
         "BatchSize",
         m_BatchSize,
         null);

      writer.writeIntElement(
         "FirstRecordKey",
         m_FirstRecordKey,
         null);

   }

   public void saveToXML(Object desination) throws IOException, ReportSDKException
   {
      saveToXMLEx(desination, 0, 0, -1, -1, true);
   }


   void saveToXMLEx(Object destination, int lStartRow, int lStartCol, int cRows, int cCols, boolean vbSpecialField) throws IOException {
      // The destination is cast to OutputStream, so any other object raises a ClassCastException.
      XMLWriter writer = new XMLWriter((OutputStream)destination, new SaveOption());
      XMLSerializationContext ctxt = new XMLSerializationContext();

      saveADOXMLData(writer, ctxt, false);
      // Flushing pushes the writer's buffered output into the destination before returning, which
      // getXMLData needs before it reads its byte stream.
      writer.flush();

   }

   public void setBatchSize(int batchSize)
   {
      m_BatchSize = batchSize;
   }

   public void setFirstRecordKey(int recordKey)
   {
      m_FirstRecordKey = recordKey;
   }

   public void setIsRecordKeyConsecutive(boolean isRecordKeyConsecutive)
   {
      m_IsRecordKeyConsecutive = isRecordKeyConsecutive;
   }

   public void setMetaData(IRowsetMetaData metaData)
   {
      m_RowsetMetaData =
         metaData;
   }

   public void setRecordBatches(RecordBatches recordBatches)
   {
      m_RowsetBatches = recordBatches;
   }

   public void setTotalRecordCount(int totalRecordCount)
   {
      m_TotalRecordCount = totalRecordCount;
   }

   public void setXMLData(String source) throws IOException
   {

      if (source == null)
         throw new ReportSDKNullPointerException("CRSDK00001362");
      // Encoded with the platform default charset, matching the decoding in getXMLData.
      byte[] sourceBytes = source.getBytes();
      ByteArrayInputStream inputStream = new ByteArrayInputStream(sourceBytes);

      try
      {
         // A SAXException reaches the caller as an IOException, with the parse error as its cause.
         loadFromXML(inputStream);
      }
      catch (SAXException e)
      {
         IOException ioe = new IOException(e.getMessage());
         ioe.initCause(e);
         throw ioe;
      }

      inputStream = null;

   }

   public void startElement(String strEleName, Map objState, Attributes attrs)
   {
      if (strEleName == null || strEleName.length() == 0)
         return;

      String timeZoneDesp = null;
      // A client time zone carried in the serialization state is passed to the helper, but it only
      // takes effect on the first element, which creates the helper.
      if (objState.containsKey("CLIENT_TIMEZONE_DESP"))
         timeZoneDesp =
            (String)objState.get("CLIENT_TIMEZONE_DESP");

      // Every non-empty element is forwarded, not only those inside the data block.
      getADOXMLHelper(timeZoneDesp).startElement(localName(strEleName), objState, attrs);

   }

   /**
    * The ADO helper knows the elements by their names without a namespace prefix, as
    * ADOSAXParserHandler hands them over.
    */
   private static String localName(String eleName)
   {
      // With no colon indexOf gives -1, so the whole name is kept: "xml" stays "xml", while
      // "s:Schema" becomes "Schema".
      return eleName.substring(eleName.indexOf(':') + 1);
   }

   public void writeRowsetSchema(
      XMLWriter writer,
      XMLSerializationContext ctxt,
      String schemaNamespaceTag)
      throws IOException
   {

      // The schema is built lazily, from the helper or else from the metadata; with neither,
      // nothing is written.
      if (m_schemaDef == null)
         buildRowsetSchema();
      if (m_schemaDef != null)
      {
         Properties attrs = m_schemaDef.getXMLAttributes();
         writer.writeStartElement(
            schemaNamespaceTag + ELEMENT_TYPE_TAG,
            attrs);
         int nCols = m_schemaDef.size();
         // Each column yields an AttributeType element wrapping an empty datatype element, e.g.
         // with prefix "s:" an "s:AttributeType" containing "s:datatype".
         for (int idxCol = 0; idxCol < nCols; ++idxCol)
         {
            Properties colAttrs = m_schemaDef.getColumnXMLAttributes(idxCol);
            writer.writeStartElement(
               schemaNamespaceTag + ATTRIBUTE_TYPE_TAG,
               colAttrs);
            Properties dataTypeAttrs =
               m_schemaDef.getDatatypeXMLAttributes(idxCol);
            writer.writeStartElement(
               schemaNamespaceTag + DATA_TYPE_TAG,
               dataTypeAttrs);
            writer.writeEndElement(schemaNamespaceTag + DATA_TYPE_TAG);
            writer.writeEndElement(schemaNamespaceTag + ATTRIBUTE_TYPE_TAG);
         }
         writer.writeEndElement(schemaNamespaceTag + ELEMENT_TYPE_TAG);
      }
   }

}
