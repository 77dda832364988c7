/*
 * A report text object that also records the name of the field object it heads. The no-argument
 * constructor marks it with the fieldHeading kind. Copying, comparison, and XML saving and reading
 * each run TextObject's version first and then handle the extra FieldObjectName value.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportObjectKind;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FieldHeadingObject extends TextObject implements IFieldHeadingObject, IClone {
    private String m_FieldObjectName = null;

    public FieldHeadingObject(IFieldHeadingObject src) {
        // Its state comes only from src's copyTo with a deep copy; unlike the no-argument
        // constructor, it does not call setKind itself.
        src.copyTo(this, true);
    }

    public FieldHeadingObject() {
        setKind(ReportObjectKind.fieldHeading);
    }

    @Override
    public String getFieldObjectName() {
        return this.m_FieldObjectName;
    }

    @Override
    public void setFieldObjectName(String FieldObjectName) {
        this.m_FieldObjectName = FieldObjectName;
    }

    @Override
    public Object clone(boolean deepClone) {
        IFieldHeadingObject clonedFieldHeadingObject = new FieldHeadingObject();
        copyTo(clonedFieldHeadingObject, deepClone);
        return clonedFieldHeadingObject;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // The text object part is copied before the type check, so a destination that is not an
        // IFieldHeadingObject has already received those values when the exception is thrown.
        super.copyTo(destObject, deepCopy);
        if (!(destObject instanceof IFieldHeadingObject)) {
            throw new ReportSDKClassCastException("CRSDK00002179");
        }
        IFieldHeadingObject destFieldHeadingObject = (IFieldHeadingObject) destObject;
        destFieldHeadingObject.setFieldObjectName(this.m_FieldObjectName);
    }

    /** Copies only the text object part of this heading into the destination. */
    public void copyToTextObject(TextObject destObject, boolean deepCopy) {
        // Calling super.copyTo directly bypasses this class's copyTo override, so no
        // IFieldHeadingObject check runs, the destination may be a plain TextObject, and
        // FieldObjectName is left untouched.
        super.copyTo(destObject, deepCopy);
    }

    @Override
    public boolean hasContent(Object srcFieldHeadingObject) {
        if (srcFieldHeadingObject == null) {
            return false;
        }
        if (!(srcFieldHeadingObject instanceof IFieldHeadingObject)) {
            return false;
        }
        IFieldHeadingObject sourceFieldHeadingObject = (IFieldHeadingObject) srcFieldHeadingObject;
        if (!super.hasContent(sourceFieldHeadingObject)) {
            return false;
        }
        // The name is compared with CloneUtil.equalStringsIgnoreCase, and only after the text
        // object part has already matched.
        if (!CloneUtil.equalStringsIgnoreCase(this.m_FieldObjectName, sourceFieldHeadingObject.getFieldObjectName())) {
            return false;
        }
        return true;
    }

    @Override
    public void readElement(String a_strLocalName, String a_strContents, Attributes a_attributes, Map a_objectState) {
        super.readElement(a_strLocalName, a_strContents, a_attributes, a_objectState);
        // super.readElement sees every element first; only a FieldObjectName element sets the
        // name, and its text is stored as given.
        if (a_strLocalName.equals("FieldObjectName")) {
            this.m_FieldObjectName = a_strContents;
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.FieldHeadingObject", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.FieldHeadingObject");
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        super.saveContents(writer, ctxt);
        // The name is written after all text object content, under the same tag that readElement
        // looks for.
        writer.writeTextElement("FieldObjectName", this.m_FieldObjectName, null);
    }
}
