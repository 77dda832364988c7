package com.dranetor.xml.serialization;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Base of serializable objects that only need to write and read their members: the element of
 * the object itself is written here, with the type name of the runtime class.
 */
public abstract class AbstractXMLSerializeable implements IXMLSerializable
{
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement(sTypeName, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public abstract void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException;

    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs)
    {
    }

    public void endElement(String eleName, Map<Object, Object> objState)
    {
    }
}
