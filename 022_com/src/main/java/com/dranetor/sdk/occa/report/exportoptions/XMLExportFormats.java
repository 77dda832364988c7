package com.dranetor.sdk.occa.report.exportoptions;

import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * This class implements a collection of the concrete XMLExportFormat class
 * 
 * @see XMLExportFormat
 */
public class XMLExportFormats extends ReportSDKVector<XMLExportFormat>
	implements IXMLSerializable
{
    static final String XML_TAG = "PriteRio.XLSTInfos";
    static final String XML_TAG_DEFAULTEXPORTSELECTION = "DefaultExportSelection";
    
    static final String BUILD_IN_XML_GUID = "EDE882BE-A72D-4110-86F1-67B416704AE4";
    
	/**
	 * Starts at -1 and stays there until set, read from XML, or reset to 0 by remove.
	 */
	private int m_DefaultExportSelection = -1;

    public IXMLExportFormat getXMLExportFormat(int index)
    {
        return get(index);
    }
    
    public int getDefaultExportSelection()
    {
    	return m_DefaultExportSelection;
    }
    
    public void setDefaultExportSelection(int defaultExportSelection)
    {
    	m_DefaultExportSelection = defaultExportSelection;
    }

    
    /**
     * Create a sub-element given a tag
     * @param eleName Name of subelement
     * @param objState Map of caller's objects
     */
    public Object createMember(String eleName,
                               Attributes attrs,
                               XMLSerializationContext ctxt,
                               Map objState,
                               boolean[] bLoaded)
    {
        // The object is created from the element's attributes and always returned, so the parser
        // can go on to fill it. It is only added to this list when the element name is
        // XMLExportFormat.XML_TAG and the object is an IXMLExportFormat.
        Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);

        if(eleName.equals(XMLExportFormat.XML_TAG))
        {
            if(newObj != null && newObj instanceof IXMLExportFormat)
            {
                this.add((XMLExportFormat)newObj);
            }
        }
        return newObj;
    }

    /**
     * Perform end of element processing
     * @param eleName Name of element
     *
     * @param objState Map of caller;s objects
     */
    public void endElement(String eleName, Map objState)
    {
    }

     /**
     * Read in an attribute & assign it to the right place.
     * @param eleName
     * @param sVal
     * @param objState Map of caller's objects
     */
    public void readElement(String eleName,
                            String sVal,
                            Attributes attrs,
                            Map objState)
    {
        if(eleName.equals(XML_TAG_DEFAULTEXPORTSELECTION))
        {
        	this.m_DefaultExportSelection = XMLConverter.getInt(sVal);
        }
    }

    /**
     * Write this out to an XMLWriter. The tag is the element's default name
     * @param writer The XMLWriter that the XML is written to
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
      String sTypeName = XMLConverter.getXMLFromClassName(this.getClass().getName());
      Properties prop = XMLSerializationHelper.getHeaderAttributes(sTypeName);

        // need to get the attributes
        writer.writeStartElement(XML_TAG, prop);

        this.saveContents(writer, ctxt);

        writer.writeEndElement(XML_TAG);
    }

     /**
     * this is the method used by contained objects to write out the element in
     * the correct scope
     * @param writer The XMLWriter that the XML is written to
     * @param sTag The tag to use
     * @param ctxt The serialization context
     * @throws IOException indicates an IO error
     */
    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt)
        throws IOException
    {
        writer.writeStartObjectElement(sTag,
                                       "2",
                                       this,
                                       ctxt);

        saveContents(writer, ctxt);

        writer.writeEndElement(sTag);
    }

    /**
     * Save out all the members of this
     * @param writer The XMLWriter that the XML is written to
     * @param ctxt The serialization context
     * @throws IOException indicates if there is an IO Error
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
        // now write out all the elements
        
        int nItems = this.size();

        // Formats are written in list order, each under XMLExportFormat.XML_TAG, so reading them
        // back through createMember restores the same order and the same indexes for
        // DefaultExportSelection.
        for(int itemN = 0; itemN < nItems; itemN++)
        {
            IXMLExportFormat theXMLExportFormat = this.getXMLExportFormat(itemN);

            writer.writeObjectElement(theXMLExportFormat, XMLExportFormat.XML_TAG, ctxt);
        }
        
        // Written after all formats; readElement picks it up by name whatever its position.
        writer.writeIntElement(XML_TAG_DEFAULTEXPORTSELECTION, 
        						this.m_DefaultExportSelection, 
        						null);
    }

    /**
     * Perform element startup.
     * @param eleName Name of element
     *
     * @param objState Map of caller's objects
     */
    public void startElement(String eleName, Map objState, Attributes attrs)
    {
    }
    
    /**
     * Adds an XMLExportFormat object to the collection.
     *
     * @param o a IXMLExportFormat object.
     * @return true (as per the general contract of <tt>Collection.add</tt>).
     * @throws ReportSDKNullPointerException if the specified element is null.
     * @throws ReportSDKClassCastException if non-XMLExportFormat type object is passed.
     */
    public boolean add(XMLExportFormat o)
    {
        if (o == null)
        {
             throw new ReportSDKNullPointerException("CRSDK00001439");
        }
        else if (!(o instanceof IXMLExportFormat))
        {
             throw new ReportSDKClassCastException("CRSDK00002386");
        }
        return super.add(o);
    }

    /**
     * Inserts the specified element at the specified position in this vector.
     *
     * @param index an XMLExportFormat index where the specified element will be served.
     * @param element a XMLExportFormat which is going to be inserted at the specified position.
     * @throws ReportSDKNullPointerException if the specified element is null.
     * @throws ReportSDKClassCastException if non-XMLExportFormat type object is passed.
     */
    public void add(int index, XMLExportFormat element)
    {
        if (element == null)
        {
             throw new ReportSDKNullPointerException("CRSDK00001440");
        }
        else if (!(element instanceof IXMLExportFormat))
        {
             throw new ReportSDKClassCastException("CRSDK00002387");
        }
        super.add(index, element);
    }

    /**
     * Replaces the element at the specified position in this vector with the specified element.
     *
     * @param index index of element to replace.
     * @param element XMLExportFormat to be stored at the specified position.
     * @return The old XMLExportFormat element at the position.
     * @throws ReportSDKNullPointerException if the specified element is null.
     * @throws ReportSDKClassCastException if non-XMLExportFormat type object is passed.
     */
    public XMLExportFormat set(int index, XMLExportFormat element)
    {
        if (element == null)
        {
            throw new ReportSDKNullPointerException("CRSDK00001441");
        }
        else if (!(element instanceof IXMLExportFormat))
        {
            throw new ReportSDKClassCastException("CRSDK00002388");
        }
        return super.set(index, element);
    }
    
    /**
     * Makes a clone of this object
     * @param deepClone should we clone deeply
     * @return cloned object
     */
    public Object clone(boolean deepClone)
    {
        // The new collection starts empty with default -1; copyTo replaces both.
        XMLExportFormats newXMLExportFormat = new XMLExportFormats();
        this.copyTo(newXMLExportFormat, deepClone);
        return newXMLExportFormat;
    }
    
    /**
     * Makes a copy of this object to the destination
     *
     * @param destObject Destination object
     * @param deepCopy true if this copy should be a deep copy, false otherwise
     */
    public final void copyTo(Object destObject, boolean deepCopy)
    {
    	if (null == destObject)
    	{
    		throw new ReportSDKNullPointerException("CRSDK00001442");
    	}
    	if (!(destObject instanceof XMLExportFormats))
    	{
    		throw new ReportSDKClassCastException("CRSDK00002389");
    	}
    	
    	XMLExportFormats dest = (XMLExportFormats) destObject;
        
        // The destination is emptied first, then given the same element references as this list,
        // so the two collections share their XMLExportFormat objects; deepCopy is not consulted.
        dest.clear();
        dest.addAll(this);
        dest.setDefaultExportSelection(this.getDefaultExportSelection());
    }
    
    /**
     * Checks if the specified collection has the same content
     *
     * @return true if the default export selection and the elements are the same, otherwise false
     */
    public boolean hasContent(XMLExportFormats _xmlExportFormats)
    {
        boolean hasIt = true;
        
        // The default selection is compared before the elements, so a mismatch there skips the
        // element comparison. The argument must be non-null, or this call throws
        // NullPointerException.
        if (this.m_DefaultExportSelection != _xmlExportFormats.getDefaultExportSelection())
        {
        	hasIt = false;
        }
        else
        {
	        hasIt = super.hasContent(_xmlExportFormats);
        }

        return hasIt;
    }
    
    /**
     * Removes the element at the specified position in this vector.
     *
     * @param index an index of the element to removed.
     * @return XMLExportFormat element which is removed.
     */
    public XMLExportFormat remove(int index)
    {
    	// An out-of-range index returns null instead of throwing.
    	if(index < 0 || index >= this.size())
    	{
    		return null;
    	}
        
        XMLExportFormat obj = this.get(index);
        
        // The entry whose Guid equals BUILD_IN_XML_GUID is never removed. The same null is
        // returned as for an out-of-range index, so a null result does not say which case
        // occurred.
        if(XMLExportFormats.BUILD_IN_XML_GUID.equals(obj.getGuid()))
        {
        	// the built-in format can not be removed
        	return null;
        }

        obj = super.remove(index);
        
        // Keeps the default pointing at the same format after the list shifts. For example, with
        // default 3: removing index 1 gives 2, removing index 3 resets it to 0, and removing index
        // 5 leaves 3. A default of -1 is never greater than a valid index, so it stays -1.
        if(this.m_DefaultExportSelection == index)
        {
        	this.m_DefaultExportSelection = 0; // reset it to the first format
        }
        else if(this.m_DefaultExportSelection > index)
        {
        	this.m_DefaultExportSelection = this.m_DefaultExportSelection - 1;
        }

        return obj;
    }
}
