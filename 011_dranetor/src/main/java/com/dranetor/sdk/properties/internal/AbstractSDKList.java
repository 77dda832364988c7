package com.dranetor.sdk.properties.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.ISDKList;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * a base abstract class for ISDKList
 */

public abstract class AbstractSDKList extends AbstractList implements ISDKList {
    // collection is backed by indirect access thru this class.
    protected PropertyArrayHelper m_bag;

    // list of our wrapped objects. each entry in this array has 1:1 correspondence with
    // the underlying bag property. entries are created lazily.
    private List m_items;

    // helps this class to also implement ISDKSet's get(key) efficiently
    private SDKPropertyBagHelper m_h;

    // readonly const
    private boolean m_readonly;

    /**
     * constructs an SDKList backed by the given bag of properties.
     * 
     * @param initialBag
     *            bag that is the source of our underlying bag objects
     * @param CollectionPropID
     *            defines the intput bag element that's the source of our collection.
     * @param keyPropID
     *            defines the intput bag element within CollectionPropID that's the PK
     * @param bPrimaryKey
     *            whether elements are indexed by keyPropID
     * @param assumedPropID
     *            defines the intput bag element within CollectionPropID that is assumed to be
     *            defined.
     * @param readonly
     *            bool indicates if input is rw or r.
     */
    protected AbstractSDKList(PropertyBag initialBag, Integer CollectionPropID, Integer keyPropID,
            boolean bPrimaryKey, Integer assumedPropID, boolean readonly) {
        // Order matters here. m_items is sized from the bag and filled with placeholders first, so
        // that it holds one slot per bag entry before any key index is built over those entries.
        m_bag = new PropertyArrayHelper(initialBag, CollectionPropID, assumedPropID);
        m_items = new ArrayList(m_bag.size());
        // Puts one null slot at each existing bag index, and get() fills a slot the first time it
        // is read. An empty bag gives an empty list.
        fillPlaceholders();
        // Without a key index, get(Object) throws UnsupportedOperationException and findIndex
        // falls back to a linear equals() scan.
        if (bPrimaryKey) {
            m_h = new SDKPropertyBagHelper(m_bag, keyPropID);
        }
        m_readonly = readonly;
    }

    /**
     * constructs an SDKList backed by the given bag of properties.
     * 
     * @param initialBag
     *            bag that is the source of our underlying bag objects
     * @param CollectionPropID
     *            defines the intput bag element that's the source of our collection.
     * @param keyPropID
     *            defines the intput bag element within CollectionPropID that's the PK
     * @param bPrimaryKey
     *            whether elements are indexed by keyPropID
     * @param readonly
     *            bool indicates if input is rw or r.
     */
    protected AbstractSDKList(PropertyBag initialBag, Integer CollectionPropID, Integer keyPropID,
            boolean bPrimaryKey, boolean readonly) {
        m_bag = new PropertyArrayHelper(initialBag, CollectionPropID);
        m_items = new ArrayList(m_bag.size());
        fillPlaceholders();
        if (bPrimaryKey) {
            m_h = new SDKPropertyBagHelper(m_bag, keyPropID);
        }
        m_readonly = readonly;
    }

    /**
     * constructs an SDKList backed by the given array of properties.
     * 
     * @param initialArray
     *            bag that is the source of our underlying object list
     * @param readonly
     *            should this list be protected from mutation ops?
     */
    protected AbstractSDKList(PropertyBag initialArray, boolean readonly) {
        // This form never builds a key index, so get(Object) always throws for lists made with it.
        m_bag = new PropertyArrayHelper(initialArray);
        m_items = new ArrayList(m_bag.size());
        m_readonly = readonly;
        fillPlaceholders();
    }

    /**
     * when returning objects, this class is responsible for constructing those. this method is
     * called as needed
     * 
     * @param index
     *            the index into this list of the object to create
     * @return the created object
     */
    protected abstract Object createCollectionObject(int index);

    // start of ISDKList interface

    /**
     * @return this list's immutable property
     */
    protected boolean getReadOnly() {
        return m_readonly;
    }

    /**
     * sets this list's immutable property
     * 
     * @param readonly the new property value
     */
    protected void setReadOnly(boolean readonly) {
        m_readonly = readonly;
    }

    /**
     * adds a new slot to the collection and creates the collection object for it.
     * 
     * @return the newly created collection object, to which the caller can set the things of
     *         concern
     */
    protected Object addNewObjectToCollection() {
        // Grows m_items and the key index but adds no entry to m_bag here. m_h.add() indexes
        // whatever entry is currently last in the bag, and createCollectionObject receives the new
        // last position.
        int posCollectionPropWithinBag;

        posCollectionPropWithinBag = m_items.size();
        //we need to grow our views of state
        m_items.add(null);
        if (m_h != null) {
            m_h.add();
        }

        //we're going to give them an object back, create it
        Object retval = createCollectionObject(posCollectionPropWithinBag);
        // Caches the created object so later get(index) calls return this same instance instead of
        // building another.
        m_items.set(posCollectionPropWithinBag, retval);
        return m_items.get(posCollectionPropWithinBag);
    }

