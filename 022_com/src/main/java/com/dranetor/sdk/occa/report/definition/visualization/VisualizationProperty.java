/*
 * Holds one styling setting: a region id, a property id, and a value of one of six types. The
 * setting can be cloned, compared and serialized to XML. saveContents writes both ids as text and
 * writes the value under a tag that names its type. readElement, and createMember for FontColor,
 * map those tags back, with colors passing through an RGBA integer. setValue restricts the value
 * type, but readElement assigns the fields directly.
 */
package com.dranetor.sdk.occa.report.definition.visualization;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.sdk.occa.report.definition.FontColor;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.awt.Color;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class VisualizationProperty
implements IClone,
IXMLSerializable {
    /**
     * saveContents and the reading methods must use the same tag names, or stored reports would no
     * longer load their values.
     */
    private static String REGION_ID_TAG = "RegionId";
    private static String PROPERTY_ID_TAG = "PropertyId";
    private static String VALUE_BOOLEAN_TAG = "ValueBoolean";
    private static String VALUE_COLOR_TAG = "ValueColor";
    private static String VALUE_DOUBLE_TAG = "ValueDouble";
    private static String VALUE_FONTCOLOR_TAG = "ValueFontColor";
    private static String VALUE_INT_TAG = "ValueInt";
    private static String VALUE_STRING_TAG = "ValueString";
    private String m_regionId;
    private String m_propertyId;
    /**
     * The value is null or one of Boolean, Color, Double, FontColor, Integer or String.
     */
    private Object m_value;

    public VisualizationProperty() {
    }

    public VisualizationProperty(String regionId, String propertyId, Object value) {
        this.setRegionId(regionId);
        this.setPropertyId(propertyId);
        this.setValue(value);
    }

    public String getRegionId() {
        return this.m_regionId;
    }

    public final void setRegionId(String regionId) {
        // A null region id is rejected, while the property id accepts null.
        if (regionId == null) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002457");
        }
        this.m_regionId = regionId;
    }

    public String getPropertyId() {
        return this.m_propertyId;
    }

    public final void setPropertyId(String propertyId) {
        this.m_propertyId = propertyId;
    }

    public Object getValue() {
        return this.m_value;
    }

    public final void setValue(Object value) {
        // Null is allowed. Any other type outside the six listed throws.
        if (value != null && !(value instanceof Boolean) && !(value instanceof Color) && !(value instanceof Double) && !(value instanceof FontColor) && !(value instanceof Integer) && !(value instanceof String)) {
            throw new ReportSDKIllegalArgumentException("CRSDK00002462");
        }
        this.m_value = value;
    }

    public Object clone(boolean deepCopy) {
        VisualizationProperty destGraphicProperty = new VisualizationProperty();
        this.copyTo(destGraphicProperty, deepCopy);
        return destGraphicProperty;
    }

    public void copyTo(Object destGraphicProps, boolean deepCopy) {
        // A destination that is not a VisualizationProperty throws ClassCastException. setRegionId
        // also throws if this object's region id is null.
        VisualizationProperty destProperty = (VisualizationProperty)destGraphicProps;
        destProperty.setRegionId(this.m_regionId);
        destProperty.setPropertyId(this.m_propertyId);
        // On a deep copy, only values implementing IClone are cloned. All other values are shared
        // by reference.
        if (this.m_value instanceof IClone && deepCopy) {
            destProperty.setValue(((IClone)this.m_value).clone(true));
        } else {
            destProperty.setValue(this.m_value);
        }
    }

    public boolean hasContent(Object o) {
        VisualizationProperty that = null;
        if (o instanceof VisualizationProperty) {
            that = (VisualizationProperty)o;
        } else {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_regionId, that.m_regionId)) {
            return false;
        }
        if (!CloneUtil.equalStrings(this.m_propertyId, that.m_propertyId)) {
            return false;
        }
        // IClone values are compared by content; all other values are compared by object equality
        // through CloneUtil.
        if (this.m_value instanceof IClone) {
            if (!CloneUtil.equalContent(this.m_value, that.m_value)) {
                return false;
            }
        } else if (!CloneUtil.equalObjects(this.m_value, that.m_value)) {
            return false;
        }
        return true;
    }

    public Object createMember(String eleName, Attributes atts, XMLSerializationContext ctx, Map state, boolean[] isCreated) {
        // Every member element is created through ClassFactory, but only the FontColor tag keeps
        // the result as the value.
        Object newObject = ClassFactory.createObject(atts, ctx, isCreated);
        if (eleName.equals(VALUE_FONTCOLOR_TAG)) {
            this.m_value = newObject;
        }
        return newObject;
    }

    public void endElement(String eleName, Map state) {
    }

    public void readElement(String eleName, String strVal, Attributes atts, Map state) {
        if (eleName.equals(REGION_ID_TAG)) {
            this.m_regionId = strVal;
        } else if (eleName.equals(PROPERTY_ID_TAG)) {
            this.m_propertyId = strVal;
        } else if (eleName.equals(VALUE_BOOLEAN_TAG)) {
            this.m_value = XMLConverter.getBoolean(strVal);
        } else if (eleName.equals(VALUE_COLOR_TAG)) {
            // The stored integer is an RGBA value, converted back to an AWT Color.
            this.m_value = ColorConverter.convertRgbaValueToAwtColor(XMLConverter.getInt(strVal));
        } else if (eleName.equals(VALUE_DOUBLE_TAG)) {
            this.m_value = XMLConverter.getDouble(strVal);
        } else if (eleName.equals(VALUE_INT_TAG)) {
            this.m_value = XMLConverter.getInteger(strVal);
        } else if (eleName.equals(VALUE_STRING_TAG)) {
            this.m_value = strVal;
        }
    }

    public void save(XMLWriter wrt, XMLSerializationContext ctx) throws IOException {
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties tableProps = SerializationHelper.getHeaderAttributes(sTypeName);
        wrt.writeStartElement(sTypeName, tableProps);
        this.saveContents(wrt, ctx);
        wrt.writeEndElement(sTypeName);
    }

    public void save(XMLWriter wrt, String xmlTagName, XMLSerializationContext ctx) throws IOException {
        wrt.writeStartObjectElement(xmlTagName, "2", this, ctx);
        this.saveContents(wrt, ctx);
        wrt.writeEndElement(xmlTagName);
    }

    public void saveContents(XMLWriter wrt, XMLSerializationContext ctx) throws IOException {
        // The ids are written even when null, because setPropertyId and readElement allow null.
        wrt.writeTextElement(REGION_ID_TAG, this.m_regionId, null);
        wrt.writeTextElement(PROPERTY_ID_TAG, this.m_propertyId, null);
        if (this.m_value instanceof Boolean) {
            wrt.writeBooleanElement(VALUE_BOOLEAN_TAG, (Boolean)this.m_value, null);
        } else if (this.m_value instanceof Color) {
            // The color is stored as a single RGBA integer, which readElement turns back into a
            // Color.
            wrt.writeIntElement(VALUE_COLOR_TAG, ColorConverter.convertAwtColorToRgbaValue((Color)this.m_value), null);
        } else if (this.m_value instanceof Double) {
            wrt.writeDoubleElement(VALUE_DOUBLE_TAG, (Double)this.m_value, null);
        } else if (this.m_value instanceof FontColor) {
            wrt.writeObjectElement((FontColor)this.m_value, VALUE_FONTCOLOR_TAG, ctx);
        } else if (this.m_value instanceof Integer) {
            wrt.writeIntElement(VALUE_INT_TAG, (Integer)this.m_value, null);
        } else if (this.m_value instanceof String) {
            wrt.writeTextElement(VALUE_STRING_TAG, (String)this.m_value, null);
        } else {
            // A null value writes no value element, so reading the data back leaves the value
            // null.
            assert (this.m_value == null);
        }
    }

    public void startElement(String eleName, Map state, Attributes atts) {
    }
}
