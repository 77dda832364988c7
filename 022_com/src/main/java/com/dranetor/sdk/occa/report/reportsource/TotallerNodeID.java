/*
 * Names a node in a totaller tree by a group name, a group name path and an IGroupPath, and
 * supports copying, content comparison and XML round trips. The copy constructor and clone both go
 * through copyTo, where deepCopy decides whether the group path is cloned or shared. Saving writes
 * the two strings as text and the group path as a nested object. Loading restores the strings
 * through readElement and the group path through createMember.
 */
package com.dranetor.sdk.occa.report.reportsource;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IGroupPath;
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

/**
 * Identifier for a node in the totaller (summary) tree
 */
public class TotallerNodeID implements ITotallerNodeID, IClone, IXMLSerializable
{
    /**
     * All three fields start null, and copyTo passes null values on to the destination instead of
     * rejecting them.
     */
    private IGroupPath m_GroupPath = null;
    private String m_GroupName = null;
    private String m_GroupNamePath = null;

    /**
     * The source must implement IClone, or the cast throws ClassCastException; this copy is always
     * deep, so a non-null group path is cloned.
     */
    public TotallerNodeID(ITotallerNodeID src) 		
    {
        ((IClone)src).copyTo(this, true);  // handles deep copy
    }

    public TotallerNodeID() {}

    // handles deep copy
    public Object clone(boolean deepCopy) 	
    {
        ITotallerNodeID out = new TotallerNodeID();
        copyTo(out, deepCopy);
        return out;
    }

    public void copyTo(Object destObject, boolean deepCopy) 	
    {
         if (destObject == null)
         {
             throw new ReportSDKNullPointerException(
                 "CRSDK00001466");
         }

        // Both checks run before any setter, so a rejected destination is left unchanged.
        if (!(destObject instanceof ITotallerNodeID))
        {
            throw new ReportSDKClassCastException(
                 "CRSDK00002426");//destObject does not support ITotallerNodeID interface
        }
        
        ITotallerNodeID dest = (ITotallerNodeID) destObject;
        dest.setGroupName(m_GroupName);
        dest.setGroupNamePath(m_GroupNamePath);
        // With deepCopy, a non-null group path is replaced by its own clone, also called with
        // deepCopy. For a shallow copy, or when the path is null, the same reference goes to dest,
        // so both objects then hold one IGroupPath.
        if (m_GroupPath != null && deepCopy)
        {
            dest.setGroupPath((IGroupPath)m_GroupPath.clone(deepCopy));
        }
        else
        {
            dest.setGroupPath(m_GroupPath);
        }
    }

    public String getGroupName() 	
    {
        return m_GroupName;
    }

    public String getGroupNamePath() 	
    {
        return m_GroupNamePath;
    }

    public IGroupPath getGroupPath()  	
    {
        return m_GroupPath;
    }

    public boolean hasContent(Object totallerNodeID) 		
    {
        if (totallerNodeID == null)
        {
            return false;
        }
        if (!(totallerNodeID instanceof ITotallerNodeID))
        {
            return false;
        }
        ITotallerNodeID temp = (ITotallerNodeID) totallerNodeID;
        // Both names and the group path must match, the path through CloneUtil.hasContent; the
        // first difference returns false.
        if (!CloneUtil.equalStrings(m_GroupName, temp.getGroupName()))
        {
            return false;
        }
        if (!CloneUtil.equalStrings(m_GroupNamePath, temp.getGroupNamePath()))
        {
            return false;
        }
        if (!CloneUtil.hasContent(m_GroupPath, temp.getGroupPath()))
        {
            return false;
        }
        return true;
    }

    public void setGroupName(String oGroupName) 	
    {
        this.m_GroupName = oGroupName;
    }

    public void setGroupNamePath(String oGroupNamePath) 	
    {
        this.m_GroupNamePath = oGroupNamePath;
    }

    public void setGroupPath(IGroupPath oGroupPath) 
    {
        this.m_GroupPath = oGroupPath;
    }    
    
    // XML Serialization
    
    private static final String XML_TAG = "PriteRio.TotallerNodeID";
    private static final String XML_TAG_GroupPath = "GroupPath";
    private static final String XML_TAG_GroupName = "GroupName";
    private static final String XML_TAG_GroupNamePath = "GroupNamePath";

    public void startElement(String sName, Map objState, Attributes attrs)
    {        
    }

    public void saveContents(XMLWriter xmlWriter, XMLSerializationContext serializationContext) throws IOException
    { 
       // Elements are written as path, name, then group path; readElement and createMember match
       // by element name, so reading does not depend on this order.
       xmlWriter.writeTextElement(XML_TAG_GroupNamePath, this.m_GroupNamePath, null);
       xmlWriter.writeTextElement(XML_TAG_GroupName, this.m_GroupName, null);
       xmlWriter.writeObjectElement((IXMLSerializable)this.m_GroupPath, 
        XML_TAG_GroupPath, serializationContext);
    }

    public Object createMember(String sName, Attributes attrs, XMLSerializationContext serializationContext, Map objState, boolean[] bLoaded)
    {
        // ClassFactory builds each nested element from its attributes; only one named GroupPath is
        // stored, and the object is returned whatever its name.
        Object obj = ClassFactory.createObject(attrs, serializationContext, bLoaded);
        if (sName.equals(XML_TAG_GroupPath))
        {
            this.m_GroupPath = (IGroupPath) obj;
        }
        return obj;
    }

    public void readElement(String sName, String sElementValue, Attributes attrs, Map objState)
    {         
        // Only the two strings are read here; GroupPath arrives through createMember, and other
        // names are ignored.
        if (sName.equals(XML_TAG_GroupName))
        {
            this.m_GroupName = sElementValue;
        }
        else if (sName.equals(XML_TAG_GroupNamePath))
        {
            this.m_GroupNamePath = sElementValue;
        }
    }

    public void endElement(String sName, Map objState)
    {        
    }

    public void save(XMLWriter xmlWriter, XMLSerializationContext serializationContext)
        throws IOException
    {
        // The header describes the runtime class, so a subclass is named by its own class while
        // the tag stays XML_TAG.
        String sType = XMLConverter.getXMLFromClassName(this.getClass().getName());
        Properties props = XMLSerializationHelper.getHeaderAttributes(sType);

        xmlWriter.writeStartElement(XML_TAG, props);
        this.saveContents(xmlWriter, serializationContext);
        xmlWriter.writeEndElement(XML_TAG);
    }

    public void save(XMLWriter writer, String sName, XMLSerializationContext ctxt) throws IOException
    {
        // This is the member form: the caller's name replaces XML_TAG and also closes the element.
        writer.writeStartObjectElement(sName, "2", this, ctxt);
        this.saveContents(writer, ctxt);
        writer.writeEndElement(sName);
    }

}