    /**
     * stuffs a new item into the collection. A new entry is added to the underlying bag and the
     * given item is attached to it.
     * 
     * @param sdkbi
     *            the collection object.
     */
    protected void addNewObjectToCollection(SDKBindableItem sdkbi) {
        // The bag entry is added before m_h.add(), because the helper indexes the current last bag
        // entry. The item itself fills the new slot, so m_items and m_bag stay index-aligned.
        sdkbi.attachProperties((IProperties) m_bag.add(null, Property.BAG).getValue());
        m_items.add(sdkbi);
        if (m_h != null) {
            m_h.add();
        }
    }

    /**
     * @return total numbers of items in this list
     */
    public int size() {
        return m_items.size();
    }

    /**
     * remove the item at the given index.
     * 
     * @param index
     *            the index into this list of the object to remove.
     */
    public synchronized Object remove(int index) {

        // Read-only lists reject removal before either view is touched.
        if (m_readonly) {
            throw new UnsupportedOperationException();
        }

        //remove it from our local copy of things
        Object retval = m_items.remove(index);

        //remove it from the raw list
        if (m_h != null) {
            // The key helper removes the bag entry itself and renumbers the later entries. Calling
            // m_bag.remove as well would drop two entries.
            m_h.remove(index);
        }
        else {
            m_bag.remove(index);
        }

        return retval;
    }

    /**
     * remove the first object in this list that matches the given object.
     * 
     * @param obj
     *            object to be removed from the underlying list.
     * @return true if object (or an object that's equals()-alike to it) was removed from this list
     */
    public synchronized boolean remove(Object obj) {
        if (m_readonly) {
            throw new UnsupportedOperationException();
        }
        // findIndex tries obj as a key value in the index first, so obj may be a key value as well
        // as an element.
        int index = findIndex(obj);
        if (-1 == index) {
            return false;
        }

        remove(index);
        return true;
    }

    /**
     * get an object out of the list.
     * 
     * @param iIndex
     *            the index into this list of the object to fetch
     * @return the object that corresponds to the given property
     */
    public synchronized Object get(int iIndex) {
        // An out-of-range index throws from ArrayList.get. A null slot means the element has not
        // been built yet. It is created once and cached.
        Object retval = m_items.get(iIndex);

        // Lazy load the items in this collection. (if we have not returned something from this
        // collection)
        if (null == retval) {
            retval = createCollectionObject(iIndex);
            m_items.set(iIndex, retval);
        }
        return retval;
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
    public synchronized Object get(Object objThatsValueWeAreLookingFor) {
        // Only a keyed list supports lookup by key value. An unknown key returns null rather than
        // throwing.
        SDKPropertyBagHelper h = m_h;
        //can we get the obj?
        if (h != null) {
            int iIndex = h.getIndex(objThatsValueWeAreLookingFor);
            if (iIndex != -1) {
                return get(iIndex);
            }
            else {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    // *** end ISDKList interface

    /**
     * search the backing properties for the instance that equals() an input object
     * 
     * @param objThatsValueWeAreLookingFor
     *            the object we expect to see matches properties that we are looking for in the
     *            underlying property bags.
     * @return -1 if there is no match. otherwise the INDEX of the first underlying object that
     *         passed the equals() test.
     */
    private int findIndex(Object objThatsValueWeAreLookingFor) {

        // The scan uses iterator(), which goes through get() and so builds every element it
        // passes. A null argument matches the first element that is null.
        int iRetval;
        SDKPropertyBagHelper h;

        //is this result in our helper index?
        h = m_h;
        if (h != null) {
            iRetval = h.find(objThatsValueWeAreLookingFor);

            //did our index list have it?
            if (-1 != iRetval)
                return iRetval;
        }

        //nope, check our local list
        iRetval = 0;

        Iterator iterator_items = iterator();

        if (objThatsValueWeAreLookingFor != null) {
            while (iterator_items.hasNext()) {
                Object objItemToCompare = iterator_items.next();
                if (objThatsValueWeAreLookingFor.equals(objItemToCompare)) {
                    return iRetval;
                }
                iRetval++;
            }
        }
        /*
         * if the user supplies a null index key then it should match up with a m_bag entry that is
         * null
         */
        else {
            while (iterator_items.hasNext()) {
                Object objItemToCompare = iterator_items.next();
                if (objItemToCompare == null) {
                    return iRetval;
                }
                iRetval++;
            }
        }

        return -1;
    }

    /**
     * ensures that cells within our list view exist and are accessible.
     */
    private void fillPlaceholders() {
        // Called only from constructors while m_items is empty, so index i is always the end of
        // the list.
        int i;
        for (i = 0; i < m_bag.size(); i++) {
            m_items.add(i, null);
        }
        return;
    }

}
