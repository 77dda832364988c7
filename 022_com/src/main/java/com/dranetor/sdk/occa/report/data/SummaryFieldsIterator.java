/*
 * Walks a Fields list by raw position and returns only the entries that are ISummaryField,
 * skipping all others. The cursor m_index sits between positions: forward calls look at m_index
 * and backward calls at m_index - 1. The has and index methods only peek, while next and previous
 * move the cursor past any skipped entries. Both index methods report backing-list positions, or
 * -1 when nothing is left.
 */
package com.dranetor.sdk.occa.report.data;

import java.util.ListIterator;

/**
 * A ListIterator allows Summary fields. It is an adapter class between the Fields array list iterator 
 * and this iterator
 * This is used by the Summary Fields class
 * 
 */
class SummaryFieldsIterator implements ListIterator
{

    private int m_index = 0;

    /**
     * Size taken once at construction; forward scans stop there even if the list later grows.
     */
    private int m_count = 0;

    private Fields m_fields = new Fields();

    /**
     * A null list is replaced by an empty one, so every scan then finds nothing.
     */
    SummaryFieldsIterator(int startIndex, Fields fields)
    {
        m_index = startIndex;

        if (fields != null)
        {
            m_fields = fields;
        }

        m_count = m_fields.size();
    }

    public void add(Object o)
    {
    }

    public boolean hasNext()
    {
        int index = m_index;

        while ((index >= 0) && (index < m_count))
        {

            IField field = m_fields.getField(index);

            index++;

            if (field instanceof ISummaryField)
            {
                return true;
            }
        }

        return false;
    }

    public boolean hasPrevious()
    {
        int index = m_index - 1;

        while (index >= 0)
        {
            IField field = m_fields.getField(index);

            index--;

            if (field instanceof ISummaryField)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns null, not an exception, when no summary entry is left. Example: over [db, sum] from
     * 0, it returns the sum and leaves the cursor at 2.
     */
    public Object next()
    {

        while ((m_index >= 0) && (m_index < m_count))
        {
            IField field = m_fields.getField(m_index);

            m_index++;

            if (field instanceof ISummaryField)
            {
                return field;
            }
        }

        return null;

    }

    public int nextIndex()
    {
        int index = m_index;

        while ((index >= 0) && (index < m_count))
        {

            IField field = m_fields.getField(index);

            index++;

            if (field instanceof ISummaryField)
            {
                return index - 1;
            }
        }

        return -1;
    }

    public Object previous()
    {
        while (m_index - 1 >= 0)
        {
            IField field = m_fields.getField(m_index - 1);

            m_index--;

            if (field instanceof ISummaryField)
            {
                return field;
            }
        }

        return null;
    }

    public int previousIndex()
    {
        int index = m_index - 1;

        while (index >= 0)
        {

            IField field = m_fields.getField(index);

            index--;

            if (field instanceof ISummaryField)
            {
                return index + 1;
            }
        }

        return -1;
    }

    /**
     * Like add and set, this does nothing, so the iterator never changes the list.
     */
    public void remove()
    {
    }

    public void set(Object o)
    {
    }

}
