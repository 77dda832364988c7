/*
 * Holds an insert position and an arbitrary request object, and moves both to and from XML on top
 * of the BaseRequest fields. While reading, the serializer calls createMember for object child
 * elements and readElement for simple values. While writing, save emits a root or property
 * element, and saveContents writes the base fields, then Position, then ReqObject.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

public class AddObjectRequest extends BaseRequest
{
   private int position = 0;
   private Object reqObject = null;

   public AddObjectRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = null;
      // An object is created for every child element regardless of its name. Only a non-null one
      // named ReqObject is stored, yet the created object is returned to the caller in every case.
      localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("ReqObject") )
      {
         if ( localobj != null )
         {
            setReqObject(localobj);
         }
      }
      return localobj;
   }

   public void endElement(String name, Map map)
   {
   }

   public int getPosition()
   {
      return this.position;
   }

   public Object getReqObject()
   {
      // An unset request object reads as a new plain Object, which is not kept, so this
      // getter never returns null.
      if ( reqObject == null )
      {
         return new Object();
      }

      return reqObject;
   }

   public void readElement(String name, String value, Attributes attrs, Map map)
   {
      super.readElement(name, value, attrs, map);

      // Position keeps its default of 0 when no such element is read.
      if ( name.equals("Position") )
      {
         position = XMLConverter.getInt(value);
      }
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      writer.writeStartElement("CrystalAnalysis.AddObjectRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.AddObjectRequest");
   }

   public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
   {
      // The class ID passed here is the same fixed value in every request type in this package.
      String classID = "2";
      writer.writeStartObjectElement(propertyName, classID, this, xmlContext);
      saveContents(writer, xmlContext);
      writer.writeEndElement(propertyName);
   }

   public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      super.saveContents(writer, xmlContext);
      writer.writeIntElement("Position", this.position, null);
      // The stored object is cast to IXMLSerializable, so it must implement that interface or
      // saving throws ClassCastException.
      writer.writeObjectElement((IXMLSerializable)this.reqObject, "ReqObject", xmlContext);
   }

   public void setPosition(int apos)
   {
      position = apos;
   }

   public void setReqObject(Object areqObject)
   {
      this.reqObject = areqObject;
   }

   public void startElement(String name, Map map, Attributes attrs)
   {
   }
}
