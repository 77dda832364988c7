/*
 * Holds a procedure's name and its parameter list, and supports copying, comparing and writing and
 * reading XML. The name starts as "" and the list starts as null until getParameters creates an
 * empty Fields. When reading, readElement takes the "Name" text and createMember takes the
 * "Parameters" child. saveContents writes them in that same order.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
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

class ProcedureInfo
    implements IXMLSerializable, IProcedureInfo, IClone
{
    public ProcedureInfo(IProcedureInfo src)
    {
        src.copyTo(this, true);
    }

    public ProcedureInfo()
    {
    }

    public Object clone(boolean deepCopy)
    {
        IProcedureInfo newObj = new ProcedureInfo();
        copyTo(newObj, deepCopy);
        return newObj;
    }

    /**
     * A shallow copy makes the destination share this Fields instance, so a change through either
     * object shows in both; a deep copy gives it a clone.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
            throw new ReportSDKNullPointerException( "CRSDK00001357");
        if( !(destObject instanceof IProcedureInfo) )
            throw new ReportSDKClassCastException( "CRSDK00001965");
        IProcedureInfo destProcedureInfo = (IProcedureInfo)destObject;
        destProcedureInfo.setName(m_Name);
        // A null list reaches the else branch even for a deep copy, so the destination is set to
        // null.
        if (m_Parameters != null && deepCopy)
        {
            Fields newParameters = (Fields)m_Parameters.clone(deepCopy);
            destProcedureInfo.setParameters(newParameters);
        } else
        {
            destProcedureInfo.setParameters(m_Parameters);
        }
    }

    public Object createMember(String eleName, Attributes attributes, XMLSerializationContext context, Map objState, boolean requireReadCalls[])
    {
        Object newObject = ClassFactory.createObject(attributes, context, requireReadCalls);
        // The result is stored whether or not ClassFactory returned an object, so a null result
        // clears the list.
        if (eleName.equals("Parameters"))
            m_Parameters = (Fields)newObject;
        return newObject;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public boolean hasContent(Object cloneFrom)
    {
        if (cloneFrom == null)
            return false;
        if( !(cloneFrom instanceof IProcedureInfo) )
            return false;
        IProcedureInfo src = (IProcedureInfo)cloneFrom;
        // Names are compared ignoring case, so "GetOrders" matches "getorders"; getParameters on
        // this side turns a null list into an empty Fields before CloneUtil compares the two
        // lists.
        if (!CloneUtil.equalStringsIgnoreCase(m_Name, src.getName()))
            return false;
        if( !CloneUtil.hasContent(getParameters(), src.getParameters()) )
            return false;
        return true;
    }

    public void readElement(String eleName, String sVal, Attributes attributes, Map objState)
    {
        // Only the name is read as text; the parameters arrive through createMember.
        if (eleName.equals("Name"))
            m_Name = sVal;
    }

    public void save(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties cmPAttributes = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        // Unlike the fixed name Procedure uses, the element here is named by sTypeName.
        writer.writeStartElement(sTypeName, cmPAttributes);
        saveContents(writer, context);
        writer.writeEndElement(sTypeName);
    }

    public void save(XMLWriter writer, String tag, XMLSerializationContext context)
        throws IOException
    {
        writer.writeStartObjectElement(tag, "2", this, context);
        saveContents(writer, context);
        writer.writeEndElement(tag);
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context)
        throws IOException
    {
        // Name is written before Parameters, and the raw field is written, so saving does not
        // create an empty list.
        writer.writeTextElement("Name", m_Name, null);
        writer.writeObjectElement(m_Parameters, "Parameters", context);
    }

    public String getName()
    {
        return m_Name;
    }

    public Fields getParameters()
    {
        // Lazy creation means this getter never returns null, although setParameters can store
        // null again.
        if (m_Parameters == null)
            m_Parameters = new Fields();
        return m_Parameters;
    }

    public void setParameters(Fields parameters)
    {
        m_Parameters = parameters;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    public void startElement(String eleName, Map objState, Attributes attributes)
    {
    }
    /**
     * Starting at "" means getName returns "" rather than null until setName is called.
     */
    private String m_Name = "";
    private Fields m_Parameters = null;
    private final String XML_Parameters = "Parameters";
    private final String XML_Name = "Name";
}
