/*
 * Holds a report's saved date and build version as two strings. It supports cloning, content
 * comparison and an XML round trip. On load, the serializer calls readElement for each text
 * element, which assigns the matching field. The other load callbacks do nothing, and createMember
 * returns null. On save, saveContents writes both fields as text elements, and the two save
 * overloads wrap them in a start and end element.
 */
package com.dranetor.sdk.occa.report.document;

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

public class HistoryInfo implements IXMLSerializable, IHistoryInfo, IClone
{
    private String m_SavedDate = null; 
    private String m_BuildVersion = null;
    
    public HistoryInfo() {}
    
    public HistoryInfo(IHistoryInfo src){
        // The source's copyTo fills this object through its setters, so a source of any
        // IHistoryInfo type works.
        src.copyTo(this, true);
    }
    
    
    @Override
    public Object clone(boolean deep)
    {
        // Both fields are immutable strings, so deep and shallow copies produce the same result.
        IHistoryInfo historyInfo = new HistoryInfo();  
        copyTo(historyInfo, deep);
        return historyInfo;
    }

    @Override
    public void copyTo(Object dest, boolean deep)
    {
        // Null and type checks run before the cast, raising the SDK's own exception types instead
        // of a raw NullPointerException or ClassCastException.
        if(dest == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001425");
        }
        
        
        if(!(dest instanceof IHistoryInfo))
        {
            throw new ReportSDKClassCastException("CRSDK00002355");
        }
        
        IHistoryInfo destHistoryInfo = (IHistoryInfo) dest;
        
        // Both fields are copied through the destination's setters, including nulls, so the
        // destination's earlier values are replaced.
        destHistoryInfo.setSavedDate(m_SavedDate);
        destHistoryInfo.setBuildVersion(m_BuildVersion);
        
    }

    @Override
    public boolean hasContent(Object srcHistoryInfo)
    {
        // A null or non-IHistoryInfo argument is reported as not matching rather than throwing.
        if(srcHistoryInfo == null)
        {
            return false;
        }
        
        if(!(srcHistoryInfo instanceof IHistoryInfo))
        {
            return false;
        }

        IHistoryInfo historyInfo = (IHistoryInfo) srcHistoryInfo;
        
        // Comparison ignores case, so a saved date of "Jan" matches "JAN"; both fields must match.
        if(!CloneUtil.equalStringsIgnoreCase(this.m_SavedDate, historyInfo.getSavedDate()))
        {
            return false;
        }
        
        if(!CloneUtil.equalStringsIgnoreCase(this.m_BuildVersion, historyInfo.getBuildVersion()))
        {
            return false;
        }
        
        return true;
        
    }

    @Override
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
        
        
    }

    @Override
    public Object createMember(String eleName, Attributes Attributes, XMLSerializationContext ctxt, Map objState,
            boolean[] bLoaded)
    {
        

        return null;
    }

    @Override
    public void readElement(String eleName, String sVal, Attributes Attributes, Map objState)
    {
        // Element names are matched case-sensitively, and any other element is ignored, leaving
        // the fields untouched.
        if (eleName.equals("SavedDate"))
        {
            this.m_SavedDate = sVal;
        }
        else if (eleName.equals("BuildVersion"))
        {
            this.m_BuildVersion = sVal;
        }
        
        
    }

    @Override
    public void endElement(String eleName, Map objState)
    {
        
        
    }

    @Override
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Header attributes are built from the XML form of the runtime class name, while the
        // element name itself is fixed.
        String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());

        Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        writer.writeStartElement("PriteRio.HistoryInfo", attrs);
        saveContents(writer, ctxt);
        writer.writeEndElement("PriteRio.HistoryInfo");    
    }

    @Override
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
    {
        // Used when this object is saved as a member under the caller's tag instead of as a
        // top-level element.
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
        
    }

    @Override
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
    {
        // Both elements are written even when a field is null; readElement matches by name, so
        // their order does not matter on load.
        writer.writeTextElement("SavedDate", m_SavedDate, null);
        writer.writeTextElement("BuildVersion", m_BuildVersion, null);
    }

    @Override
    public String getSavedDate()
    {
        return m_SavedDate;
    }

    @Override
    public void setSavedDate(String savedDate)
    {
        m_SavedDate = savedDate;
    }

    @Override
    public String getBuildVersion()
    {
        return m_BuildVersion;
    }

    @Override
    public void setBuildVersion(String buildVersion)
    {
        m_BuildVersion = buildVersion;
    }

}
