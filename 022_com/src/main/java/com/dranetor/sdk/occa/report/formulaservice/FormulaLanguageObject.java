/*
 * Holds a formula's name and description as a plain value object that can be filled from a formula
 * field, cloned, compared and round-tripped through XML. Copying, comparison and serialization all
 * act on the same two string fields. Reading sets them one child element at a time through
 * readElement. saveContents writes them name first, then description, and both save variants reuse
 * it inside their own start and end tags.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.IFormulaField;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FormulaLanguageObject implements IFormulaLanguageObject, IClone, IXMLSerializable
{
	public FormulaLanguageObject(IFormulaField field)
	{
		// Filling the object is handed to the field: its copyTo is asked, with a deep copy, to set
		// this object's name and description.
		field.copyTo(this, true);
	}

	/**
	 * Leaves both fields null; clone uses it before copyTo fills them.
	 */
	public FormulaLanguageObject()
	{
	}

	/**
	 * @see IFormulaLanguageObject#getName()
	 */
	@Override
	public String getName()
	{
		return this.m_Name;
	}
	
	public void setName(String name)
	{
		this.m_Name = name;
	}
	
	/**
	 * @see IFormulaLanguageObject#getDescription()
	 */
	@Override
	public String getDescription()
	{
		return this.m_Description;
	}
	
	public void setDescription(String description)
	{
		this.m_Description = description;
	}

	/*************** IClone interface **********************/
	@Override
	public Object clone(boolean deepClone)
	{
		// A new instance is built and then filled through copyTo, so clone and copyTo stay in step
		// when fields are added.
		IFormulaLanguageObject fldObj = new FormulaLanguageObject();
		copyTo(fldObj, deepClone);
		return fldObj;
	}
	
	/**
	 * @see IClone#copyTo(Object, boolean)
	 */
	@Override
	public void copyTo(Object obj, boolean deepCopy) 
	{
		if (obj == null)
			throw new ReportSDKNullPointerException("CRSDK00001444");
		
		// Any other type is rejected with a class-cast exception, even one that implements
		// IFormulaLanguageObject.
		if (!(obj instanceof FormulaLanguageObject))
			throw new ReportSDKClassCastException("CRSDK00002394");

		FormulaLanguageObject flobObj = (FormulaLanguageObject)obj;
		// Strings are immutable, so sharing them works the same as copying them, and deepCopy
		// makes no difference here.
		flobObj.setName(this.m_Name);
		flobObj.setDescription(this.m_Description);
	}
	
	/**
	 * @see IClone#hasContent(Object)
	 */
	@Override
	public boolean hasContent(Object obj)
	{
		if (obj == null)
			return false;
		// Unlike copyTo, this accepts any IFormulaLanguageObject, so objects of other implementing
		// classes are compared through their getters.
		if (!(obj instanceof IFormulaLanguageObject))
			return false;
		IFormulaLanguageObject flobObj = (IFormulaLanguageObject) obj;
		
		// Both name and description must match through CloneUtil.equalStrings; the first mismatch
		// returns false.
		if (!CloneUtil.equalStrings(this.m_Name, flobObj.getName()))
			return false;
		if (!CloneUtil.equalStrings(this.m_Description, flobObj.getDescription()))
			return false;
		
		return true;
	}

	/********************* IXMLSerializable interface ******************/

	/**
	 * @see IXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
	 */
	@Override
	public Object createMember(
		String memberTag,
		Attributes attrs,
		XMLSerializationContext serializationContext,
		Map tagState,
		boolean[] isNull)
	{
		// No nested objects are kept, so no child member is created here; both fields arrive as
		// text through readElement.
		return null;
	}

	/**
	 * @see IXMLSerializable#endElement(String, Map)
	 */
	@Override
	public void endElement(String curTag, Map tagState)
	{
	}

	/**
	 * @see IXMLSerializable#readElement(String, String, Attributes, Map)
	 */
	@Override
	public void readElement(String sTagName, String sText, Attributes attributes, Map state)
	{
		// Text under any other tag is ignored, and a tag that never appears leaves its field as it
		// was. For example, XML with only a Name child keeps the earlier description.
		if (sTagName.equals(TAG_NAME))
		{
			this.m_Name = sText;
		}
		else if (sTagName.equals(TAG_DESCRIPTION))
		{
			this.m_Description = sText;
		}
	}

	/**
	 * @see IXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
	 */
	@Override
	public void save(XMLWriter writer, String tag, XMLSerializationContext serializationContext) throws IOException
	{
		// The caller's tag names the element, while the two-argument save takes the element name
		// from the runtime class name, so a subclass gets its own tag.
		writer.writeStartObjectElement(tag, "2", this, serializationContext);
		saveContents(writer, serializationContext);
		writer.writeEndElement(tag);
	}
		
	/**
	 * @see IXMLSerializable#save(XMLWriter, XMLSerializationContext)
	 */
	@Override
	public void save(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
	{
		String tagStr =
			XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(tagStr);
		writer.writeStartElement(tagStr, attrs);
		saveContents(writer, serializationContext);
		writer.writeEndElement(tagStr);
	}

	/**
	 * @see IXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
	 */
	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
	{
		// These are the same tag constants that readElement matches, which lets a saved object be
		// read back.
		writer.writeTextElement(TAG_NAME, this.m_Name, null);
		writer.writeTextElement(TAG_DESCRIPTION, this.m_Description, null);
	}

	/**
	 * @see IXMLSerializable#startElement(String, Map, Attributes)
	 */
	@Override
	public void startElement(String tag, Map tagState, Attributes attrs)
	{
	}

	/**
	 * Protected so subclasses can read and set them directly; both start null.
	 */
	protected String m_Name;
	protected String m_Description;

	private static final String TAG_NAME = "Name";
	private static final String TAG_DESCRIPTION = "Description";
}
