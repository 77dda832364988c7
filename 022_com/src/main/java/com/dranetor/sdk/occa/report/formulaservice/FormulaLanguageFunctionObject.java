/*
 * Describes a formula-language function as the inherited object data plus an argument list, two
 * syntax collections and two user-function names. The three collections are created empty on first
 * get and are either cloned or shared by copyTo, depending on deepCopy. On reading, the
 * collections arrive as nested objects through createMember, while the two names travel as text
 * through readElement. copyTo, hasContent, readElement and saveContents each call the superclass
 * first, so inherited fields are handled before the function-specific ones.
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
 * Describes a formula language function: its syntaxes, arguments,
 * and visible syntaxes.  Where user defined functions are present, library and
 * binary names will be present as well.
 */
public class FormulaLanguageFunctionObject extends FormulaLanguageObject
	implements IFormulaLanguageFunctionObject, IClone, IXMLSerializable
{
	/**
	 * The three collections may stay null until a getter, setter, copyTo or createMember assigns
	 * them; the getters never return null.
	 */
	private FormulaLanguageObjects	m_Arguments = null;
	private FormulaSyntaxes	m_Syntaxes	= null;
	private FormulaSyntaxes	m_VisibleSyntaxes	= null;
	/**
	 * The two names start null and are set from their setters, copyTo or their XML elements.
	 */
	private String	m_UserFunctionLibraryName	= null;
	private String	m_UserFunctionBinaryName	= null; 
	
	public FormulaLanguageFunctionObject()
	{
	}
	public FormulaLanguageFunctionObject(IFormulaLanguageFunctionObject src)
	{
		src.copyTo(this, true);
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionObject#getArguments()
	 */
	public FormulaLanguageObjects getArguments()
	{
		// Lazily creates and stores an empty list, so callers can add arguments without a setter,
		// and any call, including one from hasContent, leaves this object holding a non-null list.
		if (m_Arguments == null)
		{
			m_Arguments = new FormulaLanguageObjects();
		}
		return m_Arguments;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionObject#getSyntaxes()
	 */
	public FormulaSyntaxes getSyntaxes()
	{
		if (m_Syntaxes == null)
		{
			m_Syntaxes = new FormulaSyntaxes();
		}
		return m_Syntaxes;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.formulaservice.IFormulaLanguageFunctionObject#getVisibleSyntaxes()
	 */
	public FormulaSyntaxes getVisibleSyntaxes()
	{
		if (m_VisibleSyntaxes == null)
		{
			m_VisibleSyntaxes = new FormulaSyntaxes();
		}
		return m_VisibleSyntaxes;
	}
	
	public String getUserFunctionLibraryName()
	{
		return m_UserFunctionLibraryName;
	}
	
	public String getUserFunctionBinaryName()
	{
		return m_UserFunctionBinaryName;
	}
	
	public void setArguments(FormulaLanguageObjects args)
	{
		m_Arguments = args;
	}
	
	public void setSyntaxes(FormulaSyntaxes syntaxes)
	{
		m_Syntaxes = syntaxes;
	}
	
	public void setVisibleSyntaxes(FormulaSyntaxes syntaxes)
	{
		m_VisibleSyntaxes = syntaxes;
	}
	
	public void setUserFunctionLibraryName(String libName)
	{
		m_UserFunctionLibraryName = libName;
	}
	
	public void setUserFunctionBinaryName(String binaryName)
	{
		m_UserFunctionBinaryName = binaryName;
	}
	
	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
	 */
	public Object clone(boolean deepClone)
	{
		// Fills a new instance through copyTo, so deepClone decides whether the collections are
		// cloned or shared.
		IFormulaLanguageFunctionObject func = new FormulaLanguageFunctionObject();
		copyTo(func, deepClone);
		return func;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(java.lang.Object, boolean)
	 */
	public void copyTo(Object destObject, boolean deepCopy)
	{
		// Copy inherited vars
		super.copyTo(destObject, deepCopy);
		
		// Make sure destination object can be cast
		if (!(destObject instanceof FormulaLanguageFunctionObject))
			throw new ReportSDKClassCastException("CRSDK00002393");

		// Copy class vars
		FormulaLanguageFunctionObject destFunc = (FormulaLanguageFunctionObject) destObject;
		
		// With deepCopy and a non-null list the destination gets its own clone; otherwise it
		// receives the same reference, so after clone(false) adding an argument through either
		// object shows in both, and a null list stays null.
		if (m_Arguments!= null && deepCopy)
			destFunc.setArguments((FormulaLanguageObjects)m_Arguments.clone(deepCopy));
		else
			destFunc.setArguments(m_Arguments);

		if (m_Syntaxes != null && deepCopy)
			destFunc.setSyntaxes((FormulaSyntaxes) m_Syntaxes.clone(deepCopy));
		else
			destFunc.setSyntaxes(m_Syntaxes);

		if (m_VisibleSyntaxes != null && deepCopy)
			destFunc.setVisibleSyntaxes((FormulaSyntaxes) m_VisibleSyntaxes.clone(deepCopy));
		else
			destFunc.setVisibleSyntaxes(m_VisibleSyntaxes);

		// Names are Strings and are assigned directly in both modes.
		destFunc.setUserFunctionLibraryName(m_UserFunctionLibraryName);
		destFunc.setUserFunctionBinaryName(m_UserFunctionBinaryName);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.lib.IClone#hasContent(java.lang.Object)
	 */
	public boolean hasContent(Object obj)
	{
		// Null input and non-formula-language objects return false before the inherited comparison
		// runs.
		if (obj == null)
			return false;
		if (!(obj instanceof IFormulaLanguageObject))
			return false;
			
		// Compare inherited vars
		IFormulaLanguageObject formulaObject = (IFormulaLanguageObject) obj;
		if (!super.hasContent(formulaObject))
			return false;
			
		// Compare class vars
		if (!(obj instanceof IFormulaLanguageFunctionObject))
			return false;

		IFormulaLanguageFunctionObject function = (IFormulaLanguageFunctionObject) obj;

		// The getters replace a null collection on this side with an empty one before comparing,
		// so this call can modify this object; CloneUtil.hasContent then compares each collection
		// in turn.
		if (!CloneUtil.hasContent(getArguments(), function.getArguments()))
			return false;
		
		if (!CloneUtil.hasContent(getSyntaxes(), function.getSyntaxes()))
			return false;
			
		if (!CloneUtil.hasContent(getVisibleSyntaxes(), function.getVisibleSyntaxes()))
			return false;
		
		// The other object is cast to FormulaLanguageFunctionObject to read the two names,
		// compared binary name first, then library name.
		if (!CloneUtil.hasContent(getUserFunctionBinaryName(), 
			((FormulaLanguageFunctionObject)function).getUserFunctionBinaryName()))
			{
				return false;
			}
			if (!CloneUtil.hasContent(getUserFunctionLibraryName(), 
				((FormulaLanguageFunctionObject)function).getUserFunctionLibraryName()))
			{
				return false;
			}

		return true;
	}

	// **********************************IXMLSerializable Methods*************************************//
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
		// Builds the nested object from the element's attributes and, for the three collection
		// elements, stores that same instance in the matching field before returning it, so
		// whatever the caller later loads into it is visible through the field; a null result
		// leaves the field unchanged, and other element names yield an object that is returned but
		// not stored.
		Object newObj = com.dranetor.xml.serialization.ClassFactory.createObject(attrs, ctxt, bLoaded);

		if (eleName.equals("Arguments"))
		{
			if (newObj != null)
			{
				m_Arguments = (FormulaLanguageObjects) newObj;
			}
		}
		
		else if (eleName.equals("Syntaxes"))
		{
			if (newObj != null)
			{
				m_Syntaxes = (FormulaSyntaxes) newObj;
			}
		}
		
		else if (eleName.equals("VisibleSyntaxes"))
		{
			if (newObj != null)
			{
				m_VisibleSyntaxes = (FormulaSyntaxes) newObj;
			}
		}
		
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
		// The superclass sees every element first; the two name elements are then checked with
		// separate if statements, and any other name leaves these fields untouched.
		super.readElement(eleName, sVal, attrs, objState);

		if (eleName.equals("UserFunctionLibraryName"))

			m_UserFunctionLibraryName = sVal;
		if (eleName.equals("UserFunctionBinaryName"))

			m_UserFunctionBinaryName = sVal;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Need to write out the XML type info
		String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
		// Element name and header attributes come from the runtime class name, so a subclass is
		// written under its own type.
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);

		// Serialize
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
		
		// Serialize the contents
		saveContents(writer, ctxt);

		// end the tag
		writer.writeEndElement(sTag);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
	 */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws java.io.IOException
	{
		// Serialize inherited vars
		super.saveContents(writer, ctxt);

		// Serialize class vars
		writer.writeObjectElement(m_Arguments, "Arguments", ctxt);
		// Nested elements use the names Arguments, Syntaxes and VisibleSyntaxes, which
		// createMember tests for on reading, so renaming one here needs the same change there.
		writer.writeObjectElement(m_Syntaxes, "Syntaxes", ctxt);
		writer.writeObjectElement(m_VisibleSyntaxes, "VisibleSyntaxes", ctxt);
		// The names are written as text elements and read back in readElement under the same tags.
		writer.writeTextElement("UserFunctionLibraryName", m_UserFunctionLibraryName, null);
		writer.writeTextElement("UserFunctionBinaryName", m_UserFunctionBinaryName, null);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
	 */
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}


}
