package com.torvevia.report.htmlrender;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
	* This class is used to encapsulate all the Highlight requirements for a report.
*/
public class HighLightContent implements IXMLSerializable
{
	/**
		* Name to report on, could be the field caption or the resource name string
	*/
	private String name = "";
	
	/**
		* DataContext needed to identify ambiguous reports
	*/
	private String dataContext = "";

     /**
     * Value of name to report on, could be the field value or search string
     */
    private String value = "";
	
	/**
		* Path needed to identify orphaned fields
	*/
    private String path = "";
	
	/**
		* Section Number where name occurred
	*/
	private int sectionNumber = -1;

    /**
     * Indicates if all instances will be highlighted, this applies to sectionNumber = -1;
     */
    private boolean allInstances = false;

	
	public String getDataContext()
	{
		return dataContext;
	}
	
	public String getName()
	{
		return name;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public int getSectionNumber()
	{
		return sectionNumber;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setDataContext(String newDataContext)
	{
		dataContext = newDataContext;
	}
	
	public void setName(String newName)
	{
		name = newName;
	}	
	
	public void setPath(String path)
	{
		this.path = path;
	}	
	
	public void setSectionNumber(int newSectionNumber)
	{
		// No range check is made. The default of -1 is the value that the allInstances flag
		// applies to.
		sectionNumber = newSectionNumber;
	}
	
	public void setValue(String newValue)
	{
		value = newValue;
	}

    /**
     * Returns if all instances will be highlighted
     *
     */
    public boolean isHighLightAllInstances()
    {
        return this.allInstances;

    }

    /**
     * Sets if all instances will be highlighted; this applies to sectionNumber = -1;
     *
     */
    public void setHighLightAllInstances(boolean highLightAllInstances)
    {
        this.allInstances = highLightAllInstances;
    }


     //Serialization stuff
	private static final String XML_TAG = "HighLighContent";
	private static final String XML_TAG_NAME = "name";
	private static final String XML_TAG_DATA_CONTEXT = "dataCtx";
	private static final String XML_TAG_PATH = "path";
	private static final String XML_TAG_VALUE = "value";
	private static final String XML_TAG_SECTION_NUMBER = "sctNum";

    private static final String xML_TAG_ALL_INSTANCES = "allInst";

	
    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#createMember(java.lang.String, org.xml.sax.Attributes, com.dranetor.xml.serialization.XMLSerializationContext, java.util.Map, boolean[])
     */
    public Object createMember(String eleName, Attributes attrs,
			XMLSerializationContext ctx, Map objState, boolean[] bResolved) {
    	// No child objects are created, because every field is read back as element text through
    	// readElement.
    	return null;
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#endElement(java.lang.String, java.util.Map)
     */
	public void endElement(String eleName, Map objState) {
		
		
	}

	/* (non-Javadoc)
	 * @see com.dranetor.xml.serialization.IXMLSerializable#readElement(java.lang.String, java.lang.String, org.xml.sax.Attributes, java.util.Map)
	 */
	public void readElement(String element, String s, Attributes attrs, Map objState) 
	{
		// Elements are matched by name, so their order does not matter. Unknown names are ignored,
		// and any field whose element is absent keeps its default: "" for text, -1 for the section
		// number, false for allInstances.
		if (element.equals(XML_TAG_NAME))
		{
				this.name = s;
		}
		else if (element.equals(XML_TAG_DATA_CONTEXT))
		{
				this.dataContext = s;
		}
		else if (element.equals(XML_TAG_PATH))
		{
				this.path = s;
		}
		else if (element.equals(XML_TAG_SECTION_NUMBER))
		{
				this.sectionNumber = XMLConverter.getInt(s);
		}
		else if (element.equals(XML_TAG_VALUE))
		{
			this.value = s;
		}
        else if (element.equals(xML_TAG_ALL_INSTANCES))
        {
            this.allInstances = XMLConverter.getBooleanValue(s);
        }
	}
	
    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void save(XMLWriter writer, XMLSerializationContext ctx)
			throws IOException {
       String sTypeName = XMLConverter.getXMLFromClassName(
                this.getClass().getName());
        Properties attrs =
            XMLSerializationHelper.getHeaderAttributes(sTypeName);
        
        // The element is named by the fixed XML_TAG. The type name derived from the class only
        // feeds the header attributes.
        writer.writeStartElement(XML_TAG, attrs);
        this.saveContents(writer, ctx);
        writer.writeEndElement(XML_TAG);
        
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#save(com.dranetor.xml.serialization.XMLWriter, java.lang.String, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void save(XMLWriter writer, String name,
			XMLSerializationContext ctx) throws IOException {
        writer.writeStartObjectElement(
                name, 
                "2", 
                this, 
                ctx);
        // The caller's tag names the wrapping element, so the same contents can be nested under a
        // member name inside another object.
        this.saveContents(writer, ctx);
        writer.writeEndElement(name);
		
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#saveContents(com.dranetor.xml.serialization.XMLWriter, com.dranetor.xml.serialization.XMLSerializationContext)
     */
	public void saveContents(XMLWriter writer, XMLSerializationContext ctx)
			throws IOException {
		
	      // All six fields are always written, so an untouched instance saves empty strings, -1
	      // and false. Any element name written here must also be handled in readElement, or that
	      // field will not survive a round trip.
	      writer.writeTextElement(XML_TAG_NAME, name, null);
	      writer.writeTextElement(XML_TAG_DATA_CONTEXT, this.dataContext, null);
	      writer.writeTextElement(XML_TAG_PATH, this.path, null);
	      writer.writeTextElement(XML_TAG_VALUE, this.value, null);
	      writer.writeIntElement(XML_TAG_SECTION_NUMBER, this.sectionNumber, null);
          writer.writeBooleanElement(xML_TAG_ALL_INSTANCES, this.allInstances, null);
	}

    /* (non-Javadoc)
     * @see com.dranetor.xml.serialization.IXMLSerializable#startElement(java.lang.String, java.util.Map, org.xml.sax.Attributes)
     */
	public void startElement(String eleName, Map objState, Attributes attrs) 
	{		
	}	
	
	
}
