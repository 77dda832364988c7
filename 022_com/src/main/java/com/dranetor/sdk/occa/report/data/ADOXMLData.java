package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Holds the parsed rows in document order. Only "row" elements become members; every other element
 * event is forwarded to the most recently created row.
 */
class ADOXMLData extends ArrayList implements IADOXMLSerializable
{

   // Row currently receiving element events
   private ADOXMLRow m_currentRow = null;

   /**
    * Passed to every row this object creates, so the rows share the same helper.
    */
   private IADOXMLSerializable m_helper = null;

   //
   // ADO XML initialization
   //

   public ADOXMLData()
   {
      super();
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
         // Null when no class maps to the element name; nothing is added then and m_currentRow
         // still points at the previous row.
         newObj = ADOXMLSerializationHelper.createADOXMLObject(eleName, m_helper);
         // If the member object is a DataRow object, add it as a table member
         if (eleName.equals("row"))
         {
            if (newObj != null)
            {
               add(newObj);
               m_currentRow = (ADOXMLRow) (newObj);
               // Read the element but don't send in the name to avoid a
               // recursive call!
               m_currentRow.readElement(null, null, attrs, null);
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
      // Only named, non-row end events reach the current row; the end of a "row" element itself is
      // not forwarded.
      if (!isObjectElement(eleName))
      {
         if (eleName != null && eleName.length() > 0)
         {
            if (m_currentRow != null)
               m_currentRow.endElement(eleName, objState);
         }
      }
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
      // A null element name throws NullPointerException here, and so in every caller.
      if (eleName.equals("row"))
         return true;

      return false;
   }

   /**
    * @see IADOXMLSerializable
    */
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Nothing to do - overidden as ADOXMLData only needs to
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
      // Stored only to hand on to rows created after this call; rows created earlier keep the
      // helper they were given.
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
         createMember(eleName, attrs, null, objState, null);
      else
      {
        // Element events that arrive before the first "row" are dropped.
        if (m_currentRow != null)
          m_currentRow.startElement(eleName, objState, attrs);
      }
   }

}
