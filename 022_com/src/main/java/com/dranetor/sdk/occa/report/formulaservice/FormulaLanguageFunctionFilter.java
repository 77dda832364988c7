/*
 * Holds a function filter made of a name and two FormulaSyntax values, with no superclass state,
 * and copies, compares and XML-serializes those three fields. saveContents always writes Name but
 * writes Syntax and VisibleSyntax only when set. readElement leaves a field at null when its
 * element is absent, so nulls survive a write-then-read. copyTo and the copy constructor fill a
 * concrete FormulaLanguageFunctionFilter through its setters.
 */
package com.dranetor.sdk.occa.report.formulaservice;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.data.FormulaSyntax;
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
 *  A function filter consists of a name, a syntax, and a visible syntax.
 */
public class FormulaLanguageFunctionFilter implements IFormulaLanguageFunctionFilter, IClone, IXMLSerializable
{
	private String m_Name = null;
	private FormulaSyntax m_Syntax = null;
	private FormulaSyntax m_VisibleSyntax = null;

	public FormulaLanguageFunctionFilter()
	{
	}
	
	/**
	 * Has the source copy itself into this object with deep copy requested; a null source throws
	 * NullPointerException.
	 */
	public FormulaLanguageFunctionFilter(IFormulaLanguageFunctionFilter src)
	{
		src.copyTo(this, true);
	}

	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#getName()
	 */
	public String getName()
	{
		return m_Name;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#getSyntax()
	 */
	public FormulaSyntax getSyntax()
	{
		return m_Syntax;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#getVisibleSyntax()
	 */
	public FormulaSyntax getVisibleSyntax()
	{
		return m_VisibleSyntax;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#setName(java.lang.String)
	 */
	public void setName(String name)
	{
		m_Name = name;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#setSyntax(com.dranetor.sdk.occa.report.data.FormulaSyntax)
	 */
	public void setSyntax(FormulaSyntax syntax)
	{
		m_Syntax = syntax;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionFilter#setVisibleSyntax(com.dranetor.sdk.occa.report.data.FormulaSyntax)
	 */
	public void setVisibleSyntax(FormulaSyntax syntax)
	{
		m_VisibleSyntax = syntax;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
	 */
	public Object clone(boolean deepClone)
	{
		// Fills a new instance through copyTo; deepClone is passed on but copyTo never reads it,
		// as the fields are a String and two FormulaSyntax references assigned directly.
		IFormulaLanguageFunctionFilter funcFilter = new FormulaLanguageFunctionFilter();
		copyTo(funcFilter, deepClone);
		return funcFilter;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// see if we can safely cast destination object
		if (!(destObject instanceof FormulaLanguageFunctionFilter))
			throw new ReportSDKClassCastException("CRSDK00002392");
				
		// Only the concrete class is accepted; a null destination also fails the instanceof test
		// and raises the class-cast exception rather than a null-pointer one.
		FormulaLanguageFunctionFilter destFuncFilter = (FormulaLanguageFunctionFilter) destObject;
		
		// Copy class vars
		destFuncFilter.setName(m_Name);
		// Syntax values are assigned as references, not cloned, so both filters hold the same
		// FormulaSyntax instances.
		destFuncFilter.setSyntax(m_Syntax);
		destFuncFilter.setVisibleSyntax(m_VisibleSyntax);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(Object obj)
	{
		// Accepts any IFormulaLanguageFunctionFilter, unlike copyTo, and compares name, syntax and
		// visible syntax in that order, stopping at the first mismatch; two filters with the same
		// name but different syntaxes return false.
		if (obj == null)
			return false;
		
		if (!(obj instanceof IFormulaLanguageFunctionFilter))
			return false;

		// Compare class vars
		IFormulaLanguageFunctionFilter functionFilter = (IFormulaLanguageFunctionFilter) obj;
		if (!CloneUtil.equalStrings(m_Name, functionFilter.getName()))
			return false;
		
		if (!CloneUtil.equalObjects(m_Syntax, functionFilter.getSyntax()))
			return false;
			
		if (!CloneUtil.equalObjects(m_VisibleSyntax, functionFilter.getVisibleSyntax()))
			return false;

		return true;
	}

	// ****************************** IXMLSerializable Methods *****************************//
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
		// Asks ClassFactory to build whatever object the element's attributes describe and returns
		// it without storing it in any field, since all three fields are read as plain text in
		// readElement.
		Object newObj = com.dranetor.xml.serialization.ClassFactory.createObject(attrs, ctxt, bLoaded);

		return newObj;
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
		// Each known element overwrites one field and any other name is ignored; syntax text is
		// turned into a value through FormulaSyntax.from_string.
		if (eleName.equals("Name"))
			m_Name = sVal;

		else if (eleName.equals("Syntax"))
			m_Syntax = FormulaSyntax.from_string(sVal);
		 
		else if (eleName.equals("VisibleSyntax"))
			m_VisibleSyntax = FormulaSyntax.from_string(sVal);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Element name comes from the runtime class name, with the header attributes for that
		// type, around the saveContents body.
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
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
		writer.writeStartObjectElement(sTag, "2", this,  ctxt);
		// Same body as the class-named overload, inside a tag chosen by the caller.
		saveContents(writer, ctxt);
		writer.writeEndElement(sTag);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		writer.writeTextElement("Name", m_Name, null);
		
		// A null syntax writes no element at all, so on reading the field keeps its initial null;
		// for example a filter with only a name set round-trips as that name plus two nulls.
		if (m_Syntax != null)
			writer.writeEnumElement("Syntax", m_Syntax, null);

		if (m_VisibleSyntax != null)
			writer.writeEnumElement("VisibleSyntax", m_VisibleSyntax, null);

	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}


}
