package com.dranetor.sdk.occa.report.data;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.TimeZone;

import org.xml.sax.Attributes;

/**
 * Implmentation of IADOXMLSerializable responsible for retrieving reference data
 */
final class ADOXMLSerializationHelper extends ADOXMLSerializableBase
{
   /**
    * Replaced whenever a new Schema element is created, so only the last one parsed is kept;
    * reset() clears it.
    */
   private ADOXMLSchema     m_schema     = null;

   private ADOXMLData       m_data       = null;

   /**
    * Logs under the ADOXMLSerializableBase category, not this class.
    */
   private static final ILogger LOG             = LoggerManager.getLogger(ADOXMLSerializableBase.class);

   //
   // ADO XML tags
   //
   private static final String  XML_ATTR_SCHEMA_NAME      = "ID";
   private static final String  XML_ATTR_SCHEMA_VALUE     = "RowsetSchema";


   /**
    * Stays null when no description is given, and parse then passes null to XMLConverter.getDate
    * for dateTime values.
    */
   private TimeZone timeZone = null;
   public ADOXMLSerializationHelper(String timeZoneDesp)
   {
      if(null ==  timeZoneDesp)
         return;
      // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
      // description silently becomes GMT.
      timeZone = TimeZone.getTimeZone(timeZoneDesp);
   }
   /**
    * Get the logical column name for the specified column.
    * @param idxColumn column index (zero is first column).
    * @return the column name.
    */
   public String columnName(int idxColumn)
   {
      // Column accessors need a Schema element to have been parsed first.
      if (m_schema == null)  // Schema must not be null
      {
         throw new ReportSDKNullPointerException("CRSDK00001319");
      }

      return m_schema.columnName(idxColumn);
   }

   /**
    * Get the data type of the specified column.
    * @param idxColumn column index (zero is first column).
    * @return the column type.
    */
   public String columnType(int idxColumn)
   {

      if (m_schema == null)  // Schema must not be null
      {
         throw new ReportSDKNullPointerException("CRSDK00001320");
      }

      return m_schema.columnType(idxColumn);
   }

   /**
    * Maps the element name to a class through XMLConverter and creates it with its no-argument
    * constructor. The listed failures are logged at info level and yield null, so every caller
    * must handle a null result.
    */
   public static Object createADOXMLObject(String localName, IADOXMLSerializable helper)
   {
      Object newObject = null;
      String sClassName = null;
      // Determine the class name from the element name
      sClassName = XMLConverter.getClassNameFromXML(localName);

      // If we have a class name then go ahead and try to create the
      // object.
      if (sClassName != null)
      {
         try
         {
            Class c = Class.forName(sClassName);
            newObject = c.newInstance();

            if(null != newObject)
            {
               // Only IADOXMLSerializable objects receive the helper; any other object is returned
               // without one.
               if(newObject instanceof IADOXMLSerializable)
                  ((IADOXMLSerializable)newObject).setHelper(helper);
            }
         }
         catch (MissingResourceException ex)
         {
            if (LOG.isInfoEnabled())
            {
               LOG.info(ex);
            }
         }
         catch (InstantiationException ex)
         {
            if (LOG.isInfoEnabled())
            {
               LOG.info(ex);
            }
         }
         catch (IllegalAccessException ex)
         {
            if (LOG.isInfoEnabled())
            {
               LOG.info(ex);
            }
         }
         catch (ClassNotFoundException ex)
         {
            if (LOG.isInfoEnabled())
            {
               LOG.info(ex);
            }
         }
      }
      return newObject;
   }

   /**
    * @see IADOXMLSerializable
    * Start a new data object within the passed parent object using the passed
    * parameters to retrieve reference data
    */
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
   {
      Object newObj = null;

      if (isObjectElement(eleName))
      {
         // Members get this helper, so the rows and column definitions they create all share this
         // object's schema and data.
         newObj = createADOXMLObject(eleName, this);
         if (newObj != null)
         {
            // A later Schema or data element replaces the earlier reference, and the earlier
            // object is no longer reachable from here.
            if (eleName.equals("Schema"))
            {
               m_schema = (ADOXMLSchema) newObj;
            }
            else if (eleName.equals("data"))
            {
               m_data = (ADOXMLData) newObj;
            }
         }
      }
      return newObj;
   }

   /**
    * @see IADOXMLSerializable
    */
   public void endElement(String eleName, Map objState)
   {
      // End events go to both schema and data; each forwards only to its own current child.
      if (!isObjectElement(eleName))
      {
         if (eleName != null && eleName.length() > 0)
         {
            if (m_schema != null)
            {
               m_schema.endElement(eleName, objState);
            }
            if (m_data != null)
            {
               m_data.endElement(eleName, objState);
            }
         }
      }
   }

