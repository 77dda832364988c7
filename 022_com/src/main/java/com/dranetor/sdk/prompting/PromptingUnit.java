/*
 * Describes one prompt by name, description and prompt group reference, with an optional prompt
 * group object and constraint, stored as XML. Text members are read through readElement. The
 * PromptGroup and Constraint children are created by ClassFactory in createMember and kept by
 * element name. Unlike the other prompting types, the untagged save uses the XML name derived from
 * the runtime class as its outer tag, so a subclass writes a different outer element.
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

/** <code><img src="doc-files/Promptingreport.gif" alt="ClientDoc" style="margin-right: 20px"/></code>
 * <p>Represents a prompt.</p>   
 */
public class PromptingUnit implements IPromptingUnit, IXMLSerializable
{
    /**
     * There is no type-name constant here; the untagged save computes its outer tag from the class
     * name.
     */
    private static final String XML_UNIT_NAME = "Name";
    private static final String XML_UNIT_DESC = "Desc";
    private static final String XML_UNIT_PGREF = "PGRef";
    private static final String XML_UNIT_PROMPTGROUP = "PromptGroup";
    private static final String XML_UNIT_CONSTRAINT = "Constraint";

    private IPromptGroup m_promptGroup = null;
    private IPromptingUnitConstraint m_constraint = null;
    private String m_name = null;
    private String m_desc = null;
    private String m_pgRef = null;

    /**
     * Public, unlike the restricted constructors of the other prompting types, so callers can
     * build a unit directly.
     */
    public PromptingUnit() 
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

    public String getDescription() 
    {
        return m_desc;
    }

    public void setDescription(String desc) 
    {
        m_desc = desc;
    }

    public String getPromptGroupRef()
    {
        return m_pgRef;
    }

    public void setPromptGroupRef(String pgRef)
    {
        m_pgRef = pgRef;
    }

    public IPromptGroup getPromptGroup()
    {
        return m_promptGroup;
    }

    public void setPromptGroup(IPromptGroup group)
    {
        m_promptGroup = group;
    }

    public IPromptingUnitConstraint getConstraint()
    {
        return m_constraint;
    }

    public void setConstraint(IPromptingUnitConstraint constraint)
    {
        m_constraint = constraint;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // A child object is created for every element name and returned, but only PromptGroup and
        // Constraint are kept.
        Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if (eleName.equals(XML_UNIT_PROMPTGROUP))
        {
            m_promptGroup = (IPromptGroup) newObject;
        }
        else if (eleName.equals(XML_UNIT_CONSTRAINT))
        {
            m_constraint = (IPromptingUnitConstraint) newObject;
        }
        // Use the default implementation of ClassFactory
        return newObject;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Exactly three text members are recognised. Unknown names are ignored, and a repeated
        // element overwrites the earlier value.
        if (eleName.equals(XML_UNIT_NAME))
        {
            m_name = sVal;
        } else if (eleName.equals(XML_UNIT_DESC)) {
            m_desc = sVal;
        } else if (eleName.equals(XML_UNIT_PGREF)) {
            m_pgRef = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // The start and end tags both use sTypeName, so they always match even for a subclass.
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

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Written as Name, Desc, PGRef, PromptGroup, Constraint. Reading matches by name, so it
        // does not rely on this order.
        writer.writeTextElement(XML_UNIT_NAME, m_name, null);
        writer.writeTextElement(XML_UNIT_DESC, m_desc, null);
        writer.writeTextElement(XML_UNIT_PGREF, m_pgRef, null);
        writer.writeObjectElement((IXMLSerializable) m_promptGroup, XML_UNIT_PROMPTGROUP, ctxt);
        // A non-null constraint or prompt group must implement IXMLSerializable, because both are
        // cast before being written.
        writer.writeObjectElement((IXMLSerializable) m_constraint, XML_UNIT_CONSTRAINT, ctxt);
    }
}
