package com.dranetor.xml.serialization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * XMLWriter is a custom writter to write an xml stream.
 *
 * It provides utilities to write tags easily.
 */
public class XMLWriter
{
    /** the logger */
    private final static ILogger LOG = LoggerManager.getLogger(XMLWriter.class.getName());

	/**
	 * Both constructors wrap the target in a BufferedWriter, so output reaches it only when
	 * flushed or when the buffer fills.
	 */
	private Writer			m_Writer			= null;
	/**
	 * This decides the attribute delimiter and which quote character writeChar escapes inside
	 * attribute text.
	 */
	private char			m_Quotechar			= '"';

	/** SaveOption to specify the compatibility, TimeZone value thru which all time values
	 * in the report are processed, global values at ReportDocument
	 */
	private SaveOption		m_saveOption		= null;

	/** Resource bunlde of class mapping name */
	private ResourceBundle	resClassMapping;

	/**
	 * The writer is taken as given, so the caller chooses the encoding.
	 */
	protected XMLWriter(Writer writer, SaveOption saveOption)
	{
		m_Writer = new BufferedWriter(writer);
		m_saveOption = saveOption;
	}


	/**
	 * Output is encoded as UTF-8 (see setOutputStream).
	 */
	public XMLWriter(OutputStream os, SaveOption saveOption)
	{
		setOutputStream(os);
		m_saveOption = saveOption;
	}


	/**
	 * flush
	 *
	 */
	public void flush() throws IOException
	{
		// Output is buffered, so call this before the underlying stream is read or closed.
		m_Writer.flush();
	}


	/**
	 * getQuotechar
	 *
	 */
	public char getQuotechar()
	{
		return m_Quotechar;
	}


	/**
	 * Get the Save TimeZone value from savoOption
	 *
	 * @return TimeZone
	 */
	public TimeZone getSaveTimeZone()
	{
		// With no save option, times are processed in the JVM's default time zone.
		if(m_saveOption != null)
			return m_saveOption.getTimeZone();
		else
			return TimeZone.getDefault();
	}



	/**
	 * gets current state of whether identical objects should be written only once
	 * @return
	 */
	public boolean isSkipWritingIdenticalObject()
	{
		return m_saveOption.isSkipWritingIdenticalObject();
	}

	/**
	 * Check the Policy for saving to legacy file format.
	 *
	 * @return the boolean
	 */
	public boolean isSaveAsLegacyCR()
	{
		return m_saveOption.isSaveAsLegacyCR();
	}

	/**
	 * setOutputStream
	 *
	 */
	protected final void setOutputStream(OutputStream newOutputStream)
	{
        try
        {
		    // UTF-8 is a charset every JVM must support, so the catch below is not expected to
		    // run.
		    m_Writer = new BufferedWriter(new OutputStreamWriter(newOutputStream, "utf-8"));
        }
        catch (UnsupportedEncodingException uee)
        {
            if (LOG.isErrorEnabled())
                LOG.error("Could not create outputstream. The encoding is not supported.", uee);
        }
	}


	/**
	 * setQuotechar
	 *
	 */
	public void setQuotechar(char newQuotechar)
	{
		this.m_Quotechar = newQuotechar;
	}


	/**
	 * writeAttributeText
	 *
	 */
	public void writeAttributeText(String sVal) throws IOException
	{
		// Unlike writeText, a null string is not skipped here.
		int nChars = sVal.length();
		for (int charN = 0; charN < nChars; charN++)
		{
			writeChar(sVal.charAt(charN), true);
		}
	}


	private void writeBoolean(boolean bVal) throws IOException
	{
		m_Writer.write(XMLConverter.getBooleanString(bVal));
	}


	/**
	 * Writes out an element an its tags, containing a boolean value.
	 */
	public void writeBooleanElement(String eleName, boolean eleValue, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		writeBoolean(eleValue);
		writeEndElement(eleName);
	}


