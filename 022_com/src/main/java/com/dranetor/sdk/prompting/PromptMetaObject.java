package com.dranetor.sdk.prompting;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.SerializationHelper;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.xml.sax.Attributes;

/**
 * The PromptMetaObject is an implementation of IPromptMetaObject.
 */
public class PromptMetaObject implements IPromptMetaObject
{
	// ---------------------------------------------------
	// user "CR_METADATA" constants
	private static final String XML_METADATA_ID = "ID";
	private static final String XML_METADATA_DESC = "Desc";
	private static final String XML_METADATA_TYPE = "Type";
	private static final String XML_METADATA_OBJECT = "Object";
	private static final String XML_METADATA_DOM_PROPERTIES = "Properties";
	private static final String XML_METADATA_DOM_PROPERTY_NAME = "Name";
	private static final String XML_METADATA_DOM_PROPERTY_VALUE = "Value";
	
	private String  URI;
	private String  description;
	private CRPromptObjectType  type;
	// generic contained object
	private Object obj;
	private PropertyBag props = new PropertyBag();
	

	/**
	 * Constructor
	 * 
	 */
	public PromptMetaObject()
	{
		// empty
	}

	/**
	 * Constructor
	 * 
	 * @param desc
	 * @param type
	 */
	public PromptMetaObject( String desc, CRPromptObjectType type, Object obj)
	{
		this.URI = null;
		this.description = desc;
		this.type = type;
		this.obj = obj;
	}
	
	
	/**
	 * Makes a deep copy of this object.
	 *
	 * All members are copied on this method.
     * @return An new instance of this class that is the deep copy.
	 */
	public IPromptMetaObject deepClone()
	{
		PromptMetaObject result = new PromptMetaObject();
		result.URI = this.URI;
		result.description = this.description;              
		result.type = this.type;
		result.obj = this.obj;
		// Only the bag is cloned; obj is the same reference in both copies, so a change made
		// through one object's contained value shows in the other.
		result.props = (PropertyBag)this.props.clone(true);
		return result;
	}
	
	//--------------------------------------------------------
	//Getters/Setters
	//--------------------------------------------------------
	/**
	 * Gets the URI of this metadata.
	 * 
	 * @return URI of metadata.
	 */
	public String getURI()
	{ return URI; }
	
	/**
	 * Sets the URI for this metadata.
	 * 
	 * @param URI
	 *            new URI.
	 */
	public void setURI( String URI )
	{ this.URI = URI; }
	
	/**
	 * Gets the name of the metadata.
	 * 
	 * @return name of the metadata.
	 */
	public String getName()
	{ return this.description; }
	
	/**
	 * Sets the name for this metadata.
	 * 
	 * @param desc
	 *            the new name.
	 */
	public void setName( String desc )
	{ this.description = desc; }
	
	/**
	 * Gets the type of the metadata.
	 * 
	 * @return CRPromptObjectType type.  
	 */
	public CRPromptObjectType getType()
	{ return this.type; }
	
	/**
	 * Sets the type for this metadata.
	 * 
	 * @param type
	 *            Type of data.
	 */
	public void setType( CRPromptObjectType type )
	{ this.type = type; }
	
    /**
     * Gets the generic contained object.
     *  
     * @return the contained object
     */
	public Object getObject()
	{ return this.obj; }
	
    /**
     * Sets the generic contained object.
     *  
     * @param obj
     *            the object to be assigned to the metadata.
     *            
     */
	public void setObject( Object obj )
	{ this.obj = obj;}
	
	/**
	 * Gets a property by key.
	 * 
	 * @param key
	 *            The string value in the Properties holding structure to return
	 *            the property object.
	 * 
	 * @return A Property object that matched the key
	 */
	public Object getProperty( String key )
	{ return this.props.get( key ); }
	
	/**
	 * Adds a new Object with an associated key.
	 * 
	 * Place a new Property in the Property collection, if the key already exists
	 * it will replace the existing value.
	 * 
	 * @param key
	 *            The key of the property to set.
	 * 
	 * @param prop
	 *            The Object to assign after lookup.
	 */
	public void setProperty( String key, Object prop )
	{
		this.props.put(key, prop);
	}
	
