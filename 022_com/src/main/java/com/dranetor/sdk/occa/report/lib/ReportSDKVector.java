package com.dranetor.sdk.occa.report.lib;

import java.util.Collection;

/**
 * The list type of the report model's collections: a ClonableList (copied and compared by
 * content, serialized as XML) under the name that the collections extend.
 */
public class ReportSDKVector<E> extends ClonableList<E>
{
    public ReportSDKVector()
    {
    }

    public ReportSDKVector(Collection<E> collection)
    {
        super(collection);
    }

    public ReportSDKVector(int initialCapacity)
    {
        super(initialCapacity);
    }

    /**
     * @return the element at index (same as get)
     */
    public E elementAt(int index)
    {
        return get(index);
    }

    /**
     * Adds the element at the end (same as add).
     */
    public void addElement(E element)
    {
        add(element);
    }

    /**
     * Inserts the element at index, moving the elements from there one place up (same as
     * add(index, element)).
     */
    public void insertElementAt(E element, int index)
    {
        add(index, element);
    }

    /**
     * Removes every element (same as clear).
     */
    public void removeAllElements()
    {
        clear();
    }
}