	/**
	 * writeChar
	 *
	 */
	public void writeChar(char ch, boolean bAttribute) throws IOException
	{
		// XML 1.0 does not allow control characters below 32 other than tab (9), LF (10) and CR
		// (13). Each one is replaced by a single space rather than dropped, so the text keeps its
		// length.
		if ((ch < 32) && (ch != 9) && (ch != 13) && (ch != 10))
		{
			m_Writer.write(' ');
		}
		else
		{
			switch (ch)
			{
				case '<' :
					writeEntityRef("lt");
					break;
				case '>' :
					writeEntityRef("gt");
					break;
				case '&' :
					writeEntityRef("amp");
					break;
				// CR and LF go out as character references so that parsers keep them. A parser
				// turns literal line breaks in attribute values into spaces and CR LF pairs into
				// LF. For example, '\n' is written as &#xa;.
				case '\r' :
				case '\n' :
					writeCharEntity(ch);
					break;
				// A quote is escaped only inside attribute text, and only when it matches
				// m_Quotechar; elsewhere it is legal as is.
				case '"' :
					if (bAttribute && ( m_Quotechar == ch))
					{
						writeEntityRef("quot");
					}
					else
					{
						m_Writer.write(ch);
					}
					break;
				case '\'' :
					if (bAttribute && ( m_Quotechar == ch))
					{
						writeEntityRef("apos");
					}
					else
					{
						m_Writer.write(ch);
					}
					break;
				default :
					m_Writer.write(ch);
					break;
			}
		}

	}


	/**
	 * writeCharEntity
	 *
	 */
	public void writeCharEntity(char ch) throws IOException
	{
		// Integer.toHexString gives lowercase hex with no padding, so 13 becomes &#xd;.
		m_Writer.write("&#x");
		m_Writer.write(Integer.toHexString(ch));
		m_Writer.write(';');
	}


	/**
	 * writeChars
	 *
	 */
	public void writeChars(char[] chars, int start, int length)
		throws IOException
	{
		if (chars == null)
		{
			return;
		}
		// The end is clamped to the array length. For example, a 10-char array with start 8 and
		// length 5 writes only indices 8 and 9.
		int last = (chars.length < start + length) ? chars.length : start
			+ length;

		for (int charN = start; charN < last; charN++)
		{
			writeChar(chars[charN], false);
		}
	}


	/**
	 * Write out this date in string format to this stream.
	 *
	 */
	public void writeDate(Date val) throws IOException
	{
		// A null date writes nothing.
		if (val != null)
			m_Writer.write(XMLConverter.getDateString(val));
	}


	private void writeDouble(double val) throws IOException
	{
		m_Writer.write(XMLConverter.getDoubleString(val));
	}


	/**
	 * Writes out an element an its tags, containing a double value.
	 */
	public void writeDoubleElement(String eleName, double eleValue, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		writeDouble(eleValue);
		writeEndElement(eleName);
	}


	/**
	 * writeEndDocument
	 *
	 */
	public void writeEndDocument() throws IOException
	{
		// NOP
	}


	/**
	 * writeEndElement
	 *
	 */
	public void writeEndElement(String eleName) throws IOException
	{
		m_Writer.write("</");
		// The name is written without escaping and must already be a valid XML name.
		m_Writer.write(eleName);
		m_Writer.write('>');
	}


	/**
	 * writeEntityRef
	 *
	 */
	public void writeEntityRef(String sVal) throws IOException
	{
		m_Writer.write('&');
		m_Writer.write(sVal);
		m_Writer.write(';');
	}


	/**
	 * This is used for an enum object.
	 */
	public void writeEnumElement(String eleName, Object type, Properties attrs)
		throws IOException
	{
		// When the save option excludes null objects, a null value is dropped entirely; otherwise
		// it becomes an xsi:nil element. The text is the object's toString, not its numeric value.
		if (! (type == null && m_saveOption.isExcludeNullObjects()))
        {
	        if(type != null)
		        writeTextElement(eleName, type.toString(), attrs);
			else
				writeTextElement(eleName, null, attrs);
        }
	}

	private void writeInt(int iVal) throws IOException
	{
		m_Writer.write(XMLConverter.getIntegerString(iVal));
	}


    private void writeLong(long iVal) throws IOException
    {
        m_Writer.write(XMLConverter.getLongString(iVal));
    }

	/**
	 * Writes out an element an its tags, containing a integer value.
	 */
	public void writeIntElement(String eleName, int eleValue, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		writeInt(eleValue);
		writeEndElement(eleName);
	}

    /**
     * Writes out an element an its tags, containing a long value.
     */
    public void writeLongElement(String eleName, long eleValue, Properties attrs)
        throws IOException
    {
        writeStartElement(eleName, attrs);
        writeLong(eleValue);
        writeEndElement(eleName);
    }

