/*
 * Describes one range for a prompt value: a lower and an upper bound kept as strings, a bound type
 * for each, descriptions for the range and for each bound, and a null flag. Besides XML load and
 * save, it supports copying and comparison. clone builds a new instance and fills it through
 * copyTo, and hasContent checks field by field whether another range holds the same data. All
 * fields are simple, so loading goes entirely through readElement and createMember builds nothing.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.data.RangeValueBoundType;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RangeValue implements IRangeValue, IXMLSerializable, IClone {

    private static final String XML_RANGEVALUE_TYPENAE = "RangeValue";
    private static final String XML_VALUE_ISNULL = "IsNull";
    private static final String XML_RANGEVALUE_LOWERBOUND = "LBound";
    private static final String XML_RANGEVALUE_UPPERBOUND = "UBound";
    private static final String XML_RANGEVALUE_LOWERBOUNDTYPE = "LBoundType";
    private static final String XML_RANGEVALUE_UPPERBOUNDTYPE = "UBoundType";
    private static final String XML_RANGEVALUE_DESCRIPTION = "Description";
    private static final String XML_RANGEVALUE_LOWERBOUNDDESCRIPTION = "LBoundDescription";
    private static final String XML_RANGEVALUE_UPPERBOUNDDESCRIPTION = "UBoundDescription";
    /**
     * Defaults are: not null, both bounds and all descriptions null, and both bound types noBound.
     */
    private boolean m_isNull = false;
    private String m_lowerBound;
    private String m_upperBound;
    private RangeValueBoundType m_upperBoundType = RangeValueBoundType.noBound;
    private RangeValueBoundType m_lowerBoundType = RangeValueBoundType.noBound;
    private String m_desc;
    private String m_lowerBoundDescription;
    private String m_upperBoundDescription;

    @Override
    public boolean getIsNull() {
        return m_isNull;
    }

    @Override
    public void setIsNull(boolean isNull) {
        this.m_isNull = isNull;
    }

    @Override
    public String getLowerBound() {
        return m_lowerBound;
    }

    @Override
    public void setLowerBound(String value) {
        this.m_lowerBound = value;
    }

    @Override
    public String getUpperBound() {
        return m_upperBound;
    }

    @Override
    public void setUpperBound(String value) {
        this.m_upperBound = value;
    }

    @Override
    public RangeValueBoundType getUpperBoundType() {
        return m_upperBoundType;
    }

    @Override
    public void setUpperBoundType(RangeValueBoundType boundType) {
        this.m_upperBoundType = boundType;
    }

    @Override
    public RangeValueBoundType getLowerBoundType() {
        return m_lowerBoundType;
    }

    @Override
    public void setLowerBoundType(RangeValueBoundType boundType) {
        this.m_lowerBoundType = boundType;
    }

    @Override
    public String getDescription() {
        return m_desc;
    }

    @Override
    public void setDescription(String description) {
        this.m_desc = description;
    }

    @Override
    public String getLowerBoundDescription() {
        return m_lowerBoundDescription;
    }

    @Override
    public void setLowerBoundDescription(String description) {
        this.m_lowerBoundDescription = description;
    }

    @Override
    public String getUpperBoundDescription() {
        return m_upperBoundDescription;
    }

    @Override
    public void setUpperBoundDescription(String description) {
        this.m_upperBoundDescription = description;
    }

    @Override
    public Object clone(boolean deepClone) {
        // A fresh RangeValue with default fields is filled by copyTo, so the clone agrees with
        // this object in every field that hasContent compares.
        RangeValue rangeValue = new RangeValue();
        copyTo(rangeValue, deepClone);

        return rangeValue;
    }

    @Override
    public void copyTo(Object destObject, boolean deepCopy) {
        // The destination is checked before any setter runs, so a null or wrong-type target fails
        // with an exception before any field is changed.
        if( destObject == null ) {
            throw new ReportSDKNullPointerException("CRSDK00001232");
        }

        if( !(destObject instanceof IRangeValue) ) {
            throw new ReportSDKClassCastException("CRSDK00001553");
        }

        IRangeValue rangeValue = (IRangeValue) destObject;

        // Each field goes through the IRangeValue setters, so any implementation of that interface
        // can receive the copy, not only RangeValue.
        rangeValue.setIsNull(m_isNull);
        rangeValue.setLowerBound(m_lowerBound);
        rangeValue.setUpperBound(m_upperBound);
        rangeValue.setLowerBoundType(m_lowerBoundType);
        rangeValue.setUpperBoundType(m_upperBoundType);
        rangeValue.setDescription(m_desc);
        rangeValue.setLowerBoundDescription(m_lowerBoundDescription);
        rangeValue.setUpperBoundDescription(m_upperBoundDescription);
    }

    @Override
    public boolean hasContent(Object source) {
        // Serves as an equality test over all eight fields and returns false at the first
        // difference; null or non-IRangeValue input counts as unequal rather than raising an
        // error. Strings go through CloneUtil.equalStrings, and bound types are compared by
        // reference with !=. Example: two ranges that differ only in UBoundDescription pass the
        // first seven checks and fail the last.
        if( source == null ) {
            return false;
        }
        if( !(source instanceof IRangeValue) ) {
            return false;
        }

        IRangeValue rangeValue = (IRangeValue) source;

        if( m_isNull != rangeValue.getIsNull() ) {
            return false;
        }
        if( !CloneUtil.equalStrings(m_lowerBound, rangeValue.getLowerBound()) ) {
            return false;
        }
        if( !CloneUtil.equalStrings(m_upperBound, rangeValue.getUpperBound()) ) {
            return false;
        }
        if( m_lowerBoundType != rangeValue.getLowerBoundType() ) {
            return false;
        }
        if( m_upperBoundType != rangeValue.getUpperBoundType() ) {
            return false;
        }
        if( !CloneUtil.equalStrings(m_desc, rangeValue.getDescription()) ) {
            return false;
        }
        if( !CloneUtil.equalStrings(m_lowerBoundDescription, rangeValue.getLowerBoundDescription()) ) {
            return false;
        }
        if( !CloneUtil.equalStrings(m_upperBoundDescription, rangeValue.getUpperBoundDescription()) ) {
            return false;
        }
        return true;
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs) {
    }

    @Override
    public void endElement(String eleName, Map objState) {
    }

    @Override
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        // Returns null because none of the range's children are nested objects.
        return null;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
        // Each simple child maps to one field: IsNull uses XMLConverter.getBoolean, the two bound
        // types are parsed with RangeValueBoundType.from_string, and bounds and descriptions are
        // kept as raw text. Unknown names are ignored, so a field absent from the XML keeps its
        // default.
        if( eleName.equals(XML_VALUE_ISNULL) ) {
            m_isNull = XMLConverter.getBoolean(sVal);
        } else if( eleName.equals(XML_RANGEVALUE_LOWERBOUND) ) {
            m_lowerBound = sVal;
        } else if( eleName.equals(XML_RANGEVALUE_UPPERBOUND) ) {
            m_upperBound = sVal;
        } else if( eleName.equals(XML_RANGEVALUE_LOWERBOUNDTYPE) ) {
            m_lowerBoundType = RangeValueBoundType.from_string(sVal);
        } else if( eleName.equals(XML_RANGEVALUE_UPPERBOUNDTYPE) ) {
            m_upperBoundType = RangeValueBoundType.from_string(sVal);
        } else if( eleName.equals(XML_RANGEVALUE_DESCRIPTION) ) {
            m_desc = sVal;
        } else if( eleName.equals(XML_RANGEVALUE_LOWERBOUNDDESCRIPTION) ) {
            m_lowerBoundDescription = sVal;
        } else if( eleName.equals(XML_RANGEVALUE_UPPERBOUNDDESCRIPTION) ) {
            m_upperBoundDescription = sVal;
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // The element is named by the fixed RangeValue constant; the class-derived name only feeds
        // the header attributes.
        writer.writeStartElement(XML_RANGEVALUE_TYPENAE, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_RANGEVALUE_TYPENAE);
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {
        // Used when a parent writes this range under its own tag name; the body is the same as in
        // the other overload.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        // Every tag written here comes from the constants that readElement also matches, so
        // renaming a tag on one side only would stop that field from loading.
        writer.writeBooleanElement(XML_VALUE_ISNULL, m_isNull, null);
        writer.writeTextElement(XML_RANGEVALUE_LOWERBOUND, m_lowerBound, null);
        writer.writeTextElement(XML_RANGEVALUE_UPPERBOUND, m_upperBound, null);
        writer.writeEnumElement(XML_RANGEVALUE_LOWERBOUNDTYPE, m_lowerBoundType, null);
        writer.writeEnumElement(XML_RANGEVALUE_UPPERBOUNDTYPE, m_upperBoundType, null);
        writer.writeTextElement(XML_RANGEVALUE_DESCRIPTION, m_desc, null);
        writer.writeTextElement(XML_RANGEVALUE_LOWERBOUNDDESCRIPTION, m_lowerBoundDescription, null);
        writer.writeTextElement(XML_RANGEVALUE_UPPERBOUNDDESCRIPTION, m_upperBoundDescription, null);
    }
}
