/*
 * Holds one visual property setting, a region id and a property id paired with a loosely typed
 * value, and supports cloning, content comparison and an XML round trip. On save, the value's
 * runtime type picks the element: serializable objects become a nested Value object, and Boolean,
 * Integer, Double, String and Color each get their own text element. On load, createMember and
 * readElement map those elements back into the value field. copyTo and hasContent copy or compare
 * IClone values through their own methods, and handle any other value by reference or by object
 * equality.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class VisualizationPropertyValue implements IXMLSerializable, IClone, IVisualizationPropertyValue {
    // ////////////////////////////////////////////////////////////////////
    // Member variables...
    //
    private String regionId;

    private String propId;

    /**
     * Only the kinds handled in saveContents can be written to XML. Any other value, including
     * null, reaches assert(false) there and writes no value element.
     */
    private Object value;

    // ////////////////////////////////////////////////////////////////////
    // Serialization attributes...
    //
    private static final String XML_TAG_VISUALIZATION_PROPERTY = "PriteRio.VisualizationProperty";

    private static final String XL_TAG_REGION_ID = "RegionId";

    private static final String XML_TAG_PROP_ID = "PropId";

    private static final String XML_TAG_VALUE = "Value";

    private static final String XML_TAG_BOOLEAN_VALUE = "BooleanValue";

    private static final String XML_TAG_INTEGER_VALUE = "IntegerValue";

    private static final String XML_TAG_DOUBLE_VALUE = "DoubleValue";

    private static final String XML_TAG_STRING_VALUE = "StringValue";

    private static final String XML_TAG_COLOR_VALUE = "ColorValue";

    // ////////////////////////////////////////////////////////////////////
    // Construction and initialization...
    //
    public VisualizationPropertyValue(String regionId, String propId, Object value) {
        this.regionId = regionId;
        this.propId = propId;
        this.value = value;
    }

    public VisualizationPropertyValue(VisualizationPropertyValue src) {
        // The copy constructor always copies deeply, so an IClone value is cloned rather than
        // shared.
        src.copyTo(this, true);
    }

    public VisualizationPropertyValue() {
    }

    // ////////////////////////////////////////////////////////////////////
    // IClone
    //
    @Override
    public Object clone(boolean deepClone) {
        // The clone starts empty, so copyTo's in-place branch never applies here, and an IClone
        // value is cloned whenever deepClone is true.
        IVisualizationPropertyValue prop = new VisualizationPropertyValue();
        copyTo(prop, deepClone);

        return prop;
    }

    public final void copyTo(Object destObject, boolean deepCopy) {
        // A null destination and a destination of another class raise separate exceptions.
        // Subclasses pass the instanceof test.
        if (destObject == null) {
            throw new ReportSDKNullPointerException("CRSDK00002561");
        }

        if (!(destObject instanceof com.dranetor.sdk.occa.report.definition.VisualizationPropertyValue)) {
            throw new ReportSDKClassCastException("CRSDK00002562");
        }

        IVisualizationPropertyValue destProp = (IVisualizationPropertyValue) destObject;
        destProp.setRegionId(this.regionId);
        destProp.setPropId(this.propId);

        // Only a deep copy of an IClone value avoids sharing. If the destination already holds a
        // compatible IClone value, that object is updated in place, keeping its identity;
        // otherwise a fresh clone replaces it.
        if (this.value != null && this.value instanceof IClone && deepCopy) {
            if (destProp.getValue() instanceof IClone
                    && CloneUtil.canCopyTo((IClone) this.value, (IClone) destProp.getValue())) {
                ((IClone) this.value).copyTo(destProp.getValue(), deepCopy);
            } else {
                destProp.setValue(((IClone) this.value).clone(deepCopy));
            }
        } else {
            // Shallow copies and non-IClone values such as Boolean, String or Color leave both
            // objects pointing at the same value instance.
            destProp.setValue(this.value);
        }
    }

    /**
     * Acts as an equality check over all three fields, returning false at the first difference and
     * also for null or another class.
     */
    public boolean hasContent(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof VisualizationPropertyValue)) {
            return false;
        }

        IVisualizationPropertyValue srcProp = (IVisualizationPropertyValue) obj;

        if (!CloneUtil.equalStrings(regionId, srcProp.getRegionId())) {
            return false;
        }

        if (!CloneUtil.equalStrings(propId, srcProp.getPropId())) {
            return false;
        }

        // The type of this object's value picks the comparison, so the result can differ from
        // calling hasContent the other way round when only one side holds an IClone value.
        if (this.value instanceof IClone) {
            return CloneUtil.hasContent(this.value, srcProp.getValue());
        } else {
            return CloneUtil.equalObjects(this.value, srcProp.getValue());
        }

    }

    // ////////////////////////////////////////////////////////////////////
    // IVisualizationPropertyValue
    //
    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getPropId() {
        return propId;
    }

    public void setPropId(String propId) {
        this.propId = propId;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    // ////////////////////////////////////////////////////////////////////
    // IXMLSerializable...
    //
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map<Object, Object> objState,
            boolean[] loaded) {
        // Only a Value child is kept, and only when ClassFactory produced an object, so a null
        // result leaves any earlier value in place.
        Object newObj = ClassFactory.createObject(attrs, ctxt, loaded);
        if (eleName.equals(XML_TAG_VALUE)) {
            if (newObj != null) {
                this.value = newObj;
            }
        }
        return newObj;
    }

    public void endElement(String eleName, Map<Object, Object> objState) {
    }

    /**
     * Each typed element overwrites value, so if several appear, the last one read wins.
     */
    public void readElement(String eleName, String val, Attributes attrs, Map<Object, Object> objState) {
        if (eleName.equals(XL_TAG_REGION_ID)) {
            regionId = val;
        } else if (eleName.equals(XML_TAG_PROP_ID)) {
            propId = val;
        } else if (eleName.equals(XML_TAG_BOOLEAN_VALUE)) {
            value = XMLConverter.getBoolean(val);
        } else if (eleName.equals(XML_TAG_INTEGER_VALUE)) {
            value = XMLConverter.getInteger(val);
        } else if (eleName.equals(XML_TAG_DOUBLE_VALUE)) {
            value = XMLConverter.getDouble(val);
        } else if (eleName.equals(XML_TAG_STRING_VALUE)) {
            // Strings are kept as read, with no conversion.
            value = val;
        } else if (eleName.equals(XML_TAG_COLOR_VALUE)) {
            value = XMLConverter.getColor(val);
        }
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        String typeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(typeName);
        writer.writeStartElement(XML_TAG_VISUALIZATION_PROPERTY, attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement(XML_TAG_VISUALIZATION_PROPERTY);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext ctxt) throws IOException {
        writer.writeStartObjectElement(tag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {
        writer.writeTextElement(XL_TAG_REGION_ID, this.regionId, null);
        writer.writeTextElement(XML_TAG_PROP_ID, this.propId, null);
        // IXMLSerializable is tested first, so a value that is serializable is written as a nested
        // Value object even if it also matches a later type.
        if (value instanceof IXMLSerializable) {
            writer.writeObjectElement((IXMLSerializable) value, XML_TAG_VALUE, ctxt);
        } else if (value instanceof Boolean) {
            writer.writeBooleanElement(XML_TAG_BOOLEAN_VALUE, (Boolean) value, null);
        } else if (value instanceof Integer) {
            writer.writeIntElement(XML_TAG_INTEGER_VALUE, (Integer) value, null);
        } else if (value instanceof Double) {
            writer.writeDoubleElement(XML_TAG_DOUBLE_VALUE, (Double) value, null);
        } else if (value instanceof String) {
            writer.writeTextElement(XML_TAG_STRING_VALUE, (String) value, null);
        } else if (value instanceof Color) {
            writer.writeColorElement(XML_TAG_COLOR_VALUE, (Color) value, null);
        } else {
            // Fires only with assertions enabled. Otherwise an unsupported or null value is
            // silently left out of the output.
            assert (false);
        }
    }

    public void startElement(String eleName, Map<Object, Object> objState, Attributes attrs) {
    }
}
