package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * indexes the elements of a property array by the value of a key property, so elements can be
 * looked up by key.
 */
public class SDKPropertyBagHelper {
    /**
     * Indexes every current entry. Entries without the key property are skipped. When two entries
     * share a key value, the later index wins.
     */
    public SDKPropertyBagHelper(PropertyArrayHelper bag, Integer keyPropID) {
        m_h =
            new HashMap(bag.size());

        m_bag = bag;
        m_keyPropID = keyPropID;

        reindexFrom(0);

        return;
    }

    public int find(Object findMe) {
        Integer iIndex;

        // The lookup is by key value, using that value's equals() and hashCode().
        iIndex = (Integer) m_h.get(findMe);
        if (null == iIndex) {
            return -1;
        }
        else {
            return iIndex.intValue();
        }
    }

    //support for ISDKSet's get method, which accepts the indexed value
    public Object get(Object keyValue) {
        //check for the value
        Integer iResult = (Integer) m_h.get(keyValue);
        if (iResult != null) {
            //got it. go fetch it
            return m_bag.get(iResult.intValue());
        }
        return null;
    }

    public void remove(int index) {
        // Removes the bag entry, drops its key, then renumbers every later entry because each one
        // moved down by one. Example: removing index 1 of 4 reindexes positions 1 and 2.
        PropertyBag pb = (PropertyBag) m_bag.remove(index);
        Property prop = pb.getItem(m_keyPropID);
        
        //remove from our cache, this isn't index, but it's value
        if (null != prop) {
            m_h.remove(prop.getValue());
        }

        //reindex 
        reindexFrom(index);
        return;
    }

    public void remove(Object value) {
        Integer iIndex = (Integer) m_h.remove(value);
        if (iIndex != null) {
            m_bag.remove(iIndex.intValue());
            reindexFrom(iIndex.intValue());
        }
        return;
    }

    //index the last element of the bag
    public void add() {
        // Call this only after the new entry has been appended to the bag, because it indexes
        // whatever entry is last.
        indexAt(m_bag.size() - 1);
    }

    public int getIndex(Object objKey) {
        Integer iRetval;
        iRetval = (Integer) m_h.get(objKey);

        if (null == iRetval) {
            return -1;
        }
        else {
            return iRetval.intValue();
        }
    }

    // recreate the index, from the given index
    private void reindexFrom(int from) {
        int iBagIndex;
        //from..n.size
        for (iBagIndex = from; iBagIndex < m_bag.size(); iBagIndex++) {
            indexAt(iBagIndex);
        }
    }

    //index one element of the bag's key property ID, whose value is used to map
    //a bag's key to its index.
    private void indexAt(int index) {
        PropertyBag bag;
        Property p;

        //check for the property, and grab it
        bag = (PropertyBag) m_bag.get(index);
        p = bag.getItem(m_keyPropID);

        // Entries without the key property are left out of the map, so they cannot be found by
        // key.
        if (null != p) {
            Integer iIndex = new Integer(index);
            m_h.put(p.getValue(), iIndex);
        }
        return;
    }

    public int size() {
        return m_bag.size();
    }

    public Iterator iterator() {
        return ((AbstractList) m_bag).iterator();
    }

    //our backing collection
    private PropertyArrayHelper m_bag;

    //maps key property values to their index in the backing collection
    private Map m_h;

    //what property of our bag is the key that we use as an index
    private Integer m_keyPropID;
}
