/*
 * Abstract base for request bodies carried in a PlaybackRequest. It holds a numeric request id and
 * an options value, written as ID and Options integer elements and read back by readElement.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;

import org.xml.sax.Attributes;

public abstract class RequestBase implements IXMLSerializable
{

	/**
	 * Stays -1 until setID or an ID element sets it; getID converts it through RequestID.from_int.
	 */
	private	int				m_ID			=	-1;
	private	int				m_Options		=	0;

	public	RequestID		getID			(){return RequestID.from_int(m_ID);}
	public	int				getIDValue()	{return m_ID;}
	public	int				getOptions		(){return m_Options;}
	public	Object			getReqObject()	{return null;}

	/**
	 * Stores the RequestID's integer value, so a null argument throws NullPointerException.
	 */
	public	void			setID			(RequestID ID){m_ID = ID.value();}
	public	void			setID			(int       ID){m_ID = ID;}
	public	void			setOptions		(int options){m_Options = options;}
	
	//TOKENS
	static final String TOKEN = "CrystalAnalysis.";
	/**
	 * Child element names for the two fields, shared by readElement and saveContents.
	 */
	static final String ID			= "ID";
	static final String OPTIONS		= "Options";


/***************************************************************************
 * Inheritance
 **************************************************************************/
	public RequestBase()											{	super();	}

	public Object createMember(
		String sTagRead,
		Attributes attrList,
		XMLSerializationContext ctxtXML,
		java.util.Map objState,
		boolean[] boolChild)
	{
		Object objReturn = null;

		return objReturn;
	}

	public void endElement(String sTagRead,java.util.Map objState){}

	public void readElement(String sTagRead,String strTextRead,Attributes attrList,java.util.Map objState)
	{
		// Values are parsed with XMLConverter.getInt, and tags other than these two are ignored.
		if     (sTagRead.equals(ID))	m_ID 		= XMLConverter.getInt(strTextRead);
		else if(sTagRead.equals(OPTIONS))	m_Options  = XMLConverter.getInt(strTextRead);
	}

	public void save(XMLWriter w, XMLSerializationContext c) throws IOException
	{
	}

	public void save(XMLWriter w,String sTag, XMLSerializationContext c) throws IOException
	{
		// Here we shall not save the <RequestBase>
		// but only directly to the contents.
		//
		saveContents(w,c);
	}

	/**
	 * ID is written even while it still holds -1.
	 */
	public void saveContents(XMLWriter w, XMLSerializationContext c) throws IOException
	{
		w.writeIntElement(ID,       m_ID,null);
		w.writeIntElement(OPTIONS,  m_Options,null);

	}

	public void startElement(String sTagRead,java.util.Map objState,Attributes attrList){}

}