	/**
	 * writeObjectElement
	 * @param eleValue
	 * @param sTag
	 * @param ctxt
	 * @throws java.io.IOException
	 */
	public void writeObjectElement(IXMLSerializable eleValue, String sTag, XMLSerializationContext ctxt)
		throws IOException
	{
		// When nulls are excluded, a null value writes nothing. Otherwise a null value becomes an
		// empty self-closing element, not xsi:nil as in writeTextElement.
		if (! (eleValue == null && m_saveOption.isExcludeNullObjects()))
		{
			if (eleValue != null)
			{
				// If the context gives a positive content ID, the object is written as a short
				// self-closing reference instead of calling its save method.
				if (m_saveOption.isSkipWritingIdenticalObject())
				{
					int contentID = 0;
					if ((contentID = ctxt.getContentID(eleValue)) > 0)
					{
						writeContentObjectElement(sTag, eleValue, ctxt, contentID);
						return;
					}
				}
				eleValue.save(this, sTag, ctxt);
			}
			else
			{
				m_Writer.write('<');
				m_Writer.write(sTag);
				m_Writer.write("/>");
			}
		}
	}


	/**
	 * writeStartDocument
	 *
	 */
	public void writeStartDocument() throws IOException
	{
		// NOP
	}


	/**
	 * writeStartElement
	 *
	 */
	public void writeStartElement(String eleName, Properties attrs)
		throws IOException
	{
		m_Writer.write('<');
		m_Writer.write(eleName);
		// Keys and values must be Strings. A non-String key fails the cast, and getProperty
		// returns null for a non-String value, which writeAttributeText cannot take. Attributes
		// come out in hashtable order, not insertion order.
		if (attrs != null)
		{
			Enumeration<Object> e = attrs.keys();
			int nKeys = attrs.size();
			for (int i = 0; i < nKeys; i++)
			{
				String sKey = (String) e.nextElement();
				m_Writer.write(' ');
				writeAttributeText(sKey);
				m_Writer.write('=');
				m_Writer.write(m_Quotechar);
				writeAttributeText(attrs.getProperty(sKey));
				m_Writer.write(m_Quotechar);
			}
		}
		m_Writer.write('>');
	}

	/**
	 *
	 * @param sEleName
	 * @param sVersion
	 * @param obj
	 * @param ctxt
	 * @throws IOException
	 */
	public void writeStartObjectElement(String sEleName, String sVersion, Object obj,
						   XMLSerializationContext ctxt)
		throws IOException
	{
		// obj must not be null. Its class name is mapped to the xsi:type value through
		// resClassMapping.
		Properties attrs = new Properties();

		// xsi:type
		String sTypeName = XMLConverter.getXMLFromClassName(obj.getClass().getName(), resClassMapping);
		attrs.setProperty("xsi:type", sTypeName);

		// id
		int id = 0;
		// Content objects take their ID from the content numbering and all other objects from the
		// object numbering. Either way, the ID is registered with the context before the start tag
		// is written.
		if (ctxt.isContentObject(obj))
		{
			id = ctxt.getContentObjectID((IXMLSerializationOptions)obj);
		}
		else
		{
			id = ctxt.getObjectID(obj);
		}

		// Add the specific object
		ctxt.setObject(id, obj);

		attrs.setProperty("id", String.valueOf(id));

		writeStartElement(sEleName, attrs);
	}


	/**
	 * writeText
	 *
	 */
	public void writeText(String sVal) throws IOException
	{
		if (sVal == null)
		{
			return;
		}
		int nChars = sVal.length();
		for (int charN = 0; charN < nChars; charN++)
		{
			writeChar(sVal.charAt(charN), false);
		}
	}


	/**
	 * writeTextElement
	 *
	 * Writes an element with the inside text surrounded by appropriate tags.
	 * If the element value is a null string, the element will be closed with "/>".
	 */
	public void writeTextElement(String eleName, String eleValue, Properties attrs)
		throws IOException
	{
		writeTextElement(eleName, eleValue, attrs, false);
	}

	/**
	 * writeTextElement
	 *
	 * Writes an element with the inside text surrounded by appropriate tags.
	 * If the element value is a null string, the element will be closed with "/>".
	 */
	public void writeTextElement(String eleName, String eleValue, Properties attrs, boolean ignoreNullValueOption)
		throws IOException
	{
		// An element is written for a non-null value, or for null when the caller forces it or the
		// save option keeps nulls. An empty string gives an open and close tag with no text.
		if ((eleValue != null) || ignoreNullValueOption || ! m_saveOption.isExcludeNullObjects()) //Don't even write out null string/int objects
		{
			if (eleValue != null)
			{
				writeStartElement(eleName, attrs);
				writeText(eleValue);
				writeEndElement(eleName);
			}
			else
			{
				// When the caller passes a Properties instance, xsi:nil is added to it, so that
				// instance keeps the attribute afterwards.
				if (attrs == null)
					attrs = new Properties();
				attrs.setProperty("xsi:nil", "true");
				writeStartEndElement(eleName, attrs);
			}
		}
	}


