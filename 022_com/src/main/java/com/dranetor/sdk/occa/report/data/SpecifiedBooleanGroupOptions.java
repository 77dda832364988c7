/*
 * Extends the specified-value group settings with one BooleanCondition, which starts as anyChange.
 * Copying, content comparison and XML reading and writing each run the SpecifiedGroupOptions step
 * first and then handle the condition, so the base elements always come before BooleanCondition in
 * the written XML. Cloning builds a default instance and fills it through copyTo, so copyTo is the
 * single path that duplicates state.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class SpecifiedBooleanGroupOptions
        extends SpecifiedGroupOptions
        implements ISpecifiedGroupOptions, IBooleanGroupOptions, IClone {
    /**
     * Both constructors and setBooleanCondition keep this non-null, and saveContents relies on
     * that when it calls toString.
     */
    private BooleanCondition m_BooleanCondition;

    /**
     * {@summary Construct SpecifiedBooleanGroupOptions object as a copy of an existing SpecifiedGroupOptions object.}
     * @param src An existing SpecifiedGroupOptions object.
     */
    public SpecifiedBooleanGroupOptions(ISpecifiedGroupOptions src) {
        // The default is set before copying so that a source without a boolean condition keeps
        // anyChange in place. For example, a plain SpecifiedGroupOptions source only sets the base
        // fields in its copyTo.
        m_BooleanCondition = BooleanCondition.anyChange;
        src.copyTo(this, true);
    }

    /**
     * {@summary Default constructor.}
     */
    public SpecifiedBooleanGroupOptions() {
        m_BooleanCondition = BooleanCondition.anyChange;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    @Override
    public Object clone(boolean deep) {
        ISpecifiedGroupOptions newobject = new SpecifiedBooleanGroupOptions();
        copyTo(newobject, deep);
        return newobject;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#copyTo(java.lang.Object, boolean)
     */
    @Override
    public void copyTo(Object destObject, boolean bDeepCopy) {
        // The base fields are written to the destination before the type check. A destination that
        // cannot take a boolean condition therefore gets its base fields changed and then throws
        // ReportSDKClassCastException.
        super.copyTo(destObject, bDeepCopy);

        if (!(destObject instanceof IBooleanGroupOptions)) {
            throw new ReportSDKClassCastException("CRSDK00001994");
        }
        IBooleanGroupOptions destBooleanGroupOptions = (IBooleanGroupOptions) destObject;
        // The same condition reference is passed whether bDeepCopy is true or false.
        destBooleanGroupOptions.setBooleanCondition(m_BooleanCondition);
    }

    @Override
    public void endElement(String element, Map objState) {
    }

    /**
     * Compares settings rather than identity. It returns false for null, for differing base
     * fields, for an object without a boolean condition, or for a condition that differs by
     * reference.
     */
    @Override
    public boolean hasContent(Object other) {

        if (other == null) {
            return false;
        }
        if (!super.hasContent(other)) {
            return false;
        }

        if (!(other instanceof IBooleanGroupOptions)) {
            return false;
        }
        IBooleanGroupOptions otherBooleanGroupOptions = (IBooleanGroupOptions) other;

        if (m_BooleanCondition != otherBooleanGroupOptions.getBooleanCondition()) {
            return false;
        }

        return true;
    }

    @Override
    public void readElement(String sXMLName, String sValue, Attributes attribs, Map hintData) {
        // Base elements are read first. Only an element named BooleanCondition changes this field,
        // and every other name is left to SpecifiedGroupOptions.
        super.readElement(sXMLName, sValue, attribs, hintData);
        if (sXMLName.equals("BooleanCondition")) {
            m_BooleanCondition = BooleanCondition.from_string(sValue);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Top-level form: the header attributes come from the XML name derived from the runtime
        // class name, while the element name written is fixed.
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attribs = XMLSerializationHelper.getHeaderAttributes(xmlName);
        writer.writeStartElement("PriteRio.SpecifiedBooleanGroupOptions", attribs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SpecifiedBooleanGroupOptions");
    }

    @Override
    public void save(XMLWriter writer, String element, XMLSerializationContext ctxt) throws IOException {
        // Nested form: the caller picks the element name, and saveContents fills it with the base
        // contents followed by BooleanCondition.
        writer.writeStartObjectElement(element, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(element);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        super.saveContents(writer, ctxt);
        writer.writeTextElement("BooleanCondition", m_BooleanCondition.toString(), null);
    }

    @Override
    public void startElement(String sXMLName, Map hintData, Attributes attribs) {
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.IBooleanGroupOptions#getBooleanCondition()
     */
    @Override
    public BooleanCondition getBooleanCondition() {
        return m_BooleanCondition;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.IBooleanGroupOptions#setBooleanCondition(com.dranetor.sdk.occa.report.data.BooleanCondition)
     */
    @Override
    public void setBooleanCondition(BooleanCondition boolcondition) {
        // Null is refused with an exception, unlike
        // SpecifiedGroupOptions.setUnspecifiedValuesType, which maps null to mergeValues.
        if (boolcondition == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00001995");
        }
        m_BooleanCondition = boolcondition;
    }

}
