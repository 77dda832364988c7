package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

/**
 * Views of a property bag that holds an array of entries (the count under SI_TOTAL, one nested
 * bag an entry): as a map from the value under a key id to the value under a value id, or as a
 * set of the values under a key id. Changes are written straight into the bag.
 */
public class PropContainerHelper
{
    /**
     * @return the index of the entry whose key id holds key, or -1
     */
    static int indexOf(PropertyArrayHelper entries, Integer keyID, Object key)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            Object entry = entries.get(i);
            if (entry instanceof PropertyBag)
            {
                Property keyProp = ((PropertyBag) entry).getItem(keyID);
                Object value = keyProp == null ? null : keyProp.getValue();
                if (key == null ? value == null : key.equals(value))
                    return i;
            }
        }
        return -1;
    }

    /**
     * Each entry holds a key under the key id and its value under the value id; a key stands in
     * one entry at most.
     */
    public static class Map
    {
        private final PropertyArrayHelper m_entries;
        private final Integer m_keyID;
        private final Integer m_valueID;

        public Map(PropertyBag bag, Integer keyID, Integer valueID)
        {
            m_entries = new PropertyArrayHelper(bag);
            m_keyID = keyID;
            m_valueID = valueID;
        }

        /**
         * Stores the value under the key: the entry of the key is updated, or a new entry is
         * appended.
         */
        public void put(Object key, Object value)
        {
            int index = indexOf(m_entries, m_keyID, key);
            PropertyBag entry;
            if (index < 0)
            {
                entry = m_entries.add(null, Property.BAG).getPropertyBag();
                entry.setProperty(m_keyID, key);
            }
            else
            {
                entry = (PropertyBag) m_entries.get(index);
            }
            entry.setProperty(m_valueID, value);
        }

        /**
         * Removes the entry of the key; the later entries move down.
         * @return true if there was one
         */
        public boolean remove(Object key)
        {
            int index = indexOf(m_entries, m_keyID, key);
            if (index < 0)
                return false;
            m_entries.remove(index);
            return true;
        }
    }

    /**
     * Each entry holds one member under the key id; a member stands in one entry at most.
     */
    public static class Set
    {
        private final PropertyArrayHelper m_entries;
        private final Integer m_keyID;

        public Set(PropertyBag bag, Integer keyID)
        {
            m_entries = new PropertyArrayHelper(bag);
            m_keyID = keyID;
        }

        /**
         * @return true if the member was not there yet and has been appended
         */
        public boolean add(Object key)
        {
            if (indexOf(m_entries, m_keyID, key) >= 0)
                return false;
            m_entries.add(null, Property.BAG).getPropertyBag().setProperty(m_keyID, key);
            return true;
        }

        /**
         * Removes the member; the later entries move down.
         * @return true if it was there
         */
        public boolean remove(Object key)
        {
            int index = indexOf(m_entries, m_keyID, key);
            if (index < 0)
                return false;
            m_entries.remove(index);
            return true;
        }
    }
}
