/*
 * Holds two query option flags, asynchronous query and select-distinct-records, both false by
 * default, and carries them through copying, comparison and XML. copyTo and clone copy both flags,
 * and hasContent reports whether another options object has the same pair. Saving writes each flag
 * as a boolean child element, and readElement parses the same two tags back, so the write and read
 * tag names must stay in step.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

public class QueryDefinitionOptions implements IQueryDefinitionOptions,IClone,IXMLSerializable
{
   private boolean m_EnableSelectDistinctRecords = false;
   private boolean m_EnableAsyncQuery = false;

   /**
    * Child tag names written by saveContents and matched by readElement; they must stay identical
    * for saved options to load back.
    */
   private static final String tagEnableAsyncQuery = "EnableAsyncQuery";
   private static final String tagEnableSelectDistinctRecords = "EnableSelectDistinctRecords";

   /**
    * Root element name used only by the two-argument save.
    */
   private static final String tagQueryDefinitionOptions = "PriteRio.QueryDefinitionOptions";

   public QueryDefinitionOptions()
   {
   }

   public QueryDefinitionOptions(IQueryDefinitionOptions src)
   {
      // Delegates to the source's copyTo with deepCopy true; for a QueryDefinitionOptions source
      // this copies the two flags.
      src.copyTo(this, true);
   }

   public boolean getEnableAsyncQuery()
   {
      return m_EnableAsyncQuery;
   }

   public void setEnableAsyncQuery(boolean enableAsyncQuery)
   {
      m_EnableAsyncQuery = enableAsyncQuery;
   }

   public boolean getEnableSelectDistinctRecords()
   {
      return m_EnableSelectDistinctRecords;
   }

   public void setEnableSelectDistinctRecords(boolean enableSelectDistinctRecords)
   {
      m_EnableSelectDistinctRecords = enableSelectDistinctRecords;
   }

   /* 
    * This is an implementation of com.dranetor.sdk.occa.report.lib.IClone.clone
    */
   public Object clone (boolean deepClone)
   {
      // Creates a default instance with both flags false and overwrites them through copyTo.
      IQueryDefinitionOptions queryDefOptions = (IQueryDefinitionOptions) new QueryDefinitionOptions();
      copyTo(queryDefOptions, deepClone);
      return queryDefOptions;
   }

   /* 
    * This is an implementation of
    * com.dranetor.sdk.occa.report.lib.IClone.copyTo
    */
   public void copyTo (Object destObject, boolean deepCopy)
   {
      // A null destination also fails this instanceof test, so null is reported as
      // ReportSDKClassCastException rather than as a null-pointer error.
      if(!(destObject instanceof IQueryDefinitionOptions))
      {
         throw new ReportSDKClassCastException("CRSDK00001967");
      }
      IQueryDefinitionOptions destQueryDefOptions = (IQueryDefinitionOptions)destObject;
      // Both members are primitives, so deepCopy has no effect and deep and shallow copies are
      // identical.
      destQueryDefOptions.setEnableAsyncQuery(this.m_EnableAsyncQuery);
      destQueryDefOptions.setEnableSelectDistinctRecords(this.m_EnableSelectDistinctRecords);
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.hasContent
    */
   public boolean hasContent(Object srcQueryDefOptions)
   {
      // True only when both flags match. For example, async true with distinct false matches only
      // another object with async true and distinct false. Null or non-options objects give false.
      if(srcQueryDefOptions == null)
      {
         return false;
      }
      if(!(srcQueryDefOptions instanceof IQueryDefinitionOptions))
      {
         return false;
      }
      IQueryDefinitionOptions queryDefOptions = (IQueryDefinitionOptions)srcQueryDefOptions;

      if(m_EnableAsyncQuery != queryDefOptions.getEnableAsyncQuery())
      {
         return false;
      }

      if(m_EnableSelectDistinctRecords != queryDefOptions.getEnableSelectDistinctRecords())
      {
         return false;
      }

      return true;
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.startElement
    */
   public void startElement (String eleName, Map objState, Attributes attrs)
   {
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.createMember
    */
   public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
   {
      // Returning null means no child element builds a nested object here; both members arrive as
      // text through readElement.
      return null;
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.endElement
    */
   public void endElement (String eleName, Map objState)
   {
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.readElement
    */
   public void readElement (String eleName, String sVal, Attributes attrs, Map objState)
   {
      // Each value is parsed with XMLConverter.getBooleanValue. Any other tag is ignored, so a
      // flag absent from the XML keeps its current value, which is false on a fresh instance.
      if (eleName.equals (tagEnableAsyncQuery))
      {
         m_EnableAsyncQuery = XMLConverter.getBooleanValue(sVal);
      }
      else if (eleName.equals (tagEnableSelectDistinctRecords))
      {
         m_EnableSelectDistinctRecords = XMLConverter.getBooleanValue(sVal);
      }
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // The header attributes come from the XML form of the runtime class name.
      String sTypeName= XMLConverter.getXMLFromClassName (getClass().getName());
      java.util.Properties attrs= XMLSerializationHelper.getHeaderAttributes(sTypeName);
      writer.writeStartElement (tagQueryDefinitionOptions, attrs);
      
      saveContents(writer, ctxt);
      
      writer.writeEndElement (tagQueryDefinitionOptions);
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.save
    */
   public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // Writes under the caller's tag instead of the fixed root tag, then the same children as the
      // other save.
      writer.writeStartObjectElement(sTag, "2", this, ctxt);   

      saveContents(writer, ctxt);

      writer.writeEndElement(sTag);
   }

   /* 
    * This is an implementation of
    * com.dranetor.xml.serialization.IXMLSerializable.saveContents
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
   {
      // The flags are written in a fixed order, async first, each under the tag readElement looks
      // for.
      writer.writeBooleanElement(tagEnableAsyncQuery, m_EnableAsyncQuery, null);
      writer.writeBooleanElement(tagEnableSelectDistinctRecords, m_EnableSelectDistinctRecords, null);
   }


}
