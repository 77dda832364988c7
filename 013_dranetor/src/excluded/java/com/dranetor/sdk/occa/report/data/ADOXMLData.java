/*
 * Collects the row elements of an ADO XML data section as a list, in document order. The parser
 * drives it through startElement and endElement: a row start builds a new ADOXMLRow through
 * ADOXMLSerializationHelper.createADOXMLObject, appends it and reads its attributes, while every
 * other element is handed to the most recent row. setHelper supplies the object passed to that
 * factory, and every save method throws InternalError, so the class only reads.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.xml.sax.Attributes;

class ADOXMLData extends ArrayList implements 
IADOXMLSerializable 

{
    /**
     * Last row appended; it stays set after that row's end tag, so elements arriving later still
     * go to it until the next row starts.
     */
    private ADOXMLRow currentRow=null;
    /**
     * Null until setHelper is called, and passed unchanged to the factory for every row.
     */
    private IADOXMLSerializable helper=null;    
    
    public ADOXMLData()    
    {    
    }

    
    /**    
     * @see IADOXMLSerializable#createMember(String, Attributes, XMLSerializationContext, Map, boolean[])    
     */    
    public Object createMember(String elementName, Attributes attributes, XMLSerializationContext serContext, Map prefixes, boolean[] blockRef )    
    {
        Object xml2_drop=null;

        if(isRowElement(elementName))
        {
            xml2_drop=ADOXMLSerializationHelper.createADOXMLObject(elementName, helper);

            if(elementName.equals("row") && ((xml2_drop)!=null) )
            {
                // The row is appended before its attributes are read, so list order matches
                // document order and the row stays in the list even if readElement throws.
                add(xml2_drop);
                currentRow=(ADOXMLRow)xml2_drop;    
                currentRow.readElement(null, null, attributes, null);
            }
        }

        return xml2_drop;
    }

    /**    
     * @see IADOXMLSerializable#endElement(String, Map)    
     */    
    public void endElement(String elementName, Map schemaXMLNamespace)    
    {    
        // The end tag of a row itself is not forwarded; only tags nested inside a row reach
        // currentRow.
        if(!isRowElement(elementName))    
        {    
            if(currentRow!=null)    
                currentRow.endElement(elementName, schemaXMLNamespace);    
        }
    }
    

    /**
     * @internal
     */
    static boolean isRowElement(String elementName)
    {
        // Exact, case-sensitive match; a null name throws NullPointerException.
        if(elementName.equals("row"))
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

        // The uri argument is compared as the element name here, the same way endElement treats
        // its first argument.
        if(isRowElement(uri))    
            createMember(uri, attributes, null, namespaces, null);
        else if(currentRow!=null)    
            currentRow.startElement(uri, namespaces, attributes);
    }
    
}