    /**
     * Returns the number of properties in the array.
     * 
     * @return the integer value of the number of properties. 
     */
	public int getNumProperties()
	{ return this.props.size(); }

	/**
	 *    Remove a single property by key
	 *
	 * @param key  key of the property to remove
	 */	
	public void removeProperty( String key )
	{ 
		this.props.remove(key);
	}

	/**
	 *    Remove all properties
	 */
	public void removeAllProperties()
	{ 
		this.props.clear();
	}	

    /**
     * Method hasProperty.
     * @param key
     * @return boolean
     */
	public boolean hasProperty( String key )
	{
		return this.props.containsKey(key);
	}
	
	
	//--------------------------------------------------------
	//Override methods from IXMLSerializable
	//--------------------------------------------------------
	/**
	 * Used for root objects (in Interfaces) that extend IXMLSerializable.
	 * @param writer
	 * @param ctxt
	 */
	public void save( XMLWriter writer, XMLSerializationContext ctxt )
		throws IOException
	{
		// Root form: the element name comes from the runtime class name, so a subclass writes
		// under its own name.
		String sTypeName = XMLConverter.getXMLFromClassName( getClass().getName() );
		Properties attrs = SerializationHelper.getHeaderAttributes( sTypeName );
		writer.writeStartElement( sTypeName, attrs );
		saveContents( writer, ctxt );
		writer.writeEndElement( sTypeName );
	}
	
	/**
	 * Serializes this object to the writer.
	 * Used by other classes that handle IXMLSerializable objects.
	 * @param writer
	 * @param sTag
	 * @param ctxt
	 */
	public void save( XMLWriter writer, String sTag, XMLSerializationContext ctxt )
		throws IOException
	{
		// Nested form: the caller's tag names the element, which is how PromptMetaObjects writes
		// each entry as MetaObject.
		writer.writeStartObjectElement( sTag, "2", this, ctxt );
		saveContents( writer, ctxt );
		writer.writeEndElement( sTag );
    }
	
	/**
	 * Used for root objects that extend IXMLSerializable,
	 * and used by each of the save methods.
	 * @param writer
	 * @param ctxt
	 */
	public void saveContents( XMLWriter writer, XMLSerializationContext ctxt )
		throws IOException
	{

		writer.writeTextElement(XML_METADATA_ID, this.getURI(), null);
		writer.writeTextElement(XML_METADATA_DESC, this.getName(), null);
		// A null type is passed as null text instead of calling toString on it.
		writer.writeTextElement(XML_METADATA_TYPE, (this.getType() == null ? null : this.getType().toString()), null);
        writer.writeObjectElement(this.props, XML_METADATA_DOM_PROPERTIES, ctxt);
        // The contained object must implement IXMLSerializable or be null when saving; any other
        // type makes this cast throw ClassCastException.
        writer.writeObjectElement((IXMLSerializable)this.obj, XML_METADATA_OBJECT, ctxt);
	}
	
	
	//------------------------------------------------------------
	// impl for IReadingSerializable
	//------------------------------------------------------------   
	public void startElement(String eleName, Map objState, Attributes attrs)
	{
	}

	public void readElement(String eleName, String sVal, Attributes attrs, Map objState)
	{
		// Name and Value belong to the Properties section and are handed to the property bag;
		// element names not listed here are ignored.
		if ( eleName.equals(XML_METADATA_ID) )
		{ this.setURI(sVal);
		} else if ( eleName.equals(XML_METADATA_DESC) )
		{ this.setName(sVal);
		} else if ( eleName.equals(XML_METADATA_TYPE) )
		{ this.setType(CRPromptObjectType.fromString(sVal) );
		} else if ( eleName.equals(XML_METADATA_DOM_PROPERTY_NAME) )
		{ this.props.readElement(eleName, sVal, attrs, objState);
		} else if ( eleName.equals(XML_METADATA_DOM_PROPERTY_VALUE) )
		{ this.props.readElement(eleName, sVal, attrs, objState);
		}
	}
	
