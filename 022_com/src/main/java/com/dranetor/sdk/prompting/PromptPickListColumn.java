/*
 * Describes one pick-list column through four fields: display name, field ID, value type and
 * visibility. saveContents writes them as text, enum and boolean elements, and readElement maps
 * the same element names back, so a column round-trips through XML. A column holds no nested
 * objects, and createMember returns null for every element. New columns default to the string
 * value type and visible, with name and field ID null until set.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class PromptPickListColumn implements IPromptPickListColumn, IXMLSerializable
{
	private static final String XML_PICKLISTCOL_NAME = "Name";
	private static final String XML_PICKLISTCOL_FIELDID = "FieldID";
	private static final String XML_PICKLISTCOL_VALUETYPE = "ValueType";
	private static final String XML_PICKLISTCOL_VISIBLE = "Visible";

	private ParameterValueType m_valueType = ParameterValueType.string;
	private String m_name;
	private String m_fieldID;
	private boolean m_visible = true;

	public PromptPickListColumn()
	{

	}

	public String getName()
	{
		return m_name;
	}

	public void setName(String name)
	{
		m_name = name;
	}

	public String getFieldID()
	{
		return m_fieldID;
	}

	public void setFieldID(String fieldID)
	{
		m_fieldID = fieldID;
	}

	public ParameterValueType getValueType()
	{
		return m_valueType;
	}

	public void setValueType(ParameterValueType valueType)
	{
		m_valueType = valueType;
	}

	public boolean getVisible()
	{
		return m_visible;
	}

	public void setVisible(boolean visible)
	{
		m_visible = visible;
	}

	/**
	 * No element of a column creates a nested object.
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		return null;
	}

	public void endElement(String eleName, Map objState)
	{
	}

	public void readElement(String eleName, String value, Attributes attrs, Map objState)
	{
		// Element names other than the four listed are ignored, leaving the matching fields
		// unchanged.
		if (eleName.equals(XML_PICKLISTCOL_NAME))
		{
			m_name = value;
		}
		else if (eleName.equals(XML_PICKLISTCOL_FIELDID))
		{
			m_fieldID = value;
		}
		else if (eleName.equals(XML_PICKLISTCOL_VALUETYPE))
		{
            // Parses the text that writeEnumElement produced for the value type in saveContents.
            m_valueType = ParameterValueType.from_string( value );
		}
		else if (eleName.equals(XML_PICKLISTCOL_VISIBLE))
		{
			// Visibility is read back with XMLConverter.getBoolean, the counterpart of
			// writeBooleanElement in saveContents.
			m_visible = XMLConverter.getBoolean(value);
		}
	}


	public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
    	String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		// The root element name is the fixed literal, while the header attributes come from the
		// name derived from the class.
		writer.writeStartElement("PromptPickListColumn", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PromptPickListColumn");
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
        // The written order is name, field ID, value type, visibility; null name or field ID
        // values are passed to the writer as they are.
        writer.writeTextElement(XML_PICKLISTCOL_NAME, m_name, null);
        writer.writeTextElement(XML_PICKLISTCOL_FIELDID, m_fieldID, null);
        writer.writeEnumElement(XML_PICKLISTCOL_VALUETYPE, m_valueType, null);
        writer.writeBooleanElement(XML_PICKLISTCOL_VISIBLE, m_visible, null);
    }

	public void startElement(String eleName, Map objState, Attributes attrs)
	{
    }
}
