package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Indexes a given bag (represented by a PropertyArrayHelper object) by the property
 * provided (the index property) and is based on collection index/key pairs.
 */
public class PropertyIndex
{
    /**
     * Maps each entry's key value to its current position. Positions shift on removal, so entries
     * after a removed one are reindexed.
     */
    private Map keyToIndex;
    private Integer propertyId;         // The property ID whose value is the key
    private PropertyArrayHelper bag;    // The list of bags being indexed.

    /**
     * Constructor.
     * @param bag The Property Bag that defines this collection.
     * @param propid The Property ID that is an index within the set
     */
    public PropertyIndex(PropertyArrayHelper bag, Integer propid)
    {
        this.bag = bag;
        this.propertyId = propid;
        // With duplicate key values, the entry indexed last wins the mapping.
        this.keyToIndex = new HashMap(bag.size());
        this.reindexFrom(0);
    }

    /**
     * Finds the collection index given the property value for the key
     * @param key key to lookup/index value with
     * @return int containing the index reference to a bag
     */
    public int indexOf(Object key)
    {
        Integer id = (Integer)this.keyToIndex.get(key);
        return (id != null) ? id.intValue() : -1;
    }
    /**
     * Gets the item whose index is supplied.
     * @param key Object containing the key value (this is the value of the index property)
     * @return the index entry object (or null if not found)
     */
    public Object getByKey(Object key)
    {
        Integer index = (Integer)keyToIndex.get(key);
        return (index != null) ? bag.get(index) : null;
    }

    /**
     * Removes the index entry at the given position.
     */
    public void removeAt(int index)
    {
        // The bag entry is removed here, so callers must not remove it again.
        PropertyBag item = (PropertyBag)bag.remove(index);
        Property indexProp = item.getItem(propertyId);
        keyToIndex.remove(indexProp.getValue());
        // Entries after the removed one move down. Removing position 2 of 5 remaps the keys at 3
        // and 4 to 2 and 3.
        reindexFrom(index);
    }

    /**
     * Removes the entry corresponding to the supplied key
     */
    public void removeKey(Object key)
    {
        Integer ref = (Integer)keyToIndex.remove(key);
        if (ref != null) {
            bag.remove(ref.intValue());
            reindexFrom(ref.intValue());
        }
    }

    /**
     * Assumes the new entry was appended and its key property is already set.
     */
    public void reindexLast()
    {
        indexEntry(bag.size() -1);
    }

    /**
     * Same result as indexOf: the position, or -1 if the key is unknown.
     */
    public int lookupIndex(Object key)
    {
        Integer indexElem = (Integer)keyToIndex.get(key);
        return (indexElem != null) ? indexElem.intValue() : -1;
    }

    private void reindexFrom(int from)
    {
        int items = bag.size();
        for (int i=from; i < items; i++) {
            indexEntry(i);
        }

    }

    private void indexEntry(int index)
    {
        PropertyBag item = (PropertyBag)bag.get(index);
        Property indexProp = item.getItem(propertyId);
        keyToIndex.put(indexProp.getValue(), new Integer(index));
    }

    public int size()
    {
        return bag.size();
    }

    public Iterator iterator()
    {
        return bag.iterator();
    }
}
