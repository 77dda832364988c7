/*
 * Holds a set of named text settings read from XML, together with the key location they belong to.
 * It answers typed lookups and returns fixed defaults for settings that are absent. readElement
 * fills the location fields and pairs each Name element with the Value element that follows it.
 * getBooleanValue and getIntValue read from that pairing map. Saving writes only RootKey,
 * CompanyKey and KeyName.
 */
package com.dranetor.proxy.remoteagent;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.HashMap;
import java.util.Properties;

import org.xml.sax.Attributes;

public class RegistryKey implements IXMLSerializable
{

	// Report Designer Properties
	public static final String RegRpt_PushDownGroupBy = "PushDownGroupBy";
	public static final String RegRpt_SaveDataWithDoc = "SaveDataWithDoc";
	public static final String RegRpt_SelectDistinctRecords = "SelectDistinctRecords";
	public static final String RegRpt_AsyncSQL = "AsnycSQL";
	public static final String RegRpt_MaxNumOfRecords = "MaxNumOfRecords";
	public static final String RegRpt_RowsetBatchSize = "RowsetBatchSize";
	public static final String RegRpt_NumOfBrowsingRecords = "NumOfBrowsingRecords";
	public static final String RegRpt_ReportStyle = "ReportStyle";

	private int m_RootKey = -2147483646;

	private String m_CompanyKey = "SOFTWARE\\Crystal Decisions\\9.0";

	private String m_KeyName = "ReportDocument";
	private String m_Name = null;
	/**
	 * Maps a setting name to its text value; only readElement fills it.
	 */
	private HashMap m_RegValues = new HashMap();

	public RegistryKey()
	{
		super();
	}

	/**
	 * A stored value counts as true when it is "1", "-1", or "true" or "yes" in any letter case,
	 * so "0" or "on" gives false. With no stored value, SaveDataWithDoc defaults to true, and
	 * every other name, recognised or not, defaults to false.
	 */
	public boolean getBooleanValue(String strValue)
	{
		String strValueInRegistry = (String) m_RegValues.get(strValue);
		if (strValueInRegistry != null)
		{
			if (strValueInRegistry.equals("1")
				|| strValueInRegistry.equals("-1")
				|| strValueInRegistry.equalsIgnoreCase("true")
				|| strValueInRegistry.equalsIgnoreCase("yes"))
			{

				return true;
			}
			else
			{
				return false;
			}
		}
		else
		{
			// The value is not present in the Map
			// Check to see what was it.
			if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_AsyncSQL))
			{
				return false;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_PushDownGroupBy))
			{
				return false;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_SaveDataWithDoc))
			{
				return true;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_SelectDistinctRecords))
			{
				return false;
			}
			else
			{
				// It is not recognized. Assume false.
				return false;
			}
		}
	}

	/**
	 * Parses the stored text with Integer.parseInt, so a non-numeric value throws
	 * NumberFormatException. With no stored value, MaxNumOfRecords gives -1, NumOfBrowsingRecords
	 * and RowsetBatchSize give 100, ReportStyle gives 9, and any other name gives 0.
	 */
	public int getIntValue(String strValue)
	{
		String strValueInRegistry = (String) m_RegValues.get(strValue);
		if (strValueInRegistry != null)
		{
			return Integer.parseInt(strValueInRegistry);
		}
		else
		{
			// The entry is not present
			// Check to see if it is recognized otherwise assume it is zero
			if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_MaxNumOfRecords))
			{
				return -1;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_NumOfBrowsingRecords))
			{
				return 100;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_RowsetBatchSize))
			{
				return 100;
			}
			else if (strValue.equalsIgnoreCase(RegistryKey.RegRpt_ReportStyle))
			{
				return 9;
			}
			else
			{
				return 0;
			}
		}
	}

	/******************************
	* IXMLSerializable Interface  *
	******************************/

	public Object createMember(
		String sTag,
		Attributes attrList,
		XMLSerializationContext ctxtXML,
		java.util.Map objState,
		boolean[] boolChild)
	{
		// There are no child objects, so every element is handled as text in readElement.
		return null;
	}
	public void endElement(String sTag, java.util.Map objState)
	{
	}
	/**
	 * Value elements are keyed by the most recent Name element, so each Name must come before its
	 * Value. A Value with no Name before it is stored under a null key, which HashMap accepts, and
	 * a repeated Name replaces the earlier value.
	 */
	public void readElement(String sTag, String str, Attributes attrList, java.util.Map objState)
	{
		if (sTag.equals("RootKey"))
		{
			// Parsed through XMLConverter.getInt, the counterpart of the writeIntElement call in
			// saveContents.
			m_RootKey = XMLConverter.getInt(str);
		}
		else if (sTag.equals("CompanyKey"))
		{
			m_CompanyKey = str;
		}
		else if (sTag.equals("KeyName"))
		{
			m_KeyName = str;
		}
		else if (sTag.equals("Name"))
		{
			m_Name = str;
		}
		else if (sTag.equals("Value"))
		{
			m_RegValues.put(m_Name, str);
		}
	}
	/**
	 * Top-level form with a fixed element name and the header attributes of this class's XML type
	 * name.
	 */
	public void save(XMLWriter xw, XMLSerializationContext xtc) throws java.io.IOException
	{
		String strTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(strTypeName);
		xw.writeStartElement("CrystalAnalysis.RegistryKey", attrs);
		saveContents(xw, xtc);
		xw.writeEndElement("CrystalAnalysis.RegistryKey");
	}
	public void save(XMLWriter xw, String sTag, XMLSerializationContext xtc)
		throws java.io.IOException
	{
		// Nested form: writeStartObjectElement opens the element under the caller's tag.
		xw.writeStartObjectElement(sTag, "2", this, xtc);
		saveContents(xw, xtc);
		xw.writeEndElement(sTag);
	}
	public void saveContents(XMLWriter xw, XMLSerializationContext xtc)
		throws java.io.IOException
	{
		xw.writeIntElement("RootKey", m_RootKey, null);
		xw.writeTextElement("CompanyKey", m_CompanyKey, null);
		xw.writeTextElement("KeyName", m_KeyName, null);
	}
	public void startElement(java.lang.String str, java.util.Map objState, Attributes attrList)
	{
	}

}
