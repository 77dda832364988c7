/*
 * Holds one chart highlighting rule and moves it between object copies and XML. The rule is a
 * field name, a colour kept as an int, a range condition and two constant-value endpoints. Cloning
 * and the copy constructor both go through copyTo, which either rebuilds or shares the endpoints
 * depending on deepCopy. When reading XML, the serializer calls createMember to build the endpoint
 * objects from their element attributes and readElement to fill the scalar values. Both save
 * overloads delegate to saveContents, which writes the elements in a fixed order under the names
 * the read side matches.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.ColorConverter;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IConstantValue;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ChartHighlightingItem implements IChartHighlightingItem, IClone, IXMLSerializable
{

    /**
     * Deep-copies every value of src into the new instance; a null src fails with a
     * NullPointerException on the copyTo call.
     */
    public ChartHighlightingItem(ChartHighlightingItem src)
    {
        src.copyTo(this, true);
    }


    public ChartHighlightingItem()
    {
    }


    @Override
    public String getFieldSupplyingValue()
    {
        return fieldSupplyingValue;
    }


    @Override
    public void setFieldSupplyingValue(String fieldSupplyingValue)
    {
        this.fieldSupplyingValue = fieldSupplyingValue;
    }


    @Override
    public java.awt.Color getChartColor()
    {
        // The colour is kept as an int and converted through ColorConverter on each get and set;
        // copyTo and hasContent go through this getter, so they work on the converted Color rather
        // than the raw int.
        return (ColorConverter.convertRgbaValueToAwtColor(chartColor));
    }


    @Override
    public void setChartColor(java.awt.Color chartColor)
    {
        this.chartColor = ColorConverter.convertAwtColorToRgbaValue(chartColor);
    }


    @Override
    public HighlightingRangeCondition getRangeCondition()
    {
        return rangeCondition;
    }


    @Override
    public void setRangeCondition(HighlightingRangeCondition rangeCondition)
    {
        this.rangeCondition = rangeCondition;
    }


    @Override
    public IConstantValue getLeftEndpoint()
    {
        return leftEndpoint;
    }


    @Override
    public void setLeftEndpoint(IConstantValue leftEndpoint)
    {
        this.leftEndpoint = leftEndpoint;
    }


    @Override
    public IConstantValue getRightEndpoint()
    {
        return rightEndpoint;
    }


    @Override
    public void setRightEndpoint(IConstantValue rightEndpoint)
    {
        this.rightEndpoint = rightEndpoint;
    }


    @Override
    public Object clone(boolean deepClone)
    {
        // Starts from a default instance and lets copyTo overwrite every value, so clone and the
        // copy constructor share one copy path.
        IChartHighlightingItem highlight = (IChartHighlightingItem)new ChartHighlightingItem();
        copyTo(highlight, deepClone);
        return (highlight);
    }


    @Override
    public final void copyTo(Object destObject, boolean deepCopy)
    {
        // Only a ChartHighlightingItem is accepted as the target, even though its values are then
        // written through the IChartHighlightingItem setters.
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001382");
        }

        if (destObject instanceof ChartHighlightingItem == false)
        {
            throw new ReportSDKClassCastException("CRSDK00002076");
        }

        IChartHighlightingItem destHighlight = (IChartHighlightingItem)destObject;
        // Colour, range condition and field name are copied as values or shared references
        // whatever deepCopy says.
        destHighlight.setChartColor(getChartColor());
        destHighlight.setRangeCondition(rangeCondition);
        // For a deep copy of a non-null endpoint, the target's existing endpoint is filled in
        // place when CloneUtil.canCopyTo allows it; otherwise the target gets a fresh clone. A
        // shallow copy, or a null source endpoint, makes the target share the same reference, so
        // copying an item with no left endpoint also clears the target's one.
        if ((leftEndpoint != null) && (deepCopy == true))
        {
            if (CloneUtil.canCopyTo(((Object)leftEndpoint), (IClone)destHighlight.getLeftEndpoint()))
            {
                leftEndpoint.copyTo(((Object)destHighlight.getLeftEndpoint()), deepCopy);
            }
            else
            {
                destHighlight.setLeftEndpoint((IConstantValue)leftEndpoint.clone(deepCopy));
            }
        }
        else
        {
            destHighlight.setLeftEndpoint(leftEndpoint);
        }
        // Same rule as for the left endpoint.
        if ((rightEndpoint != null) && (deepCopy == true))
        {
            if (CloneUtil.canCopyTo(((Object)rightEndpoint), (IClone)destHighlight.getRightEndpoint()))
            {
                rightEndpoint.copyTo(((Object)destHighlight.getRightEndpoint()), deepCopy);
            }
            else
            {
                destHighlight.setRightEndpoint((IConstantValue)rightEndpoint.clone(deepCopy));
            }
        }
        else
        {
            destHighlight.setRightEndpoint(rightEndpoint);
        }
        destHighlight.setFieldSupplyingValue(fieldSupplyingValue);
    }


    @Override
    public boolean hasContent(Object obj)
    {

        // Compares by content rather than identity: any IChartHighlightingItem matches if colour,
        // condition, field name and both endpoints match, and null or another type gives false.
        if (obj == null)
        {
            return (false);
        }

        if (obj instanceof IChartHighlightingItem == false)
        {
            return (false);
        }

        IChartHighlightingItem highlightingItem = (IChartHighlightingItem)obj;
        if (!CloneUtil.equalObjects(getChartColor(), highlightingItem.getChartColor()))
        {
            return (false);
        }
        // The range condition is compared by reference, not with equals.
        if (getRangeCondition() != highlightingItem.getRangeCondition())
        {
            return (false);
        }
        // Field names match case-insensitively, so "Sales" equals "SALES".
        if (!CloneUtil.equalStringsIgnoreCase(getFieldSupplyingValue(), highlightingItem.getFieldSupplyingValue()))
        {
            return (false);
        }
        // Endpoints are compared with CloneUtil.hasContent rather than by reference.
        if (!CloneUtil.hasContent(((Object)getLeftEndpoint()), (Object)highlightingItem.getLeftEndpoint()))
        {
            return (false);
        }
        if (!CloneUtil.hasContent(((Object)getRightEndpoint()), (Object)highlightingItem.getRightEndpoint()))
        {
            return (false);
        }
        return (true);
    }


    @Override
    public Object createMember(String eleName, Attributes attr, XMLSerializationContext xmlSerializationContext, Map<Object, Object> objectsState, boolean[] bSaveElementForErrorHandling)
    {
        // The serializer calls this for each child object element. The object is built from the
        // element's attributes, stored in the endpoint named by the element, and returned so the
        // serializer can fill it. For any other element name it is still created and returned but
        // not kept.
        Object newObj = ClassFactory.createObject(attr, xmlSerializationContext, bSaveElementForErrorHandling);
        if ("LeftEndpoint".equals(eleName))
        {
            leftEndpoint = (IConstantValue)newObj;
        }
        else if ("RightEndpoint".equals(eleName))
        {
            rightEndpoint = (IConstantValue)newObj;
        }
        return (newObj);
    }


    @Override
    public void startElement(String eleName, Map<Object, Object> objectsState, Attributes attr)
    {
    }


    @Override
    public void endElement(String eleName, Map<Object, Object> objectsState)
    {
    }


    @Override
    public void readElement(String eleName, String val, Attributes attrib, Map<Object, Object> objectsState)
    {
        // Scalar values arrive as text. Color must be a decimal integer, since Integer.valueOf
        // throws NumberFormatException otherwise. RangeCondition is parsed with from_string, and
        // other element names are ignored.
        if ("Color".equals(eleName))
        {
            chartColor = Integer.valueOf(val);
        }
        else if ("RangeCondition".equals(eleName))
        {
            rangeCondition = HighlightingRangeCondition.from_string(val);
        }
        if ("FieldSupplyingValue".equals(eleName))
        {
            fieldSupplyingValue = val;
        }
    }


    @Override
    public void save(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
    {

        // Writes the item as a top-level element with header attributes derived from the class
        // name; the overload below writes the same body under a tag chosen by the caller.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());

        Properties attr = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ChartHighlightingItem", attr);

        saveContents(writer, serializationContext);

        writer.writeEndElement("PriteRio.ChartHighlightingItem");
    }

    @Override
    public void save(XMLWriter writer, String element, XMLSerializationContext serializationContext) throws IOException
    {
        writer.writeStartObjectElement(element, "2", (IXMLSerializable)this, serializationContext);

        saveContents(writer, serializationContext);

        writer.writeEndElement(element);
    }


    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
    {
        // These element names must match those checked in readElement and createMember, or the
        // values are lost on reload; the endpoints are written last, as nested objects.
        writer.writeIntElement("Color", chartColor, (Properties)null);
        writer.writeEnumElement("RangeCondition", rangeCondition, (Properties)null);
        writer.writeTextElement("FieldSupplyingValue", fieldSupplyingValue, (Properties)null);
        writer.writeObjectElement((com.dranetor.xml.serialization.IXMLSerializable)leftEndpoint, "LeftEndpoint", serializationContext);

        writer.writeObjectElement((com.dranetor.xml.serialization.IXMLSerializable)rightEndpoint, "RightEndpoint", serializationContext);
    }

    /**
     * Defaults for a new item: no field, colour int 0, condition equalTo and no endpoints.
     */
    private String         fieldSupplyingValue  = null;
    private int           chartColor           = 0;
    private HighlightingRangeCondition rangeCondition       = HighlightingRangeCondition.equalTo;
    private IConstantValue    leftEndpoint         = null;
    private IConstantValue    rightEndpoint        = null;
    private static final String     XML_TAG_NAME                       = "PriteRio.ChartHighlightingItem";
    private static final String XML_TAG_COLOR                      = "Color";
    private static final String XML_TAG_RANGE_CONDITION            = "RangeCondition";
    private static final String XML_TAG_FIELD_SUPPLYING_VALUE      = "FieldSupplyingValue";
    private static final String XML_TAG_LEFT_ENDPOINT              = "LeftEndpoint";
    private static final String XML_TAG_RIGHT_ENDPOINT             = "RightEndpoint";
}
