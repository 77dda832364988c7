package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Represents an ADO row description.
 *
 */
class ADOXMLElementType extends ArrayList implements IADOXMLSerializable
{
   /**
    * The column definition that receives nested element events. It is the last AttributeType
    * created and stays set until the next one replaces it.
    */
   private ADOXMLAttributeType m_currentObject = null;

   private IADOXMLSerializable m_helper = null;
   // ADO XML tags
   private static final String FIELD_NAME_TAG = "name";
   /**
    * The row element is named "row", the same name ADOXMLData treats as a row.
    */
   private static final String ROW_NAME = "row";

   //
   // ADO XML initialization
   //

   public ADOXMLElementType()
   {
      super();
   }

   /**
    * Columns are appended in order, so the list position is the column index used by getColumnDef.
    */
   public void addNew(String name, String rsName, int maxLen, String varType, boolean nullable)
   {
      ADOXMLAttributeType newElement = new ADOXMLAttributeType(name, rsName, maxLen, varType, nullable);
      add(newElement);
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
         // Null when no class maps to the element name; nothing is added then and events keep
         // going to the previous column definition.
         newObj = ADOXMLSerializationHelper.createADOXMLObject(eleName, m_helper);
         // If the member object is a field description object, add it as a table member
         if (eleName.equals("AttributeType"))
         {
            if (newObj != null)
            {
               add(newObj);
               m_currentObject = (ADOXMLAttributeType) (newObj);
               // Read the element but don't send in the name to avoid a
               // recursive call!
               m_currentObject.readElement(null, null, attrs, null);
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
      if (!isObjectElement(eleName))
      {
         if (eleName != null && eleName.length() > 0)
         {
            if (m_currentObject != null)
               m_currentObject.endElement(eleName, objState);
         }
      }
   }

   /**
    * Indices above size() raise the SDK exception. Negative indices and idx equal to size() reach
    * ArrayList.get, which throws its own IndexOutOfBoundsException.
    */
   ADOXMLAttributeType getColumnDef(int idx)
   {
      if (idx > size())
         throw new ReportSDKIndexOutOfBoundsException("CRSDK00001840");

      return (ADOXMLAttributeType) get(idx);
   }

   /**
    * Get the attributes that describe the element type for a given recordset column.
    * @return Properties
    */
   public Properties getColumnXMLAttributes(int idx)
   {
      if (idx > size())
         throw new ReportSDKIndexOutOfBoundsException("CRSDK00001841");

      // The column index is passed on, so the attributes returned depend on the column's position
      // as well as its definition.
      return getColumnDef(idx).getXMLAttributes(idx);
   }

   /**
    * Get the attributes that describe the raw data type for a given recordset column.
    * @return Properties
    */
   public Properties getDatatypeXMLAttributes(int idx)
   {
      if (idx > size())
         throw new ReportSDKIndexOutOfBoundsException("CRSDK00001842");

      return getColumnDef(idx).getDatatypeXMLAttributes();
   }

   /**
    * Get the attributes that name the row element.
    * @return Properties
    */
   public Properties getXMLAttributes()
   {
      Properties attrs = new Properties();

      attrs.setProperty(FIELD_NAME_TAG, ROW_NAME);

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
      // A null element name throws NullPointerException.
      if (eleName.equals("AttributeType"))
         return true;

      return false;
   }

   /**
    * @see IADOXMLSerializable
    */
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Nothing to do - overidden as ADOXMLElementType only needs to
      // respond to contained objects or end of element.
   }

   /**
    * @see IADOXMLSerializable@save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      // Method should never be called
      throw new InternalError();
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
    * Not supported for this object.
    *
    * @param writer where to write the data
    * @param ctxt currently not used
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      // Method should never be called
      throw new InternalError();
   }

   /**
    * @see IADOXMLSerializable@setHelper
    */
   public void setHelper(IADOXMLSerializable helper)
   {
      m_helper = helper;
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
      {
         // attrs is forwarded so the new column definition reads its own attributes as soon as it
         // is created.
         createMember(eleName, attrs, null, objState, null);
      }
      else
      {
         // Events arriving before the first AttributeType are dropped.
         if (m_currentObject != null)
         {
            m_currentObject.startElement(eleName, objState, attrs);
         }
      }
   }

}
