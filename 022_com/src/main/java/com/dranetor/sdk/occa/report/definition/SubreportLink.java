/*
 * Holds three names that tie a subreport to its main report: a main-report field name, a subreport
 * field name and a linked parameter name. It supports copying, field-by-field comparison and XML
 * save and load. All state is three strings, any of which may be null. The same tag constants
 * drive both reading and writing, which keeps the XML element names consistent in both directions.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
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

public class SubreportLink implements ISubreportLink, IClone, IXMLSerializable
{

    public SubreportLink()
    {
    }

    /**
     * The deepClone flag changes nothing here, because only String references are copied.
     */
    public Object clone(boolean deepClone)
    {
        ISubreportLink newObject = new SubreportLink();
        copyTo(newObject, deepClone);
        return newObject;
    }

    /**
     * Throws on a null destination or one that is not an ISubreportLink. The three names are then
     * assigned through the destination's setters; since String is immutable, deep and shallow
     * copies behave the same.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001416");
        }
        if (!(destObject instanceof ISubreportLink))
        {
            throw new ReportSDKClassCastException("CRSDK00002306");
        }
        ISubreportLink destSubreportLink = (ISubreportLink) destObject;
        destSubreportLink.setMainReportFieldName(m_MainReportFieldName);
        destSubreportLink.setSubreportFieldName(m_SubreportFieldName);
        destSubreportLink.setLinkedParameterName(m_LinkedParameterName);
    }

    /**
     * Returns null because this object has no nested child objects; all of its content arrives as
     * text elements through readElement.
     */
    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState,
        boolean[] bLoaded)
    {
        return null;
    }

    public void endElement(String eleName, Map objState)
    {
    }

    public String getMainReportFieldName()
    {
        return m_MainReportFieldName;
    }

    public String getSubreportFieldName()
    {
        return m_SubreportFieldName;
    }

    public String getLinkedParameterName()
    {
        return m_LinkedParameterName;
    }

    /**
     * Returns false for null or a non-ISubreportLink argument, otherwise compares the three names
     * in turn with CloneUtil.equalStrings and stops at the first mismatch.
     */
    public boolean hasContent(Object srcSubreportLink)
    {
        if (srcSubreportLink == null)
        {
            return false;
        }
        if (!(srcSubreportLink instanceof ISubreportLink))
        {
            return false;
        }
        ISubreportLink subreportLink = (ISubreportLink) srcSubreportLink;
        if (!CloneUtil.equalStrings(m_MainReportFieldName, subreportLink.getMainReportFieldName()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(m_SubreportFieldName, subreportLink.getSubreportFieldName()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(m_LinkedParameterName, subreportLink.getLinkedParameterName()))
        {
            return false;
        }
        return true;
    }

    /**
     * Matches the element name against the tag constants and stores the text unchanged. Any other
     * element is ignored.
     */
    public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
    {
        if (eleName.equals(tagMainFieldName))
        {
            m_MainReportFieldName = sVal;
        }
        else if (eleName.equals(tagSubreportFieldName))
        {
            m_SubreportFieldName = sVal;
        }
        else if (eleName.equals(tagLinkedParameterName))
        {
            m_LinkedParameterName = sVal;
        }
    }

    /**
     * Writes this link as a top-level element whose header attributes come from the class name.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
        writer.writeStartElement("PriteRio.SubreportLink", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.SubreportLink");
    }

    /**
     * Writes this link as a child element under the tag the caller chooses.
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

    /**
     * Uses the same tag constants as readElement, so renaming a constant changes both the written
     * and the accepted element name. XML saved under the old name would then be ignored on load.
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        writer.writeTextElement(tagMainFieldName, m_MainReportFieldName, null);
        writer.writeTextElement(tagSubreportFieldName, m_SubreportFieldName, null);
        writer.writeTextElement(tagLinkedParameterName, m_LinkedParameterName, null);
    }

    public void setMainReportFieldName(String mainReportFieldName)
    {
        m_MainReportFieldName = mainReportFieldName;
    }

    public void setSubreportFieldName(String subreportFieldName)
    {
        m_SubreportFieldName = subreportFieldName;
    }

    public void setLinkedParameterName(String linkedParameterName)
    {
        m_LinkedParameterName = linkedParameterName;
    }

    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }

    private String m_MainReportFieldName = null;
    private String m_SubreportFieldName = null;
    private String m_LinkedParameterName = null;

    // XML element names used when reading and saving
    private static final String tagMainFieldName = "MainReportFieldName";
    private static final String tagSubreportFieldName = "SubreportFieldName";
    /**
     * This tag is not the same as the field name it stores, so any XML exchanged with this class
     * must use exactly this tag for the linked parameter.
     */
    private static final String tagLinkedParameterName = "LinkedPName";
}
