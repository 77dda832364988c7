/*
 * A list of prompt values that can be cloned, and written to and read from XML through the
 * serialization library. saveContents writes every item as a "Value" element. When reading,
 * createMember adds each object created for a "Value" element back to the list, so a saved list
 * reloads with the same items in the same order. The other reading callbacks do nothing, because
 * the list has no attributes of its own.
 */
package com.torvevia.prompting.objectmodel.common;

import com.dranetor.sdk.occa.report.lib.ClonableList;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Implements a user-defined array of values.
 */
public class PromptValueList extends ClonableList<IPromptValue> implements IPromptValue.IPromptValueList
{
    public PromptValueList()
    {
    }

    public PromptValueList(List<IPromptValue> sourceList)
    {
        super(sourceList);
    }

    /**
     * Sets the prompt values for this prompt info.
     */
    public void set(List<IPromptValue> promptValueList)
    {
        // Replaces the whole contents; a null argument leaves the list empty.
        clear();
        if (promptValueList != null)
        {
            addAll(promptValueList);
        }
    }

    /**
     * Creates a copy of this PromptValueList
     */
    public IPromptValue.IPromptValueList copy()
    {
        // Builds a new list from this one's items through the list-copying constructor.
        return new PromptValueList( this );
    }

    /* for IXMLSerializable */
    private final String XML_PARAMETERVALUES_VALUE = "Value";

    /**
     * Create an object (of the correct class).
     */
    public Object createMember(String eleName_, Attributes attribs_,
                               XMLSerializationContext ctxt_, Map<Object, Object> objState_, boolean[] bLoaded_)
    {
        // The class of the new object comes from the element's attributes via ClassFactory; the
        // object is returned so the serializer can go on filling it.
        Object newObj = ClassFactory.createObject(attribs_, ctxt_, bLoaded_);
        // Only objects read from "Value" elements become items; any other object is created and
        // returned but not added.
        if (eleName_.equals(XML_PARAMETERVALUES_VALUE) && (newObj != null))
        {
            add((IPromptValue) newObj);
        }
        return newObj;
    }

    /**
     * End the class.
     */
    public void endElement(String eleName_, Map<Object, Object> objState_)
    {
    }

    /**
     * Initialize member variables from an attribute, leaf tag, or document data
     * tag.
     */
    public void readElement(String eleName_, String sVal_, Attributes attribs_,
                            Map<Object, Object> objState_)
    {
    }

    /**
     * Save this object as a root element.
     */
    public void save(XMLWriter writer_, XMLSerializationContext ctxt_)
        throws IOException
    {
        // The root element is named after this class in its XML form and carries the library's
        // header attributes.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
        writer_.writeStartElement(sTypeName, attrs);
        saveContents(writer_, ctxt_);
        writer_.writeEndElement(sTypeName);
    }

    /**
     * Save this object.
     */
    public void save(XMLWriter writer_, String sTag_, XMLSerializationContext ctxt_)
        throws IOException
    {
        // always saved as version 2
        writer_.writeStartObjectElement(sTag_, "2", this, ctxt_);

        saveContents(writer_, ctxt_);

        writer_.writeEndElement(sTag_);
    }

    /**
     * Save the inner contents of this element.
     */
    public void saveContents(XMLWriter writer_, XMLSerializationContext ctxt_)
        throws IOException
    {
        int nItems = size();
        for (int itemN = 0; itemN < nItems; itemN++)
        {
            IXMLSerializable value = get(itemN);
            // Each item saves itself under the "Value" tag that createMember checks for when the
            // list is read back.
            value.save(writer_, XML_PARAMETERVALUES_VALUE, ctxt_);
        }
    }

    /**
     * A new element has arrived.
     */
    public void startElement(String eleName_, Map<Object, Object> objState_, Attributes attribs_)
    {
    }

    public String toString()
    {
    	// Produces the items separated by single spaces inside parentheses, e.g. (a b); an empty
    	// list gives ().
    	StringBuilder s = new StringBuilder();
        s.append("(");
        for (int i = 0; i < size(); i++)
        {
            if (i > 0)
            {
                s.append(" ");
            }
            s.append(get(i));
        }
        s.append(")");
        return s.toString();
    }
}
