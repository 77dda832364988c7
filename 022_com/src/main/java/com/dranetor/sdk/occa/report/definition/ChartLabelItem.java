/*
 * Stores a pair of chart label strings, an original value and an alias, and copies, compares and
 * serializes them. Both strings start empty. clone builds a default instance and copyTo overwrites
 * both strings. The XML side writes and reads the two text elements under the same names.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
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

public class ChartLabelItem implements IChartLabelItem, IClone, IXMLSerializable
{
    public ChartLabelItem()
    {
    }


    /**
     * Sets both strings directly; null arguments are stored as given.
     */
    public ChartLabelItem(String orgValue, String aliasValue)
    {
        this();
        originalLabelValue = orgValue;
        aliasLabelValue = aliasValue;
    }


    @Override
    public String getLabelAliasValue()
    {
        return aliasLabelValue;
    }


    @Override
    public String getOriginalLabelValue()
    {
        return originalLabelValue;
    }


    @Override
    public void setLabelAliasValue(String value)
    {
        aliasLabelValue = value;
    }


    @Override
    public void setOriginalLabelValue(String value)
    {
        originalLabelValue = value;
    }


    @Override
    public Object clone(boolean deepClone)
    {
        // Strings are immutable, so deepClone makes no difference and both copies share the same
        // String values.
        IChartLabelItem labelItem = (IChartLabelItem)new ChartLabelItem();
        copyTo(labelItem, deepClone);
        return (labelItem);
    }


    @Override
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00002624");
        }
        // The target must be a ChartLabelItem; null or another type throws instead of returning.
        if (destObject instanceof ChartLabelItem == false)
        {
            throw new ReportSDKClassCastException("CRSDK00002625");
        }
        IChartLabelItem destLabelItem = (IChartLabelItem)destObject;
        destLabelItem.setLabelAliasValue(aliasLabelValue);
        destLabelItem.setOriginalLabelValue(originalLabelValue);
    }


    @Override
    public boolean hasContent(Object obj)
    {
        // Content equality ignores case on both strings, so an item with alias "Q1" matches one
        // with alias "q1". Null or a non-IChartLabelItem gives false.
        if (obj == null)
        {
            return (false);
        }

        if (obj instanceof IChartLabelItem == false)
        {
            return (false);
        }

        IChartLabelItem labelItem = (IChartLabelItem)obj;
        if (!aliasLabelValue.equalsIgnoreCase(labelItem.getLabelAliasValue()))
        {
            return (false);
        }
        if (!originalLabelValue.equalsIgnoreCase(labelItem.getOriginalLabelValue()))
        {
            return (false);
        }
        return (true);
    }


    @Override
    public Object createMember(String eleName, Attributes attr, XMLSerializationContext xmlSerializationContext, Map<Object, Object> objectsState, boolean[] bSaveElementForErrorHandling)
    {
        // The label has no nested objects, so no child is created for any element.
        return (null);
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
    public void readElement(String eleName, String sVal, Attributes attr, Map<Object, Object> objectState)
    {
        // Only the two label elements are read; any other element name is ignored.
        if ("OriginalLabel".equals(eleName))
        {
            originalLabelValue = sVal;
        }
        if ("AliasLabel".equals(eleName))
        {
            aliasLabelValue = sVal;
        }
    }


    @Override
    public void save(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
    {

        // Top-level form with header attributes derived from the class name; the overload below
        // writes the same body under a tag supplied by the caller.
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());

        Properties attr = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ChartLabelItem", attr);

        saveContents(writer, serializationContext);

        writer.writeEndElement("PriteRio.ChartLabelItem");
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext serializationContext) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", (IXMLSerializable)this, serializationContext);

        saveContents(writer, serializationContext);

        writer.writeEndElement(sTag);
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
    {
        // These element names must stay in step with readElement for the values to survive a save
        // and reload.
        writer.writeTextElement("OriginalLabel", originalLabelValue, (Properties)null);
        writer.writeTextElement("AliasLabel", aliasLabelValue, (Properties)null);
    }

    /**
     * Package-private and empty by default, so a new item compares equal to another new one.
     */
    String         originalLabelValue   = "";
    String         aliasLabelValue      = "";
    private static final String     XML_TAG_NAME         = "PriteRio.ChartLabelItem";
    private static final String XML_TAG_ORIGINAL_LABEL = "OriginalLabel";
    private static final String XML_TAG_ALIAS_LABEL   = "AliasLabel";
}
