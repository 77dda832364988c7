/*
 * Presents an array of property bags, held through a PropertyArrayHelper, as a java.util.Set of
 * element objects that subclasses build on demand. m_elements runs parallel to the bag array, with
 * one slot per entry. Each slot holds null until getElement asks createCollectionObject for it and
 * caches the result. An optional PropertyIndex over the same helper maps key property values to
 * positions for get and findObject. Both removal paths go through removeAt, so the cache, the bag
 * array and the index shift together.
 */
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

public abstract class AbstractSDKSet extends AbstractSet implements ISDKSet
{

    /**
     * The same helper is handed to PropertyIndex, so removals made through the index also change
     * this bag array.
     */
    protected PropertyArrayHelper m_bag;
    /**
     * Parallel cache of element objects whose size is the set's size, so it must gain or lose a
     * slot whenever the bag array does.
     */
    protected List m_elements;
    /**
     * Null when no index property id is given; get then throws and findObject uses only its linear
     * scan.
     */
    private PropertyIndex index;
    /**
     * Checked by remove and removeAt.
     */
    protected boolean m_readonly;

    /**
     * Builds the element for bag position i; getElement calls it the first time slot i is read.
     */
    protected abstract Object createCollectionObject(int i);

    protected AbstractSDKSet(PropertyBag bag, Integer id, boolean readonly)
    {
        m_bag = new PropertyArrayHelper(bag, id);
        m_elements = new ArrayList(m_bag.size());
        // One null placeholder per existing bag entry keeps positions in m_elements aligned with
        // positions in the bag.
        initElements();
        m_readonly = readonly;
    }

    protected AbstractSDKSet(PropertyBag bag, Integer id, Integer indexId,
            boolean readonly)
    {
        m_bag = new PropertyArrayHelper(bag, id);
        m_elements = new ArrayList(m_bag.size());
        initElements();
        // Built after the placeholders; the index reads every existing entry from position 0.
        if (indexId != null)
            index = new PropertyIndex(m_bag, indexId);

        m_readonly = readonly;
    }

    protected AbstractSDKSet(PropertyBag bag, Integer id, Integer indexId,
            Integer limit, boolean readonly)
    {
        // The limit goes to the helper, and m_elements is sized from the helper's size after that.
        m_bag = new PropertyArrayHelper(bag, id, limit);
        m_elements = new ArrayList(m_bag.size());
        initElements();
        if (indexId != null)
            index = new PropertyIndex(m_bag, indexId);
        m_readonly = readonly;
    }

    private void initElements()
    {
        for (int i = 0; i < m_bag.size(); i++)
        {
            m_elements.add(i, null);
        }
    }

    /**
     * Removes the cached element and its bag entry at the same position. With an index,
     * PropertyIndex.removeAt removes the entry from the shared helper itself and renumbers the
     * keys after it. Calling m_bag.remove as well would drop a second entry.
     */
    private Object removeAt(int index)
    {
        if (m_readonly)
        {
            throw new UnsupportedOperationException();
        }
        Object obj = m_elements.remove(index);
        if (this.index != null)
            this.index.removeAt(index);
        else
            m_bag.remove(index);
        return obj;
    }

    /**
     * A null slot means the element is not built yet, so it is created, cached and returned; later
     * calls return the cached object.
     */
    private Object getElement(int index)
    {
        Object object = m_elements.get(index);
        if (object == null)
        {
            object = createCollectionObject(index);
            m_elements.set(index, object);
            return object;
        }
        else
        {
            return object;
        }
    }

    /**
     * Looks the key up among index property values. If the entry at position 2 has key "a",
     * get("a") returns the element for slot 2, building it if needed; unknown keys give null.
     */
    public Object get(Object key)
    {
        if (index == null)
            throw new UnsupportedOperationException();
        int indexElem = index.lookupIndex(key);
        if (indexElem != -1)
            return getElement(indexElem);
        else
            return null;
    }

    public Iterator iterator()
    {
        return new SDKIterator();
    }

    public int size()
    {
        return m_elements.size();
    }

    public boolean remove(Object o)
    {
        if (m_readonly)
            throw new UnsupportedOperationException();

        int indexElem = findObject(o);
        if (indexElem == -1)
            return false;

        removeAt(indexElem);
        return true;
    }

    /**
     * Appends a new bag entry, lets the element write its properties into it, indexes that last
     * entry and appends a null slot. The passed object is not cached, so a later read builds a new
     * one through createCollectionObject.
     */
    public boolean add(Object o)
    {
        if (!(o instanceof SDKSetElement))
            throw new UnsupportedOperationException();

        if (findObject(o) != -1)
            return false;

        Property prop = m_bag.add(null, 134217728);
        ((SDKSetElement) o).storeProperties((IProperties) prop.getValue());

        if (index != null)
            index.reindexLast();
        m_elements.add(null);
        return true;
    }

    /**
     * Unlike add, the element is given the new entry's properties and cached in its slot, so later
     * reads return this same object.
     */
    protected boolean addNewObjectToCollection(SDKSetElement object)
    {
        if (findObject(object) != -1)
        {
            return false;
        }
        Property prop = m_bag.add(null, 134217728);
        object.setProperties((IProperties) prop.getValue());

        if (index != null)
        {
            index.reindexLast();
        }
        m_elements.add(object);
        return true;
    }

    /**
     * Tries the key as an index property value first, then scans with equals in order. A scan
     * builds every element not yet built. A null key matches a null element; the result is a
     * position or -1.
     */
    protected int findObject(Object key)
    {
        if (index != null)
        {
            int elem = index.indexOf(key);
            if (elem != -1)
                return elem;
        }
        int i = 0;
        for (Iterator it = iterator(); it.hasNext(); i++)
        {
            Object obj = it.next();
            if (key == null)
            {
                if (obj == null)
                    return i;
            } else
            {
                if (key.equals(obj))
                    return i;
            }
        }
        return -1;
    }

    private class SDKIterator implements Iterator
    {
        private int position = 0;
        private int lastReturned = -1;

        public boolean hasNext()
        {
            // Size is read on every call, so removals made during iteration are seen.
            return position < AbstractSDKSet.this.size();
        }
        public Object next()
        {
            if (hasNext())
            {
                lastReturned = position;
                position++;
                return AbstractSDKSet.this.getElement(lastReturned);
            }
            throw new NoSuchElementException();
        }
        public void remove()
        {
            if (lastReturned < 0)
            {
                throw new IllegalStateException();
            }
            removeAt(lastReturned);

            // After next, lastReturned is position minus one, and removal shifts later slots down.
            // After returning slot 2, position is 3; removing slot 2 moves slot 3 to 2, and
            // position becomes 2.
            if (lastReturned < position)
                position--;
            // A second remove without a new next then throws IllegalStateException.
            lastReturned = -1;
        }

    }
}
