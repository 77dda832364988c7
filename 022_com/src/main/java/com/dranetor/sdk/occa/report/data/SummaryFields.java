/*
 * Presents a backing Fields list, which may mix summary fields with other field kinds, as a list
 * of only its ISummaryField entries. Every index a caller passes is a position among those summary
 * entries. findMasterIndex turns that position into a backing-list position by walking a
 * SummaryFieldsIterator. The iterator does all the filtering, so reads, searches and counts rescan
 * the backing list on each call. Writes go straight into the shared backing list, so anything else
 * holding that list sees them.
 */
package com.dranetor.sdk.occa.report.data;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Locale;

/**
 * List of summary fields. This should only hold summary fields.
 *
 */
public class SummaryFields<E extends ISummaryField> extends Fields<E>
{

    /**
     * Result Summary fields is initialized and set if this Summary Fields is
     * used along with Database fields, formula fields, group name fields, ... Summary
     * fields can be added only via the result field info
     * and iterator will only return summary fields.
     */
    private Fields<E> m_ResultFields = null;

    /**
     * Leaves the backing list null until setResultFields or copyTo supplies one; until then, read
     * methods see an empty list because the iterator substitutes one.
     */
    SummaryFields()
    {
    }

    /**
     * Wraps the given list without copying it, so this view and its creator share the same
     * entries.
     */
    SummaryFields(Fields<E> resultFields)
    {
        m_ResultFields = resultFields;
    }

    public void add(int index, E element)
    {
        // The index must name an existing summary entry, and the element is inserted into the
        // backing list just before it. Example: with backing [db, sum0, formula, sum1], index 1
        // maps to position 3, so the element lands between formula and sum1. An index equal to
        // size() has no entry to map to and throws.
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002001"));
        }

