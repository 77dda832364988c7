/*
 * Holds the outcome of replaying one recorded request: an instance number, a result code and
 * optional detail in a ResultInfo. save writes the number and code as attributes, and saveContents
 * adds the ResultInfo as a child element. When reading, createMember keeps the ResultInfo child,
 * while PlaybackRequests copies the attributes in through the package setters.
 */
package com.dranetor.proxy.remoteagent;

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
 * Helper class encapsulating the result of the server agent to
 * replay recorded requests.
 */
public class PlaybackResult implements IXMLSerializable
{
	/***************************************************************************
	 * Attributes
	 **************************************************************************/

/********************************
	INBOUND
********************************/
	/** Result's instanceID */
	private	int				m_InstanceID	=	0;
	/** Result's resultCode */
	private	int				m_ResultCode	=	0;
	/** Result's ResultInfo */
	private	ResultInfo		m_ResultInfo	=	null;


	/***************************************************************************
	 * Accessors
	 **************************************************************************/
	
	public int			getInstanceID()						{ return m_InstanceID; }

	int			getResultCode()						{ return m_ResultCode	; }
	ResultInfo	getResultInfo()						{ return m_ResultInfo	; }

	void		setInstanceID(int instanceID)   { m_InstanceID = instanceID;};
	void		setResultCode(int code)			{m_ResultCode = code;}
	void		setResultInfo(ResultInfo resultInfo)	{m_ResultInfo	= resultInfo;}

	/***************************************************************************
	 * Tokens
	 **************************************************************************/

/********************************
	INBOUND
********************************/
	static final String RESULT			= "Result";
	/**
	 * Attribute names shared with PlaybackRequests, which reads them when loading a Result
	 * element.
	 */
	static final String INSTANCE_ID		= "InstanceID";
	static final String RESULT_CODE		= "ResultCode";

/***************************************************************************
 * Inheritance
 **************************************************************************/
	public PlaybackResult()											{	super();	}

	/**
	 * Keeps the factory-built object as the ResultInfo when the tag starts with the same name that
	 * saveContents writes. Because this is a prefix test, a longer tag with that start also
	 * matches. A null object leaves any earlier ResultInfo in place, and the object is returned in
	 * every case.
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

			if (sTagRead.startsWith("CrystalAnalysis.ResultInfo"))
			{
				if (objReturn!=null)
				{
					m_ResultInfo= (ResultInfo)objReturn;
				}
			}

		return objReturn;
	}

	public void endElement(String sTagRead,java.util.Map objState){}

	public void readElement(String sTagRead,String strTextRead,Attributes attrList,java.util.Map objState){}

	/**
	 * Uses RESULT as the element name.
	 */
	public void save(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		save(w,RESULT,c);
	}

	public void save(XMLWriter w,String sTag, XMLSerializationContext c) throws IOException
	{
		String	strTypeName;
		Properties	attrs;

		strTypeName	= XMLConverter.getXMLFromClassName(this.getClass().getName());
		attrs		= XMLSerializationHelper.getHeaderAttributes(strTypeName);

		attrs.setProperty(INSTANCE_ID,String.valueOf(m_InstanceID));
		// Code 0 is written as the text "S_OK" and any other code as its decimal value; for
		// example, 5 gives "5" and -1 gives "-1".
		attrs.setProperty(RESULT_CODE,m_ResultCode==0?"S_OK":String.valueOf(m_ResultCode));

		w.writeStartElement(sTag,attrs);

		// Save its contents
			saveContents(w,c);

		w.writeEndElement(sTag);
	}

	public void saveContents(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		// Nothing is written when ResultInfo is null, so the Result element then has no child
		// content.
		if (m_ResultInfo != null) m_ResultInfo.save(w,"CrystalAnalysis.ResultInfo",c);
	}

	public void startElement(String sTagRead,java.util.Map objState,Attributes attrList){}


}
