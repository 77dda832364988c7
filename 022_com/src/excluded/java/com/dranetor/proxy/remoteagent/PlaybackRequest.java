/*
 * Holds one recorded request entry: header values, an optional security context and a request
 * body. It writes the entry to XML and fills in the body while XML is read. In save, the header
 * values go out as attributes of the element, and saveContents then writes the security context
 * and the request body as its child content. When reading, the XML framework calls createMember
 * for each child element, which keeps the security context and the request object. The header
 * attributes are read by PlaybackRequests and pushed in through the package setters, and the
 * remaining callbacks do nothing.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.ISecurityContext;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * Helper class encapsulating one playback recorder request.
 */
public class PlaybackRequest implements IXMLSerializable
{
	/***************************************************************************
	 * Attributes
	 **************************************************************************/

/********************************
	INBOUND
********************************/
	/** Instance ID */
	private	int	m_InstanceID	=	0;

/********************************
	Header
********************************/
	/** Request's AgentID */
	private	String	m_AgentID	=	null;
	/** Request's RequestID */
	private	int				m_RequestID		=	0;
	/** Request's Options */
	private	int				m_Options		=	0;
	/** Request's Priority */
	private	RequestPriority	m_Priority		=	null;
	/**
	 * Optional; saveContents writes it only when non-null and casts it to IXMLSerializable first,
	 * so any implementation stored here must also implement that interface or saving throws
	 * ClassCastException.
	 */
	private	ISecurityContext				m_SecurityContext	=	null;
	/**
	 * Set either through the setter or by createMember for a child tag that starts with
	 * RequestBase.TOKEN and ends in "Request"; while null, no request body is written.
	 */
	private	RequestBase						m_Request			=	null;

/********************************
	OUTBOUND
********************************/
	/** Origin DateTime */
	private	java.util.Date		m_TimeStamp;

	/***************************************************************************
	 * Accessors
	 **************************************************************************/
	
	public int getInstanceID()                       { return m_InstanceID; };
	
	String				getAgentID()			{ return m_AgentID			; }
	int					getOptions()			{ return m_Options			; }
	RequestPriority		getPriority()			{ return m_Priority			; }
	RequestBase			getRequest()			{ return m_Request			; }
	int					getRequestID()			{ return m_RequestID		; }
	ISecurityContext	getSecurityContext()	{ return m_SecurityContext	; }
	java.util.Date					getTimeStamp()			{ return m_TimeStamp	; }

	void setAgentID(String agentID) {m_AgentID	= agentID;}
	void setInstanceID(int instanceID)     { m_InstanceID = instanceID;};	
	void setOptions(int options){m_Options	= options;}
	void setPriority(RequestPriority priority){m_Priority	= priority;}
	void setRequest(RequestBase request){m_Request	= request;}
	void setRequestID(int requestID){m_RequestID	= requestID;}
	void setSecurityContext(ISecurityContext securityContext){m_SecurityContext	= securityContext;}
    void setTimeStamp(java.util.Date time)                    { m_TimeStamp = time;}
    
	/***************************************************************************
	 * Tokens
	 **************************************************************************/

/********************************
	Header
********************************/
	static final String REQUEST			= "Request";
	static final String AGENT_ID		= "AgentID";
	static final String REQUEST_ID		= "RequestID";
	static final String OPTIONS			= "Options";
	static final String PRIORITY		= "Priority";
	static final String TIME            = "Time";
	static final String SECURITY_CONTEXT= "CrystalAnalysis.SecurityContext";

/********************************
	INBOUND
********************************/
	static final String INSTANCE_ID		= "InstanceID";

/***************************************************************************
 * Inheritance
 **************************************************************************/
	public PlaybackRequest()											{	super();	}

	/**
	 * Builds the child object through ClassFactory from the element's attributes and context, then
	 * keeps it only for two tag shapes: the exact SECURITY_CONTEXT tag, or any tag that starts
	 * with RequestBase.TOKEN and ends with "Request", such as TOKEN followed by "RefreshRequest".
	 * A later matching child replaces an earlier one, and a null from the factory leaves the
	 * fields untouched. The object is returned whatever the tag.
	 */
	public Object createMember(
		String sTagRead,
		Attributes attrList,
		XMLSerializationContext ctxtXML,
		java.util.Map objState,
		boolean[] boolChild)
	{
		Object objReturn = null;

		objReturn = ClassFactory.createObject(attrList,ctxtXML,boolChild);

			if (sTagRead.equals(SECURITY_CONTEXT))
			{
				if (objReturn!=null)
				{
					m_SecurityContext = (ISecurityContext)objReturn;
				}
			}
			else if (sTagRead.startsWith(RequestBase.TOKEN) && sTagRead.endsWith("Request"))
			{
				if (objReturn!=null)
				{
					m_Request = (RequestBase)objReturn;
				}
			}

		return objReturn;
	}

	public void endElement(String sTagRead,java.util.Map objState){}

	public void readElement(String sTagRead,String strTextRead,Attributes attrList,java.util.Map objState){}

	/**
	 * Uses REQUEST as the element name.
	 */
	public void save(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		save(w,REQUEST,c);
	}

	/**
	 * Writes one element named sTag whose attributes carry the header. InstanceID, RequestID and
	 * Options are always written, so their zero defaults appear as "0", while AgentID, Priority
	 * and Time appear only when set.
	 */
	public void save(XMLWriter w,String sTag, XMLSerializationContext c) throws IOException
	{
		Properties	attrs;

		// The attribute set starts from the header attributes for this class's XML type name, and
		// the request fields are added on top of it.
		attrs		= XMLSerializationHelper.getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName()));

		attrs.setProperty(INSTANCE_ID,String.valueOf(m_InstanceID));
		attrs.setProperty(REQUEST_ID,String.valueOf(m_RequestID));
		attrs.setProperty(OPTIONS,String.valueOf(m_Options));

		if (m_AgentID        !=null)     attrs.setProperty(AGENT_ID  ,m_AgentID);
		// PlaybackRequests reads this back with Integer.parseInt and RequestPriority.from_int, so
		// loading it again needs toString to give the integer form.
		if (m_Priority       !=null)     attrs.setProperty(PRIORITY  ,m_Priority.toString());
		// PlaybackRequests parses this text back with XMLConverter.getDate.
		if (m_TimeStamp      !=null)     attrs.setProperty(TIME, XMLConverter.getDateString(m_TimeStamp));

		// All attributes must be in place before the start tag is written, because the child
		// content follows straight after it.
		w.writeStartElement(sTag,attrs);

		// Save its contents
			saveContents(w,c);

		w.writeEndElement(sTag);
	}

	/**
	 * Writes the security context first and then the request body. The request is saved through
	 * save(w,c) with no tag, so the request's own save decides how it appears.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		if (m_SecurityContext != null) ((IXMLSerializable)m_SecurityContext).save(w,SECURITY_CONTEXT,c);
		
		if (m_Request != null) m_Request.save(w,c);
	}

	public void startElement(String sTagRead,java.util.Map objState,Attributes attrList){}


}
