/*
 * Carries the outcome of a formula: the value type it yields, an integer options value and a
 * collection of formula errors. getFormulaErrors creates the errors lazily. copyTo either clones
 * them deeply or shares them, depending on its flag, and XML reading rebuilds them through
 * createMember. The value type is read back as text in readElement. saveContents writes the value
 * type and then the errors, and each save variant wraps that in its own element. Options take part
 * in copying and comparison but are never written to XML, so a reloaded result keeps options of 0.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

public class FormulaResult implements IClone, IXMLSerializable
{
	/*************** public instance methods *********/
	
	public FormulaResult()
	{
	}
	
	/**
	 * Copy constructor that makes a deep copy, so the new result gets its own clone of the
	 * source's errors instead of sharing them.
	 */
	public FormulaResult(FormulaResult src)
	{
		src.copyTo(this, true);
	}

	/*************** implementation of IClone *********/
	
	@Override
	public Object clone(boolean deepClone)
	{
		// Filled by copyTo, so clone follows the same deep or shared rule for the errors.
		FormulaResult ftObj = new FormulaResult();
		copyTo(ftObj, deepClone);
		return ftObj;
	}
	
	/**
	 * @see IClone#copyTo(Object, boolean)
	 */
	@Override
	public void copyTo(Object obj, boolean deepCopy)
	{
		if (obj == null)
			throw new ReportSDKNullPointerException("CRSDK00001445");
		
		if (!(obj instanceof FormulaResult))
			throw new ReportSDKClassCastException("CRSDK00002397");
		
		FormulaResult frObj = (FormulaResult) obj;
		
		// The value type and options are an enum and an int, so they are copied the same way
		// whatever deepCopy says.
		frObj.setFormulaValueType(this.m_ValueType);		
		// Errors are cloned only when they exist and a deep copy is asked for. Otherwise the
		// target points at the same FormulaErrors object, or null, so changes made through one
		// result show up in the other.
		if (this.m_FormulaErrors != null && deepCopy)
		{
			Object errorsClone = this.m_FormulaErrors.clone(deepCopy);
			frObj.setFormulaErrors((FormulaErrors) errorsClone);
		}
		else
		{
			frObj.setFormulaErrors(this.m_FormulaErrors);
		}
		frObj.setOptions(this.m_Options);
	}
	
	/**
	 * @see IClone#hasContent(Object)
	 */
	@Override
	public boolean hasContent(Object obj)
	{
		if (obj == null)
			return false;
		if (!(obj instanceof FormulaResult))
			return false;
			
		FormulaResult frClass = (FormulaResult) obj;

		if (this.m_ValueType != frClass.getFormulaValueType())
			return false;

		if (this.m_Options != frClass.getOptions())
			return false;

		// Both sides go through getFormulaErrors, not the fields, so a missing errors object is
		// first created empty. As a result, comparing two results leaves both with a non-null
		// FormulaErrors, and a null side compares like an empty one.
		if (!CloneUtil.hasContent(getFormulaErrors(), frClass.getFormulaErrors()))
			return false;

		return true;
	}

	/****************implementation of IXMLSerializable **********/
	
	/**
	 * @see IXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
	 */
	@Override
	public Object createMember(
		String memberTag,
		Attributes attrs,
		XMLSerializationContext serializationContext,
		java.util.Map tagState,
		boolean[] isNull)
	{
		// ClassFactory builds an object from the element's attributes for every member tag. Only a
		// FormulaErrors tag with a non-null result is stored in the field, and the object is
		// returned either way.
		Object newObj = ClassFactory.createObject(attrs, serializationContext, isNull);
		if (memberTag.equals(TAG_FORMULA_ERRORS) && newObj != null)
			this.m_FormulaErrors = (FormulaErrors) newObj;
		return newObj;
	}

	/**
	 * @see IXMLSerializable#endElement(String, Map)
	 */
	@Override
	public void endElement(String curTag, java.util.Map tagState)
	{
	}

	/**
	 * @see IXMLSerializable#readElement(String, String, Attributes, Map)
	 */
	@Override
	public void readElement(String curTag, String text, Attributes attrs, java.util.Map tagState)
	{
		if (curTag.equals(TAG_VALUE_TYPE))
		{
			// Only the value type is read as text; errors arrive as an object through
			// createMember, and options have no tag at all.
			this.m_ValueType = FormulaValueType.from_string(text);
		}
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
		writer.writeStartElement("PriteRio.FormulaResult", attrs);
		saveContents(writer, serializationContext);
		writer.writeEndElement("PriteRio.FormulaResult");
	}
	
	/**
	 * @see IXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
	 */
	@Override
	public void save(XMLWriter writer, String superClass, XMLSerializationContext serializationContext) throws IOException
	{
		// The element name comes from the caller instead of the fixed name used by the
		// two-argument save.
		writer.writeStartObjectElement(superClass, "2", this, serializationContext);
		saveContents(writer, serializationContext);
		writer.writeEndElement(superClass);
	}

	/**
	 * @see IXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
	 */
	@Override
	public void saveContents(XMLWriter writer, XMLSerializationContext serializationContext) throws IOException
	{
		// Writes the value type, then the errors, using the same tags that readElement and
		// createMember check.
		writer.writeEnumElement(TAG_VALUE_TYPE, this.m_ValueType, null);
		// The field is passed directly instead of through getFormulaErrors, so saving never
		// creates an empty errors object.
		writer.writeObjectElement(this.m_FormulaErrors, TAG_FORMULA_ERRORS, serializationContext);
	}

	/**
	 * @see IXMLSerializable#startElement(String, Map, Attributes)
	 */
	@Override
	public void startElement(String tag, java.util.Map tagState, Attributes attrs)
	{
	}
	
	/******************* public instance methods **************/
	
	public FormulaValueType getFormulaValueType()
	{
		return this.m_ValueType;
	}	
	
	public int getOptions()
	{
		return this.m_Options;
	}

	/**
	 * @return the FormulaErrors instance, created empty on first access.
	 */
	public FormulaErrors getFormulaErrors()
	{
		// Lazy creation means callers never get null. For example, a new result returns a new
		// empty FormulaErrors and keeps it for later calls.
		if (this.m_FormulaErrors == null)
			this.m_FormulaErrors = new FormulaErrors();
		return this.m_FormulaErrors;
	}
	
	/****************setters *********************************/
	
	void setFormulaErrors(FormulaErrors fe)
	{
		this.m_FormulaErrors = fe;
	}
	
	public void setFormulaValueType(FormulaValueType fvt)
	{
		this.m_ValueType = fvt;
	}
	
	/**
	 * Any int is accepted; there is no range or flag check.
	 */
	public void setOptions(int options)
	{
		this.m_Options = options;
	}

	/*************** private instance data *********************/
	
	private FormulaErrors            m_FormulaErrors = null;
	/**
	 * Starts as unknown, so a result never given a type, or read from XML with no FormulaValueType
	 * element, reports unknown.
	 */
	private FormulaValueType         m_ValueType     = FormulaValueType.unknown;
	private int                      m_Options = 0;
	
	/*************** static data ********************************/
	
	private static final String TAG_FORMULA_ERRORS = "FormulaErrors";
	private static final String TAG_VALUE_TYPE = "FormulaValueType";
}
