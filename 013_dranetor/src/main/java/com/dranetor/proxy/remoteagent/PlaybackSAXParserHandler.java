package com.dranetor.proxy.remoteagent;

import com.dranetor.xml.serialization.CrystalSAXParserHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Custom CrystalSAXParserHandler that adds an xsi:type attribute to the Requests element
 * and to the Request and Result elements inside it, so that the default class factory
 * can create the matching objects.
 */
public final class PlaybackSAXParserHandler extends CrystalSAXParserHandler
{
    /**
     * Clears the serialization context inherited from CrystalSAXParserHandler.
     */
    public PlaybackSAXParserHandler()
    {
        m_SerializationContext = null;
    }

    /**
     * Receive notification of the start of an element.
     * 
     * @param uri The namespace URI.
     * @param element The element type name.
     * @param qName The qualified name.
     * @param attributes The specified currentElement attributes.
     * @throws SAXException Any SAX exception, possibly wrapping another exception.
     */
    public void startElement(String uri, String element, String qName, Attributes attributes)
            throws SAXException
    {
        // A null current object means no object is being built yet, so this is a top-level
        // Requests element.
        if (m_CurrentObject == null && element.equals("Requests"))
        {
            // SAX Attributes cannot be changed, so the incoming ones are copied into an
            // AttributesImpl before the type is added.
            AttributesImpl attrImpl = new AttributesImpl();
            if ((null != attributes) && (attributes.getLength() > 0))
            {
                attrImpl.setAttributes(attributes);
            }
            // xsi:type "Requests" lets the default class factory create the matching object.
            attrImpl.addAttribute(
                    "http://www.w3.org/2001/XMLSchema-instance",
                    "type",
                    "xsi:type",
                    "CDATA",
                    "Requests");

            super.startElement(uri, element, qName, attrImpl);
        }
        else if ((m_CurrentObject instanceof PlaybackRequests)
                && element.equals("Request"))
        {
            // Request and Result get a type only while a PlaybackRequests is the current object.
            // Elsewhere they pass through unchanged.
            AttributesImpl attrImpl = new AttributesImpl();
            if ((null != attributes) && (attributes.getLength() > 0))
            {
                attrImpl.setAttributes(attributes);
            }
            attrImpl.addAttribute(
                    "http://www.w3.org/2001/XMLSchema-instance",
                    "type",
                    "xsi:type",
                    "CDATA",
                    "Request");

            super.startElement(uri, element, qName, attrImpl);
        }
        else if ((m_CurrentObject instanceof PlaybackRequests)
                && element.equals("Result"))
        {
            AttributesImpl attrImpl = new AttributesImpl();
            if ((null != attributes) && (attributes.getLength() > 0))
            {
                attrImpl.setAttributes(attributes);
            }
            attrImpl.addAttribute(
                    "http://www.w3.org/2001/XMLSchema-instance",
                    "type",
                    "xsi:type",
                    "CDATA",
                    "Result");
            super.startElement(uri, element, qName, attrImpl);
        }
        else
        {
            // All other elements keep their attributes exactly as given.
            super.startElement(uri, element, qName, attributes);
        }
    }
}
