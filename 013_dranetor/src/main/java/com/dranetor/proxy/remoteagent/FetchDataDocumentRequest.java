/*
 * Carries the two fields of a document fetch, the UID bag and the repository logon, in and out of
 * XML on top of the fields BaseRequest writes. Reading goes through createMember, which fills a
 * field from a child element by its name. Writing goes through either save form, and both end in
 * saveContents. The names "DocumentUID" and "RepositoryLogon" must therefore match on both sides.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.document.IRepositoryLogonInfo;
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
 * Asks the server for a document (or its contents): the document named by its UID bag, null for
 * the open one, with the repository logon to use where the flags ask for it.
 */
public class FetchDataDocumentRequest extends BaseRequest
{
   private PropertyBag documentUID = null;
   private IRepositoryLogonInfo repositoryLogon = null;

   public FetchDataDocumentRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      // The object is built from the element's attributes before the name is checked, so an
      // unknown child element still yields an object that is returned but stored in no field.
      Object localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("DocumentUID") )
      {
         this.documentUID = (PropertyBag)localobj;
      }
      else if ( name.equals("RepositoryLogon") )
      {
         this.repositoryLogon = (IRepositoryLogonInfo)localobj;
      }
      return localobj;
   }

   public PropertyBag getDocumentUID()
   {
      return this.documentUID;
   }

   public IRepositoryLogonInfo getRepositoryLogon()
   {
      return this.repositoryLogon;
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      // Top-level form: the element carries header attributes derived from this class's name,
      // while the nested form below writes the element under the property name the enclosing
      // object gives it.
      writer.writeStartElement("CrystalAnalysis.FetchDataDocumentRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.FetchDataDocumentRequest");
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
      // Base fields go first, then the two members, and a null member is passed on as null. The
      // logon must implement IXMLSerializable, or the cast throws ClassCastException.
      super.saveContents(writer, xmlContext);
      writer.writeObjectElement(this.documentUID, "DocumentUID", xmlContext);
      writer.writeObjectElement((IXMLSerializable)this.repositoryLogon, "RepositoryLogon", xmlContext);
   }

   public void setDocumentUID(PropertyBag adocumentUID)
   {
      this.documentUID = adocumentUID;
   }

   public void setRepositoryLogon(IRepositoryLogonInfo arepositoryLogon)
   {
      this.repositoryLogon = arepositoryLogon;
   }
}
