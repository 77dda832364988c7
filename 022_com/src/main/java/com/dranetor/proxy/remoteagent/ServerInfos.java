/*
 * Keeps an ordered list of ServerInfo entries and saves or loads them as a sequence of ServerInfo
 * elements under a fixed root tag. While loading, createMember appends each newly created entry to
 * the list in document order. While saving, saveContents walks the list by index and lets each
 * entry write itself.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Extends the raw ArrayList, so add accepts any object. getServerInfo and saveContents cast each
 * element to ServerInfo and throw ClassCastException for anything else.
 */
public final class ServerInfos extends ArrayList implements IXMLSerializable
{

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The object is created for any child element, but only those named ServerInfo join the
        // list. Returning it lets the deserializer fill its fields afterwards.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if(eleName.equals("ServerInfo"))
        {
            if(newObj != null)
            {
                this.add(newObj);
            }
        }
        return newObj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public ServerInfo getServerInfo(int index)
    {
        // An index outside 0 to size minus one makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return (ServerInfo)this.get(index);
    }

    /**
     * The list has no scalar fields of its own, so text elements are ignored.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "PriteRio.ServerInfos", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("PriteRio.ServerInfos");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        int nItems = this.size();
        for(int itemN = 0; itemN < nItems; itemN++)
        {
            ServerInfo theOptions = this.getServerInfo(itemN);
            // The ServerInfo tag written here is the name createMember matches, so a saved list
            // loads back in the same order. An empty list writes nothing here, leaving only the
            // enclosing element.
            theOptions.save(writer, "ServerInfo", ctxt);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
