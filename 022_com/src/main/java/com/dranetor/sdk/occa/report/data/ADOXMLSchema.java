/*
 * Holds the column definitions read from an ADO XML schema block. During SAX parsing, startElement
 * sends an "ElementType" tag to createMember, which builds the object through
 * ADOXMLSerializationHelper and keeps it as elementType. Later tags are forwarded to that element
 * type through startElement and endElement. columnCount, columnName and columnType then read
 * columns by index from it. Saving is not supported: all three save methods throw InternalError.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;

import org.xml.sax.Attributes;

class ADOXMLSchema extends ADOXMLSerializableBase
{
    /**
     * Null until an "ElementType" element is parsed. While it is null, columnCount reports -1 and
     * both column accessors throw NullPointerException.
     */
    private ADOXMLElementType elementType=null;

    
    public ADOXMLSchema()
    {
    }
    
    /**
     * Returns the number of columns in the schema, or -1 if the schema has not been created yet.
     * @internal
     */
    int columnCount()
    {
        if (elementType == null)
        {
            return -1;
        }
        return elementType.size();
    }
    
    /**
     * Returns the name of the column.
     */
    public String columnName(int number) 
    {
        String returnVal = null;
        
        // Only an index at or above the column count is rejected here; any other index goes on to
        // elementType.get.
        if (elementType == null)
            throw new NullPointerException();
        else if (number >= elementType.size())
            throw new IndexOutOfBoundsException();
        else 
        {
            Object attributeType = elementType.get(number);
            // Each entry must be an ADOXMLAttributeType; any other entry raises ClassCastException
            // rather than returning null.
            if (attributeType instanceof ADOXMLAttributeType)
            {
                returnVal =  ((ADOXMLAttributeType) attributeType).getName();
            }
            else
            {
                throw new ClassCastException();            
            }
        }
    
        return returnVal;
    }


    /**
     * Returns the type of the column.
     */
    public String columnType(int number) 
    {
        String returnVal = null;
        
        // Uses the same checks as columnName, but returns the attribute's var type instead of its
        // name.
        if (elementType == null)
            throw new NullPointerException();
        else if (number >= elementType.size())
            throw new IndexOutOfBoundsException();
        else 
        {
            Object attributeType = elementType.get(number);
            if (attributeType instanceof ADOXMLAttributeType)
            {
                returnVal =  ((ADOXMLAttributeType) attributeType).getVarType();
            }
            else
            {
                throw new ClassCastException();            
            }
        }
    
        return returnVal;
    }
            
            
     
    /**
     * @see IADOXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
     */
    public Object createMember(String elementName, Attributes attributes, XMLSerializationContext serContext, Map prefixes, boolean[] blockRef)
    {
        Object dropped=null;

        if(isElementTypeElement(elementName))
        {
            // The helper may return null, in which case nothing is stored. A non-null result
            // replaces elementType, so a second "ElementType" element overwrites the first.
            dropped=ADOXMLSerializationHelper.createADOXMLObject(elementName, m_helper);
            if ((dropped != null) && (elementName.equals("ElementType")))
            {
                 elementType=(ADOXMLElementType)dropped;
            }
        }

        return dropped;
    }

    /**
     * @see IADOXMLSerializable#endElement(String, Map)
     */
    public void endElement(String elementName, Map schemaXMLNamespace)
    {
        // Closing tags other than "ElementType" are passed down to the stored element type.
        // Closing tags that arrive before any ElementType exists are dropped.
        if(!isElementTypeElement(elementName))
        {
            if(elementType!=null)
                elementType.endElement(elementName, schemaXMLNamespace);
        }
    }
    
    /**
     * @internal
     */
    ADOXMLElementType getSchemaDef()
    {
        return elementType;
    }
    
    /**
     * @internal
     */
    static boolean isElementTypeElement(String elementName)
    {
        // The match is exact and case-sensitive, so "elementtype" is not treated as an element
        // type.
        if(elementName.equals("ElementType"))
            return true;
        else
            return false;
    }

    /**
     * @see IADOXMLSerializable#readElement(String, String, Attributes, Map)
     */
    public void readElement(String uri, String aname, Attributes amap, Map schemaXMLNamespace)
    {
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String name, XMLSerializationContext serContext) throws java.io.IOException
    {
        throw new InternalError();
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, XMLSerializationContext)
     */
    public void save(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
    {
        throw new InternalError();
    }
    
    /**
     * @see IADOXMLSerializable#saveContents(XMLWriter, XMLSerializationContext)
     */
    public void saveContents(XMLWriter writer, XMLSerializationContext serContext) throws java.io.IOException
    {
        throw new InternalError();
    }


    /**
     * @see IADOXMLSerializable#startElement(String, Map, Attributes)
     */
    public void startElement(String uri, Map namespaces, Attributes attributes)
    {
        // The first parameter is used as the element name. An "ElementType" tag creates the member
        // with null attributes and context. Any other tag is delegated, or ignored if no
        // ElementType has been seen yet.
        if(isElementTypeElement(uri))
            createMember(uri, null, null, namespaces, null);
        else if(elementType!=null)
            elementType.startElement(uri, namespaces, attributes);
    }
}
