/*
 * Holds the name of a parameter field's initial values function, copies and compares it, and reads
 * and writes it as a single "Name" text element. Reading sets the name in readElement. Both save
 * overloads end in saveContents. clone builds an empty object and fills it through copyTo, so
 * cloning and copying follow one rule.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * The function that gives a parameter field its initial values, named by the report (saved as
 * "Name").
 */
public class ParameterInitialValuesFunction implements IClone, IXMLSerializable
{
    /**
     * Shared by readElement and saveContents, so the tag that is written is the one that is read
     * back.
     */
    private static final String XML_TAG_NAME = "Name";

    /**
     * Null until a copy or a "Name" element sets it.
     */
    private String m_Name = null;

    public ParameterInitialValuesFunction()
    {
    }

    public Object clone(boolean deepClone)
    {
        ParameterInitialValuesFunction function = new ParameterInitialValuesFunction();
        copyTo(function, deepClone);
        return function;
    }

    /**
     * Both checks run before anything is changed, so a null or wrong-typed target fails with the
     * target left as it was. The deep flag changes nothing, since the only state is an immutable
     * String.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001348");
        }
        if (!(destObject instanceof ParameterInitialValuesFunction))
        {
            throw new ReportSDKClassCastException("CRSDK00001899");
        }
        ((ParameterInitialValuesFunction) destObject).m_Name = m_Name;
    }

    /**
     * Compares by content, not identity: two functions with equal names match, while null or any
     * other type gives false.
     */
    public boolean hasContent(Object obj)
    {
        if (!(obj instanceof ParameterInitialValuesFunction))
        {
            return false;
        }
        return CloneUtil.equalStrings(m_Name, ((ParameterInitialValuesFunction) obj).m_Name);
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // There are no child objects; the name arrives as text through readElement.
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        // Any other element is ignored, and the name keeps its last value.
        if (eleName.equals(XML_TAG_NAME))
        {
            m_Name = sVal;
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        // Unlike the collection classes, the tag here is the XML type name itself, taken from the
        // runtime class.
        writer.writeStartElement(sTypeName, XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "1", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // The name is written as it stands, even when it was never set and is still null.
        writer.writeTextElement(XML_TAG_NAME, m_Name, null);
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
