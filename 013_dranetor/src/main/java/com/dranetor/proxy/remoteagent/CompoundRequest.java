/*
 * Groups several requests into one so they can be serialized together as repeated Request
 * elements. add and createMember append to a lazily created list in arrival order, getRequest
 * reads by position, and saveContents writes the list back in that order.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

public class CompoundRequest extends BaseRequest
{
   private ArrayList requests = null;

   public CompoundRequest()
   {
   }

   public void add(BaseRequest request)
   {
      if ( this.requests == null )
      {
         this.requests = new ArrayList();
      }
      this.requests.add(request);
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = null;
      localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("Request") )
      {
         // Objects that are not BaseRequest instances are returned to the caller but not added, so
         // they are left out of the group.
         if ( ( localobj != null ) && ( localobj instanceof BaseRequest ) )
         {
            add((BaseRequest)localobj);
         }
      }
      return localobj;
   }

   public void endElement(String name, Map map)
   {
   }

   public BaseRequest getRequest(int i)
   {
      if ( this.requests != null )
      {
         return (BaseRequest)this.requests.get(i);
      }
      // With no list yet, every index fails, just as ArrayList.get does for an out-of-range index.
      throw new IndexOutOfBoundsException();
   }

   /**
    * Simple values are ignored; the group has no scalar fields of its own.
    */
   public void readElement(String name, String value, Attributes attrs, Map map)
   {
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.CompoundRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.CompoundRequest");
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
      // Only the contained requests are written, in list order, and a group with nothing added
      // writes no child elements. Reading that output back through createMember rebuilds the list
      // in the same order.
      if ( this.requests != null )
      {
         int i = 0;
         for ( int count = this.requests.size(); i < count; i++ )
         {
            writer.writeObjectElement(getRequest(i), "Request", xmlContext);
         }
         return;
      }
   }

   public void startElement(String name, Map map, Attributes attrs)
   {
   }
}
