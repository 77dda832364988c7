package com.dranetor.sdk.occa.report.data;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Reads an ADO XML document (an "xml" root holding the schema and the rs:data rows) into an ADO
 * XML helper, in place of the object reader of the XML serializer: every element start and end is
 * handed to the helper under its local name (the name without its namespace prefix), and the
 * helper builds the schema and the rows.
 */
class ADOSAXParserHandler extends CrystalSAXParserHandler
{
    private final IADOXMLSerializable m_helper;

    private final Map m_objState = new HashMap();

    ADOSAXParserHandler(IADOXMLSerializable helper)
    {
        m_helper = helper;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException
    {
        // The attributes are copied, since the parser reuses its own object.
        m_helper.startElement(elementName(localName, qName), m_objState, new AttributesImpl(attributes));
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        m_helper.endElement(elementName(localName, qName), m_objState);
    }

    /**
     * The rows and column definitions carry their values in attributes; text is not read.
     */
    public void characters(char[] ch, int start, int length) throws SAXException
    {
    }

    /**
     * The local name, or the qualified name without its prefix when the parser gives no local name.
     */
    private static String elementName(String localName, String qName)
    {
        if (localName != null && localName.length() > 0)
            return localName;
        int colon = qName.indexOf(':');
        return (colon < 0) ? qName : qName.substring(colon + 1);
    }
}
