package com.dranetor.xml.serialization;

import java.util.Map;

import org.xml.sax.Attributes;

/**
 * An IXMLSerializable object that takes the text of its child elements chunk by chunk, as the
 * parser delivers it, instead of as one string.
 */
public interface IAdvancedXMLSerializable extends IXMLSerializable
{
    /**
     * @return true if the object took the characters; false lets the handler collect them for
     *         readElement
     */
    boolean readElementCharacters(String eleName, char[] ch, Attributes attrs, Map<Object, Object> objState);
}