   /**
    * Format the passed date as year-month-dayThour:minute:second.millisecond
    *
    * @param dateTimeObject date to format
    * @return String representation of the date
    */
   public static String formatDateTime(Date dateTimeObject)
   {
      // Calendar.getInstance already uses the default zone, so fields are read in the JVM default
      // zone, not in timeZone. Fields are not zero-padded: after the year, month 3, day 5,
      // 09:07:03 and 45 ms give "-3-5T9:7:3.45".
      Calendar cal = Calendar.getInstance();
      cal.setTime(dateTimeObject);
      cal.setTimeZone(TimeZone.getDefault());

      StringBuffer sb = new StringBuffer();
      sb.append(cal.get(Calendar.YEAR));
      sb.append('-');
      // Calendar.MONTH is zero-based, so January (0) is written as 1.
      sb.append(cal.get(Calendar.MONTH) + 1);
      sb.append('-');
      sb.append(cal.get(Calendar.DAY_OF_MONTH));
      sb.append('T');
      sb.append(cal.get(Calendar.HOUR_OF_DAY));
      sb.append(':');
      sb.append(cal.get(Calendar.MINUTE));
      sb.append(':');
      sb.append(cal.get(Calendar.SECOND));
      sb.append('.');
      sb.append(cal.get(Calendar.MILLISECOND));
      return sb.toString();
   }

   /**
    * Get the number of columns in the resultSet.
    * @return number of columns in the resultSet.
    */
   public int getColumnCount()
   {
      if (m_schema == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001321");
      }

      return m_schema.columnCount();
   }

   /**
    * No null or range check: m_data must exist, and idxRow must lie in 0..getRowCount()-1, or the
    * list access throws.
    */
   public ADOXMLRow getRow(int idxRow)
   {
      Object obj = m_data.get(idxRow);
      // Guards against data members that are not rows.
      if (!(obj instanceof ADOXMLRow))
      {
         throw new ReportSDKClassCastException("CRSDK00001849");
      }
      return (ADOXMLRow) obj;
   }

   /**
    * Get the number of rows in the resultSet.
    * @return number of rows in the resultSet.
    */
   public int getRowCount()
   {
      // There may be no rows in a result set.
      if (m_data == null)
         return 0;

      return m_data.size();
   }

   /**
    * Return the ADOXMLElementType contained as part of this Schema.
    *
    * @return ADOXMLElementType object that contains the schema
    */
   public ADOXMLElementType getSchemaDef()
   {
      if (m_schema == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001322");
      }

      return m_schema.getSchemaDef();
   }

   /**
    * Get the attributes used to describe the schema element.
    *
    * @return Properties set.
    */
   public static Properties getSchemaXMLAttributes()
   {
      Properties attrs = new Properties();

      attrs.setProperty(XML_ATTR_SCHEMA_NAME, XML_ATTR_SCHEMA_VALUE);

      return attrs;
   }

   /**
    * Return whether the passed element name is the name of an object stored in
    * this object.
    *
    * @param eleName the element name
    * @return boolean - true if its an object element, false otherwise
    */
   static boolean isObjectElement(String eleName)
   {
      if (eleName.equals("Schema"))
         return true;
      else if (eleName.equals("data"))
         return true;

      return false;
   }

   /**
    * Gives the Java class declared for an ADO type name. Unknown names give null and a null name
    * throws. The class is not always what parse produces for the same name: i1 parses to Byte, i8
    * to Long, and number to String, BigInteger or Double.
    */
   public static Class nameToObjectType(String strObjectName)
   {
      if (strObjectName == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001323");
      }
      else if (  strObjectName.equals("int") ||
                 strObjectName.equals("i1")  ||
                 strObjectName.equals("ui1") ||
                 strObjectName.equals("i2")  ||
                 strObjectName.equals("ui2") ||
                 strObjectName.equals("i4")
              )
      {
         return Integer.class;
      }
      else if (strObjectName.equals("ui4"))
      {
         return Long.class;
      }
      else if (strObjectName.equals("float") ||
               strObjectName.equals("r4"))
      {
         return Double.class;
      }
      else if (strObjectName.equals("number") ||
               strObjectName.equals("r8") ||
               strObjectName.equals("i8") ||
               strObjectName.equals("ui8"))
      {
         return Number.class;
      }
      else if (strObjectName.equals("boolean"))
      {
         return Boolean.class;
      }
      else if (strObjectName.equals("dateTime"))
      {
         return Calendar.class;
      }
      else if (strObjectName.equals("string") ||
               strObjectName.equals("transientMemo") ||
               strObjectName.equals("persistentMemo"))
      {
         return String.class;
      }
      else if (strObjectName.equals("bin.hex") ||
               strObjectName.equals("blob"))
      {
         return ByteArray.class;
      }
      else
      {
         return null;
      }
   }

