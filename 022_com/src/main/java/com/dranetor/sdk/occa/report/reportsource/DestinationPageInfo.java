/*
 * Holds a destination page's page number, section number, group path and full-match flag, and
 * round-trips them through the XML serialization framework. Either save overload writes an opening
 * element and then calls saveContents, which writes the fields in order. On load, readElement
 * parses the int and boolean child elements, and createMember builds the GroupPath child object.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Describes the destination page information.
 */

public class DestinationPageInfo implements IXMLSerializable
{


//- Constructor
    public DestinationPageInfo()
    {
    }

    /**
     * The group path reference is stored as given, so the caller and this object share the same
     * instance.
     */
    public DestinationPageInfo(int p_PageNumber, int p_SectionNumber, IGroupPath p_GroupPath, boolean p_IsFullMatch)
    {
        m_PageNumber = p_PageNumber;
        m_SectionNumber = p_SectionNumber;
        m_GroupPath = p_GroupPath;
        m_IsFullMatch = p_IsFullMatch;
    }

//- Public Methods
    public IGroupPath getGroupPath()
    {
        return m_GroupPath;
    }

    public int getPageNumber()
    {
        return m_PageNumber;
    }

    public int getSectionNumber()
    {
        return m_SectionNumber;
    }

    public boolean isIsFullMatch()
    {
        return m_IsFullMatch;
    }

    public void setGroupPath(IGroupPath p_GroupPath)
    {
        m_GroupPath = p_GroupPath;
    }

    public void setIsFullMatch(boolean p_IsFullMatch)
    {
        m_IsFullMatch = p_IsFullMatch;
    }

    public void setPageNumber(int p_PageNumber)
    {
        m_PageNumber = p_PageNumber;
    }

    public void setSectionNumber(int p_SectionNumber)
    {
        m_SectionNumber = p_SectionNumber;
    }

    // Implement IXMLSerializable

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
                               boolean[] bLoaded)
    {
        // Every complex child element gets an object built from its attributes, but only the
        // GroupPath element is kept in a field. Any other element's object is returned to the
        // framework and not stored.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        // Assign the temp return value to the appropriate field.
        if (eleName.equals(XML_TAG_GroupPath))
            m_GroupPath = (IGroupPath)newObject;

        return newObject;
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Element names that match none of the tags are ignored, so the field keeps its previous
        // value, for example -1 for a page number that is never read.
        if (eleName.equals(XML_TAG_PageNumber))
            m_PageNumber = XMLConverter.getInt(sVal);
        else if (eleName.equals(XML_TAG_SectionNumber))
            m_SectionNumber = XMLConverter.getInt(sVal);
        else if (eleName.equals(XML_TAG_IsFullMatch))
            m_IsFullMatch = XMLConverter.getBooleanValue(sVal);
    }

    /**
     * Uses the fixed XML_TAG as the element name, with header attributes built from the runtime
     * class name, so a subclass writes its own type name under this tag.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String              sTypeName;
        Properties          attrs;

        // Create the type attribute using this object's class name.
        sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // Start writing this object.
        writer.writeStartElement(XML_TAG, attrs);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(XML_TAG);
    }

    /**
     * Unlike the other save, the element name comes from the caller, which lets a containing
     * object embed this one under its own field tag.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Start writing this object under the given tag.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);

        // Write out this object's contents.
        saveContents(writer, ctxt);

        // Finish writing this object.
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Save each of this objects member fields.
        writer.writeIntElement(XML_TAG_PageNumber, m_PageNumber, null);
        // The tag names written here must stay in step with those that readElement and
        // createMember compare against, or a saved value will not be restored on load.
        writer.writeIntElement(XML_TAG_SectionNumber, m_SectionNumber, null);
        writer.writeBooleanElement(XML_TAG_IsFullMatch, m_IsFullMatch, null);
        // The cast requires any non-null group path to also implement IXMLSerializable; otherwise
        // saving throws ClassCastException.
        writer.writeObjectElement((IXMLSerializable)m_GroupPath, XML_TAG_GroupPath, ctxt);
    }

    /**
     * Nothing is needed at element boundaries because every field is assigned directly in
     * readElement or createMember.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
        // Don't need to do anything here.
    }

    public void endElement(String eleName, Map objState)
    {
        // Don't need to do anything here.
    }

// - Private Members & Methods
    private int         m_PageNumber = -1;
    /**
     * -1 marks a page or section number that has not been set or read. The full-match flag
     * defaults to true.
     */
    private int         m_SectionNumber = -1;
    private IGroupPath  m_GroupPath = null;
    private boolean     m_IsFullMatch = true;

    // XML Constants
    private static final String XML_TAG                 =  "PriteRio.DestinationPageInfo";
    private static final String XML_TAG_GroupPath       =  "GroupPath";
    private static final String XML_TAG_IsFullMatch     =  "IsFullMatch";
    private static final String XML_TAG_PageNumber      =  "PageNumber";
    private static final String XML_TAG_SectionNumber   =  "SectionNumber";

}
