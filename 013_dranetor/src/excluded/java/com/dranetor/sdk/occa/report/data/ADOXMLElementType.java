package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * The schema's ElementType as a list of ADOXMLAttributeType objects, one per column in document
 * order.
 */
class ADOXMLElementType extends ArrayList implements 
IADOXMLSerializable 

{
    private ADOXMLAttributeType currentAttributeType=null;
    private IADOXMLSerializable helper=null;
    
    private static final String NAME_ATTRIBUTE="name";
    private static final String ROW_ELEMENT="row";
    
    public ADOXMLElementType()    
    {
    }

    /**
     * Adds a new column.
     */
    public void addNew(String columnName, String rsName, int maxLength, String type, boolean canBeNull)
    {
        // Builds a column, with its datatype, directly rather than from XML.
        add(new ADOXMLAttributeType(columnName, rsName, maxLength, type,canBeNull));
    }
    
    /**
     * Searches for an AttributeType element and creates it.
     */
    public Object createMember(String elementName, Attributes attributes, XMLSerializationContext serContext, Map prefixes, boolean[] blockRef)
    {
        Object is_this_drop_post=null;

        if(isAttributeTypeElement(elementName))
        {
            is_this_drop_post=ADOXMLSerializationHelper.createADOXMLObject(elementName, helper);

            if(elementName.equals("AttributeType") && ((is_this_drop_post)!=null) )
            {
                // Appended in document order, so the list index is the column position used by
                // getAttributeType.
                add(is_this_drop_post);
                currentAttributeType=(ADOXMLAttributeType)is_this_drop_post;
                currentAttributeType.readElement(null, null, attributes, null);
            }
        }

        return is_this_drop_post;
    }

    /**
     * @see IADOXMLSerializable#endElement(String, Map)
     */
    public void endElement(String elementName, Map schemaXMLNamespace)
    {
        // The closing AttributeType itself is not forwarded; other end events go to the last
        // column read.
        if(!isAttributeTypeElement(elementName))
        {
            if(currentAttributeType!=null)
                currentAttributeType.endElement(elementName, schemaXMLNamespace);
        }
    }
    

    /**
     * Returns a particular ADOXMLAttributeType object.
     * @internal
     */
    ADOXMLAttributeType getAttributeType(int columnIndex) 
    {
        // An index equal to size, or a negative one, passes this check but still fails in
        // ArrayList.get with IndexOutOfBoundsException. A list element that is not an
        // ADOXMLAttributeType throws ClassCastException.
        if (columnIndex>size())
            throw new IndexOutOfBoundsException();
            
        return (ADOXMLAttributeType)get(columnIndex);
    }
    
    /**
     * Returns a properties object with the column name. Throws IndexOutOfBoundsException if passed a value larger than
     * the number of columns.  Throws ClassCastException if the object is in a invalid state.
     */
    public Properties getColumnXMLAttributes(int index_starting)
    {
        if (index_starting>size())
            throw new IndexOutOfBoundsException();

        // The same index serves as the lookup and as the column number in the name, so index 0
        // gives "C0".
        return getAttributeType(index_starting).getXMLAttributes(index_starting);
    }

    /**
     * Returns a properties object with the datatype attributes.  Throws IndexOutOfBoundsException if passed a value larger than
     * the number of columns.
     */
    public Properties getDatatypeXMLAttributes(int index)
    {
        Properties attributes=null;

        if (index>size())
            throw new IndexOutOfBoundsException();
       else
           attributes=getAttributeType(index).getDatatypeXMLAttributes();

        return attributes;
    }

    /**
     * Returns all values of all attributes of the ElementType element, but does not return the attributes of the AttributeType elements.
     */
    public Properties getXMLAttributes()
    {

        Properties xmlAttributes=new Properties();
        // Always name="row", whatever was read.
        xmlAttributes.setProperty(NAME_ATTRIBUTE, ROW_ELEMENT);
        return xmlAttributes;
    }

    /**
     * @internal
     */
    static boolean isAttributeTypeElement(String tag)
    {
        if(tag.equals("AttributeType"))
            return true;
        else
            return false;
    }

    /**
     * @see IADOXMLSerializable#readElement(String, String, Attributes, Map)
     */
    public void readElement(String uri, String name, Attributes attributes, Map schemaXMLNamespace)
    {
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext serContext) throws IOException
    {
        throw new InternalError();
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String name, XMLSerializationContext serContext) throws IOException
    {
        throw new InternalError();
    }

    /**
     * @see IADOXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws IOException
    {
        throw new InternalError();
    }


    /**
     * @internal
     */
    public void setHelper(IADOXMLSerializable helper)
    {
        this.helper=helper;
    }
    

    /**
     * @see IADOXMLSerializable#startElement(String, Map, Attributes)
     */
    public void startElement(String uri, Map namespaces, Attributes attributes)
    {
        // AttributeType elements create a column; others go to the last column read and are
        // ignored before the first one.
        if(isAttributeTypeElement(uri))
            createMember(uri, attributes, null, namespaces, null);
        else if(currentAttributeType!=null)
            currentAttributeType.startElement(uri, namespaces, attributes);
    }
}
