package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * No-op defaults for every serialization event. Subclasses override only the events they handle,
 * and the save methods write nothing unless overridden.
 */
abstract class ADOXMLSerializableBase implements IADOXMLSerializable
{
   /**
    * Package-private so subclasses can read the helper directly; it stays null until setHelper is
    * called.
    */
   IADOXMLSerializable m_helper = null;

   public ADOXMLSerializableBase()
   {
      super();
   }

   /**
    * Nothing to do - overriden (case by case)
    */
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
   {
      // Default is to do nothing
      return null;
   }

   /**
    * Nothing to do - overriden (case by case)
    */
   public void endElement(String eleName, Map objState)
   {
      // Default is to do nothing
   }

   /**
    * @see IADOXMLSerializable
    */
   public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Nothing to do - overidden (case by case)
   }

   /**
    * Default implementation writes nothing.
    *
    * @param writer the writer to save out to
    * @param ctxt the serialization context to use
    *
    * @see IADOXMLSerializable@save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      // Nothing to do
   }

   /**
    * Like save(writer, ctxt), writes nothing unless overridden.
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
   {
      // Nothing to do
   }

   /**
    * Writes nothing unless overridden.
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
   {
      // Nothing to do
   }

   /**
    * @see IADOXMLSerializable
    */
   public void setHelper(IADOXMLSerializable helper)
   {
      m_helper = helper;
   }

   public void startElement(String eleName, Map objState, Attributes attrs)
   {
      // Nothing to do - overriden (case by case)
   }
}
