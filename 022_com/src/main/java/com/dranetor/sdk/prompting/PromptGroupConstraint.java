package com.dranetor.sdk.prompting;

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
 * The PromptGroupConstraint object holds a constraint for a prompt group: its name,
 * description, whether it is mandatory, and its starting and finishing levels.
 */
public class PromptGroupConstraint implements IPromptGroupConstraint, IXMLSerializable
{
    static final private String XML_CONSTRAINT_NAME = "Name";
    static final private String XML_CONSTRAINT_DESC = "Desc";
    static final private String XML_CONSTRAINT_FROM = "From";
    static final private String XML_CONSTRAINT_TO = "To";
    static final private String XML_CONSTRAINT_MANDATORY = "Mandatory";
    /**
     * Name and description start as empty strings, not null as in Prompt and PromptGroup. The
     * setters and readElement can still store null.
     */
    private String m_name = "";
    private String m_description = "";
    private boolean m_mandatory = false;
    /**
     * -1 is what the level getters return until a level is set or read, and it is saved as -1.
     * Nothing checks that levels are non-negative or that From is not above To.
     */
    private int m_nFrom = -1;
    private int m_nTo = -1;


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
     * @return  the description of the object
     */
    public String getDescription()
    {
        return  m_description;
    }

    /**
     * Sets the description of the object.
     *
     * @param description The description of the prompt group constraint
     */
    public void setDescription(String description)
    {
        m_description = description;
    }

    /**
     * Returns true if this constraint is mandatory; otherwise it returns false.
     *
     * @return true if this constraint is mandatory, false if not
     */
    public boolean getMandatory()
    {
        return m_mandatory;
    }

    /**
     * Sets the mandatory property.
     *
     * @param mandatory Whether or not this is mandatory.
     */
    public void setMandatory(boolean mandatory)
    {
        m_mandatory = mandatory;
    }

    /**
     * Returns the starting level of this constraint.
     *
     * @return the starting level
     */
    public int getStartingLevel()
    {
        return m_nFrom;
    }

    /**
     * Sets the starting level of this constraint.
     *
     * @param level starting level
     */
    public void setStartingLevel(int level)
    {
        m_nFrom = level;
    }

    /**
     * Returns the end level of this constraint.
     *
     * @return the end level
     */
    public int getFinishingLevel()
    {
        return m_nTo;
    }

    /**
     * Sets the end level of this constraint.
     *
     * @param level end level
     */
    public void setFinishingLevel(int level)
    {
        m_nTo = level;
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
        //there are no nested objects
        return null;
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
        // Unknown element names are ignored, and their fields keep their current values. There are
        // no object members, so everything arrives here as text.
        if (eleName.equals(XML_CONSTRAINT_NAME) == true)
        {
            m_name = sVal;
        }
        else if (eleName.equals(XML_CONSTRAINT_DESC) == true)
        {
            m_description = sVal;
        }
        else if (eleName.equals(XML_CONSTRAINT_MANDATORY) == true)
        {
            m_mandatory = XMLConverter.getBooleanValue(sVal);
        }
        else if (eleName.equals(XML_CONSTRAINT_FROM) == true)
        {
            // Levels are taken from the XML as they are, so negative values and a From greater
            // than To are accepted.
            m_nFrom = XMLConverter.getInt(sVal);
        }
        else if (eleName.equals(XML_CONSTRAINT_TO) == true)
        {
            m_nTo = XMLConverter.getInt(sVal);
        }
    }


    /**
     * Stores this PromptGroupConstraint to an XMLWriter object.
     *
     * @param writer XMLWriter object where the XML data is saved.
     * @param ctxt The serialization context.
     * @throws IOException
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The element is always named "PromptGroupConstraint". The type attributes come from the
        // runtime class name, so a subclass records its own class.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PromptGroupConstraint", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PromptGroupConstraint");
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
        // Used when the constraint is nested under a tag chosen by the caller. The contents are
        // the same as in the other save.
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
        // All five elements are always written, including levels still at -1, so an unset level
        // reads back as -1.
        writer.writeTextElement(XML_CONSTRAINT_NAME, m_name, null);
        writer.writeTextElement(XML_CONSTRAINT_DESC, m_description, null);
        writer.writeBooleanElement(XML_CONSTRAINT_MANDATORY, m_mandatory, null);
        writer.writeIntElement(XML_CONSTRAINT_FROM, m_nFrom, null);
        writer.writeIntElement(XML_CONSTRAINT_TO, m_nTo, null);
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
}