   /**
    * A null valueType throws. A null strValue throws NullPointerException for "number" and is
    * returned unchanged for the string types. Parse failures such as NumberFormatException are not
    * caught here.
    */
   public Object parse(String valueType, String strValue)
   {
      Object objValue = null;

      if (valueType == null)
      {
         throw new ReportSDKNullPointerException("CRSDK00001324");
      }

      // A "number" value containing no digit at all, such as "NaN", is returned unparsed as the
      // original string.
      if (  valueType.equals("number")
         && !strValue.matches(".*\\d.*")
         )
      {
         return strValue;
      }

      // Firstly, check if it is the byte type
      if (valueType.equals("i1"))
      {
         // Byte.parseByte accepts only -128..127; anything else throws NumberFormatException.
         objValue = new Byte(Byte.parseByte(strValue));
      }
      // Then check if it is the boolean type
      else if (valueType.equals("boolean"))
      {
         objValue = XMLConverter.getBoolean(strValue);
      }
      else if (valueType.equals("dateTime"))
      {
         objValue = XMLConverter.getDate(strValue,timeZone);
      }
      // Then check if it is the string type
      // "transientMemo" and "persistentMemo" are parsed the same way as string.
      else if (valueType.equals("string") ||
               valueType.equals("transientMemo") ||
               valueType.equals("persistentMemo"))
      {
         objValue = strValue;
      }
      // Then check if it is the I2 type
      else if (valueType.equals("ui1")||
               valueType.equals("i2"))
      {
         // ui1 values reach 255, beyond the byte range, so they share the Short path with i2.
         objValue = new Short(Short.parseShort(strValue));
      }
      // Then check if it is the int type
      else if (valueType.equals("int")||
               valueType.equals("ui2")||
               valueType.equals("i4"))
      {
         objValue = XMLConverter.getInteger(strValue);
      }
      else if (valueType.equals("ui4")||
               valueType.equals("i8"))
      {
         // ui4 values reach 4294967295, beyond the int range, so they share the Long path with i8.
         objValue = new Long(Long.parseLong(strValue));
      }
      else if ((valueType.equals("number") && strValue.contains("."))||
               valueType.equals("float") ||
               valueType.equals("r4") ||
               valueType.equals("r8") ||
               valueType.equals("ui8"))
      {
         // "number" with a decimal point lands here and one without reaches the BigInteger branch:
         // "12.5" gives Double 12.5 and "12" gives BigInteger 12.
         objValue = XMLConverter.getDouble(strValue);
      }
      else if (valueType.equals("bin.hex") ||
               valueType.equals("blob"))
      {
         objValue = new ByteArray();
         ((ByteArray)objValue).fromString(strValue);
      }
      else if(valueType.equals("memberField") )
      {
         objValue = strValue;
      }
      else if(valueType.equals("number") && !strValue.contains("."))
      {
         objValue = new BigInteger(strValue);
      }
      // An unrecognised valueType yields null.
      return objValue;
   }

   /**
    * @see IADOXMLSerializable
    */
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Nothing to do - overidden as ADOXMLSerializationHelper only needs to
      // respond to contained objects or end of element.
   }

   /**
    * Reset all of the objects in this object to null
    */
   public void reset()
   {
      // Lets the helper be reused for another document; accessors that need a schema throw until
      // one is parsed again.
      m_schema = null;
      m_data = null;
   }

   /**
    * @see IADOXMLSerializable@save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      String sTypeName = "";

      Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
      // Schema and data are wrapped in a single "xml" root element.
      writer.writeStartElement("xml",attrs);
      saveContents(writer, ctxt);
      writer.writeEndElement("xml");
   }

   /**
    * @see IADOXMLSerializable@save
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
   {
      // Method should never be called
      throw new InternalError();
   }

   /**
    * Write out information contained by this object
    *
    * @param writer where to write the data
    * @param ctxt the serialization context passed on to contained objects
    * @throws IOException thrown whenever we can't write to the stream
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      // The schema is written before the data; a missing part is skipped without error.
      if (m_schema != null)
         m_schema.save(writer, ctxt);

      if (m_data != null)
         m_data.save(writer, ctxt);
   }

   /**
    * @see IADOXMLSerializable
    * Start a new data object within the passed parent object using the passed
    * parameters to retrieve reference data
    */
   public void startElement(String eleName, Map objState, Attributes attrs)
   {
      // Begin contained object (if any)
      // Send startElement event to member object
      if (isObjectElement(eleName)) // Is the element a sub-object?
         createMember(eleName, null, null, objState, null);
      else // Send each contained argument the startElement event
      {
         // Non-object elements go to both schema and data, and each forwards only to its own
         // current child.
         if (m_schema != null)
            m_schema.startElement(eleName, objState, attrs);

         if (m_data != null)
            m_data.startElement(eleName, objState, attrs);
      }
   }

}
