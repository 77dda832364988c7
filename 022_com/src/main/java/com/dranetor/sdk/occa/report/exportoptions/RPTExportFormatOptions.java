package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * 	The RPTExportFormatOptions object is designed solely as a container for 
 * all the options that can be uniquely tailored to an RPT export format. 
 */
public class RPTExportFormatOptions implements IRPTExportFormatOptions, IXMLSerializable
{
	/**
	 * Constructor
*/
	public RPTExportFormatOptions()
	{
		//all options will have their default values
	}
	
	/**
	 * Constructor
	 * @param src
	 */
	public RPTExportFormatOptions(IRPTExportFormatOptions src)
	{
		// copy src and do a deep copy.
		src.copyTo(this, true);
	}
	
	/**
	 * Controls whether the unselected are discarded or not.
	 * @param	discard
	 */
	public void setDiscardUnselectedRecords(boolean	discard)
	{
		m_discardUnselectedRecords = discard;
	}
	
	/**
	 * returns the current value of m_discardUnselectedRecords.
	 */
	public boolean getDiscardUnselectedRecords()
	{
		return m_discardUnselectedRecords;
	}
	
	/* ================================================================== */
    /*  Overrides of ICloneable                                           */
    /* ================================================================== */
    /**
     * Make copy
     * @return  The copy
     */
    public Object clone(boolean deepClone)
    {
        // A fresh default object is filled by copyTo, so the only option always carries over.
        IRPTExportFormatOptions req = new RPTExportFormatOptions();
        this.copyTo(req, deepClone);
        return req;
    }

    /**
     * Copies the contents of this object, to the object specified.
     * @param 	destObject The object to copy to.
     * @param 	deepCopy   Whether to copy contained objects as well.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
    	// Check the object is not null
    	if (destObject == null)
        {
            // The null and type checks both run before anything is written to the destination.
            throw new ReportSDKNullPointerException("CRSDK00001435");
        }
    	
    	// Check it is of the correct class
    	if( !( destObject instanceof IRPTExportFormatOptions) )
        {
            // Any implementation of IRPTExportFormatOptions is accepted, not only this class.
            throw new ReportSDKClassCastException("CRSDK00002382");
        }
    	
    	// Cast the object to the correct class.
    	IRPTExportFormatOptions destOptions = (IRPTExportFormatOptions)destObject;
    	
    	// Now copy to it.
    	destOptions.setDiscardUnselectedRecords(m_discardUnselectedRecords);
    }
    
    /**
	 * Checks the options for validity.
	 * @param locale
	 */
	public void checkValidity(Locale locale)
	{
		// Nothing to do here - no validation necessary.
	}
	
	/* ===================================================== =============== */
	/*  Implementation of IXMLSerializable interface              */
	/* ===================================================== =============== */

	/**
	 * Create a member object if necessary
	 * @param eleName Name of element being parsed
	 * @param attrs Attributes
	 * @param ctxt Parsing context
	 * @param objState General parsing object state
	 * @return Immediate created object
	 */
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded )
	{
		// The single option is a plain element, so no child objects are ever created.
		return null;
	}

	/**
	* Called at the end of an element
	* @param eleName Element name
	* @param objState General parsing object state
	*/
	public void endElement(String eleName, Map objState)
	{
	}

	/**
	* Check if there's any content
	* @param obj The object to compare to
	* @return FALSE if any attribute values are different than the same attribute on the passed in object. 
	*/
	public boolean hasContent(Object obj)
	{
		if (obj == null) return false;
		// Unlike the paginated options, any implementation of the interface can match here.
		if (!(obj instanceof IRPTExportFormatOptions)) return false;
		
		// We know the item is a valid IRPTExportFormatOptions, so cast
		IRPTExportFormatOptions options = (IRPTExportFormatOptions)obj;
		
		// Now we are fine to do the comparison
		if (m_discardUnselectedRecords != options.getDiscardUnselectedRecords()) return false;

		// They are all the same.
		return true;
	}

	/**
	 * Parsing callback for completing reading of a special child element of
	 * the main element
	 * @param eleName Element name
	 * @param sVal Data within the element, if any
	 * @param attrs Attributes of the element
	 * @param objState General parsing object state
	 */
	public  void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// Only one tag is recognised. Any other element, including a misspelled one, is ignored
		// and leaves the default false.
		if (eleName.equals(XML_DISCARD_UNSELECTED))
		{
			// An element that is absent when reading never reaches this line, so the option keeps
			// its current value.
			m_discardUnselectedRecords = XMLConverter.getBoolean(sVal);
		}
	}

	/**
	 * Save object to an XML writer
	 * @param writer XML writer to use.
	 * @param ctxt Serialization context
	 * @throws IOException Raised if an error occurs
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// Writes a class-named element with header attributes around the contents.
		String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
		Properties attrs = XMLSerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer,ctxt);
		writer.writeEndElement(sTypeName);
	}

	/**
	 * Save object to an XML writer within a tag
	 * @param writer XML writer to use.
	 * @param sTag Tag name to use
	 * @param ctxt Serialization context
	 * @throws IOException Raised if an error occurs
	 */
	public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException
	{
		writer.writeStartObjectElement(sTag,"2",this,ctxt);
		this.saveContents(writer,ctxt);
		writer.writeEndElement(sTag);
	}

	/**
	* Save contents of class to an XML writer
	* @param writer XML writer to use.
	* @param ctxt Serialization context
	* @throws IOException Raised if an error occurs
	*/
	public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException
	{
		// The element name must match the one readElement checks, or the option cannot be read
		// back.
		writer.writeBooleanElement(XML_DISCARD_UNSELECTED, m_discardUnselectedRecords, null);
	}

	/**
	* Parsing callback (no-op in this class)
	* @param eleName Name of element being parsed
	* @param objState General parsing object state
	* @param attrs Parsing attributes
	*/
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}
	
	// Whether or not the unselected records should be discarded at export time.
	private boolean m_discardUnselectedRecords = false;

    // The XML nodes for the various elements.
	private static final String XML_DISCARD_UNSELECTED = "Discard";

}
