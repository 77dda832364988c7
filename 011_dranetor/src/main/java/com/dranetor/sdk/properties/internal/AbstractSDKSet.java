package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKSet;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Wraps PropertyBags as sets. If a key property is given, then clients can index into a
 * collection using that key. In any event, the collection exposes its elements via its
 * iterator.
 */

public abstract class AbstractSDKSet<E> extends AbstractSet<E> implements ISDKSet<E> {
    /**
     * Subclasses read entries from here by index. The slot at the same index in m_elements holds
     * the wrapper built for that entry, or null if none has been built yet.
     */
    protected PropertyArrayHelper m_bag;

    /**
     * list of our wrapped objects. each entry in this array has 1:1 correspondence with the
     * underlying bag property. entries are created lazily.
     */
    protected List m_elements;

    /**
     * true if this collection is read-only
     */
    protected boolean m_readonly;

    /**
     * helps this class to also implement ISDKSet's get(key) efficiently
     */
    private SDKPropertyBagHelper bagHelper;

    /**
     * constructs an AbstractSDKSet w/a primary key based on a given bag of properties.
     * 
     * @param setPropertyBag
     *            property bag whose underlying elements we're wrapping.
     * @param setPropertyID
     *            the ID whose value is the set of properties to wrap
     * @param keyPropertyID
     *            is a key under each property to wrap, or null for no key index
     * @param optionalPropID
     *            an ID that MIGHT be within a property of interest
     * @param bReadOnly
     *            collection is read-only
     */
    protected AbstractSDKSet(PropertyBag setPropertyBag, Integer setPropertyID,
            Integer keyPropertyID, Integer optionalPropID, boolean bReadOnly) {
        // A null keyPropertyID leaves bagHelper null. Then get(Object) throws and findObject scans
        // with equals().
        m_bag = new PropertyArrayHelper(setPropertyBag, setPropertyID, optionalPropID);
        m_elements = new ArrayList(m_bag.size());
        fillPlaceholders();
        if (keyPropertyID != null) {
            bagHelper = new SDKPropertyBagHelper(m_bag, keyPropertyID);
        }
        m_readonly = bReadOnly;
    }

    /**
     * constructs an AbstractSDKSet w/a primary key based on a given bag of properties.
     * 
     * @param setPropertyBag
     *            property bag whose underlying elements we're wrapping.
     * @param setPropertyID
     *            the ID whose value is the set of properties to wrap
     * @param keyPropertyID
     *            is a key under each property to wrap, or null for no key index
     * @param bReadOnly
     *            collection is read-only
     */
    protected AbstractSDKSet(PropertyBag setPropertyBag, Integer setPropertyID,
            Integer keyPropertyID, boolean bReadOnly) {
        m_bag = new PropertyArrayHelper(setPropertyBag, setPropertyID);
        m_elements = new ArrayList(m_bag.size());
        fillPlaceholders();
        if (keyPropertyID != null) {
            bagHelper = new SDKPropertyBagHelper(m_bag, keyPropertyID);
        }
        m_readonly = bReadOnly;
    }

    /**
     * constructs an AbstractSDKSet for a given bag of properties. no index is assumed to exist, and
     * consequently no key accessible lookups will occur.
     * 
     * @param setPropertyBag
     *            contains the IDs of interest in the values of its properties
     * @param setPropertyID
     *            value of this bag's property will be wrapped as a set
     * @param bReadOnly
     *            collection is read-only
     */
    protected AbstractSDKSet(PropertyBag setPropertyBag, Integer setPropertyID, boolean bReadOnly) {
        // This form never builds a key index, so get(Object) always throws for sets made with it.
        m_bag = new PropertyArrayHelper(setPropertyBag, setPropertyID);
        m_elements = new ArrayList(m_bag.size());
        fillPlaceholders();
        m_readonly = bReadOnly;
    }

    /**
     * constructs an object, and returns that object as a result for a given numerical index into
     * the underlying bag
     * 
     * @param index
     *            index into m_bag
     */
    protected abstract Object createCollectionObject(int index);

    /**
     * @return the number of objects currently in this set
     */
    public int size() {
        return m_elements.size();
    }

    /**
     * @return an iterator over all of the objects in this set
     */
    public Iterator iterator() {
        return new SDKIterator();
    }

    /**
     * add an SDKBindableItem to this set
     * 
     * @param object
     *            must be an SDKBindableItem or an exception will be thrown
     * @return true iff the element was added to the set
     */
    public boolean add(Object object) {
        // Only bindable items can be stored, because each one is handed the property bag of a new
        // entry.
        if (object instanceof SDKBindableItem == false) {
            throw new UnsupportedOperationException();
        }

        //if the set doesn't have the object, then we'll just add it
        if (findObject(object) != -1) {
            return false;
        }

        SDKBindableItem sdkbindabledItem = (SDKBindableItem) object;

        // create a new property in the array and hand its property bag to the item
        sdkbindabledItem.attachProperties((IProperties) m_bag.add(null, Property.BAG).getValue());

        // keep the key index in sync

        if (bagHelper != null) {
            // This must run after m_bag.add, since the helper indexes whatever entry is last in
            // the bag.
            bagHelper.add();
        }

        m_elements.add(null);
        return true;

    }

    /**
     * add an SDKBindableItem to this set
     * 
     * @param object
     *            the item to add
     * @return true iff the element was added to the set
     */
    protected boolean addNewObjectToCollection(SDKBindableItem object) {
        //see if the key that this object would have maps into
        //a value that's already in our collection
        if (findObject(object) != -1) {
            return false;
        }
        else {
            // create a new property in the array and attach its property bag to the item
            object.attachProperties((IProperties) m_bag.add(null, Property.BAG).getValue());

            // keep the key index in sync

            if (bagHelper != null) {
                bagHelper.add();
            }

            // Unlike add(Object), the attached item itself is cached. Reads return this instance.
            m_elements.add(object);

            return true;
        }
    }

