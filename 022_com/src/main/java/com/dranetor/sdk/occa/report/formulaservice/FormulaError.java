/*
 * Holds one formula error as a message plus start and end positions, and moves those three values
 * between objects and XML. copyTo and the copy constructor push values into any IFormulaError
 * through its setters, while hasContent compares them field by field. Both save overloads wrap
 * saveContents in an element. readElement reads the values back by matching the same three tag
 * names, so the constants below tie writing and reading together.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IFormulaError;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/*
 * Each formula error consists of a message, start, and end position.
 */
public class FormulaError implements IFormulaError, IClone, IXMLSerializable
{
	/**
	 * Element names written by saveContents and matched by readElement; renaming one breaks
	 * reading of XML written under the old name.
	 */
	private static final String TAG_START_POS = "StartPosition";
	private static final String TAG_END_POS = "EndPosition";
	private static final String TAG_ERROR_MSG = "ErrorMessage";

	private String m_ErrMsg = null;
	/**
	 * Both positions stay at -1 until a setter, copyTo or readElement assigns them.
	 */
	private int m_Start = -1;
	private int m_End = -1;

	/**
	 * Fills this object by having the source's copyTo write into it with deep copy requested, so
	 * the result depends on the source's implementation; a null source throws
	 * NullPointerException.
	 */
	public FormulaError(IFormulaError src)
	{
		src.copyTo(this, true);
	}

	public FormulaError()
	{
	}
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#getErrorMessage()
	 */
	public String getErrorMessage()
	{
		return m_ErrMsg;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#getStartLocation()
	 */
	public int getStartLocation()
	{
		return m_Start;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#getEndLocation()
	 */
	public int getEndLocation()
	{
		return m_End;
	}
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#setErrorMessage(java.lang.String)
	 */
	public void setErrorMessage(String msg)
	{
		m_ErrMsg = msg;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#setStartLocation(int)
	 */
	public void setStartLocation(int start)
	{
		m_Start = start;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.data.IFormulaError#setEndLocation(int)
	 */
	public void setEndLocation(int end)
	{
		m_End = end;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
	 */
	public Object clone(boolean deepClone)
	{
		// Builds an empty error and lets copyTo fill it; copyTo never reads deepCopy, so deep and
		// shallow clones come out the same.
		IFormulaError formulaError = new FormulaError();
		copyTo(formulaError, deepClone);
		return formulaError;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(final Object destObject, final boolean deepCopy)
	{
		// Null and non-IFormulaError destinations are rejected with SDK exceptions before anything
		// is written, so a failed call leaves the destination unchanged.
		if (destObject == null)
			throw new ReportSDKNullPointerException(
				"CRSDK00001443");

		if (!(destObject instanceof IFormulaError))
			throw new ReportSDKClassCastException(
				"CRSDK00002390");

		IFormulaError destFormulaErr = (IFormulaError) destObject;

		// Copy class vars
		destFormulaErr.setStartLocation(m_Start);
		// Writing through the interface setters lets the destination be any IFormulaError
		// implementation, not only this class.
		destFormulaErr.setEndLocation(m_End);
		destFormulaErr.setErrorMessage(m_ErrMsg);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(final Object srcObj)
	{
		// Returns false for null or non-IFormulaError input instead of throwing, then checks
		// start, end and message in that order; for example two errors spanning 3 to 7 match only
		// if their messages also compare equal through CloneUtil.equalStrings.
		if (srcObj == null)
			return false;
		if (!(srcObj instanceof IFormulaError))
			return false;

		IFormulaError formulaError = (IFormulaError) srcObj;
		
		// Compare class vars
		if (m_Start != formulaError.getStartLocation())
			return false;
		if (m_End != formulaError.getEndLocation())
			return false;
		if (!CloneUtil.equalStrings(m_ErrMsg, formulaError.getErrorMessage()))
			return false;

		return true;
	}

	// **************************************** IXMLSerializable Methods ******************************************//
	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
	 */
	public Object createMember(
		String eleName,
		Attributes attrs,
		XMLSerializationContext ctxt,
		Map objState,
		boolean[] bLoaded)
	{
		// No nested objects
		return null;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
	 */
	public void endElement(String eleName, Map objState)
	{
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
	 */
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// Unrecognised element names fall through and are ignored, and each recognised one
		// overwrites its field, so the last occurrence in the XML wins; positions are parsed with
		// XMLConverter.getInt.
		if (eleName.equals(TAG_START_POS))
		{
			m_Start = XMLConverter.getInt(sVal);
		}
		
		else if (eleName.equals(TAG_END_POS))
		{
			m_End = XMLConverter.getInt(sVal);
		}
		
		else if (eleName.equals(TAG_ERROR_MSG))
		{
			m_ErrMsg = sVal;
		}
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Start tag
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		// The caller supplies the tag name and the start element is written with this object and
		// the context, while the body is the same saveContents output as the other overload.
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Derives the element name from the runtime class name, so a subclass is written under its
		// own name, and adds the header attributes for that type.
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Save the position of the error, and the error message
		writer.writeIntElement(TAG_START_POS, m_Start, null);
		// Elements are written in start, end, message order; readElement matches by name, so
		// reading does not rely on this order.
		writer.writeIntElement(TAG_END_POS, m_End, null);
		writer.writeTextElement(TAG_ERROR_MSG, m_ErrMsg, null);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}


}
