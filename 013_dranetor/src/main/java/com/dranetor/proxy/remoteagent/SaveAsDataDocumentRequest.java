/*
 * Carries the save-as settings of a request and moves them to and from XML. During reading,
 * createMember stores the two object members and readElement the two text ones, and the base class
 * sees each element first. Writing goes through save, which wraps saveContents either in the fixed
 * top-level element or in a caller-named object element.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.ISummaryInfo;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Asks the server to save the open document: under a display name in a parent folder (given by
 * its UID bag), whether to overwrite an existing one, with the document's summary info.
 */
public class SaveAsDataDocumentRequest extends BaseRequest
{
   /**
    * All four start out null or false and are written as they stand if never set.
    */
   private String displayName = null;
   private PropertyBag parentFolderUID = null;
   private boolean overwrite = false;
   private ISummaryInfo summaryInfo = null;

   public SaveAsDataDocumentRequest()
   {
   }

   /**
    * Any other element name is still created and returned, but not kept. The casts throw
    * ClassCastException if the factory built a different type.
    */
   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("ParentFolderUID") )
      {
         this.parentFolderUID = (PropertyBag)localobj;
      }
      else if ( name.equals("SummaryInfo") )
      {
         this.summaryInfo = (ISummaryInfo)localobj;
      }
      return localobj;
   }

   public String getDisplayName()
   {
      return this.displayName;
   }

   public PropertyBag getParentFolderUID()
   {
      return this.parentFolderUID;
   }

   public boolean getOverwrite()
   {
      return this.overwrite;
   }

   public ISummaryInfo getSummaryInfo()
   {
      return this.summaryInfo;
   }

   /**
    * Overwrite is parsed with XMLConverter.getBooleanValue. If no Overwrite element is present,
    * the default false remains.
    */
   public void readElement(String name, String value, Attributes attrs, Map map)
   {
      super.readElement(name, value, attrs, map);
      if ( name.equals("DisplayName") )
      {
         this.displayName = value;
      }
      else if ( name.equals("Overwrite") )
      {
         this.overwrite = XMLConverter.getBooleanValue(value);
      }
   }

   /**
    * The header attributes come from the runtime class name, while the element name stays fixed.
    */
   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.SaveAsDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.SaveAsDataDocumentRequest");
   }

   /**
    * The same contents go under the caller's tag, through writeStartObjectElement.
    */
   public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
   {
      String classID = "2";
      writer.writeStartObjectElement(propertyName, classID, this, xmlContext);
      saveContents(writer, xmlContext);
      writer.writeEndElement(propertyName);
   }

   /**
    * Base content is written first. Only summaryInfo needs a cast to IXMLSerializable;
    * parentFolderUID is passed directly as a PropertyBag.
    */
   public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      super.saveContents(writer, xmlContext);
      writer.writeTextElement("DisplayName", this.displayName, null);
      writer.writeObjectElement(this.parentFolderUID, "ParentFolderUID", xmlContext);
      writer.writeBooleanElement("Overwrite", this.overwrite, null);
      writer.writeObjectElement((IXMLSerializable)this.summaryInfo, "SummaryInfo", xmlContext);
   }

   public void setDisplayName(String adisplayName)
   {
      this.displayName = adisplayName;
   }

   public void setOverwrite(boolean aoverwrite)
   {
      this.overwrite = aoverwrite;
   }

   public void setParentFolderUID(PropertyBag aparentFolderUID)
   {
      this.parentFolderUID = aparentFolderUID;
   }

   public void setSummaryInfo(ISummaryInfo asummaryInfo)
   {
      this.summaryInfo = asummaryInfo;
   }
}
