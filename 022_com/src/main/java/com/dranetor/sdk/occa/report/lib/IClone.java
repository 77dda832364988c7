package com.dranetor.sdk.occa.report.lib;

/**
 * Implemented by the objects of the report model that can be copied and compared by content.
 */
public interface IClone
{
    /**
     * @param deepClone true to copy the members too, false to share them
     * @return a new object of the same class with the same content
     */
    Object clone(boolean deepClone);

    /**
     * Copies the content of this object into destObject.
     *
     * @param destObject an object of a type that this object can copy to
     * @param deepCopy true to copy the members too, false to share them
     */
    void copyTo(Object destObject, boolean deepCopy);

    /**
     * @return true if obj holds the same content as this object
     */
    boolean hasContent(Object obj);
}
