/*
 * Describes the constraint on one named prompt: its current and default value sets and a read-only
 * flag, with XML load and save. Loading splits the work between readElement, which takes the
 * PromptName and ReadOnly text elements, and createMember, which builds the CurrentValues and
 * DefaultValues objects. Saving goes through saveContents from either save overload.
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

public class PromptingUnitPromptConstraint implements IPromptingUnitPromptConstraint, IXMLSerializable {

    private static final String XML_UPC_TYPENAME = "PromptingUnitPromptConstraint";
    private static final String XML_UPC_NAME = "PromptName";
    private static final String XML_UPC_DEFAULTVALUES = "DefaultValues";
    private static final String XML_UPC_CURRENTVALUES = "CurrentValues";
    private static final String XML_UPC_READONLY = "ReadOnly";
    private String m_promptName;
    private IValues m_curValues;
    private IValues m_defValues;
    /**
     * Stays false unless it is set or read from a ReadOnly element; the name and both value sets
     * start as null.
     */
    private boolean m_readOnly = false;

    @Override
    public String getPromptName() {
        return m_promptName;
    }

    @Override
    public void setPromptName(String name) {
        this.m_promptName = name;
    }

    @Override
    public IValues getCurrentValues() {
        return m_curValues;
    }

    @Override
    public void setCurrentValues(IValues values) {
        this.m_curValues = values;
    }

    @Override
    public IValues getDefaultValues() {
        return m_defValues;
    }

    @Override
    public void setDefaultValues(IValues values) {
        this.m_defValues = values;
    }

    @Override
    public boolean getReadOnly() {
        return m_readOnly;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        this.m_readOnly = readOnly;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Creation happens before the name is compared, so the result is returned for every tag
        // but stored only for CurrentValues or DefaultValues; there is no null check, so a null
        // result clears the matching field.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if( eleName.equals(XML_UPC_CURRENTVALUES) )
            m_curValues = (IValues) newObj;
        else if( eleName.equals(XML_UPC_DEFAULTVALUES) )
            m_defValues = (IValues) newObj;
        return newObj;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // PromptName is stored verbatim, ReadOnly text is converted with
        // XMLConverter.getBooleanValue, and any other name is ignored.
        if( eleName.equals(XML_UPC_NAME) ) {
            m_promptName = sVal;
        } else if( eleName.equals(XML_UPC_READONLY) ) {
            m_readOnly = XMLConverter.getBooleanValue(sVal);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element is named by the fixed type-name constant, while sTypeName, derived from the
        // runtime class, only feeds the header attributes.
        writer.writeStartElement(XML_UPC_TYPENAME, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_UPC_TYPENAME);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // The caller-chosen tag lets a parent list write each item under its own element name, as
        // PromptingUnitPromptConstraints does with Constraint.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The body order is PromptName, CurrentValues, DefaultValues, ReadOnly; both value sets
        // are cast to IXMLSerializable, so any non-null IValues stored here must also implement
        // it.
        writer.writeTextElement(XML_UPC_NAME, m_promptName, null);
        writer.writeObjectElement((IXMLSerializable) m_curValues, XML_UPC_CURRENTVALUES, ctxt);
        writer.writeObjectElement((IXMLSerializable) m_defValues, XML_UPC_DEFAULTVALUES, ctxt);
        writer.writeBooleanElement(XML_UPC_READONLY, m_readOnly, null);
    }
}
