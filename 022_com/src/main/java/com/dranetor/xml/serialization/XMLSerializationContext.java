package com.dranetor.xml.serialization;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of one XML save or load. Every object element of the document gets an id (1, 2, 3...),
 * written as its id attribute; the context keeps the object of each id. Option objects
 * (IXMLSerializationOptions that allow it) that have been written are also kept as content
 * objects: a later object of the same class and the same content is written as a reference
 * (content-id) to the first one, and the reader gets a copy of that one back.
 */
public class XMLSerializationContext
{
    private int m_LastID = 0;

    private final Map<Integer, Object> m_Objects = new HashMap<Integer, Object>();

    /** The content objects written so far, with their ids, in the order written. */
    private final List<Object> m_ContentObjects = new ArrayList<Object>();

    private final List<Integer> m_ContentIDs = new ArrayList<Integer>();

    public XMLSerializationContext()
    {
    }

    /**
     * @return a new id for an object element
     */
    public int getObjectID(Object obj)
    {
        return ++m_LastID;
    }

    /**
     * @return true if obj is an option object that may be written as a reference to an identical
     *         one
     */
    public boolean isSerializationOptions(Object obj)
    {
        return (obj instanceof IXMLSerializationOptions)
            && ((IXMLSerializationOptions)obj).skipWritingIdenticalObject();
    }

    /**
     * Same as isSerializationOptions.
     */
    public boolean isContentObject(Object obj)
    {
        return isSerializationOptions(obj);
    }

    /**
     * Gives a new id to an option object that is written in full, and keeps it so that later
     * identical objects refer to it.
     */
    public int getOptionsObjectID(IXMLSerializationOptions obj)
    {
        int id = ++m_LastID;
        m_ContentObjects.add(obj);
        m_ContentIDs.add(Integer.valueOf(id));
        return id;
    }

    /**
     * Same as getOptionsObjectID.
     */
    public int getContentObjectID(IXMLSerializationOptions obj)
    {
        return getOptionsObjectID(obj);
    }

    /**
     * @return a new id for a reference element, which points to a content object by its
     *         content-id
     */
    public int getContentObjectID()
    {
        return ++m_LastID;
    }

    /**
     * @return the id of the content object already written that is identical to obj (same class,
     *         same content), or 0 if there is none or obj is no option object
     */
    public int findSavedObjectID(Object obj)
    {
        if (!isSerializationOptions(obj))
            return 0;

        for (int i = 0; i < m_ContentObjects.size(); i++)
        {
            Object saved = m_ContentObjects.get(i);
            if (saved.getClass() != obj.getClass())
                continue;
            if (saved == obj || (saved instanceof IClone && ((IClone)saved).hasContent(obj)))
                return m_ContentIDs.get(i).intValue();
        }
        return 0;
    }

    /**
     * Same as findSavedObjectID.
     */
    public int getContentID(Object obj)
    {
        return findSavedObjectID(obj);
    }

    /**
     * Keeps obj as the object of the given id.
     */
    public void setObject(int id, Object obj)
    {
        m_Objects.put(Integer.valueOf(id), obj);
        if (id > m_LastID)
            m_LastID = id;
    }

    /**
     * @return the object kept for the given id, or null
     */
    public Object getObject(int id)
    {
        return m_Objects.get(Integer.valueOf(id));
    }
}
