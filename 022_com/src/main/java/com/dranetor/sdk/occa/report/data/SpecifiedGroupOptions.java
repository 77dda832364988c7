/*
 * Adds to GroupOptions an unspecified-values name (default null), an UnspecifiedValuesType
 * (default mergeValues) and a Filters object. The Filters stays null until it is set, read from
 * XML, or requested through its getter, which then creates an empty one. copyTo carries these
 * fields after the GroupOptions ones and is reused by clone and the copy constructor, and
 * SpecifiedBooleanGroupOptions and SpecifiedDateGroupOptions call it before copying their own
 * condition. On output, the base contents come first, then the name, type and filters. On input,
 * simple values arrive through readElement, while the Filters object is built in createMember.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class SpecifiedGroupOptions
        extends GroupOptions
        implements ISpecifiedGroupOptions, IClone {
    private String m_UnspecifiedValuesName;
    private UnspecifiedValuesType m_UnspecifiedValuesType;
    /**
     * Null means no filters yet. This class's getter replaces null with an empty Filters on first
     * call.
     */
    private Filters m_SpecifiedValueFilters = null;

    /**
     * {@summary Construct SpecifiedGroupOptions object as a copy of an existing SpecifiedGroupOptions object.}
     * @param src An existing SpecifiedGroupOptions object.
     */
    public SpecifiedGroupOptions(ISpecifiedGroupOptions src) {
        m_UnspecifiedValuesName = null;
        // Defaults are set before copying, so fields the source does not carry keep null and
        // mergeValues.
        m_UnspecifiedValuesType = UnspecifiedValuesType.mergeValues;
        src.copyTo(this, true);
    }

    /**
     * {@summary Default constructor.}
     */
    public SpecifiedGroupOptions() {
        m_UnspecifiedValuesName = null;
        m_UnspecifiedValuesType = UnspecifiedValuesType.mergeValues;
    }

    /**
     * {@summary Creates an object of specific type.}
     * <p>
     * The ClassFactory.createObject method is called to create the object.
     */
    @Override
    public Object createMember(String element, Attributes attribs, XMLSerializationContext xmlsc, Map hintData, boolean[] typeSet) {
        // An object is created from the attributes for every element. It is stored as the filters
        // only when the element is SpecifiedValueFilters and the object is non-null, and it is
        // returned to the caller in every case.
        Object customObject = ClassFactory.createObject(attribs, xmlsc, typeSet);
        if (element.equals("SpecifiedValueFilters")) {
            if (customObject != null) {
                m_SpecifiedValueFilters = (Filters) customObject;
            }
        }

        return customObject;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    @Override
    public Object clone(boolean deep) {
        ISpecifiedGroupOptions newobject = new SpecifiedGroupOptions();
        copyTo(newobject, deep);
        return newobject;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#copyTo(java.lang.Object, boolean)
     */
    @Override
    public void copyTo(Object destObject, boolean bDeepCopy) {
        super.copyTo(destObject, bDeepCopy);

        if (!(destObject instanceof ISpecifiedGroupOptions)) {
            throw new ReportSDKClassCastException("CRSDK00001996");
        }

        SpecifiedGroupOptions destGroupOptions = (SpecifiedGroupOptions) destObject;
        destGroupOptions.setUnspecifiedValuesName(m_UnspecifiedValuesName);
        destGroupOptions.setUnspecifiedValuesType(m_UnspecifiedValuesType);

        // Filters are duplicated only on a deep copy of non-null filters. They are copied into the
        // destination's existing Filters (its getter creates one if missing) when
        // CloneUtil.canCopyTo allows, or else replaced by a clone. Otherwise the destination
        // shares this object's Filters reference, or gets null when this one has none.
        if ((m_SpecifiedValueFilters != null) && bDeepCopy) {
            if (CloneUtil.canCopyTo(m_SpecifiedValueFilters, destGroupOptions.getSpecifiedValueFilters())) {
                m_SpecifiedValueFilters.copyTo(destGroupOptions.getSpecifiedValueFilters(), bDeepCopy);
            } else {
                destGroupOptions.setSpecifiedValueFilters((Filters) m_SpecifiedValueFilters.clone(bDeepCopy));
            }
        } else {
            destGroupOptions.setSpecifiedValueFilters(m_SpecifiedValueFilters);
        }
    }

    @Override
    public void endElement(String element, Map objState) {
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#getSpecifiedValueFilters()
     */
    @Override
    public Filters getSpecifiedValueFilters() {
        // Calling this getter, including from hasContent or copyTo, turns a null field into an
        // empty Filters. A later saveContents then passes that empty object to writeObjectElement
        // instead of null.
        if (m_SpecifiedValueFilters == null) {
            m_SpecifiedValueFilters = new Filters();
        }
        return m_SpecifiedValueFilters;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#getUnspecifiedValuesName()
     */
    @Override
    public String getUnspecifiedValuesName() {
        return m_UnspecifiedValuesName;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#getUnspecifiedValuesType()
     */
    @Override
    public UnspecifiedValuesType getUnspecifiedValuesType() {
        return m_UnspecifiedValuesType;
    }

    @Override
    public boolean hasContent(Object other) {

        if (other == null) {
            return false;
        }

        if (!(other instanceof ISpecifiedGroupOptions)) {
            return false;
        }

        ISpecifiedGroupOptions otherSpecifiedGroupOptions = (ISpecifiedGroupOptions) other;

        // Unlike the two subclasses, the type check here runs before the base comparison.
        if (!super.hasContent(otherSpecifiedGroupOptions)) {
            return false;
        }

        if (m_UnspecifiedValuesType != otherSpecifiedGroupOptions.getUnspecifiedValuesType()) {
            return false;
        }

        if (!CloneUtil.equalStrings(m_UnspecifiedValuesName, otherSpecifiedGroupOptions.getUnspecifiedValuesName())) {
            return false;
        }

        // Both sides go through their getters, so an unset Filters compares as a newly created
        // empty one. As a side effect, this comparison can create Filters on both objects.
        if (!CloneUtil.hasContent(getSpecifiedValueFilters(), otherSpecifiedGroupOptions.getSpecifiedValueFilters())) {
            return false;
        }

        return true;
    }

    @Override
    public void readElement(String sXMLName, String sValue, Attributes attribs, Map hintData) {
        super.readElement(sXMLName, sValue, attribs, hintData);

        // The name element is stored as raw text, while the type is parsed with
        // UnspecifiedValuesType.from_string.
        if (sXMLName.equals("UnspecifiedValuesName")) {
            m_UnspecifiedValuesName = sValue;
        } else if (sXMLName.equals("UnspecifiedValuesType")) {
            m_UnspecifiedValuesType = UnspecifiedValuesType.from_string(sValue);
        }
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String xmlName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attribs = XMLSerializationHelper.getHeaderAttributes(xmlName);
        writer.writeStartElement("PriteRio.SpecifiedGroupOptions", attribs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SpecifiedGroupOptions");
    }

    @Override
    public void save(XMLWriter writer, String element, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(element, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(element);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        super.saveContents(writer, ctxt);

        writer.writeTextElement("UnspecifiedValuesName", m_UnspecifiedValuesName, null);
        writer.writeEnumElement("UnspecifiedValuesType", m_UnspecifiedValuesType, null);

        // The field is passed directly rather than through the getter, so unset filters reach
        // writeObjectElement as null.
        writer.writeObjectElement(m_SpecifiedValueFilters, "SpecifiedValueFilters", ctxt);

    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#setSpecifiedValueFilters(com.dranetor.sdk.occa.report.data.Filters)
     */
    @Override
    public void setSpecifiedValueFilters(Filters specifiedValueFilters) {
        // The reference is stored as given, including null, which the getter later turns into an
        // empty Filters.
        m_SpecifiedValueFilters = specifiedValueFilters;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#setUnspecifiedValuesName(java.lang.String)
     */
    @Override
    public void setUnspecifiedValuesName(String groupnameUnspecifiedValues) {
        m_UnspecifiedValuesName = groupnameUnspecifiedValues;
    }

    /*
     * (non-Javadoc)
     * @see com.dranetor.sdk.occa.report.data.ISpecifiedGroupOptions#setUnspecifiedValuesType(com.dranetor.sdk.occa.report.data.UnspecifiedValuesType)
     */
    @Override
    public void setUnspecifiedValuesType(UnspecifiedValuesType groupUnspecifiedValues) {
        // Null resets the type to mergeValues instead of throwing, so this setter never leaves the
        // type null.
        if (groupUnspecifiedValues == null) {
            m_UnspecifiedValuesType = UnspecifiedValuesType.mergeValues;
        } else {
            m_UnspecifiedValuesType = groupUnspecifiedValues;
        }
    }

    @Override
    public void startElement(String sXMLName, Map hintData, Attributes attribs) {
    }

}
