/*
 * Holds four recording settings as public fields and moves them to and from XML. saveContents
 * writes one child element per field, and readElement matches the same four tag names to set them
 * back. There are no child objects to create, so createMember returns null.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
  * Encapsulates the request recording options.
  */
public class RequestRecordingOptions implements IXMLSerializable
{
	public boolean m_RecordRequests = false;
	/**
	 * Defaults to an empty string rather than null.
	 */
	public String  m_RecordRequestsOutputDir = "";
	
	public boolean m_RecordSecurityContext = false;
	public boolean m_RecordSucceededResultDetails = false;

	/************************
	 * Inheritance 
	 ***********************/	
    public Object createMember(String sTagRead,Attributes attrList,XMLSerializationContext ctxtXML,java.util.Map objState, boolean[] boolChild)
	{
		    return null;
	}
		
	public void endElement(String sTagRead,java.util.Map objState)
	{
		
	}	
	
	/**
	 * Boolean tags are converted through XMLConverter.getBooleanValue. Unknown tags are ignored,
	 * and a field whose tag never appears keeps its default.
	 */
	public void readElement(String sTagRead,String strTextRead,Attributes attrList,java.util.Map objState)
	{
		if(sTagRead.equals("RecordRequests"))
		{
		    m_RecordRequests = XMLConverter.getBooleanValue(strTextRead);
		}
		else if(sTagRead.equals("RecordRequestsOutputDir"))
		{
		    m_RecordRequestsOutputDir = strTextRead;
		}
		else if(sTagRead.equals("RecordSecurityContext"))
		{
		    m_RecordSecurityContext = XMLConverter.getBooleanValue(strTextRead);
		}
		else if(sTagRead.equals("RecordSucceededResultDetails"))
		{
		    m_RecordSucceededResultDetails = XMLConverter.getBooleanValue(strTextRead);
		}
	}	
	
	/**
	 * Top-level form with a fixed element name and the header attributes of this class's XML type
	 * name.
	 */
	public void		save(XMLWriter w, XMLSerializationContext c) throws IOException
	{
	    String     strTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
	    Properties attrs       = XMLSerializationHelper.getHeaderAttributes(strTypeName);
	    
		w.writeStartElement("PriteRio.RequestRecordingOptions",attrs);
		saveContents(w,c);
		w.writeEndElement("PriteRio.RequestRecordingOptions");
	}
    
	/**
	 * Nested form under the caller's tag, opened through writeStartObjectElement.
	 */
	public void		save(XMLWriter w,String sTag, XMLSerializationContext c) 
	throws IOException
	{
        w.writeStartObjectElement(sTag,"2",this,c);
    	saveContents(w,c);
    	w.writeEndElement(sTag);
	}
	
    public void	saveContents(XMLWriter w, XMLSerializationContext c) 
    throws IOException
    {
        // These tag names must match the ones readElement checks, or the values will not load
        // back.
        w.writeBooleanElement("RecordRequests", m_RecordRequests, null);
        w.writeTextElement("RecordRequestsOutputDir", m_RecordRequestsOutputDir, null);
        w.writeBooleanElement("RecordSecurityContext", m_RecordSecurityContext, null);
        w.writeBooleanElement("RecordSucceededResultDetails", m_RecordSucceededResultDetails, null);
    }

	public void startElement(String sTagRead,java.util.Map objState,Attributes attrList)
	{
		
	}
}
