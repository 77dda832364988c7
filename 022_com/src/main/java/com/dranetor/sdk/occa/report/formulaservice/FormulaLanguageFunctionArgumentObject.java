/*
 * Describes a function argument as the inherited formula-language object data plus a
 * FormulaValueType, and extends the inherited copy, compare, read and write steps with that one
 * field. copyTo, hasContent, readElement and saveContents each call the superclass first and then
 * handle the value type. As a result the inherited part always runs before the argument-specific
 * part.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/*
 * Function calls require arguments.  Each argument has a type.
 */
public class FormulaLanguageFunctionArgumentObject extends FormulaLanguageObject
	implements IFormulaLanguageFunctionArgumentObject, IClone, IXMLSerializable
{
	/**
	 * Holds the argument's value type; it starts null and is set through the setter, copyTo or the
	 * ValueType element.
	 */
	private FormulaValueType m_FormulaValueType;

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionArgumentObject#getFormulaValueType()
	 */
	public FormulaValueType getFormulaValueType()
	{
		return m_FormulaValueType;
	}
	/**
	 * @param valueType The type of the argument
	 * @see FormulaValueType
	 */
	public void setFormulaValueType(FormulaValueType valueType)
	{
		m_FormulaValueType = valueType;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
	 */
	public Object clone(boolean deepClone)
	{
		// Creates a bare instance and fills it via copyTo, so the copy gets both the inherited
		// fields and the value type.
		IFormulaLanguageFunctionArgumentObject arg = new FormulaLanguageFunctionArgumentObject();
		copyTo(arg, deepClone);
		return arg;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// Copy inherited vars
		super.copyTo(destObject, deepCopy);
		
		// See if we can safely cast the destination object
		if (!(destObject instanceof FormulaLanguageFunctionArgumentObject))
			throw new ReportSDKClassCastException("CRSDK00002391");

		// Copy class vars.
		FormulaLanguageFunctionArgumentObject arg = (FormulaLanguageFunctionArgumentObject) destObject;
		// Reached only for a FormulaLanguageFunctionArgumentObject destination; the inherited
		// fields were copied before the type check, so another destination type has those fields
		// written before the exception is raised.
		arg.setFormulaValueType(m_FormulaValueType);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(Object obj)
	{
		// Null input and objects that are not formula-language objects return false before the
		// superclass comparison runs.
		if (obj == null)
			return false;
		if (!(obj instanceof IFormulaLanguageObject))
			return false;

		// Compare inherited vars
		IFormulaLanguageObject formulaObject = (IFormulaLanguageObject) obj;
		if (!super.hasContent(formulaObject))
			return false;
		
		// A formula-language object that passes the inherited comparison but is not an argument
		// object still returns false; the value types are then compared with
		// CloneUtil.equalObjects, so two arguments differing only in type do not match.
		IFormulaLanguageFunctionArgumentObject arg = null;
		// Compare class vars.
		if (!(obj instanceof IFormulaLanguageFunctionArgumentObject))
			return false;
		else 
			arg = (IFormulaLanguageFunctionArgumentObject) obj;
			
		if (!CloneUtil.equalObjects(m_FormulaValueType, arg.getFormulaValueType()))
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
		// No child object is created for any element, so everything this class loads arrives
		// through readElement.
		return null;
	}

	public void endElement(String eleName, Map objState)
	{
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// The superclass sees every element first, so inherited fields load whatever the element
		// name; only ValueType is then handled here, via FormulaValueType.from_string.
		super.readElement(eleName, sVal, attrs, objState);

		if (eleName.equals("ValueType"))
			m_FormulaValueType = FormulaValueType.from_string(sVal);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		// The element is named after the runtime class, with the header attributes for that name,
		// around the shared saveContents body.
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Start the tag
		writer.writeStartObjectElement(sTag, "2", this, ctxt);
		// Same body as the other save overload, but inside a tag chosen by the caller.
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);

	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		super.saveContents(writer, ctxt);

		// Written after the inherited elements, under the same ValueType name that readElement
		// matches.
		writer.writeEnumElement("ValueType", m_FormulaValueType, null);
	}

	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}


}
