package com.dranetor.sdk.occa.report.reportsource;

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
 * An ordered list of sort infos, saved as "SortInfo" children.
 */
public class SortInfos extends ReportSDKVector<ISortInfo> implements IXMLSerializable, IClone
{
    public SortInfos()
    {
    }

    /**
     * The item at the given index.
     */
    public ISortInfo getSortInfo(int index)
    {
        return get(index);
    }

    /**
     * The index of the sort info for the given group number, or -1.
     */
    public int find(int groupNumber)
    {
        int size = size();
        for (int i = 0; i < size; i++)
        {
            ISortInfo sortInfo = getSortInfo(i);
            if (sortInfo != null && sortInfo.getGroupNumber() == groupNumber)
            {
                return i;
            }
        }
        return -1;
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only "SortInfo" children are items; null objects and other tags are not added.
        if (eleName.equals("SortInfo") && obj != null)
        {
            add((ISortInfo) obj);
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
        writer.writeStartElement("PriteRio.SortInfos", XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SortInfos");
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
        // Each item is written as a "SortInfo" child; an item that is not IXMLSerializable throws here.
        for (int i = 0; i < size; i++)
        {
            ((IXMLSerializable) get(i)).save(writer, "SortInfo", ctxt);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
