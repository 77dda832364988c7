/*
 * Keeps an ordered list of ConnectionType entries and reads and writes it as XML. The add
 * overloads refuse null entries with the SDK's exception, and the copy constructor fills a new
 * list with deep clones of each source entry. During loading, createMember appends each
 * ConnectionType child as it is built. saveContents writes the entries in list order under the tag
 * ConnectionType, so a save followed by a load keeps the order.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class ConnectionTypes extends ArrayList<ConnectionType> implements IXMLSerializable
{



    /**
     * Each entry is cloned with deepClone true, so the new list holds its own ConnectionType
     * objects; a null src fails with NullPointerException on the size call.
     */
    public ConnectionTypes(ConnectionTypes src)
    {
  
        
        for (int i = 0; i < src.size(); i++)
            add((ConnectionType) src.getConnectionType(i).clone(true));
    }

    

    
    public ConnectionTypes() {
    }
    		

    /**
     * Null is refused with the SDK's exception instead of being stored, so saveContents can call
     * save on entries added through this method.
     */
    public boolean add(ConnectionType o)
    {
        if(o == null)
            throw new ReportSDKNullPointerException("CRSDK00001338");
        if(!(o instanceof ConnectionType))
            throw new ReportSDKClassCastException("CRSDK00001874");
        else
            return super.add(o);
    }
    
    

    /**
     * Same null rule as the single-argument add; the index follows ArrayList's insertion rules,
     * shifting later entries right.
     */
    public void add(int index, ConnectionType element)
    {
        if(element == null)
            throw new ReportSDKNullPointerException("CRSDK00001339");
        if(!(element instanceof ConnectionType))
            throw new ReportSDKClassCastException("CRSDK00001875");
        else
           super.add(index, element);
    }
    
    

    public ConnectionType getConnectionType(int index)
    {
        return get(index);
    }
    
    

    /**
     * Only a child element named ConnectionType whose object was actually created is appended;
     * other names or a null result are returned without touching the list.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext context,
            Map objState, boolean bLoaded[] )
    {
        ConnectionType newObj = (ConnectionType)ClassFactory.createObject(attrs, context, bLoaded);

        if(eleName.equals("ConnectionType") && newObj != null)
           add(newObj);
        return newObj;
    }

    public void endElement(String eleName, Map objState )
    {
    }

    public void startElement(String eleName, Map objState, Attributes attrs )
    {
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState )
    {
    }

    
    public void save(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.ConnectionTypes", attrs);
        saveContents(writer, context);
        writer.writeEndElement("PriteRio.ConnectionTypes");
    }
    
    

    public void save(XMLWriter writer, String sTag, XMLSerializationContext context )
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(sTag);
    }
    
    

    /**
     * Delegates to each entry's tagged save, so entries come out as ConnectionType elements that
     * createMember recognizes on reading; an empty list writes no children.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext context )
        throws IOException
    {
        int nItems = size();
        for(int itemN = 0; itemN < nItems; itemN++)
        {
            ConnectionType type = getConnectionType(itemN);
            type.save(writer, "ConnectionType", context);
        }

    }

    
    private static final String XML_TAG_CONNECTIONTYPES = "PriteRio.ConnectionTypes";
    private static final String XML_TAG_CONNECTIONTYPE = "ConnectionType";
}
