package com.dranetor.celib.properties;

import java.util.AbstractList;

/**
 * A List view of an array kept in a PropertyBag: the count under one id, and the elements under
 * the ids that follow a base id, the first element under base + 1. Without a base, the elements
 * stand under the index ids 1, 2, 3... The list holds the values of the element properties.
 */
public class PropertyArrayHelper<E> extends AbstractList<E>
{
    /** The count id an array gets when none is given. */
    public static final Integer TOTAL_ID = IDHelper.nameToID("SI_TOTAL");

    private final PropertyBag m_bag;
    private final Integer m_totalID;
    private final int m_base;

    public PropertyArrayHelper(PropertyBag bag)
    {
        this(bag, TOTAL_ID);
    }

    public PropertyArrayHelper(PropertyBag bag, Integer totalID)
    {
        this(bag, totalID, null);
    }

    /**
     * @param baseID the id before the first element's, or null for the index ids
     */
    public PropertyArrayHelper(PropertyBag bag, Integer totalID, Integer baseID)
    {
        m_bag = bag;
        m_totalID = totalID;
        m_base = baseID == null ? 0 : baseID.intValue();
    }

    public PropertyBag getPropertyBag()
    {
        return m_bag;
    }

    private Integer idAt(int index)
    {
        return Integer.valueOf(m_base + index + 1);
    }

    private void checkIndex(int index, int size)
    {
        if (index < 0 || index >= size)
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
    }

    public int size()
    {
        return m_bag.getInt(m_totalID);
    }

    public E get(int index)
    {
        checkIndex(index, size());
        Property p = m_bag.getItem(idAt(index));
        return p == null ? null : (E) p.getValue();
    }

    /**
     * @return the property of the element at that index, or null
     */
    public Property getProperty(int index)
    {
        checkIndex(index, size());
        return m_bag.getItem(idAt(index));
    }

    public E set(int index, E value)
    {
        checkIndex(index, size());
        Property p = m_bag.getItem(idAt(index));
        Object old = p == null ? null : p.getValue();
        m_bag.setProperty(idAt(index), value);
        return (E) old;
    }

    public void add(int index, E value)
    {
        int size = size();
        if (index < 0 || index > size)
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        for (int i = size; i > index; i--)
            move(i - 1, i);
        m_bag.addItem(idAt(index), value, 0);
        m_bag.setProperty(m_totalID, size + 1);
        modCount++;
    }

    /**
     * Appends an element with the given flags; a null value with the BAG flag gets a new sub-bag.
     * @return the new element's property
     */
    public Property add(Object value, int flags)
    {
        int size = size();
        Property p = m_bag.addItem(idAt(size), value, flags);
        m_bag.setProperty(m_totalID, size + 1);
        modCount++;
        return p;
    }

    /**
     * Appends every value with the given flags.
     * @return the new elements' properties
     */
    public Property[] addAll(Object[] values, int flags)
    {
        Property[] added = new Property[values.length];
        for (int i = 0; i < values.length; i++)
            added[i] = add(values[i], flags);
        return added;
    }

    /**
     * Removes the element and moves the later ones down by one.
     */
    public E remove(int index)
    {
        int size = size();
        checkIndex(index, size);
        Property p = m_bag.getItem(idAt(index));
        for (int i = index + 1; i < size; i++)
            move(i, i - 1);
        m_bag.remove(idAt(size - 1));
        m_bag.setProperty(m_totalID, size - 1);
        modCount++;
        return p == null ? null : (E) p.getValue();
    }

    private void move(int from, int to)
    {
        Property p = m_bag.getItem(idAt(from));
        if (p == null)
            m_bag.remove(idAt(to));
        else
            m_bag.addItem(idAt(to), p.getValue(), p.getFlags());
    }

    /**
     * Removes every element and sets the count to 0.
     */
    public void clear()
    {
        int size = size();
        for (int i = 0; i < size; i++)
            m_bag.remove(idAt(i));
        m_bag.setProperty(m_totalID, 0);
        modCount++;
    }
}
