package com.dranetor.xml.serialization;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An object that writes itself as XML and is read back, element by element, by the SAX handler of
 * the XML serializer. objState is a scratch map that the handler keeps for the object while its
 * element is being read.
 */
public interface IXMLSerializable
{
    /**
     * Called for a child element that holds an object: creates the member (usually through
     * ClassFactory) and returns it so that the handler fills it in. bLoaded[0] set to true tells the
     * handler that the returned object is already complete.
     */
    Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt,
        Map<Object, Object> objState, boolean[] bLoaded);

    /** Called at the end of a child element or of the object's own element. */
    void endElement(String eleName, Map<Object, Object> objState);

    /** Called with the text of a child element that holds a plain value. */
    void readElement(String eleName, String sVal, Attributes attrs, Map<Object, Object> objState);

    /** Writes the object as a document root. */
    void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException;

    /** Writes the object as the member element sTag. */
    void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException;

    /** Writes the members of the object, without its own element. */
    void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException;

    /** Called at the start of a child element. */
    void startElement(String eleName, Map<Object, Object> objState, Attributes attrs);
}
