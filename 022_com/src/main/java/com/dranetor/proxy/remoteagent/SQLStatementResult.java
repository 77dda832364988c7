/*
 * Holds a statement and a special statement as two strings and moves them to and from XML as the
 * text elements Statement and SpecialStatement. readElement fills the fields while loading, and
 * saveContents writes them. When save is called alone they sit under a fixed root tag; when the
 * object is nested they sit under the caller's tag.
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

/**
 * The class return underlying statement result information.
 */
public class SQLStatementResult implements IXMLSerializable
{

    // Internal members -- the statement and the special statement.

    private String m_Statement = null;
    private String m_SpecialStatement = null;

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // Returning null tells the deserializer there are no child objects; both values arrive as
        // plain text through readElement.
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public String getSpecialStatement() {
        // The null check replaces the field itself with an empty string, so after this call
        // saveContents writes an empty element instead of passing null. getStatement behaves the
        // same way.
        if (m_SpecialStatement == null) {
            m_SpecialStatement = "";
        }

        return m_SpecialStatement;
    }

    public String getStatement() {
        if (m_Statement == null) {
            m_Statement = "";
        }

        return m_Statement;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Any other element name is ignored.
        if(eleName.equals("Statement"))
        {
            m_Statement = sVal;
        }
        else if(eleName.equals("SpecialStatement"))
        {
            m_SpecialStatement = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes( sTypeName );
        writer.writeStartElement( "CrystalAnalysis.SQLStatementResult", attrs );
        this.saveContents( writer, ctxt );
        writer.writeEndElement("CrystalAnalysis.SQLStatementResult");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // These element names must match the names readElement tests, or a saved object will not
        // load back.
        writer.writeTextElement("Statement", m_Statement, null );
        writer.writeTextElement("SpecialStatement", m_SpecialStatement, null );
    }

    public void setSpecialStatement(String specialStatement)
    {
        m_SpecialStatement = specialStatement;
    }

    public void setStatement(String statement)
    {
        m_Statement = statement;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