	void writeContentObjectElement(String sEleName, Object obj,
								   XMLSerializationContext ctxt, int contentID)
		throws IOException
	{
		Properties attrs = new Properties();

		// xsi:type
		String sTypeName = XMLConverter.getXMLFromClassName(obj.getClass().getName(), resClassMapping);
		attrs.setProperty("xsi:type", sTypeName);

		// id
		int id = 0;
		// A content object uses the context's current content object ID; otherwise the id
		// attribute repeats contentID.
		if (ctxt.isContentObject(obj))
		{
			id = ctxt.getContentObjectID();
		}
		else
		{
			id = contentID;
		}

		attrs.setProperty("id", String.valueOf(id));

		// content-id
		attrs.setProperty("content-id", String.valueOf(contentID));

		// The reference element carries only type, id and content-id, with no body.
		writeStartEndElement(sEleName, attrs);
	}

	/**
	 * writeStartEndElement
	 *
	 */
	public void writeStartEndElement(String eleName, Properties attrs)
		throws IOException
	{
		m_Writer.write('<');
		m_Writer.write(eleName);
		if (attrs != null)
		{
			Enumeration<Object> e = attrs.keys();
			int nKeys = attrs.size();
			for (int i = 0; i < nKeys; i++)
			{
				String sKey = (String) e.nextElement();
				m_Writer.write(' ');
				writeAttributeText(sKey);
				m_Writer.write('=');
				m_Writer.write(m_Quotechar);
				writeAttributeText(attrs.getProperty(sKey));
				m_Writer.write(m_Quotechar);
			}
		}
		m_Writer.write("/>");
	}


	// Writes an element containing only the date part, as year-month-day.
	public void writeDateElement(String eleName, Date dateVal, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		// A null date leaves the element empty.
		if (dateVal != null)
			m_Writer.write(getDateOnlyString(dateVal));
		writeEndElement(eleName);
	}


	private String getDateOnlyString(Date date)
	{
		// This uses the JVM default time zone rather than getSaveTimeZone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		StringBuffer sb = new StringBuffer();

		sb.append(cal.get(Calendar.YEAR));
		sb.append('-');
		// Calendar.MONTH counts from 0, hence the +1. Fields are not zero-padded, so the fifth of
		// March gives year-3-5.
		sb.append(cal.get(Calendar.MONTH) + 1);
		sb.append('-');
		sb.append(cal.get(Calendar.DATE));
		return sb.toString();
	}


	// Writes an element containing the time value.
	public void writeTimeElement(String eleName, Time timeVal, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		if (timeVal != null)
			m_Writer.write(timeVal.toString());
		writeEndElement(eleName);
	}


	public void writeTimestampElement(String eleName, Timestamp timestampVal, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		// A null timestamp leaves the element empty; otherwise the same XMLConverter date string
		// as writeDate is used.
		writeDate(timestampVal);
		writeEndElement(eleName);
	}


	public void writeLocaleElement(String eleName, java.util.Locale locale, Properties attrs)
		throws IOException
	{
		writeStartElement(eleName, attrs);
		// The tags are written even when the value is dropped, so an excluded null locale yields
		// an empty element. When nulls are kept, null is passed to XMLConverter.
		if (! (locale == null && m_saveOption.isExcludeNullObjects()))
        {
	        m_Writer.write(XMLConverter.getLocaleString(locale));
        }
		writeEndElement(eleName);
	}


	/**
	 * Write the color element to xml.
	 *
	 * @param eleName - element name
	 * @param color - color to write out
	 * @param attrs - attributes
	 * @throws IOException
	 */
	public void writeColorElement(String eleName, Color color, Properties attrs) throws IOException
	{
		writeStartElement(eleName, attrs);
		// As with locales, an excluded null colour still yields an empty element.
		if (! (color == null && m_saveOption.isExcludeNullObjects()))
        {
	        m_Writer.write(XMLConverter.getColorString(color));
        }
		writeEndElement(eleName);
	}


	/**
	 * sets whether identical objects should be written only once
	 */
	public void setSkipWritingIdenticalObject(boolean bSkipWritingIdenticalObject)
	{
		// This changes the shared save option, so it affects every later writeObjectElement call
		// on this writer.
		m_saveOption.setSkipWritingIdenticalObject(bSkipWritingIdenticalObject);
	}

	/**
	 * @param res the resource bundle of class mapping names
	 */
	void setClassMapping(ResourceBundle res)
	{
		// Used to build xsi:type from class names; set it before writing object elements.
		resClassMapping = res;
	}

}
