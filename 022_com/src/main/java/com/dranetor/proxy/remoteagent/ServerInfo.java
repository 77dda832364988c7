/*
 * Describes one server entry by a server name and an adapter name. Both are public strings that
 * start as LocalHost and TCPIP until readElement or direct assignment replaces them. ServerInfos
 * writes each entry through the tagged save and reads it back element by element.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public final class ServerInfo implements IXMLSerializable
{
    /**
     * Public and mutable, so callers may set these directly. readElement overwrites them only when
     * the matching element is present and otherwise leaves the defaults.
     */
    public String m_ServerName = "LocalHost";
    public String m_Adapter = "TCPIP";

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // There are no nested objects; both values are read as text.
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if(eleName.equals("Server"))
        {
            m_ServerName = sVal;
        }
        else if(eleName.equals("Adapter"))
        {
            m_Adapter = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        // The root tag is PriteRio.ServerOptions, not a name taken from this class. Readers
        // must expect that tag.
        writer.writeStartElement( "PriteRio.ServerOptions", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("PriteRio.ServerOptions");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // This is the form ServerInfos uses, passing ServerInfo as the tag.
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // No null check happens here, so a field set to null is passed to the writer as null.
        writer.writeTextElement("Server", m_ServerName, null );
        writer.writeTextElement("Adapter", m_Adapter, null );
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
