package com.dranetor.xml.serialization;

/**
 * Implemented by value objects (formats, fonts, borders...) of which many identical copies occur
 * in one document. When the save option asks for it, such an object that has the same content as
 * one already written is written only as a reference to that one.
 */
public interface IXMLSerializationOptions
{
    /**
     * @return true if identical copies of this object may be written as references
     */
    boolean skipWritingIdenticalObject();
}
