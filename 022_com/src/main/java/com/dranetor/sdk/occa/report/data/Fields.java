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
import java.util.Locale;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An ordered list of fields, saved as "Field" children.
 */
public class Fields<T extends IField> extends ReportSDKVector<T> implements IXMLSerializable, IClone
{
    public Fields()
    {
    }

    /**
     * The item at the given index.
     */
    public IField getField(int index)
    {
        return (IField) get(index);
    }

    /**
     * The index of the first field whose display name of the given type matches the given name,
     * or -1. Field names in formulas are not case-sensitive, so neither is the match. A null
     * name or field never matches.
     */
    public int find(String name, FieldDisplayNameType displayNameType, Locale locale)
    {
        if (name == null)
        {
            return -1;
        }
        int size = size();
        for (int i = 0; i < size; i++)
        {
            IField field = getField(i);
            if (field != null && name.equalsIgnoreCase(field.getDisplayName(displayNameType, locale)))
            {
                return i;
            }
        }
        return -1;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only "Field" children are items; null objects and other tags are not added.
        if (eleName.equals("Field") && obj != null)
        {
            add((T) obj);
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
        writer.writeStartElement("PriteRio.Fields", XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Fields");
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
        // Each item is written as a "Field" child; an item that is not IXMLSerializable throws here.
        for (int i = 0; i < size; i++)
        {
            ((IXMLSerializable) get(i)).save(writer, "Field", ctxt);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
