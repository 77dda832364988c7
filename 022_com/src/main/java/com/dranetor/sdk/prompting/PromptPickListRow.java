/*
 * Stores one pick-list row as a list of strings, one per column, and converts between that list
 * and IValues. fromValues resizes the list to the input size and fills each slot through SetValue,
 * which keeps null values as null and takes the text of discrete values; toValues wraps each
 * string in a new DiscreteValue. For XML, saveContents writes a Values element with one Value
 * child per slot. On reading, startElement starts an empty list at Values and readElement appends
 * each Value, so the list is rebuilt in document order.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptPickListRow implements IPromptPickListRow, IXMLSerializable
{
	public PromptPickListRow()
	{
	    m_rowData = new ArrayList();
	}

	public int getColumnCount()
	{
	    return m_rowData.size();
	}

	/**
	 * Replaces the list with count null slots so that setValue can address indexes 0 to count-1;
	 * earlier contents are discarded. Example: count 3 gives [null, null, null].
	 */
	public void setColumnCount(int count)
	{
	    m_rowData = null;
	    m_rowData = new ArrayList(count);
	    //fill the list with blanks
	    for (int i = 0; i < count; i++)
	    {
	        m_rowData.add(null);
	    }
	}
	
	public void addColumn(String value)
	{
	    m_rowData.add(value);
	}

	public void insertColumn(int index, String value)
	{
	    m_rowData.add(index, value);
	}

	public void removeColumn(int index)
	{
        m_rowData.remove(index);
	}

	public String getValue(int index)
	{
	    return (String) m_rowData.get(index);
	}

	public void setValue( int index, String value)
	{
	    m_rowData.set(index, value);
	}
	public void SetValue( int index, IValue value )
	{
		// A null IValue or one flagged null stores null, a discrete value stores its string, and
		// any other kind of IValue throws ReportSDKIllegalArgumentException.
		if( value == null || value.getIsNull() )
			setValue( index, null );
		else if( value instanceof IDiscreteValue )
			setValue( index, ((IDiscreteValue)value).getValue() );
		else
			throw new ReportSDKIllegalArgumentException( "CRSDK00001552" );
	}
	public IValue GetValue( int index )
	{
        // Each call makes a new DiscreteValue, so changing the returned object does not change the
        // stored string.
        return new DiscreteValue(getValue(index));
	}
	
	/*
	 * turns our array of strings into a IValues (but the IValues is still the original
	 * strings in the array!
	 */
	public IValues toValues()
	{
	    Values pValues = new Values();

		int c = getColumnCount();
		for( int i = 0; i < c; i++ )
		{
			IValue spValue = GetValue(i);
			pValues.add(spValue);
		}
		return pValues;
	}
	
	/*
	 * takes a IValues and fills in our array of strings with it. (but the IValues still
	 * contains the original string).
	 */
	public void fromValues(IValues values)
	{
	    // The list is emptied first, so a null input leaves an empty row. Example: discrete "a",
	    // null, "c" gives ["a", null, "c"]. If SetValue throws partway through, the slots after
	    // that point stay null.
	    setColumnCount(0);
        if (values != null)
        {
            int c = values.size();
            setColumnCount(c);
            for (int i = 0; i < c; i++)
            {
                IValue spValue = values.get(i);
                SetValue(i, spValue);
            }
        }
	}

	// --------------------------------------------------------
	// Override methods from IXMLSerializable
	// --------------------------------------------------------

	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		return null;
	}
	
	public void endElement(String eleName, Map objState)
	{
	}
	
	public void readElement(String eleName, String value, Attributes attrs, Map objState)
	{
		if ( eleName.equals(XML_PICKLISTROW_DOM_VALUE) )
		{
			// Appends without an index, so the order of Value elements becomes the column order;
			// this relies on startElement having reset the list at Values.
			m_rowData.add(value);
		}
	}

    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
    	String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PromptPickListRow", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PromptPickListRow");
    }

	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(sTag, "2", this, ctxt);
        saveContents(writer, ctxt);
        writer.writeEndElement(sTag);
    }

	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartElement(XML_PICKLISTROW_DOM_VALUES, null);

        int nItems = m_rowData.size();
        for( int itemN = 0; itemN < nItems; itemN++ )
        {
			String value = getValue(itemN);
			// Null slots are passed to the writer as well, so each column keeps its own Value
			// element.
			writer.writeTextElement(XML_PICKLISTROW_DOM_VALUE, value, null, true);
		}

		writer.writeEndElement(XML_PICKLISTROW_DOM_VALUES);

    }

	public void startElement(String eleName, Map objState, Attributes attrs)
	{
		if ( eleName.equals(XML_PICKLISTROW_DOM_VALUES) )
		{
			m_rowData = new ArrayList();
		}
	}
	

	/**
	 * The constructor starts this as an empty list, and setColumnCount and startElement replace it
	 * with a new one.
	 */
	private ArrayList m_rowData;
	
	/**
	 * Package-visible element names, shared by saveContents, startElement and readElement.
	 */
	static final String XML_PICKLISTROW_DOM_VALUES = "Values";
	static final String XML_PICKLISTROW_DOM_VALUE = "Value";
}
