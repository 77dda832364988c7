package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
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

/**
 * class to store value and description pair information of 
 * static list of values
 */
public class DiscreteValue
	implements IDiscreteValue, IXMLSerializable, IClone
{
	/**
	 * Constructor
	 */
	public DiscreteValue() {}
	
	/**
	 * Constructor
	 * @param           value static value
	 */
	public DiscreteValue(String value) {
		// A null value leaves the default null state in place: isNull true, with value and
		// description both null.
		if ( value != null ) {
			m_isNull = false;
			m_value = value;
			// When a value is given without a description, the description defaults to "" rather
			// than null.
			m_desc = "";
		}
	}

	/**
	 * Constructor
	 * @param           value static value
	 * @param           description description of the static value
	 */
	public DiscreteValue(String value, String description) {
		// If the value is null, the description is ignored as well. Otherwise the description is
		// stored as given, null included.
		if ( value != null ) {
			m_isNull = false;
			m_value = value;
			m_desc = description;
		}
	}
	
	/**
	 * @return Returns the isNull.
	 */
	public boolean getIsNull() {
		return m_isNull;
	}
	/**
	 * @param nullable The isNull to set.
	 */
	public void setIsNull(boolean nullable) {
		m_isNull = nullable;
	}

	/**
	 * @return get the static value
	 */
	public String getValue()  {
		return m_value;
	}
	/**
	 * @param value set the static value
	 */
	public void setValue(String value)  {
		// The null flag is not changed here. A no-arg instance given a value still reports isNull
		// true until setIsNull(false) is called.
		m_value = value;
	}
	
	/**
	 * @return get the description of the static value
	 */
	public String getDescription()  {
		return m_desc;
	}
	/**
	 * @param description set the description of the static value
	 */
	public void setDescription(String description)  {
		m_desc = description;
	}

	/**
	 * Clone this object.
	 * 
	 * @param deepClone specifies whether or not to do a deep clone.
	 */
	public Object clone(boolean deepClone) {
		// All members are immutable Strings or a boolean, so deep and shallow clones produce the
		// same result.
		IDiscreteValue discreteValue = new DiscreteValue();
		copyTo(discreteValue,deepClone);
		return discreteValue;
	}

	/**
	 * Copy this object's data to another object
	 * @param destObject the destination object
	 * @param deepCopy true if the destObject is a deep copy, false if shallow 
	 */
	public void copyTo(Object destObject, boolean deepCopy) {
		if (destObject == null)
			throw new ReportSDKNullPointerException("CRSDK00001231");
		
		// Any IDiscreteValue is accepted. Data is written only through its setters, so an
		// implementation's own setter rules apply.
		if (!(destObject instanceof IDiscreteValue))
			throw new ReportSDKClassCastException("CRSDK00001543");

		IDiscreteValue discreteValue = (IDiscreteValue) destObject;

		discreteValue.setIsNull(m_isNull);
		discreteValue.setValue(m_value);
		discreteValue.setDescription(m_desc);
	}

	/**
	 * Compare this and other object 
	 * @param source the other object to compare with
	 * @return true if these objects are same, false otherwise
	 */
	public boolean hasContent( Object source ) {
		if ( source == null) return false ;

		if (!(source instanceof IDiscreteValue))
			return false;

		IDiscreteValue discreteValue = (IDiscreteValue)source ;

		// The description is not compared. Two values that differ only in description count as
		// having the same content.
		if ( m_isNull != discreteValue.getIsNull() )
			return false;

		if (!CloneUtil.equalStrings(m_value, discreteValue.getValue()))
			return false;

		return true ;
	}

	//------------------ IXMLSerializable/SavedObject --------------------------------------
	 // The following methods are available for serialization mechanism
	/* Creates a simple object (a leaf)
	 * @param eleName     the element name 
	 * @param attrs       attributes of the object 
	 * @param ctxt        the serialization context 
	 * @param objState  map will contain all objects maintained by the reader. 
	 * @param bLoaded     load status filled in by the class factory
	 * @return always null, this object has no members.
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
		return null;
	}

	/**
		* Read the character data
		* @param eleName the element name
		* @param sVal the element data
		* @param attrs attributes of the object
		* @param objState map will contain all objects maintained by the reader.
		*/
	public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {
		// Element names that match none of these are ignored.
		if ( eleName.equals( XML_VALUE_ISNULL ) )
			m_isNull = XMLConverter.getBoolean(sVal);		
		
		else if ( eleName.equals( XML_DISCRETEVALUE_VALUE ) )
			m_value = sVal;
		
		else if ( eleName.equals( XML_DISCRETEVALUE_DESCRIPTION ) )
			m_desc = sVal;
		return;
	}

	/**
		* Start of an element
		* @param eleName the element name
		* @param objState map  will contain all objects maintained by the reader.
		* @param attrs attributes of the object
		*/
	public void startElement(String eleName, Map objState,Attributes attrs) {
		return ;
	}

	/**
		* End of an element
		* @param eleName the element name
		* @param objState map  will contain all objects maintained by the reader.
		*/
	public void endElement(String eleName, Map objState)
	{
		return;
	}

	/* Serializes the object as a top-level element.
	 * @param writer  will contain an XMLWriter object. 
	 * @param ctxt    the serialization context 
	 * @throws IOException     you must propagate the error by just throwing it back.
	 */
	public void save( XMLWriter writer, XMLSerializationContext ctxt)
		throws IOException
	{	
		String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);	
		writer.writeStartElement(XML_DISCRETEVALUE_TYPENAE, attrs);
		
		saveContents(writer, ctxt);
		
		writer.writeEndElement(XML_DISCRETEVALUE_TYPENAE);
	}
	
	/**
	 * serialized
	 * @param writer the writer to use
	 * @param sTag the XML tag
	 * @param ctxt the serialization context
	 * @throws IOException if there is a writing exception
	 */
	public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt)
		throws IOException
	{	
		writer.writeStartObjectElement(sTag, "2", this, ctxt );
		
		saveContents(writer, ctxt);

		writer.writeEndElement(sTag);
	}
	
	public void saveContents(XMLWriter writer,XMLSerializationContext ctxt) 
			throws IOException
	{
		// The null flag is written before the value and the description. Reading matches by
		// element name, so these constants must stay in step with readElement.
		writer.writeBooleanElement(XML_VALUE_ISNULL, m_isNull, null);
		writer.writeTextElement(XML_DISCRETEVALUE_VALUE, m_value, null);
		writer.writeTextElement(XML_DISCRETEVALUE_DESCRIPTION, m_desc, null);
	}

	//------------- private members --------------

	private boolean m_isNull = true;	// locally defined null semantic.
	private String m_value;
	private String m_desc;
	
	// XML Helpers
	private static final String XML_VALUE_ISNULL = "IsNull";
	private static final String XML_DISCRETEVALUE_TYPENAE = "DiscreteValue";
	private static final String XML_DISCRETEVALUE_VALUE = "Value";
	private static final String XML_DISCRETEVALUE_DESCRIPTION = "Description";

}
