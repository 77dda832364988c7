/*
 * Keeps alerts in list order and moves them to and from XML. Loading goes through createMember,
 * which builds each child through ClassFactory and appends it when its tag is "Alert"; the other
 * read callbacks are empty because the list holds no values of its own. Saving opens a wrapper
 * element, lets saveContents write each item in order, then closes that same wrapper.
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
 * An ordered list of alerts, saved as "Alert" children.
 */
public class Alerts extends ReportSDKVector<IAlert> implements IXMLSerializable, IClone
{
    public Alerts()
    {
    }

    /**
     * The item at the given index.
     */
    public IAlert getAlert(int index)
    {
        // No bounds check here; an out-of-range index is handled by the inherited get.
        return get(index);
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
    {
        // The object is built from the attributes whatever the tag, and bLoaded is passed through
        // unchanged.
        Object obj = ClassFactory.createObject(attrs, ctxt, bLoaded);
        // Only "Alert" children are items; null objects and other tags are not added.
        if (eleName.equals("Alert") && obj != null)
        {
            // A created object that is not an IAlert throws ClassCastException here, before
            // anything is added.
            add((IAlert) obj);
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
        // The type name comes from the runtime class, so a subclass records its own name under the
        // same wrapper tag.
        writer.writeStartElement("PriteRio.Alerts", XMLSerializationHelper.getHeaderAttributes(sTypeName));
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.Alerts");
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
        // Each item is written as a "Alert" child; an item that is not IXMLSerializable throws here.
        for (int i = 0; i < size; i++)
        {
            ((IXMLSerializable) get(i)).save(writer, "Alert", ctxt);
        }
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
}
