/*
 * Holds the formatting of one report field as up to eight separate parts: a common part plus
 * boolean, numeric, date, time, date-time, string and member parts. Only the common part is
 * created on demand; the others stay null until they are set, copied or read from XML. copyTo
 * drives both cloning and the copy constructor, and for each part it chooses between sharing the
 * reference, copying into the destination's existing part, or assigning a fresh clone.
 * saveContents writes each part as a named child element, and createMember reads those same names
 * back into the matching field.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.IXMLSerializationOptions;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FieldFormat implements IFieldFormat, IClone, IXMLSerializable, IXMLSerializationOptions {
    /**
     * Read through getCommonFormat, which fills it lazily, but copyTo's first test and
     * saveContents use the field directly and so can see null.
     */
    private ICommonFieldFormat m_CommonFormat = null;
    /**
     * This and the six fields below are null until a setter, copyTo or createMember assigns them,
     * and no getter fills them in.
     */
    private IBooleanFieldFormat m_BooleanFormat = null;
    private INumericFieldFormat m_NumericFormat = null;
    private IDateFieldFormat m_DateFormat = null;
    private ITimeFieldFormat m_TimeFormat = null;
    private IDateTimeFieldFormat m_DateTimeFormat = null;
    private IStringFieldFormat m_StringFormat = null;
    private IMemberFieldFormat m_MemberFormat = null;

    /**
     * Makes a deep copy of src by letting src copy itself into this new, empty object; a null src
     * fails with a NullPointerException.
     */
    public FieldFormat(IFieldFormat src) {
        src.copyTo(this, true);
    }

    public FieldFormat() {
    }

    /**
     * The part every field has, whatever its type: created on first access.
     */
    @Override
    public ICommonFieldFormat getCommonFormat() {
        if (this.m_CommonFormat == null) {
            this.m_CommonFormat = new CommonFieldFormat();
        }
        return this.m_CommonFormat;
    }

    @Override
    public IBooleanFieldFormat getBooleanFormat() {
        return this.m_BooleanFormat;
    }

    @Override
    public INumericFieldFormat getNumericFormat() {
        return this.m_NumericFormat;
    }

    @Override
    public IDateFieldFormat getDateFormat() {
        return this.m_DateFormat;
    }

    @Override
    public ITimeFieldFormat getTimeFormat() {
        return this.m_TimeFormat;
    }

    @Override
    public IDateTimeFieldFormat getDateTimeFormat() {
        return this.m_DateTimeFormat;
    }

    @Override
    public IStringFieldFormat getStringFormat() {
        return this.m_StringFormat;
    }

    @Override
    public IMemberFieldFormat getMemberFormat() {
        return this.m_MemberFormat;
    }

    @Override
    public void setCommonFormat(ICommonFieldFormat commonFormat) {
        this.m_CommonFormat = commonFormat;
    }

    @Override
    public void setBooleanFormat(IBooleanFieldFormat booleanFormat) {
        this.m_BooleanFormat = booleanFormat;
    }

    @Override
    public void setNumericFormat(INumericFieldFormat numericFormat) {
        this.m_NumericFormat = numericFormat;
    }

    @Override
    public void setDateFormat(IDateFieldFormat dateFormat) {
        this.m_DateFormat = dateFormat;
    }

    @Override
    public void setTimeFormat(ITimeFieldFormat timeFormat) {
        this.m_TimeFormat = timeFormat;
    }

    @Override
    public void setDateTimeFormat(IDateTimeFieldFormat dateTimeFormat) {
        this.m_DateTimeFormat = dateTimeFormat;
    }

    @Override
    public void setStringFormat(IStringFieldFormat stringFormat) {
        this.m_StringFormat = stringFormat;
    }

    @Override
    public void setMemberFormat(IMemberFieldFormat memberFormat) {
        this.m_MemberFormat = memberFormat;
    }

    @Override
    public Object clone(boolean deepClone) {
        // The empty FieldFormat is filled through copyTo; with deepClone false the clone holds the
        // very same part objects as this one, so a change to a part made through either object
        // shows in both.
        IFieldFormat cloneObj = new FieldFormat();
        copyTo(cloneObj, deepClone);
        return cloneObj;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00001396");
        }
        if (!(destObject instanceof IFieldFormat)) {
            throw new ReportSDKClassCastException("CRSDK00002178");
        }
        IFieldFormat destFieldFormat = (IFieldFormat) destObject;
        // Every part follows the same three-way rule. A null source part, or any shallow copy,
        // sets the destination to this object's reference, so a null here clears the destination's
        // part. For a deep copy, the values go into the destination's existing part object when
        // CloneUtil.canCopyTo accepts the pair; otherwise the destination receives a deep clone.
        if (this.m_CommonFormat == null || !deepCopy) {
            destFieldFormat.setCommonFormat(this.m_CommonFormat);
        } else if (CloneUtil.canCopyTo(this.m_CommonFormat, destFieldFormat.getCommonFormat())) {
            this.m_CommonFormat.copyTo(destFieldFormat.getCommonFormat(), true);
        } else {
            // The field is non-null in this branch, so the getter simply returns it before it is
            // cloned; the same holds for the other parts below.
            destFieldFormat.setCommonFormat((ICommonFieldFormat) getCommonFormat().clone(deepCopy));
        }
        // For example, a deep copy from a format whose boolean part is null into one that has a
        // boolean part leaves the destination's boolean part null, because the first branch is
        // taken.
        if (this.m_BooleanFormat == null || !deepCopy) {
            destFieldFormat.setBooleanFormat(this.m_BooleanFormat);
        } else if (CloneUtil.canCopyTo(this.m_BooleanFormat, destFieldFormat.getBooleanFormat())) {
            this.m_BooleanFormat.copyTo(destFieldFormat.getBooleanFormat(), true);
        } else {
            destFieldFormat.setBooleanFormat((IBooleanFieldFormat) getBooleanFormat().clone(deepCopy));
        }
        if (this.m_NumericFormat == null || !deepCopy) {
            destFieldFormat.setNumericFormat(this.m_NumericFormat);
        } else if (CloneUtil.canCopyTo(this.m_NumericFormat, destFieldFormat.getNumericFormat())) {
            this.m_NumericFormat.copyTo(destFieldFormat.getNumericFormat(), true);
        } else {
            destFieldFormat.setNumericFormat((INumericFieldFormat) getNumericFormat().clone(deepCopy));
        }
        if (this.m_DateFormat == null || !deepCopy) {
            destFieldFormat.setDateFormat(this.m_DateFormat);
        } else if (CloneUtil.canCopyTo(this.m_DateFormat, destFieldFormat.getDateFormat())) {
            this.m_DateFormat.copyTo(destFieldFormat.getDateFormat(), true);
        } else {
            destFieldFormat.setDateFormat((IDateFieldFormat) getDateFormat().clone(deepCopy));
        }
        if (this.m_TimeFormat == null || !deepCopy) {
            destFieldFormat.setTimeFormat(this.m_TimeFormat);
        } else if (CloneUtil.canCopyTo(this.m_TimeFormat, destFieldFormat.getTimeFormat())) {
            this.m_TimeFormat.copyTo(destFieldFormat.getTimeFormat(), true);
        } else {
            destFieldFormat.setTimeFormat((ITimeFieldFormat) getTimeFormat().clone(deepCopy));
        }
        if (this.m_DateTimeFormat == null || !deepCopy) {
            destFieldFormat.setDateTimeFormat(this.m_DateTimeFormat);
        } else if (CloneUtil.canCopyTo(this.m_DateTimeFormat, destFieldFormat.getDateTimeFormat())) {
            this.m_DateTimeFormat.copyTo(destFieldFormat.getDateTimeFormat(), true);
        } else {
            destFieldFormat.setDateTimeFormat((IDateTimeFieldFormat) getDateTimeFormat().clone(deepCopy));
        }
        if (this.m_StringFormat == null || !deepCopy) {
            destFieldFormat.setStringFormat(this.m_StringFormat);
        } else if (CloneUtil.canCopyTo(this.m_StringFormat, destFieldFormat.getStringFormat())) {
            this.m_StringFormat.copyTo(destFieldFormat.getStringFormat(), true);
        } else {
            destFieldFormat.setStringFormat((IStringFieldFormat) getStringFormat().clone(deepCopy));
        }
        if (this.m_MemberFormat == null || !deepCopy) {
            destFieldFormat.setMemberFormat(this.m_MemberFormat);
        } else if (CloneUtil.canCopyTo(this.m_MemberFormat, destFieldFormat.getMemberFormat())) {
            this.m_MemberFormat.copyTo(destFieldFormat.getMemberFormat(), true);
        } else {
            destFieldFormat.setMemberFormat((IMemberFieldFormat) getMemberFormat().clone(deepCopy));
        }
    }

    @Override
    public boolean hasContent(Object srcFieldFormat) {
        // A null argument or one that is not an IFieldFormat never matches.
        if (srcFieldFormat == null) {
            return false;
        }
        if (!(srcFieldFormat instanceof IFieldFormat)) {
            return false;
        }
        IFieldFormat fieldFormat = (IFieldFormat) srcFieldFormat;
        // Going through getCommonFormat creates a missing common part on this object before the
        // comparison, so calling hasContent can change this object. The other seven parts are
        // passed as fields, nulls included. The method returns false at the first part that
        // CloneUtil.hasContent rejects, and true only when all eight pass.
        if (!CloneUtil.hasContent(getCommonFormat(), fieldFormat.getCommonFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_BooleanFormat, fieldFormat.getBooleanFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_NumericFormat, fieldFormat.getNumericFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_DateFormat, fieldFormat.getDateFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_TimeFormat, fieldFormat.getTimeFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_DateTimeFormat, fieldFormat.getDateTimeFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_StringFormat, fieldFormat.getStringFormat())) {
            return false;
        }
        if (!CloneUtil.hasContent(this.m_MemberFormat, fieldFormat.getMemberFormat())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean skipWritingIdenticalObject() {
        return true;
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The root element carries header attributes built from this class's XML type name, while
        // the element name itself is fixed.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.FieldFormat", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.FieldFormat");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // Used when this format is nested under a parent's tag; the body it writes is the same as
        // in the root form above.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // The parts are written from the fields, not the getters, so a common part that was never
        // accessed is passed as null. Each non-null part must implement IXMLSerializable, or the
        // cast throws a ClassCastException. These child tag names must match the names that
        // createMember tests.
        writer.writeObjectElement((IXMLSerializable) this.m_CommonFormat, "CommonFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_BooleanFormat, "BooleanFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_NumericFormat, "NumericFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_DateFormat, "DateFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_TimeFormat, "TimeFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_DateTimeFormat, "DateTimeFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_StringFormat, "StringFormat", ctxt);
        writer.writeObjectElement((IXMLSerializable) this.m_MemberFormat, "MemberFormat", ctxt);
    }

    /**
     * This handler and the two below do nothing, because every part arrives as a child object
     * through createMember rather than as text content.
     */
    @Override
    public void startElement(String a_strLocalName, Map a_objectState, Attributes a_attributes) {
    }

    @Override
    public void endElement(String a_strLocalName, Map a_objectState) {
    }

    @Override
    public void readElement(String a_strLocalName, String a_strContents, Attributes a_attributes, Map a_objectState) {
    }

    @Override
    public Object createMember(String a_strNameLocal, Attributes a_attributes, XMLSerializationContext a_xmlContext, Map a_objectState, boolean[] a_pbIsLocalNameInvalid) {
        // The object is built from the element's attributes before the name is checked, so an
        // unknown element name still yields an object that is returned but stored nowhere.
        Object retVal = ClassFactory.createObject(a_attributes, a_xmlContext, a_pbIsLocalNameInvalid);
        if (a_strNameLocal.equals("CommonFormat")) {
            // A null result leaves the current part in place; for example, a common part created
            // earlier by getCommonFormat survives. A result of the wrong type makes the cast throw
            // a ClassCastException.
            if (retVal != null) {
                this.m_CommonFormat = (ICommonFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("BooleanFormat")) {
            if (retVal != null) {
                this.m_BooleanFormat = (IBooleanFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("NumericFormat")) {
            if (retVal != null) {
                this.m_NumericFormat = (INumericFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("DateFormat")) {
            if (retVal != null) {
                this.m_DateFormat = (IDateFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("TimeFormat")) {
            if (retVal != null) {
                this.m_TimeFormat = (ITimeFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("DateTimeFormat")) {
            if (retVal != null) {
                this.m_DateTimeFormat = (IDateTimeFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("StringFormat")) {
            if (retVal != null) {
                this.m_StringFormat = (IStringFieldFormat) retVal;
            }
        } else if (a_strNameLocal.equals("MemberFormat")) {
            if (retVal != null) {
                this.m_MemberFormat = (IMemberFieldFormat) retVal;
            }
        }
        return retVal;
    }
}
