/*
 * Carries a property bag identifier, a byte array of object data and repository logon information
 * over XML, after the BaseRequest fields. Parsing fills the three fields from child elements named
 * UID, ObjectBytes and RepositoryLogon, and saveContents writes them back under those same names.
 * The getters for the identifier and the bytes create and keep empty defaults, so calling them
 * before a save changes what is written.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class AttachedDataDocumentRequest extends BaseRequest
{
   private PropertyBag uid = null;
   private IByteArray byteStream = null;
   private IRepositoryLogonInfo repositoryLogon = null;

   public AttachedDataDocumentRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = null;
      localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      // Unlike the request types that check for null, this also assigns a null created object,
      // which clears the matching field. The casts require UID to yield a PropertyBag and the
      // other two elements to yield their interfaces.
      if ( name.equals("UID") )
      {
         this.uid = ((PropertyBag)localobj);
      }
      else if ( name.equals("ObjectBytes") )
      {
         this.byteStream = ((IByteArray)localobj);
      }
      else if ( name.equals("RepositoryLogon") )
      {
         this.repositoryLogon = ((IRepositoryLogonInfo)localobj);
      }
      return localobj;
   }

   public IByteArray getByteStream()
   {
      if ( this.byteStream == null )
      {
         // The empty default is stored in the field, so later calls and saveContents see the same
         // instance.
         this.byteStream = ((IByteArray)new ByteArray(null));
      }
      return this.byteStream;
   }

   public IRepositoryLogonInfo getRepositoryLogon()
   {
      // No default is created here, so this may return null when nothing was set or parsed.
      return this.repositoryLogon;
   }

   public PropertyBag getUID()
   {
      if ( this.uid == null )
      {
         this.uid = new PropertyBag();
      }
      return this.uid;
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.AttachedDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.AttachedDataDocumentRequest");
   }

   public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
   {
      String classID = "2";
      writer.writeStartObjectElement(propertyName, classID, this, xmlContext);
      saveContents(writer, xmlContext);
      writer.writeEndElement(propertyName);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      super.saveContents(writer, xmlContext);
      writer.writeObjectElement(this.uid, "UID", xmlContext);
      // Fields are written as they stand, so a byteStream never read through getByteStream is
      // passed to the writer as null.
      writer.writeObjectElement((IXMLSerializable)this.byteStream, "ObjectBytes", xmlContext);
      writer.writeObjectElement((IXMLSerializable)this.repositoryLogon, "RepositoryLogon", xmlContext);
   }

   public void setByteStream(IByteArray abyteStream)
   {
      this.byteStream = abyteStream;
   }

   public void setRepositoryLogon(IRepositoryLogonInfo arepositoryLogon)
   {
      this.repositoryLogon = arepositoryLogon;
   }

   public void setUID(PropertyBag auid)
   {
      this.uid = auid;
   }
}
