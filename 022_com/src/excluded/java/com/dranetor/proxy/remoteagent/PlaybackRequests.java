/*
 * Holds a recorded playback session: three text settings plus a list of PlaybackRequest entries
 * and a parallel list of PlaybackResult entries. When reading, readElement stores the Log,
 * ReportAppServer and CommunicationAdapter texts. The framework's createMember call adds each
 * Request or Result child to its list and copies that element's attributes into it through the
 * package setters. Writing emits the three texts and then the requests and results interleaved by
 * index, so request i is always followed by result i.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
  * Encapsulates the list of recorded requests and their results.
  */
public class PlaybackRequests implements IXMLSerializable
{
	/***************************************************************************
	 * Attributes
	 **************************************************************************/

	/* Log location string */
	private String m_Log = null;
	
	/* ReportAppServer string */
	private String m_ReportAppServer = null;

	/* Communication adapter */
	private String m_CommunicationAdapter = null;

	/* Playback requests read from the XML */
	private ArrayList m_Requests = new ArrayList();

	/* Playback results read from the XML */
	private ArrayList m_Results = new ArrayList();

	/***************************************************************************
	 * Accessors
	 **************************************************************************/
	
	public String	getCommunicationAdapter()	{ return m_CommunicationAdapter	; }
	/**
	 * Counts requests only; the results list is not consulted.
	 */
	int 			getLength()					{ return m_Requests.size()		; }
	public String 	getLog()					{ return m_Log					; }
	public String	getReportAppServer()		{ return m_ReportAppServer		; }

	/**
	 * The index must lie from 0 to size minus one, or ArrayList.get throws
	 * IndexOutOfBoundsException.
	 */
	public PlaybackRequest 	getRequest	(int idx)	{return (PlaybackRequest)m_Requests.get(idx);}
	public PlaybackResult	getResult	(int idx)	{return (PlaybackResult)m_Results.get(idx);}

	public void setCommunicationAdapter(String communicationAdapter){m_CommunicationAdapter = communicationAdapter;}
	public void	setLog					(String log){m_Log					= log;}
	public void setReportAppServer		(String reportAppServer){m_ReportAppServer		= reportAppServer;}

	/***************************************************************************
	 * Tokens
	 **************************************************************************/
	static final String REQUEST_RESULT	= "PriteRio.SCRPlaybackRequests";
	/**
	 * Child element names written for each request/result pair and matched in createMember.
	 */
	static final String REQUEST			= "Request";
	static final String RESULT			= "Result";
	static final String LOG				= "Log";
	static final String REPORT_APP_SERVER = "ReportAppServer";
	static final String COMM_ADAPTER	= "CommunicationAdapter";

	/***************************************************************************
	 * Inheritance
	 **************************************************************************/
	public PlaybackRequests()											{	super();	}

