/*
 * Holds one sort setting (a group number, a sort field name and a SortDirection) and lets it be
 * copied, compared, and saved to or loaded from XML. The copy constructor and clone both go
 * through copyTo, so the three fields always move together through the destination's setters.
 * Saving writes the three values as child elements. Loading gets each value back by element name
 * through readElement, and there are no nested objects to create.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.SortDirection;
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

/**
 * The defaults are group number 0, an empty field name, and no direction until one is set or read.
 */
public class SortInfo implements ISortInfo, IClone, IXMLSerializable
{
    private int m_GroupNumber = 0;
    private String m_SortFieldName = "";
    private SortDirection m_Direction = null;

    public SortInfo(ISortInfo src)
    {
        // The source writes into this fresh object, so any ISortInfo implementation can seed a
        // SortInfo; a null src fails here with a NullPointerException.
        src.copyTo(this, true);  // handles deep copy
    }

    public SortInfo()
    {
    }

    // handles deep copy
    public Object clone(boolean deepCopy)
    {
        // copyTo never reads deepCopy, so a deep clone and a shallow clone come out the same.
        ISortInfo out = new SortInfo();
        copyTo(out, deepCopy);
        return out;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
         // Null and non-ISortInfo targets are rejected before any setter runs, so a failed copy
         // leaves the destination unchanged.
         if (destObject == null)
         {
             throw new ReportSDKNullPointerException(
                 "CRSDK00001464");
         }
        if (!(destObject instanceof ISortInfo))
        {
            throw new ReportSDKClassCastException(
                "CRSDK00002424");
        }
        
        ISortInfo dest = (ISortInfo) destObject;
        // Values go through the destination's setters, so a destination of another ISortInfo class
        // still receives all three.
        dest.setGroupNumber(m_GroupNumber);
        dest.setSortFieldName(m_SortFieldName);
        dest.setSortDirection(m_Direction);
    }

    public String getSortFieldName()
    {
        return m_SortFieldName;
    }
    
    public int getGroupNumber()
    {
        return m_GroupNumber;
    }

    public SortDirection getSortDirection()
    {
        return m_Direction;
    }

    /**
     * True only for an ISortInfo with the same group number, field name and direction value.
     * Directions are compared by value(), so two different SortDirection objects with the same
     * value match; two unset directions match, and an unset direction never matches a set one.
     */
    public boolean hasContent(Object sortInfo)
    {
        if (sortInfo == null)
            return false;
            
        if (!(sortInfo instanceof ISortInfo))
            return false;
            
        ISortInfo s = (ISortInfo) sortInfo;
        
        if (m_GroupNumber != s.getGroupNumber())
            return false;
            
        if (!CloneUtil.equalStrings(m_SortFieldName, s.getSortFieldName()))
            return false;
            
        SortDirection otherDirection = s.getSortDirection();
        if (m_Direction == null || otherDirection == null ? m_Direction != otherDirection
                : m_Direction.value() != otherDirection.value())
            return false;
            
        return true;
    }

    public void setSortFieldName(String name)
    {
        m_SortFieldName = name;
    }

    public void setGroupNumber(int newGroupNumber)
    {
        m_GroupNumber = newGroupNumber;
    }

    public void setSortDirection(SortDirection direction)
    {
        m_Direction = direction;
    }

    static final String XML_TAG = "PriteRio.SortInfo";
    private static final String XML_TAG_GROUPNUMBER = "GroupNumber";
    private static final String XML_TAG_SORTFIELDNAME = "SortFieldName";
    private static final String XML_TAG_SORTDIRECTION = "SortDirection";

    public void startElement(String sName, Map objState, Attributes attrs)
    {        
    }

    public void saveContents(XMLWriter xmlWriter, XMLSerializationContext serializationContext) 
        throws IOException
    {        
       // Elements are written as group number, field name, then direction; readElement matches by
       // name, so reading does not depend on this order.
       xmlWriter.writeIntElement(XML_TAG_GROUPNUMBER, m_GroupNumber, null);
       xmlWriter.writeTextElement(XML_TAG_SORTFIELDNAME, m_SortFieldName, null);

       xmlWriter.writeEnumElement(XML_TAG_SORTDIRECTION, m_Direction, null);
    }

    public Object createMember(String sName, Attributes attrs, XMLSerializationContext serializationContext, Map objState, boolean[] b)
    {
        // Returning null means no child of a SortInfo is built as a separate object; every value
        // arrives as text in readElement.
        return null;
    }

    public void readElement(String sName, String sElementValue, Attributes attrs, Map objState)
    {
       // Unrecognised element names fall through every branch and are ignored, leaving the fields
       // as they were.
       if (sName.equals(XML_TAG_GROUPNUMBER))
       {
           this.m_GroupNumber = XMLConverter.getInt(sElementValue);
       }
       else if (sName.equals(XML_TAG_SORTFIELDNAME))
       {
           this.m_SortFieldName = sElementValue;
       }
       else if (sName.equals(XML_TAG_SORTDIRECTION))
       {
           // The saved direction text is turned back into a SortDirection with from_string.
           this.m_Direction = SortDirection.from_string(sElementValue);
       }
    }

    public void endElement(String sName, Map objState)
    {        
    }

    public void save(XMLWriter xmlWriter, XMLSerializationContext serializationContext) throws IOException
    {
        // The header attributes come from the runtime class name, so a subclass is described by
        // its own class while the tag stays XML_TAG.
        String sType = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties props = XMLSerializationHelper.getHeaderAttributes(sType);

        xmlWriter.writeStartElement(XML_TAG, props);
        this.saveContents(xmlWriter, serializationContext);
        xmlWriter.writeEndElement(XML_TAG);        
    }

    public void save(XMLWriter xmlWriter, String strName, XMLSerializationContext serializationContext) throws IOException
    {
        // This is the member form: the element takes the caller's name instead of XML_TAG, and the
        // writer receives this object and the context.
        xmlWriter.writeStartObjectElement(strName, "2", this, serializationContext);
        this.saveContents(xmlWriter, serializationContext);
        xmlWriter.writeEndElement(strName);        
    }

}
