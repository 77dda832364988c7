/*
 * Serializes a request for the children of one directory item. The parent item travels as an
 * object element and is read back through createMember. The connection directory's remote ID
 * travels as a text element and is read back through readElement. Both save forms write
 * BaseRequest's fields first and then these two, under the same names the readers match on.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IDirectoryItem;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Asks the server for the children (or the tables) of one item of a connection directory that
 * the server holds under a remote ID.
 */
public class FetchDirectoryItemChildrenRequest extends BaseRequest
{
   private IDirectoryItem parent = null;
   private String connectionDirectoryRemoteID = null;

   public FetchDirectoryItemChildrenRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      // Every child object element is built, but only one named "Parent" is kept. It must be an
      // IDirectoryItem, or the cast throws ClassCastException.
      Object localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("Parent") )
      {
         this.parent = (IDirectoryItem)localobj;
      }
      return localobj;
   }

   public String getConnectionDirectoryRemoteID()
   {
      return this.connectionDirectoryRemoteID;
   }

   public IDirectoryItem getParent()
   {
      return this.parent;
   }

   public void readElement(String name, String value, Attributes attrs, Map map)
   {
      // The base class reads its own elements first, and this class then picks out only
      // "ConnectionDirectoryRemoteID", leaving other names to the base.
      super.readElement(name, value, attrs, map);
      if ( name.equals("ConnectionDirectoryRemoteID") )
      {
         this.connectionDirectoryRemoteID = value;
      }
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.FetchDirectoryItemChildrenRequest");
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
      writer.writeObjectElement((IXMLSerializable)this.parent, "Parent", xmlContext);
      // Written with writeTextElement, so the ID is stored as text, which readElement takes back
      // as the element's string value.
      writer.writeTextElement("ConnectionDirectoryRemoteID", this.connectionDirectoryRemoteID, null);
   }

   public void setConnectionDirectoryRemoteID(String aremoteID)
   {
      this.connectionDirectoryRemoteID = aremoteID;
   }

   public void setParent(IDirectoryItem aparent)
   {
      this.parent = aparent;
   }
}
