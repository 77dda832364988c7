/*
 * Presents a read-only list view of a wrapped Record with one extra value, the report path,
 * spliced in at a chosen position. Every index-based read (getValue, indexOf, lastIndexOf,
 * toString) goes through get, which maps combined positions onto the base record and skips over
 * the report path slot. setRecord swaps the wrapped record and setReportPath turns the extra slot
 * on; the list mutators, iterators and array conversions throw UnsupportedOperationException, and
 * the XML callbacks do nothing. Copying and equality combine the base record with the report path
 * value.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class RowsetCursorRecord extends Record
{
    /**
     * Package-private; starts with an empty base Record and no report path, so size() is 0 until
     * setRecord or setReportPath is called.
     */
    RowsetCursorRecord()
    {
    }

    // The wrapped record; most calls are delegated to it, with the
    // report path field inserted at reportPathIndex.
    private Record baseRecord = new Record();

    // value of the report path field
    private String reportPath = null;

    // whether a report path field is present
    private boolean hasReportPath = false;

    /**
     * Position of the report path in the combined index space; it stays -1 until setReportPath and
     * is only consulted while hasReportPath is true.
     */
    private int reportPathIndex = -1;

    /**
     * @see java.util.List#add(int, Object)
     */
    public void add(int index, Object element)
    {
        // Like the other structural mutators, this throws; contents change only through setRecord
        // and setReportPath.
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#add(Object)
     */
    public boolean add(Object o)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#addAll(int, Collection)
     */
    public boolean addAll(int index, Collection c)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#clear()
     */
    public void clear()
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * Same as clone(false).
     */
    public Object clone()
    {
        // Delegates with deepCopy false, so the base record is copied shallowly.
        return clone(false);
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.lib.IClone#clone(boolean)
     */
    public Object clone(boolean deepCopy)
    {
        // The new instance starts with a fresh empty base Record and no report path, and copyTo
        // fills both in.
        RowsetCursorRecord retrec = new RowsetCursorRecord();
        this.copyTo(retrec, deepCopy);
        return retrec;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#contains(Object)
     */
    public boolean contains(Object o)
    {
        // check baseRecord, then the report path
        return baseRecord.contains(o) || (hasReportPath && (o == null ? reportPath == null : o.equals(reportPath)));
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see com.dranetor.sdk.occa.report.lib.IClone#copyTo(Object, boolean)
     */
    public void copyTo(Object dest, boolean deepCopy)
    {
        if (dest == null)
        {
            // A null destination is rejected before the type check, so it raises
            // NullPointerException, not ClassCastException.
            throw new NullPointerException();
        }
        // Only another RowsetCursorRecord is accepted; any other destination raises
        // ClassCastException. When this record has a report path, the copy takes this record's
        // index and value.
        if (dest instanceof RowsetCursorRecord)
        {
            RowsetCursorRecord recordDest = (RowsetCursorRecord)dest;
            // The base contents are copied into the destination's own baseRecord object, so the
            // two records do not share it afterward.
            baseRecord.copyTo(recordDest.baseRecord,deepCopy);

            // copy the reportPath Field over as well
            if (hasReportPath)
                recordDest.setReportPath(reportPathIndex,reportPath);
        }
        else
            throw new ClassCastException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Object createMember(String uri, Attributes attributes, XMLSerializationContext xContext, Map references, boolean[] ref_out) {
        // XML deserialization is not supported here; the other XML read and save callbacks are
        // empty.
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void endElement(String uri, Map context) {

    }

    ///////////////////////////////////////////////////////////////////////////////
    public void ensureCapacity(int minCapacity)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#equals(Object)
     */
    public boolean equals(Object o)
    {
        boolean retboolean = false;
        if (this == o)
            retboolean = true;
        else if (o instanceof RowsetCursorRecord)
        {
            RowsetCursorRecord rcrec = (RowsetCursorRecord)o;
            // Only the report path value is compared; reportPathIndex and hasReportPath play no
            // part, so two records with the same values at different path positions compare equal.
            retboolean = baseRecord.equals(rcrec.baseRecord)
            && (reportPath == null ? rcrec.reportPath == null : reportPath.equals(rcrec.reportPath));
        }
        return retboolean;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#get(int)
     */
    public Object get(int index)
    {
        Object retValue = null;
        // Positions before the path slot map straight to the base record. For example, with
        // reportPathIndex 2 and a base record [a, b, c], combined indices 0 and 1 give a and b,
        // index 2 gives the path, and index 3 gives c.
        if (!hasReportPath || index < reportPathIndex)
        {
            retValue = baseRecord.get(index);
        }
        else if (index == reportPathIndex)
        {
            retValue = reportPath;
        }
        else
        {
            // Positions after the slot are shifted down by one to skip the report path.
            retValue = baseRecord.get(index - 1);
        }
        return retValue;
    }

    /**
     * Returns the number of contained elements.
     */
    protected int countElements() {
        // Counts through size(), so the report path slot is included.
        return this.size();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public Object getValue(int index)
    {
        // Only the upper bound is checked here; a negative index goes on to get and is handled by
        // the base record's get.
        if(index >= this.size())
            throw new IndexOutOfBoundsException();
        return this.get(index);
    }

    ///////////////////////////////////////////////////////////////////////////////
    public boolean hasContent(Object o)
    {
        // ignore report path
        return baseRecord.hasContent(o);
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#hashCode()
     */
    public int hashCode()
    {
        // Uses the base record alone; records that are equal under equals have equal base records,
        // so their hashes still match.
        return baseRecord.hashCode();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#indexOf(Object)
     */
    public int indexOf(Object o)
    {
        return indexOfFrom(o, 0);
    }

    ///////////////////////////////////////////////////////////////////////////////
    private int indexOfFrom(Object o, int index)
    {
        // Scans through get so that the report path is found at its combined position; with index
        // at or past size() the loop does not run and -1 is returned.
        int retIndex = -1;
        int max = this.size();
        for (int i = index; i < max; i++)
        {
            Object element = this.get(i);
            if (o == null ? element == null : o.equals(element))
            {
                retIndex = i;
                break;
            }
        }
        return retIndex;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void insertElementAt(Object element, int index)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#isEmpty()
     */
    public boolean isEmpty()
    {
        // Emptiness is judged from the base record and the reportPath value; hasReportPath is not
        // consulted.
        return (baseRecord.isEmpty() && reportPath == null);
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#iterator()
     */
    public Iterator iterator()
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#lastIndexOf(Object)
     */
    public int lastIndexOf(Object o)
    {
        // Starts at size()-1; for an empty record that is -1, so the loop does not run and the
        // result is -1.
        return lastIndexOfFrom(o,this.size()-1);
    }

    ///////////////////////////////////////////////////////////////////////////////
    private int lastIndexOfFrom(Object o, int index)
    {
        int retIndex = -1;
        for (int i = index; i >= 0; i--)
        {
            // Matching uses the same null-aware equality as indexOfFrom, walking backward so the
            // highest matching position wins.
            Object element = this.get(i);
            if (o == null ? element == null : o.equals(element))
            {
                retIndex = i;
                break;
            }
        }
        return retIndex;
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#listIterator()
     */
    public ListIterator listIterator()
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#listIterator(int)
     */
    public ListIterator listIterator(int index)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void readElement(String uri, String localName,
    Attributes attributes, Map context) {

    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#remove(int)
     */
    public Object remove(int index)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    protected void removeRange(int fromIndex, int toIndex)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void save(XMLWriter writer,
    XMLSerializationContext xContext) throws IOException {

    }

    ///////////////////////////////////////////////////////////////////////////////
    public void save(XMLWriter writer, String tag,
    XMLSerializationContext xContext) throws IOException {

    }

    ///////////////////////////////////////////////////////////////////////////////
    public void saveContents(XMLWriter writer,
    XMLSerializationContext xContext) throws IOException {

    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.List#set(int, Object)
     */
    public Object set(int index, Object element)
    {
        throw new UnsupportedOperationException();
    }
    ///////////////////////////////////////////////////////////////////////////////
    public void setRecord(Record record)
    {
        // Stores the given record by reference and leaves the report path settings unchanged, so
        // the path keeps its position over the new base values.
        this.baseRecord = record;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void setReportPath(int reportPathIndex, String reportPath)
    {
        // May be called again to change the value or position; the index is stored without
        // checking it against the base record's size.
        this.reportPath = reportPath;
        this.hasReportPath = true;
        this.reportPathIndex = reportPathIndex;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void setSize(int newSize)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#size()
     */
    public int size()
    {
        // The report path adds exactly one slot when present, even if its value is null.
        int retSize = baseRecord.size();
        if (this.hasReportPath)
            retSize++;
        return retSize;
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void startElement(String uri, Map parent, Attributes attr) {

    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#toArray()
     */
    public Object[] toArray()
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    /**
     * @see java.util.Collection#toArray(Object[])
     */
    public Object[] toArray(Object[] arg0)
    {
        throw new UnsupportedOperationException();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public String toString()
    {
        // Walks the combined positions through get, so a base record [a, b] with path p at index 1
        // prints as "[a, p, b]", and a null element prints as null.
        StringBuffer sb = new StringBuffer("[");
        int c = this.size();
        for (int i = 0; i < c; i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(this.get(i));
        }
        sb.append("]");
        return sb.toString();
    }

    ///////////////////////////////////////////////////////////////////////////////
    public void trimToSize()
    {
        // Capacity management is not supported, in line with the other list mutators.
        throw new UnsupportedOperationException();
    }
}
