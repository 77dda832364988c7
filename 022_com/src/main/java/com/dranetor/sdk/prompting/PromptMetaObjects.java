/*
 * Holds an ordered list of prompt meta objects and moves it to and from XML through the shared
 * serialization framework. Writing goes through saveContents, which emits each item under a
 * MetaObject element. Reading goes the other way: createMember is called for each child element,
 * and only MetaObject children are appended, so a saved list loads back in its saved order.
 * deepClone builds a new list from each item's own clone.
 */
package com.dranetor.sdk.prompting;

import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The PromptMetaObjects is a list of IPromptMetaObjects.
 */
public class PromptMetaObjects extends ArrayList<IPromptMetaObject> implements IXMLSerializable, IPromptMetaObjects
{
	// --------------------------------
	// DOM User CR_METADATA_COLLECTION strings
	private static final String XML_METADATA_OBJECT = "MetaObject";
    /**
     *  Constructor for an empty PromptMetaObjects.
     */
    public PromptMetaObjects()
    { }

    /**
     * Make a deep clone of this object.
     * @return an deep copy object.
     */
    public IPromptMetaObjects deepClone()
    {
    	PromptMetaObjects result = new PromptMetaObjects();

    	// Each slot in the copy holds whatever that item's clone(true) returns, so how deep the
    	// copy goes depends on each item's clone; the cast requires that result to be an
    	// IPromptMetaObject.
    	for (int i=0; i<this.size(); i++)
    		result.add( (IPromptMetaObject)this.get(i).clone(true) );

    	return result;
    }

	// --------------------------------------------------------
	// impl for IReadingSerializable
	// --------------------------------------------------------
	public void startElement(String eleName, Map objState, Attributes attrs) 
	{ 
	}
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		// The object is created from the attributes before the element name is checked, and it is
		// returned for every name; only a non-null object under a MetaObject element is kept in
		// the list.
		Object newObj = ClassFactory.createObject(attrs, ctxt, bLoaded);
		
		if ( eleName.equals(XML_METADATA_OBJECT)  )
		{
			if ( newObj != null ) {
				this.add((IPromptMetaObject)newObj);
			}
		}

		return newObj;
	}
	
	public void endElement(String eleName, Map objState)
	{ }
	
	public void readElement(String eleName, String value, Attributes attrs, Map objState)
	{ 
	}

	/**
	 * Root form: wraps the contents in an element named from this class, carrying the header
	 * attributes built for that name.
	 */
	public void save(XMLWriter writer, XMLSerializationContext ctxt)
        throws IOException
    {
    	String sTypeName = XMLConverter.getXMLFromClassName(getClass().getName());
		Properties attrs = SerializationHelper.getHeaderAttributes(sTypeName);
		writer.writeStartElement(sTypeName, attrs);
		saveContents(writer, ctxt);
		writer.writeEndElement(sTypeName);
    }

	/**
	 * Nested form: the caller chooses the tag, and the element is opened with
	 * writeStartObjectElement instead of the root header.
	 */
	public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
    	throws IOException
    {
        writer.writeStartObjectElement( sTag, "2", this, ctxt );
        saveContents( writer, ctxt );
        writer.writeEndElement( sTag );
        
    }

	public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
        throws IOException
    {
        int nItems = this.size();
        for( int itemN = 0; itemN < nItems; itemN++ )
        {
            IXMLSerializable value = (IXMLSerializable) this.get( itemN );
            // Items are written under the same MetaObject tag that createMember matches, which is
            // what lets a saved list load back; every item must be IXMLSerializable for the cast
            // to succeed.
            value.save( writer, XML_METADATA_OBJECT, ctxt );
        }

    }
}
