/*
 * Holds the records of a rowset in order. Reading appends each "Record" child that ClassFactory
 * builds. Saving does not nest each record as a full object: it writes it as one empty element
 * whose attributes come from Record.getXMLAttributes. Both save overloads share saveContents, so
 * the records keep their order in either form.
 */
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
 * An ordered list of records, saved as "Record" children.
 */
public class Records extends ReportSDKVector<Record> implements IXMLSerializable, IClone
{
    public Records()
    {
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The object is created before the tag is looked at; only a non-null object under a
        // "Record" tag joins the list.
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only "Record" children are items; null objects and other tags are not added.
        if (eleName.equals("Record") && obj != null)
        {
            add((Record) obj);
        }
        // The object is handed back to the caller even when it was not appended.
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
        // The root tag stays the same for every subclass; only the header's type name follows the
        // runtime class.
        writer.writeStartElement("PriteRio.Records", XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Records");
    }

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // The tag comes from the caller, for when the list is saved as a member of another object.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        int size = size();
        // Each item is written as an empty "Record" child whose attributes hold its values, as a
        // record batch writes its rows.
        for (int i = 0; i < size; i++)
        {
            // For example, a record holding "A", null and 5 is written with C0="A" and C2="5", and
            // no attribute for the null middle column.
            writer.writeStartEndElement("Record", get(i).getXMLAttributes());
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
