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

/**
 * The class holds the agent ID and the server version.
 */
public class ServerAgentInfo implements IXMLSerializable
{

    // Internal members
    private String m_AgentId = null;
    private int m_ServerVersion = 0;

    /**
     * No nested objects: the agent ID and version are both plain elements handled by readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    /**
     * Retrieve the agent ID assigned to this object
     *
     * @return The agent ID
     */
    public String getAgentId() {
        // A null ID becomes "" and is stored, so a later save writes an empty AgentID element.
        if (m_AgentId == null) {
            m_AgentId = "";
        }

        return m_AgentId;
    }

    /**
     * Retrieve the version of this server
     *
     * @return The server version
     */
    public int getServerVersion() {
        return m_ServerVersion;
    }

    /**
     * The tag is AgentID with capital ID, and it must match saveContents. ServerVersion is parsed
     * as an int. Other element names are ignored and leave the defaults in place.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if(eleName.equals("AgentID"))
        {
            m_AgentId = sVal;
        }
        else if(eleName.equals("ServerVersion"))
        {
            m_ServerVersion = XMLConverter.getInt(sVal);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "CrystalAnalysis.ServerAgentInfo", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("CrystalAnalysis.ServerAgentInfo");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    /**
     * These two tag names are the whole wire format for this type, so renaming one breaks
     * readElement on the other side.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement("AgentID", m_AgentId, null );
        writer.writeIntElement("ServerVersion", m_ServerVersion, null );
    }

    /**
     * Set the agent ID for this object
     *
     * @param agentId The agent ID
     */
    public void setAgentId(String agentId) {
        m_AgentId = agentId;
    }

    /**
     * Set the version of this server
     *
     * @param version The server version
     */
    public void setServerVersion(int version) {
        m_ServerVersion = version;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
