/*
 * Pairs a name and a prompt group reference with an optional prompt group object, and serializes
 * all three as XML. Name and PGRef arrive as text through readElement. The PromptGroup child is
 * built by ClassFactory in createMember. saveContents writes the three in that order and is shared
 * by both save forms. PromptingResolveUnits.find picks a unit by comparing its name and reference.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptingResolveUnit implements IPromptingResolveUnit, IXMLSerializable
{
    private static final String XML_RESOLVEUNIT_TYPENAME = "PromptingResolveUnit";
    private static final String XML_RESOLVEUNIT_NAME = "Name";
    private static final String XML_RESOLVEUNIT_PGREF = "PGRef";
    private static final String XML_RESOLVEUNIT_PROMPTGROUP = "PromptGroup";

    private String m_name = null;
    private String m_pgRef = null;
    private IPromptGroup m_pg = null;

    /**
     * Protected, so apart from this package only subclasses can call it directly.
     */
    protected PromptingResolveUnit() 
    {

    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getPromptGroupRef()
    {
        return m_pgRef;
    }

    /**
     * Holds only the reference text. It is kept separately from the prompt group object, and
     * nothing here checks that the two agree.
     */
    public void setPromptGroupRef(String reference)
    {
        m_pgRef = reference;
    }

    public IPromptGroup getPromptGroup()
    {
        return m_pg;
    }

    public void setPromptGroup(IPromptGroup pg)
    {
        m_pg = pg;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Child objects with any other element name are still created and returned, but they are
        // not kept.
        if(eleName.equals(XML_RESOLVEUNIT_PROMPTGROUP)) {
               m_pg = (IPromptGroup) newObject;
        }//end if
        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // The tag names differ, so else-if picks at most one field. Unknown names are ignored. A
        // repeated element replaces the earlier value.
        if (eleName.equals(XML_RESOLVEUNIT_NAME)) {
            m_name = sVal;
        } else if (eleName.equals(XML_RESOLVEUNIT_PGREF)) {
            m_pgRef = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Uses the fixed type constant as the tag, while the header attributes come from the
        // runtime class name.
        writer.writeStartElement(XML_RESOLVEUNIT_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_RESOLVEUNIT_TYPENAME);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement(XML_RESOLVEUNIT_NAME, m_name, null);
        writer.writeTextElement(XML_RESOLVEUNIT_PGREF, m_pgRef, null);
        // A non-null prompt group must implement IXMLSerializable or this cast throws. It is
        // written under PromptGroup so createMember can store it on reload.
        writer.writeObjectElement((IXMLSerializable) m_pg, XML_RESOLVEUNIT_PROMPTGROUP, ctxt);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

}
