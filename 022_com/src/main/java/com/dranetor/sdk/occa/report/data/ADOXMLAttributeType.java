package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.util.Map;
import java.util.Properties;

import org.xml.sax.Attributes;

/**
 * One AttributeType (column) of the ADO XML schema, with its name, rs:name, nullability and nested
 * datatype.
 */
class ADOXMLAttributeType extends ADOXMLSerializableBase
{
    private ADOXMLDataType dataType=null;
    private String attributeName=null;
    private String rsName=null;
    private boolean nullable=false;
    
    private static final String NAME_ATTRIBUTE="name";
    private static final String RS_NAME_ATTRIBUTE="rs:name";
    private static final String RS_NULLABLE_ATTRIBUTE="rs:nullable";
    
    
    public ADOXMLAttributeType()
    {
     
    }
    
    /**
     * The datatype is built here, so its getters work without any XML; the no-arg constructor
     * leaves dataType null until a datatype element is read.
     */
    public ADOXMLAttributeType(String attributeName, String rsName, int dataTypeMaxLength, String dataTypeVarType, boolean nullable)
    {
        dataType=new ADOXMLDataType(dataTypeMaxLength, dataTypeVarType);
        this.attributeName=attributeName;
        this.rsName=rsName;
        this.nullable=nullable;
    }
    
    /**
     * @see IADOXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
     */
    public Object createMember(String elementName, Attributes attributes, XMLSerializationContext serContext, Map prefixes, boolean[] blockRef /* [] */)
    {
        Object aim_drop=null;

        // Only "datatype" yields an object; other names return null. A new datatype replaces any
        // earlier one and reads only the attributes.
        if(isDatatypeElement(elementName))
        {
            aim_drop=ADOXMLSerializationHelper.createADOXMLObject(elementName, m_helper);
            if(elementName.equals("datatype") && ((aim_drop)!=null) )
            {
                dataType=(ADOXMLDataType)aim_drop;
                dataType.readElement(null, null, attributes, null);
            }
        }
        
        return aim_drop;
    }

    /**
     * @see IADOXMLSerializable#endElement(String, Map)
     */
    public void endElement(String uri, Map map)
    {
        if(isDatatypeElement(uri))
        {
            
        }
    }

    /**
     * Returns a Properties object representing the attributes of the datatype element.  Throws NullPointerException
     * if the datatype element has not been read.
     */
    public java.util.Properties getDatatypeXMLAttributes()
    { 
        if (dataType != null)
            return dataType.getXMLAttributes();
        else
            throw new NullPointerException();
    }

    /**
     * Returns whether the column is nullable.
     * @internal
     */
    boolean isNullable()
    {
        return nullable;
    }

    /**
     * Returns the maximum length of the datatype.  Throws NullPointerException
     * if the datatype element has not been read.
     */
    public int getMaxLength_CanDeleteQuestionMark()
    {
       if (dataType != null)
            return dataType.getMaxLength();
        else
            throw new NullPointerException();
    }

    /**
     * Returns the name of the column.
     * @internal
     */
    public String getName()
    {
        return attributeName;
    }

    /**
     * Returns the "rs:name" attribute.
     * @internal
     */
    String getRsName()
    {
        return rsName;
    }

    /**
     * Returns the datatype of the type.  Throws NullPointerException
     * if the datatype element has not been read.
     */
    public String getVarType()
    {
         if (dataType != null)
            return dataType.getVarType();
        else
            throw new NullPointerException();
    }

    /**
     * Gets the XML attributes for the AttributeType (column) element.  The name is written as "C" followed by the column number.
     */
    public Properties getXMLAttributes(int columnNumber)
    {
        Properties xmlAttributes=new Properties();
        

        // Stored as "true" or "false".
        xmlAttributes.setProperty(RS_NULLABLE_ATTRIBUTE, new Boolean(isNullable()).toString());
        // Properties rejects null values, so a null rsName throws NullPointerException here.
        xmlAttributes.setProperty(RS_NAME_ATTRIBUTE, getRsName());
        // The name is rebuilt from the column number, so column 3 gives "C3", not the stored
        // attributeName.
        xmlAttributes.setProperty(NAME_ATTRIBUTE, "C"+columnNumber);
        
        return xmlAttributes;
    }

    /**
     * @internal
     */
    static boolean isDatatypeElement(String elementName)
    {
        if(elementName.equals("datatype"))
            return true;
        else
            return false;
    }

    /**
     * @see IADOXMLSerializable#readElement(String, String, Attributes, Map)
     */
    public void readElement(String uri, String name,  Attributes attributes, Map schemaXMLNamespace)
    {
        // Only the count is checked. With three other attributes, a missing name or rs:name reads
        // as null.
        if(attributes.getLength()<3)
            throw new IllegalArgumentException();
            
        attributeName=attributes.getValue(NAME_ATTRIBUTE);
        rsName=attributes.getValue(RS_NAME_ATTRIBUTE);
        // A missing value or anything other than "true" in any case gives false.
        nullable=Boolean.valueOf(attributes.getValue(RS_NULLABLE_ATTRIBUTE)).booleanValue();
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, XMLSerializationContext)
     */
    public void save(XMLWriter writer,  XMLSerializationContext serContext) throws java.io.IOException
    {
        // Writing is not supported; every save method throws InternalError.
        throw new InternalError();
    }

    /**
     * @see IADOXMLSerializable#save(XMLWriter, String, XMLSerializationContext)
     */
    public void save(XMLWriter writer, String name, XMLSerializationContext serContext) throws java.io.IOException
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
    public void startElement(String uri, Map map, Attributes attributes)
    {
        // A datatype element creates the datatype; other elements go to the datatype if one exists
        // and are otherwise ignored.
        if(isDatatypeElement(uri))
            createMember(uri, attributes, null, map, null);
        else if (dataType!=null)
            dataType.startElement(uri, map, attributes);
    }
    
}
