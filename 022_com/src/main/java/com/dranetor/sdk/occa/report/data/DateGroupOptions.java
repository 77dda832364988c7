package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIllegalArgumentException;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/** 
 * This class holds the options for grouping by date.
 *  
 *  @see DateCondition 
 *
 */
public class DateGroupOptions extends GroupOptions implements IDateGroupOptions, IClone
{
	/**
	 * The setter rejects null, so the field starts non-null and any setter call keeps it so.
	 */
	private DateCondition m_DateCondition = DateCondition.daily;

	//	<doc:ctor/>
	/**
	 * Construct a IDateGroupOptions using another IDateGroupOptions object.  Copies all the data
	 *   from the parameter into the new object.
	 * @see #copyTo	 
	 * @param src the source object to copy from.
	 */	
	public DateGroupOptions(IDateGroupOptions src)
	{
		// Always a deep copy of src. A null src throws a NullPointerException from the call
		// itself.
		src.copyTo(this, true);
	}

	//	<doc:ctor/>
	/**
	 * Construct a DateGroupOptions.
	 *
	 */	
	public DateGroupOptions()
	{
	}

	//	<doc:method/>
	/**
	 * Create a copy of an IDateGroupOptions object
	 * @param deepClone <code>true</code> perform a <i>deep clone</i>, <code>false</code> a <i>shallow clone</i>
	 * @return a copy of the object
	 */
	public Object clone(boolean deepClone)
	{
		IDateGroupOptions dateGroupOptions = new DateGroupOptions();
		this.copyTo(dateGroupOptions, deepClone);
		return dateGroupOptions;		
	}
	
	//	<doc:method/>	
	/**
	 * Copies the properties of this object into the supplied object.
	 * @param destObject Object to copy properties into
	 * @param deepCopy <code>true</code> perform a <i>deep copy</i>, <code>false</code> a <i>shallow copy</i>
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// copy the base properties
		super.copyTo(destObject, deepCopy);

		// The base properties are already copied when this check runs. A destination that is only
		// a base group options object is therefore partly updated before the exception.
		if (!(destObject instanceof IDateGroupOptions)) 
		{
			throw new ReportSDKClassCastException("CRSDK00001891");
		}
		IDateGroupOptions destDateGroupOptions = (IDateGroupOptions)destObject;

		// Enum type can be copied directly.
		destDateGroupOptions.setDateCondition(m_DateCondition);
	}


	//	<doc:method group="Object Properties"/>
	/**
	 * Retrieves the condition to group dates.
	 * @see DateCondition
	 * @return the condition to group dates.
	 */
	public DateCondition getDateCondition()
	{
		return m_DateCondition;
	}

	//	<doc:method/>	
	/**
	 * Check to see if a IDateGroupOptions object has the same property values as
	 * <code>this</code> object.  
	 * 
	 * @param srcDateGroupOptions the object to check.
	 * @return <i>true</i> if the object has the same property values,
	 * <i>false</i> otherwise.
	 */
	public boolean hasContent(Object srcDateGroupOptions)
	{
		if (srcDateGroupOptions == null) 
		{
			return false;
		}	
		// Non-date options never match, even when their base properties are equal.
		if (!(srcDateGroupOptions instanceof IDateGroupOptions))
		{
			return false;
		}
		IDateGroupOptions dateGroupOptions = (IDateGroupOptions)srcDateGroupOptions;

		// check the base class.
		if (!super.hasContent(dateGroupOptions))
			return false;

		// enums can be compared directly.
		if (m_DateCondition != dateGroupOptions.getDateCondition())
		{
			return false;
		}
		return true;		
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// The base class handles its own elements first. Only the DateCondition element is read
		// here.
		super.readElement(eleName, sVal, attrs, objState);
		if (eleName.equals("DateCondition"))
		{
			// This assigns directly, not through setDateCondition, so that null check does not run
			// while loading.
			m_DateCondition = DateCondition.from_string(sVal) ;
		}
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement("PriteRio.DateGroupOptions", attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement("PriteRio.DateGroupOptions");
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
		throws IOException
	{
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	//	<doc:method group="XML Serialization"/>
	/**  for participation in xml serialization

	*/
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException
	{
		// The base contents come first. DateCondition is written as its toString text, which
		// readElement parses back with from_string.
		super.saveContents(writer, ctxt);
		writer.writeTextElement("DateCondition",m_DateCondition.toString(), null);
	}

	//	<doc:method group="Object Properties"/>
	/**
	 * Sets the condition to group dates.
	 * @see DateCondition
	 * @param dateCondition contains the condition to group dates with
	 */
	public void setDateCondition(DateCondition dateCondition)
	{
		if (dateCondition == null) throw new ReportSDKIllegalArgumentException("CRSDK00001892");
		m_DateCondition = dateCondition;
	}
}
