/*
 * Holds a level span (a starting and a finishing level) plus an optional set of per-prompt
 * constraints, and moves them to and from XML. On load, the serializer hands simple text children
 * to readElement and nested object children to createMember. On save, either save overload writes
 * an enclosing element and delegates the body to saveContents, so reading and writing share the
 * element names held in the constants below.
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

public class PromptingUnitConstraint implements IPromptingUnitConstraint, IXMLSerializable {

    private static final String XML_UNITCONSTRAINT_FROM = "StartingLevel";
    private static final String XML_UNITCONSTRAINT_TO = "FinishingLevel";
    private static final String XML_UNITCONSTRAINT_PROMPTCONSTRAINTS = "PromptConstraints";
    /**
     * Both levels stay -1 until a setter or a StartingLevel/FinishingLevel element supplies a
     * value, so -1 is what a fresh or partly loaded object reports.
     */
    private int m_nFrom = -1;
    private int m_nTo = -1;
    private IPromptingUnitPromptConstraints m_constraints = null;

    @Override
    public int getStartingLevel() {
        return m_nFrom;
    }

    @Override
    public void setStartingLevel(int level) {
        this.m_nFrom = level;
    }

    @Override
    public int getFinishingLevel() {
        return m_nTo;
    }

    @Override
    public void setFinishingLevel(int level) {
        this.m_nTo = level;
    }

    @Override
    public IPromptingUnitPromptConstraints getPromptConstraints() {
        return m_constraints;
    }

    @Override
    public void setPromptConstraints(IPromptingUnitPromptConstraints constraints) {
        this.m_constraints = constraints;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // The object is built from the element's attributes before the tag is checked, so a nested
        // element with another name is still created and returned to the serializer but not kept
        // here; a null result leaves the existing constraints untouched.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        if( eleName.equals(XML_UNITCONSTRAINT_PROMPTCONSTRAINTS) ) {
            if( newObj != null )
                m_constraints = (IPromptingUnitPromptConstraints) newObj;
        } 
        return newObj;
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Text is converted with XMLConverter.getInt; elements with other names are ignored.
        if( eleName.equals(XML_UNITCONSTRAINT_FROM) ) {
            m_nFrom = XMLConverter.getInt(sVal);
        } else if( eleName.equals(XML_UNITCONSTRAINT_TO) ) {
            m_nTo = XMLConverter.getInt(sVal);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element is named UnitConstraint by a literal, while the runtime class name only
        // feeds the header attributes.
        writer.writeStartElement("UnitConstraint", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("UnitConstraint");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // The caller picks the tag name here, and the writer also receives this object and the
        // context for the start element.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The body order is StartingLevel, FinishingLevel, then PromptConstraints; the constraints
        // field is cast to IXMLSerializable, so any non-null object given to setPromptConstraints
        // must also implement that interface.
        writer.writeIntElement(XML_UNITCONSTRAINT_FROM, m_nFrom, null);
        writer.writeIntElement(XML_UNITCONSTRAINT_TO, m_nTo, null);
        writer.writeObjectElement((IXMLSerializable) m_constraints, XML_UNITCONSTRAINT_PROMPTCONSTRAINTS, ctxt);
    }

}
