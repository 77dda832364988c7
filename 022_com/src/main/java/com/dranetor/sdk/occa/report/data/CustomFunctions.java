package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An ordered list of custom functions, saved as "CustomFunction" children.
 */
public class CustomFunctions extends ReportSDKVector<ICustomFunction> implements IXMLSerializable, IClone
{
    public CustomFunctions()
    {
    }

    /**
     * The item at the given index.
     */
    public ICustomFunction getCustomFunction(int index)
    {
        return get(index);
    }

    /**
     * The index of the custom function with the given name, or -1. Function names in formulas are
     * not case-sensitive, so neither is the match.
     */
    public int find(String name)
    {
        if (name == null)
        {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++)
        {
            ICustomFunction function = getCustomFunction(i);
            if (function != null && name.equalsIgnoreCase(function.getName()))
            {
                return i;
            }
        }
        return -1;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only "CustomFunction" children are items; null objects and other tags are not added.
        if (eleName.equals("CustomFunction") && obj != null)
        {
            add((ICustomFunction) obj);
        }
        return obj;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
    }

    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        writer.writeStartElement("PriteRio.CustomFunctions", XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.CustomFunctions");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        int size = size();
        // Each item is written as a "CustomFunction" child; an item that is not IXMLSerializable throws here.
        for (int i = 0; i < size; i++)
        {
            ((IXMLSerializable) get(i)).save(writer, "CustomFunction", ctxt);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