    /**
     * get an object out of the list given its key's value.
     * 
     * @param objThatsValueWeAreLookingFor
     *            the object we expect to see matches properties that we are looking for in the
     *            underlying property bags.
     * @return null if there is no match. otherwise, the object that corresponds to the given
     *         property.
     */
    public Object get(Object objThatsValueWeAreLookingFor) {
        SDKPropertyBagHelper h = bagHelper;
        //can we get the obj?
        if (h != null) {
            int iIndex = h.getIndex(objThatsValueWeAreLookingFor);
            if (iIndex != -1) {
                // A key found in the index is resolved through getOrCreate, so lookup by key may
                // build the element.
                return getOrCreate(iIndex);
            }
            else {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * @param objToFindKeyFor
     * @return -1 when no match exists
     */
    protected int findObject(Object objToFindKeyFor) {
        // The scan goes through iterator(), so it builds every element it passes. A null argument
        // matches the first element that is null.
        int iRetval;
        SDKPropertyBagHelper h;

        //can we find this key in our helper?
        h = bagHelper;

        //indexed?
        if (h != null) {
            iRetval = h.find(objToFindKeyFor);
            //did we find it?
            if (-1 != iRetval) {
                return iRetval;
            }
        }

        //find key the hard way
        iRetval = 0;

        if (objToFindKeyFor != null) {
            Iterator iterator_items = iterator();
            while (iterator_items.hasNext()) {
                Object objItemToCompare = iterator_items.next();
                if (objToFindKeyFor.equals(objItemToCompare)) {
                    return iRetval;
                }
                iRetval++;
            }
        }
        /* if the user supplies a null index key then
         * it should match up with a m_bag entry that is null
         */
        else {
            Iterator iterator_items = iterator();
            while (iterator_items.hasNext()) {
                Object objItemToCompare = iterator_items.next();
                if (objItemToCompare == null) {
                    return iRetval;
                }
                iRetval++;
            }
        }
        //nope, we couldn't find it
        return -1;
    }

    /**
     * remove an element from this collection.
     * 
     * @param objToRemove
     *            indicates which object to remove. if the object isn't in the collection, then
     *            this method will do nothing
     * @return indicates if an element was removed.
     */
    public boolean remove(Object objToRemove) {
        // Read-only sets throw even when the object is absent.
        if (m_readonly) {
            throw new UnsupportedOperationException();
        }

        int iIndex = findObject(objToRemove);
        if (-1 == iIndex) {
            return false;
        }
        else {
            removeAt(iIndex);
            return true;
        }
    }

    /**
     * iterator over the elements of this set.
     */
    private class SDKIterator implements Iterator {
        //position of the next element to return
        private int cursor = 0;
        /**
         * -1 means there is nothing to remove: either next() has not been called yet or remove()
         * was just called.
         */
        private int lastReturned = -1;

        /**
         * determine if we've got more elements in the wrappered collection
         */
        public boolean hasNext() {
            // Reads size() on every call, so removals made through this iterator are reflected.
            return cursor < size();
        }
        
        public Object next() {
            if (hasNext()) {
                lastReturned = cursor++;
                return getOrCreate(lastReturned);
            }
            throw new NoSuchElementException();
        }
        
        /**
         * removeAt shifts later elements down by one, so the cursor steps back to avoid skipping
         * one. Example: after returning index 2 the cursor is 3. After the removal, old index 3
         * becomes 2, so the cursor becomes 2.
         */
        public void remove() {
            if (lastReturned < 0) {
                throw new IllegalStateException();
            }
            
            AbstractSDKSet.this.removeAt(lastReturned);
            
            if (lastReturned < cursor) {
                cursor--;
            }
            lastReturned = -1;
        }

    }

    /*--------------------------------------------
     * private methods
     ----------------------------------------------*/

    /**
     * this method shall ensure that cells within our list view exist and are accessible.
     */
    private void fillPlaceholders() {
        for (int i = 0; i < m_bag.size(); i++) {
            m_elements.add(i, null);
        }
    }

    /**
     * remove the nth object in the collection
     * 
     * @param iIndex
     *            the index into this collection of the object to remove
     */
    private Object removeAt(int iIndex) {
        Object retval;

        // Checked here too, because the iterator's remove() reaches this method without going
        // through remove(Object).
        if (m_readonly) {
            throw new UnsupportedOperationException();
        }

        //remove it from our local copy of things
        retval = m_elements.remove(iIndex);

        //remove it from the raw list
        if (bagHelper != null) {
            // The helper removes the bag entry and renumbers the later keys. Removing from m_bag
            // here as well would drop two entries.
            bagHelper.remove(iIndex);
        }
        else {
            m_bag.remove(iIndex);
        }

        return retval;
    }

    /**
     * get an object out of the list.
     * 
     * @param iIndex
     *            the index into this list of the object to fetch
     * @return the object that corresponds to the given property
     */
    private Object getOrCreate(int iIndex) {
        // An out-of-range index throws from ArrayList.get. A null slot is built once through
        // createCollectionObject and then cached.
        Object retval = m_elements.get(iIndex);

        // Lazy load the items in this collection. (if we have not returned something from this
        // collection)
        if (null == retval) {
            retval = createCollectionObject(iIndex);
            m_elements.set(iIndex, retval);
        }
        return retval;
    }

    protected boolean getReadOnly() {
        return m_readonly;
    }

    /**
     * The flag is checked at each removal, so a change applies only to later calls.
     */
    protected void setReadOnly(boolean readonly) {
        m_readonly = readonly;
    }

}