        m_ResultFields.add(masterIndex, element);

    }

    /**
     * Appends to the end of the backing list, so the element becomes the last entry of this view.
     */
    public boolean add(E o)
    {
        return m_ResultFields.add(o);
    }

    public boolean addAll(int index, Collection<? extends E> c)
    {
        // Uses the same mapping as add(int, E): the whole collection goes into the backing list
        // just before the summary entry at index.
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002002"));
        }

        return (m_ResultFields.addAll(masterIndex, c));
    }

    public boolean addAll(Collection<? extends E> c)
    {
        return m_ResultFields.addAll(c);
    }

    public void clear()
    {
        // The iterator starts past the last backing position so the loop can walk backward.
        SummaryFieldsIterator itr = new SummaryFieldsIterator(m_ResultFields.size(), m_ResultFields);

        int nMasterIndex;

        // Removing from the end backward means each removal never shifts the positions of summary
        // entries not yet visited. Non-summary fields stay in place. Example: [sum, db, sum]
        // removes position 2 and then 0, leaving [db].
        while (itr.hasPrevious())
        {
            // previousIndex is read before previous moves the cursor and gives the backing
            // position to remove.
            nMasterIndex = itr.previousIndex();
            itr.previous();
            m_ResultFields.remove(nMasterIndex);
        }
    }

    public Object clone(boolean deepClone)
    {
        // The backing list is always cloned with true, whatever deepClone says, and the copy is
        // wrapped in a new view.
        Fields<E> fields = (Fields<E>) m_ResultFields.clone(true);
        return new SummaryFields<E>(fields);
    }

    public boolean contains(Object o)
    {
        // Matching uses each summary field's hasContent, so a field with equal content counts, not
        // only the same object.
        return indexOf(o) >= 0;
    }

    public boolean containsAll(Collection<?> c)
    {
        Iterator e = c.iterator();
        while (e.hasNext())
        {
            if (!contains(e.next()))
            {
                return false;
            }
        }
        return true;
    }

    public void copyTo(Object destObject, boolean deepCopy)
    {
        if (destObject == null)
        {
            throw (new ReportSDKNullPointerException("CRSDK00001366"));
        }

        if (!(destObject instanceof SummaryFields))
        {
            throw (new ReportSDKClassCastException("CRSDK00002003"));
        }

        SummaryFields destSumFields = (SummaryFields) destObject;

        // A deep copy gives the destination its own clone of the whole backing list. A shallow
        // copy makes both objects share one list, so edits through either show in both.
        if (deepCopy)
        {
            destSumFields.setResultFields((Fields) m_ResultFields.clone(true));
        }
        else
        {
            destSumFields.setResultFields(m_ResultFields);
        }
    }

    /** 
     * Finds a field by name (based on the specified display type and locale).
     *
     * @param fieldName The name of the field to search for. 
     * @param displayType The display type. See FieldDisplayNameType.
     * @param locale The locale.
     *
     * @return The ordinal index of the first field in the search or -1 if not found. 
     */
    public int find(String fieldName, FieldDisplayNameType displayType, Locale locale)
    {
        String bstrName;
        int index = -1;

        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        while (itr.hasNext())
        {
            IField field = (IField) itr.next();
            // The counter advances only for summary entries, so the returned value is a view
            // position; fields whose display name is null are never matched.
            index++;

            bstrName = field.getDisplayName(displayType, locale);

            if ((bstrName != null) && (bstrName.equalsIgnoreCase(fieldName)))
            {
                return index;
            }
        }

        return -1;
    }

    /**
     * Counts index down once for each summary entry met and returns the backing position of the
     * entry where the count is zero. Example: with backing [db, sum, formula, sum] and index 1,
     * the sum at 1 brings the count to 0, and the sum at 3 is returned. A negative index, or one
     * at or past size(), gives -1.
     */
    private int findMasterIndex(int index)
    {
        if (index >= 0)
        {
            SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

            int nMasterIndex = -1;

            while (itr.hasNext())
            {
                // nextIndex has to be read before next moves the cursor past the entry.
                nMasterIndex = itr.nextIndex();
                itr.next();

                if (index == 0)
                {
                    return nMasterIndex;
                }
                else
                {
                    index--;
                }
            }
        }
        return -1;
    }

    public E get(int index)
    {
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002004"));
        }

        return m_ResultFields.get(masterIndex);
    }

    /**
     * Retrieves the object representing the field specified by the index parameter. 
     *  
     * @param index The ordinal (zero-based) index of the field. 
     *  
     * @return An IField object. 
     */
    public IField getField(int index)
    {
        // The cast targets the concrete SummaryField class, so an ISummaryField of any other class
        // ends in ClassCastException.
        return (SummaryField) get(index);
    }

    public boolean hasContent(Object object)
    {
        if (object == null)
        {
            return false;
        }

        if (!(object instanceof SummaryFields))
        {
            return false;
        }

        SummaryFields<?> summaryFields = (SummaryFields<?>) object;

        // Passes the two whole backing lists, not just their summary entries, to
        // CloneUtil.hasContent.
        if (!CloneUtil.hasContent(m_ResultFields, summaryFields.m_ResultFields))
        {
            return false;
        }

        return true;
    }

    public int indexOf(Object o)
    {
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        int index = -1;
        while (itr.hasNext())
        {
            // The counter advances before the test, so the first summary entry is position 0.
            index++;
            SummaryField field = (SummaryField) itr.next();
            if (field.hasContent(o))
            {
                return index;
            }
        }

        return -1;
    }

    public int indexOf(Object o, int index)
    {
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        // A start index of zero or below compares every entry; any returned position is a view
        // position no lower than the start.
        int ind = -1;
        while (itr.hasNext())
        {
            SummaryField field = (SummaryField) itr.next();
            // Only fields at or after the start index are compared
            if ((++ind >= index) && field.hasContent(o))
            {
                return ind;
            }
        }

        return -1;
    }

    public boolean isEmpty()
    {
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        // A backing list holding only non-summary fields, or no list at all, reads as empty.
        return !itr.hasNext();
    }

    public Iterator iterator()
    {
        // The returned iterator yields only summary fields; its add, remove and set do nothing.
        return new SummaryFieldsIterator(0, m_ResultFields);
    }

    public int lastIndexOf(Object o)
    {
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        int index = -1;
        int lastIndex = -1;

        while (itr.hasNext())
        {
            index++;
            SummaryField field = (SummaryField) itr.next();

            // Every entry is scanned and the last match overwrites earlier ones.
            if (field.hasContent(o))
            {
                lastIndex = index;
            }
        }

        return lastIndex;
    }

    public ListIterator listIterator()
    {
        return new SummaryFieldsIterator(0, m_ResultFields);
    }

    public ListIterator listIterator(int index)
    {
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002005"));
        }

        // The iterator starts at the backing position of entry index, so its first next() returns
        // that entry; its nextIndex and previousIndex report backing positions.
        return new SummaryFieldsIterator(masterIndex, m_ResultFields);
    }

    public E remove(int index)
    {
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002006"));
        }

        return m_ResultFields.remove(masterIndex);
    }

    public boolean remove(Object o)
    {
        // Acts on the whole backing list, so it removes whatever that list matches, summary field
        // or not; with no backing list it returns false.
        if (m_ResultFields != null)
        {
            return m_ResultFields.remove(o);
        }
        return false;
    }

    public boolean removeAll(Collection c)
    {
        if (m_ResultFields != null)
        {
            return m_ResultFields.removeAll(c);
        }
        return false;
    }

    public boolean retainAll(Collection c)
    {
        // Leaves the list unchanged and reports no change.
        return false;
    }

    public E set(int index, E element)
    {
        int masterIndex = findMasterIndex(index);

        if (masterIndex < 0)
        {
            throw (new ReportSDKIndexOutOfBoundsException("CRSDK00002007"));
        }

        return m_ResultFields.set(masterIndex, element);
    }

    void setResultFields(Fields<E> resultFields)
    {
        // Replaces the backing list without copying; copyTo uses this for both deep and shallow
        // copies.
        m_ResultFields = resultFields;
    }

    public int size()
    {
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        int size = 0;

        // Counting relies on next returning null, not throwing, once no summary entry is left; an
        // empty view gives 0.
        while (itr.next() != null)
        {
            size++;
        }

        return size;
    }

    public Object[] toArray()
    {
        Object[] result = new Object[size()];
        SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

        int i = 0;
        while (itr.hasNext())
        {
            result[i] = itr.next();
            i++;
        }

        return result;
    }

    public Object[] toArray(Object[] a)
    {
        Object[] result = null;

        int size = size();

        // A too-short array is replaced by a new one of the same component type with exactly size
        // slots; otherwise a itself is filled. Storing an element that the component type cannot
        // hold raises ArrayStoreException.
        if (a.length < size)
        {
            result = (Object[]) Array.newInstance(a.getClass().getComponentType(), size);
        }
        else
        {
            result = a;
        }

        {
            SummaryFieldsIterator itr = new SummaryFieldsIterator(0, m_ResultFields);

            for (int i = 0; i < size; i++)
            {
                result[i] = itr.next();
            }

            // Marks the end when there is room to spare: an array of length 5 with size 3 gets
            // null at position 3, and positions 4 and above stay as they were.
            if (result.length > size)
            {
                result[size] = null;
            }
        }

        return result;
    }
}