	public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded)
	{
		// An object is created for every member element, not only Properties and Object; one with
		// any other name is returned to the caller without being stored here.
		Object newObject = ClassFactory.createObject(attrs, ctxt, bLoaded);
		
		if ( eleName.equals(XML_METADATA_DOM_PROPERTIES) )
		{
			// Loading replaces the whole property bag with the one built from the stream, so
			// properties set before loading are dropped. The Name and Value elements that
			// readElement passes on then fill this new bag.
			this.props = (PropertyBag)newObject;
		} else if ( eleName.equals(XML_METADATA_OBJECT) )
		{
			this.obj = newObject;
		}
	
		return newObject;
	}
	
	public void endElement( String eleName, Map objState )
	{
		// Every closing element is passed on to the property bag, whatever its name, including
		// this object's own ID, Desc and Type elements.
		this.props.endElement( eleName, objState );
    }

    public void copyPropertiesTo( IPromptMetaObject dest )
    {
        if( dest == null )
        {
            return;
        }

        Set m_keys = this.props.keySet();
        Iterator iter = m_keys.iterator();
        while ( iter.hasNext() )
        {
            Object key = iter.next();
            // Keys already in dest are overwritten and keys only in dest are kept. Values are put
            // as they are, so both bags then refer to the same value objects. A null dest is
            // ignored.
            dest.getProperties().put( key, props.get( key ) );
        }
    }
    
    public PropertyBag getProperties()
    {
        return this.props;
    }

    /**
     * Do a deep or shallow copy clone on a IPromptMetaObject.
     *
     * @param deepClone - Indicates if the clone is deep or shallow.
     * @return the cloned object.
     */
    public Object clone(boolean deepClone)
    {
        PromptMetaObject result = new PromptMetaObject();
        copyTo(result, deepClone);
        return result;
    }

    /**
     * This is a helper method for clone(). It copies the members
     * of this object to the destination object. 
     * 
     * @param destObject The desination object
     * @param deepCopy - Indicates if the clone is deep or shallow.
     */
    public void copyTo(Object destObject, boolean deepCopy)
    {
        // destObject must be a PromptMetaObject; any other type makes this cast throw
        // ClassCastException.
        PromptMetaObject dest = (PromptMetaObject) destObject;
        dest.description = this.description;
        dest.type = this.type;
        dest.URI = this.URI;
        // The deepCopy flag affects only the property bag; the contained object is always shared
        // with the source, as in deepClone.
        dest.props = (PropertyBag)this.props.clone(deepCopy);
        dest.obj = this.obj;
    }

	/**
	 * Tells if this PromptMetaObject has the same content compared to
	 * the object passed as parameter.
	 *
	 * The following members of this object will be compared:
	 *  - URI
	 *  - description
	 *  - type
	 *  - obj
	 *  - props
	 *
	 * For this object to be equal to another object, each of these members
	 * should have the same value as the other object's members.
	 *
	 * @param other The other object to compare to.
	 * @return True If both objects have the same content.
	 */
	public boolean hasContent(Object other)
	{
		// check the parameter that holds the other object
		if(!(other instanceof PromptMetaObject))
			return false;
		PromptMetaObject promptMetaObject = (PromptMetaObject) other;

		// compare the members
		if(!CloneUtil.equalStringsIgnoreCase(this.description, promptMetaObject.description))
			return false;
		if(!CloneUtil.equalStringsIgnoreCase(this.URI, promptMetaObject.URI))
			return false;
		if(!CloneUtil.equalObjects(this.type, promptMetaObject.type))
			return false;
		if(!CloneUtil.equalObjects(this.obj, promptMetaObject.obj))
			return false;
		if(!CloneUtil.hasContent(this.props, promptMetaObject.props))
		{
			return false;
		}
		return true;
	}
}
