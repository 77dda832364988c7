package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * An object that contains XML data and XML Schema using two separate
  * instances of the IByteArray type.
 *
 */
public class XMLDataSet implements IXMLDataSet, IXMLSerializable
{
    /**
     * Both parts may be null. Unlike most feedback getters, these return null rather than creating
     * an empty value.
     */
    private IByteArray m_XMLData = null;
    private IByteArray m_XMLSchema = null;

    public   XMLDataSet()
    {
    }

    /**
    * Constructor
    * @param xmlData The XML data portion of the ReportClientDocument data.
    * @param xmlSchema XML Schema for the ReportClientDocument data.
    */
    public   XMLDataSet(IByteArray xmlData, IByteArray xmlSchema)
    {
        m_XMLData = xmlData;
        m_XMLSchema = xmlSchema;
    }

    /**
     * Sets the XML data portion of the ReportClientDocument data
     * @param xmlData ByteArray containing the XML data
     */
    public void setXMLData(IByteArray xmlData)
    {
        m_XMLData = xmlData;
    }

    /**
     * Gets the XML data portion of the ReportClientDocument data
     * @return IByteArray containing the xml data
     */
    public IByteArray getXMLData()
    {
        return m_XMLData;
    }

    /**
     * sets the XML Schema for the ReportClientDocument data.
     * @param xmlSchema ByteArray containing the XML Schema for the ReportClientDocument data.
     */
    public void setXMLSchema(IByteArray xmlSchema)
    {
        m_XMLSchema = xmlSchema;
    }

    /**
     * gets the XML Schema for the ReportClientDocument data.
     * @return the ByteArray containing the XML Schema for the ReportClientDocument data.
     */
    public IByteArray getXMLSchema()
    {
        return m_XMLSchema;
    }

    public Object createMember(
        String eleName,
        Attributes attrs,
        XMLSerializationContext ctxt,
        java.util.Map objState,
        boolean[] bLoaded)
    {
        // The created object is cast to IByteArray only for the two known tags. Any other tag's
        // object is returned without being kept.
        Object newObject = ClassFactory.createObject(attrs,ctxt, bLoaded);

        if (eleName.equals("XMLData"))
        {
            m_XMLData = (IByteArray)newObject;
        }
        else if (eleName.equals("XMLSchema"))
        {
            m_XMLSchema = (IByteArray)newObject;
        }
        return newObject;
    }

    public void endElement(String eleName, java.util.Map objState)
    {
        // do nothing
    }

    /**
     * This type has no text elements; both parts are read as child objects through createMember.
     */
    public void readElement(
        String eleName,
        String sVal,
        Attributes attrs,
        java.util.Map objState)
    {
        // do nothing
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // The start and end tags use this fixed name, not sTypeName, so a subclass still writes
        // this element name. sTypeName only feeds the header attributes.
        writer.writeStartElement("PriteRio.XMLDataSet", attrs);
        this.saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.XMLDataSet");
    }

    public void save(
        XMLWriter writer,
        String sTag,
        XMLSerializationContext ctxt)
        throws java.io.IOException
    {
        writer.writeStartObjectElement(sTag,"2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
    {
        // Each byte array must also implement IXMLSerializable, or this cast throws
        // ClassCastException. A null part passes the cast unchanged.
        writer.writeObjectElement((IXMLSerializable)m_XMLData, "XMLData", ctxt);
        writer.writeObjectElement((IXMLSerializable)m_XMLSchema, "XMLSchema", ctxt);
    }

    public void startElement(String eleName, java.util.Map objState, Attributes attrs)
    {
        // do nothing
    }
}
