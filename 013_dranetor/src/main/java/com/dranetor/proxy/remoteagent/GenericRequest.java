/*
 * Serializes a request whose body is a single object. The two-argument constructor sets the
 * request ID and the body in one step. getObject/getReqObject and setObject/setReqObject are two
 * names for the same field. The body travels as the "ReqObject" object element, written by
 * saveContents after BaseRequest's fields and read back through createMember.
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

/**
 * A request whose body is one object (most often a property bag that names what changes), sent
 * under the request ID that it is given.
 */
public class GenericRequest extends BaseRequest
{
    private Object reqObject = null;

    public GenericRequest()
    {
    }

    public GenericRequest(RequestID id, Object reqObject)
    {
        // setID comes from RequestBase, so this ID is what getRequestID and getRequestDetail
        // return afterwards.
        setID(id);
        this.reqObject = reqObject;
    }

    public Object createMember(String name, Attributes attrs, XMLSerializationContext xmlContext, Map map, boolean[] wasDeferred)
    {
        Object o = ClassFactory.createObject(attrs, xmlContext, wasDeferred);
        // Any object built from a "ReqObject" element replaces the body, whatever its type, and
        // other element names leave it unchanged.
        if (name.equals("ReqObject"))
        {
            this.reqObject = o;
        }
        return o;
    }

    public Object getObject()
    {
        return reqObject;
    }

    public Object getReqObject()
    {
        return reqObject;
    }

    public void setObject(Object reqObject)
    {
        this.reqObject = reqObject;
    }

    public void setReqObject(Object reqObject)
    {
        this.reqObject = reqObject;
    }

    public void save(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
    {
        writer.writeStartElement("CrystalAnalysis.GenericRequest", XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())));
        saveContents(writer, xmlContext);
        writer.writeEndElement("CrystalAnalysis.GenericRequest");
    }

    public void save(XMLWriter writer, String propertyName, XMLSerializationContext xmlContext) throws IOException
    {
        writer.writeStartObjectElement(propertyName, "2", this, xmlContext);
        saveContents(writer, xmlContext);
        writer.writeEndElement(propertyName);
    }

    /**
     * An object that cannot be written as XML is left off.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext xmlContext) throws IOException
    {
        super.saveContents(writer, xmlContext);
        // instanceof is false for null too, so a null body, like one that cannot be written as
        // XML, writes no element. A GenericRequest read back from that XML keeps reqObject null.
        if (reqObject instanceof IXMLSerializable)
        {
            writer.writeObjectElement((IXMLSerializable) reqObject, "ReqObject", xmlContext);
        }
    }
}
