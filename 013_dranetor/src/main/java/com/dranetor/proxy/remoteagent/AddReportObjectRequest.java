/*
 * Carries a single request object over XML on top of the BaseRequest fields. createMember stores a
 * child element named ReqObject as it is parsed, and readElement only passes simple values to the
 * base class. Saving writes the base fields and then ReqObject, under either a fixed root element
 * or a caller-named property element.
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

public class AddReportObjectRequest extends BaseRequest
{
   private Object reqObject = null;

   public AddReportObjectRequest()
   {
   }

   public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
   {
      Object localobj = null;
      // Every child element gets an object created. A null result leaves any earlier ReqObject in
      // place, since only non-null values are assigned.
      localobj = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
      if ( name.equals("ReqObject") )
      {
         if ( localobj != null )
         {
            reqObject = localobj;
         }
      }
      return localobj;
   }

   public void endElement(String name, Map map)
   {
   }

   public void getBounds(int top, int left, int right, int bottom)
   {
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
   }

   public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
   {
      // The header attributes are derived from the runtime class name, so a subclass saved through
      // this method would carry its own class name in the header while keeping this root element
      // name.
      writer.writeStartElement("CrystalAnalysis.AddReportObjectRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
      saveContents(writer, xmlContext);
      writer.writeEndElement("CrystalAnalysis.AddReportObjectRequest");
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
      // The field is written as stored, not through getReqObject, so an unset object is passed as
      // null rather than as a new Object. A set value must implement IXMLSerializable for this
      // cast to succeed.
      writer.writeObjectElement((IXMLSerializable)reqObject, "ReqObject", xmlContext);
   }

   public void setBounds(int top, int left, int right, int bottom)
   {
   }

   public void setReqObject(Object areqObject)
   {
      this.reqObject = areqObject;
   }

   public void startElement(String name, Map map, Attributes attrs)
   {
   }
}
