/*
 * Holds one row of ADO XML data. readElement reads the row's values from its attributes in the
 * helper's column order, one per named column, and then adds the __FirstRecNum_ attribute, if
 * present, as one more value. getValue reads those values by index, and getFirstRecordKey parses
 * the last one. Rows are only read: the save methods throw InternalError.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

class ADOXMLRow extends ADOXMLSerializableBase
{
    /**
     * One string per column with a non-empty name, or null where the row lacks that attribute,
     * followed by the record number when there is one; an empty column name shifts later indices.
     */
    private ArrayList values=new ArrayList();
    private static final String FIRST_REC_NUM_ATTRIBUTE="__FirstRecNum_";
    
    
    public ADOXMLRow()
    {
    }

    /**
     * @see IADOXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])
     */
    public Object createMember(String elementName, Attributes attributes, XMLSerializationContext x, Map map, boolean[] boolArray)
    {
        return null;
    }

    /**
     * @see IADOXMLSerializable#endElement(String, Map)
     */
    public void endElement(String elementName, Map schemaXMLNamespace)
    {
    }
    
    /**
     * Includes the appended record number, so this can be one more than the schema's column count.
     */
    public int getColumnCount()
    {
        return values.size();
    }

    /**
     * @internal Returns the first record number, stored as the last value of the row.
     */
    public int getFirstRecordKey()
    {
        int firstRecordKey=0;
        // Parses whatever value is last. Without __FirstRecNum_ this is the last column's data,
        // and a non-number throws NumberFormatException. An empty row asks for index -1, which
        // ArrayList.get rejects.
        String firstRecordKeyValue=getValue(getColumnCount()-1);
        if(firstRecordKeyValue!=null && firstRecordKeyValue.length()>0)
        {
            firstRecordKey=Integer.parseInt(firstRecordKeyValue);
        }
        
        return firstRecordKey;
    }

    /**
     * Returns the data in the column.  Throws IndexOutOfBoundsException if index is invalid.
     * @internal
     */
    public String getValue(int column)
    {
        // Only the upper bound is checked here; a negative index fails in ArrayList.get.
        if (column>=values.size())
            throw new IndexOutOfBoundsException();
        
        Object o=values.get(column);
        
        if(o==null)
            return null;
        else
        {
            // readElement stores only attribute strings or null, so this holds for every value it
            // reads.
            if(o instanceof String)
            {
                return (String)o;
            }
            else
            {
                throw new ClassCastException();
            }
        }
    }

    /**
     * @see IADOXMLSerializable#readElement(String, String, Attributes, Map)
     */
    public void readElement(String uri, String name, Attributes attributes, Map schemaXMLNamespace)
    {
        int columns=((ADOXMLSerializationHelper)m_helper).getColumnCount();
    	String currentLabel = null;
        // Example: columns "C0" and "C1" and a row with C0="a" and __FirstRecNum_="7" give ["a",
        // null, "7"], three values, first record key 7.
        for(int i=0;i<columns;i++)
        {
			currentLabel=((ADOXMLSerializationHelper)m_helper).columnName(i);
            if(currentLabel!=null && currentLabel.length()>0)            
            {
                String value=attributes.getValue(currentLabel);
                values.add(value);
            }
        }
            
        String recordKey=attributes.getValue(FIRST_REC_NUM_ATTRIBUTE);
        if(recordKey!=null)
        {
            values.add(recordKey);
        }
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
    public void save(XMLWriter writer, String elementName, XMLSerializationContext serContext) throws IOException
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
     * @see IADOXMLSerializable#startElement(String, Map, Attributes)
     */
    public void startElement(String uri, Map namespaces, Attributes attributes)
    {
    }
}
