/*
 * Extends the specified-value group settings with one DateCondition, which starts as daily.
 * Copying, content comparison and XML reading and writing first run the SpecifiedGroupOptions step
 * and then handle the date condition. As a result, the DateCondition element follows the base
 * elements on output. clone creates a default instance and fills it through copyTo, so new state
 * only needs handling in copyTo to be cloned.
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

public class SpecifiedDateGroupOptions
        extends SpecifiedGroupOptions
        implements ISpecifiedGroupOptions, IDateGroupOptions, IClone {
    /**
     * Held non-null by both constructors and by setDateCondition, and saveContents calls toString
     * on it.
     */
    private DateCondition m_DateCondition;

    /**
     * {@summary Construct SpecifiedDateGroupOptions object as a copy of an existing SpecifiedGroupOptions object.}
     * @param srcOptions An existing SpecifiedGroupOptions object.
     */
    public SpecifiedDateGroupOptions(ISpecifiedGroupOptions srcOptions) {
        // The default comes first so that copying from a source that only sets base fields leaves
        // daily in place rather than null.
        m_DateCondition = DateCondition.daily;
        srcOptions.copyTo(this, true);
    }

    /**
     * {@summary Default constructor.}
     */
    public SpecifiedDateGroupOptions() {
        m_DateCondition = DateCondition.daily;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    @Override
    public Object clone(boolean deep) {
        ISpecifiedGroupOptions newobject = new SpecifiedDateGroupOptions();
        copyTo(newobject, deep);
        return newobject;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#copyTo(java.lang.Object, boolean)
     */
    @Override
    public void copyTo(Object destObject, boolean bDeepCopy) {
        // Base fields are copied before the type check. If the destination lacks a date condition,
        // ReportSDKClassCastException is thrown after those base fields are already written.
        super.copyTo(destObject, bDeepCopy);

        if (!(destObject instanceof IDateGroupOptions)) {
            throw new ReportSDKClassCastException("CRSDK00001994");
        }
        IDateGroupOptions destDateGroupOptions = (IDateGroupOptions) destObject;
        // The same condition reference is passed on both deep and shallow copies.
        destDateGroupOptions.setDateCondition(m_DateCondition);
    }

    @Override
    public void endElement(String element, Map objState) {
    }

    /**
     * Reports whether srcOptions holds the same settings. It gives false for null, for differing
     * base fields, for an object that is not IDateGroupOptions, or for a condition that differs by
     * reference.
     */
    @Override
    public boolean hasContent(Object srcOptions) {

        if (srcOptions == null) {
            return false;
        }
        if (!super.hasContent(srcOptions)) {
            return false;
        }

        if (!(srcOptions instanceof IDateGroupOptions)) {
            return false;
        }
        IDateGroupOptions dateOptions = (IDateGroupOptions) srcOptions;

        if (m_DateCondition != dateOptions.getDateCondition()) {
            return false;
        }

        return true;
    }

    @Override
    public void readElement(String sXMLName, String sValue, Attributes attribs, Map hintData) {
        // The base class reads its elements first. Only the element named DateCondition replaces
        // the field here.
        super.readElement(sXMLName, sValue, attribs, hintData);
        if (sXMLName.equals("DateCondition")) {
            m_DateCondition = DateCondition.from_string(sValue);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The header attributes are looked up from the XML name of the runtime class, while the
        // element name itself is fixed.
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attribs = XMLSerializationHelper.getHeaderAttributes(xmlName);
        writer.writeStartElement("PriteRio.SpecifiedDateGroupOptions", attribs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SpecifiedDateGroupOptions");
    }

    @Override
    public void save(XMLWriter writer, String element, XMLSerializationContext ctxt) throws IOException {
        // The caller supplies the element name. The contents inside it are the base elements
        // followed by DateCondition.
        writer.writeStartObjectElement(element, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(element);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        super.saveContents(writer, ctxt);
        writer.writeTextElement("DateCondition", m_DateCondition.toString(), null);
    }

    @Override
    public void startElement(String sXMLName, Map hintData, Attributes attribs) {
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.IDateGroupOptions#getDateCondition()
     */
    @Override
    public DateCondition getDateCondition() {
        return m_DateCondition;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.IDateGroupOptions#setDateCondition(com.dranetor.sdk.occa.report.data.DateCondition)
     */
    @Override
    public void setDateCondition(DateCondition datecondition) {
        // Null is rejected with ReportSDKIllegalArgumentException, so this setter cannot clear the
        // condition.
        if (datecondition == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00001995");
        }
        m_DateCondition = datecondition;
    }

}