	/**
	 * Each Request or Result child is built by ClassFactory, added to its list when it has the
	 * right type, and then given the values found on that element's attributes. The entry classes'
	 * own callbacks never read those attributes, so this is where they are loaded. For any other
	 * tag the factory object is returned with nothing stored.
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

			if (sTagRead.equals(REQUEST))
				{
					if (objReturn!=null && objReturn instanceof PlaybackRequest)
					{
						m_Requests.add(objReturn);
					}

					PlaybackRequest req = (PlaybackRequest)objReturn;

					String value;

					// Numeric attributes are applied only when present, so an absent one keeps the
					// entry's default. Text that is not an integer makes Integer.parseInt throw
					// NumberFormatException.
					value = attrList.getValue(PlaybackRequest.INSTANCE_ID);
					if (value != null) req.setInstanceID(Integer.parseInt(value));

					// AgentID is copied as is, so a missing attribute sets null.
					req.setAgentID(attrList.getValue(PlaybackRequest.AGENT_ID));

					value = attrList.getValue(PlaybackRequest.REQUEST_ID);
					if (value != null) req.setRequestID(Integer.parseInt(value));

					value = attrList.getValue(PlaybackRequest.OPTIONS);
					if (value != null) req.setOptions(Integer.parseInt(value));

					value = attrList.getValue(PlaybackRequest.PRIORITY);
					// Priority travels as an integer code and is turned back into a
					// RequestPriority through from_int.
					if (value != null) req.setPriority(RequestPriority.from_int(Integer.parseInt(value)));

					value = attrList.getValue(PlaybackRequest.TIME);
					// Parses the form that PlaybackRequest.save writes with
					// XMLConverter.getDateString.
					if (value != null) req.setTimeStamp(XMLConverter.getDate(value));
				}

			// This is a plain if rather than else-if, but the two tags differ, so at most one
			// branch runs for a given tag.
			if (sTagRead.equals(RESULT))
				{
					if (objReturn!=null && objReturn instanceof PlaybackResult)
					{
						m_Results.add(objReturn);
					}

					PlaybackResult req = (PlaybackResult)objReturn;

					String value;

					value = attrList.getValue(PlaybackResult.INSTANCE_ID);
					if (value != null) req.setInstanceID(Integer.parseInt(value));

					// PlaybackResult.save writes "S_OK" for code 0. That text fails parseInt here,
					// so the result code is set to 0.
					value = attrList.getValue(PlaybackResult.RESULT_CODE);
					if (value != null)
					{
						try
						{
							req.setResultCode(Integer.parseInt(value));
						}
						catch (NumberFormatException x)
						{
							req.setResultCode(0);
						}
					}
				}

		return objReturn;
	}

	public void endElement(String sTagRead,java.util.Map objState){}

	/**
	 * Only the three setting tags are handled; a repeated tag overwrites the earlier text.
	 */
	public void readElement(String sTagRead,String strTextRead,Attributes attrList,java.util.Map objState)
	{
		if (sTagRead.equals(LOG))
		{
			m_Log = strTextRead;
		}
		
		else if (sTagRead.equals(REPORT_APP_SERVER))
		{
			m_ReportAppServer = strTextRead;
		}
		
		else if (sTagRead.equals(COMM_ADAPTER))
		{
			m_CommunicationAdapter = strTextRead;
		}
	}

	/**
	 * Top-level form: writes the REQUEST_RESULT element with the header attributes of this class's
	 * XML type name.
	 */
	public void save(XMLWriter w, XMLSerializationContext c) throws IOException
	{
			String	strTypeName;
			Properties	attrs;

			strTypeName	= XMLConverter.getXMLFromClassName(this.getClass().getName());
			attrs		= XMLSerializationHelper.getHeaderAttributes(strTypeName);

			w.writeStartElement(REQUEST_RESULT,attrs);

				/* Save its contents */
				saveContents(w,c);

			w.writeEndElement(REQUEST_RESULT);
	}

	/**
	 * Nested form: writeStartObjectElement opens the element under the caller's tag, and the
	 * contents are the same as in the top-level form.
	 */
	public void save(XMLWriter w,String sTag, XMLSerializationContext c) throws IOException
	{
			w.writeStartObjectElement(sTag,"2",this,c);

				/* Save its contents */
				saveContents(w,c);

			w.writeEndElement(sTag);
	}

	/**
	 * Writes the texts first, then one Request and one Result for each index. The loop runs over
	 * the request count and fetches the result at the same index, so the results list must hold at
	 * least as many entries as the requests list, or getResult throws IndexOutOfBoundsException.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		w.writeTextElement(LOG,		m_Log,null);
		w.writeTextElement(REPORT_APP_SERVER,	m_ReportAppServer,null);
		w.writeTextElement(COMM_ADAPTER,	m_CommunicationAdapter,null);
		int total = m_Requests.size();
		for(int i = 0;i < total;i++)
		{
			getRequest(i).save(w,REQUEST,c);
			getResult (i).save(w,RESULT ,c);
		}
	}

	public void startElement(String sTagRead,java.util.Map objState,Attributes attrList){}
}
