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

/**
 * The PromptGroup object holds a named collection of prompts, together with its
 * description, LOV info and DSL info. It can be saved to and read from XML.
 */
public class PromptGroup implements IPromptGroup, IXMLSerializable
{
    /**
     * The description tag here is "Description", while Prompt and PromptGroupConstraint use
     * "Desc". The tags are not interchangeable between these classes.
     */
    static final private String XML_PROMPTGROUP_NAME = "Name";
    static final private String XML_PROMPTGROUP_DESC = "Description";
    static final private String XML_PROMPTGROUP_LOVDSREF = "LOVDS";
    static final private String XML_PROMPTGROUP_PROMPTS = "Prompts";
    static final private String XML_PROMPTGROUP_DSLInfo = "DSLInfo";
    private String m_name = null;
    private String m_description = null;
    /**
     * Exposed through getLOVInfo and setLOVInfo, but serialized under the LOVDS tag.
     */
    private String m_lovDS = null;
    private IPrompts m_prompts = null;
    /**
     * Saved and read like the other text fields, although its accessors sit at the end of the
     * class.
     */
    private String m_dslInfo = null;

    public PromptGroup()
    {
        super();
    }

    /**
     * Returns the name of the object.
     *
     * @return  the name of the object
     */
    public String getName()
    {
        return  m_name;
    }

    /**
     * Sets the name of the object.
     *
     * @param name the name of the object
     */
    public void setName(String name)
    {
        m_name = name;
    }

    /**
     * Returns the description of the object.
     *
     * @return the description of the prompt group
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * Sets the description of the object.
     *
     * @param description The description of the prompt group
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Get the prompt group's collection of prompts.
     *
     * @return the prompt group's collection of prompts.
     */
    public IPrompts getPrompts()
    {
        return m_prompts;
    }

    /**
     * Set the collection of prompts in this promptgroup.
     *
     * @param prompts the prompt group's collection of prompts.
     */
    public void setPrompts(IPrompts prompts)
    {
        m_prompts = prompts;
    }

    /**
     * Get the prompt group's LOV info.
     *
     * @return the prompt group's LOV info.
     */
    public String getLOVInfo()
    {
        return m_lovDS;
    }

    /**
     * Set the prompt group's LOV info.
     *
     * @param lovDS  the prompt group's LOV info.
     */
    public void setLOVInfo(String lovDS)
    {
        m_lovDS = lovDS;
    }

    /**
     * Creates the appropriate member object based on the information contained in attrs.
     *
     * @param eleName The name of the member to be created.
     * @param attrs The attributes that will allow the initialization of the object.
     * @param ctxt The serialization context for creating objects that are in this graph and
     * may be referenced by other objects that have already been created.
     * @param objState The state that is held on this object.
     * @param bLoaded If the object that is created has already been loaded, then this value
     * should be set a true, otherwise false.
     * @return The member object that is created.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // Only the Prompts member is kept. Objects created for any other element name are returned
        // but not held by the group. A factory object that is not an IPrompts makes the cast throw
        // ClassCastException.
        Object newObject = ClassFactory.createObject(attrs,ctxt,bLoaded);
        if (eleName.equals(XML_PROMPTGROUP_PROMPTS) == true)
        {
            m_prompts = (IPrompts)newObject;
        }
        return newObject;
    }


    /**
     * Signals the object that an end element is being called.
     *
     * @param eleName The name of the element to end.
     * @param objState The state that is held on this object.
     */
    public void endElement(String eleName, Map objState)
    {
    }


    /**
     * Reads information from the XML that is passed here.
     *
     * @param eleName The name of the member to be created.
     * @param sVal The value that should be assigned to the element.
     * @param attrs The attributes that will allow the initialization of the object.
     * @param objState The state that is held on this object.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Prompts is not handled here because it is an object member that arrives through
        // createMember. Unknown element names are ignored, and those fields keep their current
        // values.
        if (eleName.equals(XML_PROMPTGROUP_NAME) == true)
        {
            m_name = sVal;
        }
        else if (eleName.equals(XML_PROMPTGROUP_DESC) == true)
        {
            m_description = sVal;
        }
        else if (eleName.equals(XML_PROMPTGROUP_LOVDSREF) == true)
        {
            m_lovDS = sVal;
        }
        else if (eleName.equals(XML_PROMPTGROUP_DSLInfo) == true)
        {
            m_dslInfo = sVal;
        }
    }


    /**
     * Stores this PromptGroup to an XMLWriter object.
     *
     * @param writer XMLWriter object where the XML data is saved.
     * @param ctxt The serialization context.
     * @throws IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element is always named "PromptGroup". The type attributes come from the runtime
        // class name, so a subclass records its own class.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PromptGroup", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PromptGroup");
    }

    /**
     * Saves the object with a tag determined from the string inputted to sTag.
     *
     * @param writer The XMLWriter to write the object's information to.
     * @param sTag The tag for this object.
     * @param ctxt The context for the serialization process.
     * @throws IOException  Thrown when run into error in writing the XML
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Used when the group is nested under a tag chosen by the caller. The contents are the
        // same as in the other save.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Saves the contents of the class to an XML writer.
     *
     * @param writer The XMLWriter to write the object's information to.
     * @param ctxt The context for the serialization process.
     * @throws IOException Thrown when run into error in writing the XML
     */
    public void saveContents(XMLWriter writer,XMLSerializationContext ctxt) throws IOException
    {
        // The Prompts object is written before the text elements. Reading matches by element name,
        // so this class does not depend on the order.
        writer.writeObjectElement((IXMLSerializable)m_prompts, XML_PROMPTGROUP_PROMPTS, ctxt);
        writer.writeTextElement(XML_PROMPTGROUP_NAME, m_name, null);
        writer.writeTextElement(XML_PROMPTGROUP_DESC, m_description, null);
        writer.writeTextElement(XML_PROMPTGROUP_LOVDSREF, m_lovDS, null);
        writer.writeTextElement(XML_PROMPTGROUP_DSLInfo, m_dslInfo, null);
    }


    /**
     * Identifies when the object has started loading. Called before text values
     * are called.
     *
     * @param eleName Name of the element to start reading in.
     * @param objState State the is held on this class. This allows the
     * implementing code to hold state over calls to this (these) classe(s).
     * @param attrs The attributes that are on the object.
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    public String getDSLInfo()
    {
        return m_dslInfo;
    }

    public void setDSLInfo(String dslinfo)
    {
        m_dslInfo = dslinfo;
    }
}
