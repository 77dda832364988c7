/*
 * Presents a read-only list view over a wrapped Record, with an optional extra string, the report
 * path, at a chosen index. Wrapped values from that index on shift up by one. Reads such as get,
 * getValue, size, indexOf, lastIndexOf and toString go through the index mapping in get. Every
 * mutating list method, the iterators and toArray throw UnsupportedOperationException; the XML
 * save and read callbacks do nothing, and createMember throws. setRecord and setReportPath fill
 * the view after construction, and copyTo rebuilds both parts in its target.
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

/**
 * A read-only record that wraps another record and inserts a report path
 * value at a given index.
 */

public class RowsetCursorRecord extends Record
{
    /**
     * Starts as an empty Record, so an instance never given a record has size 0.
     */
    private Record wrappedRecord = new Record();
    private String reportPath = null;
    /**
     * Kept separate from reportPath, so a path set to null still occupies a slot.
     */
    private boolean hasReportPath = false;
    /**
     * Stays -1 until setReportPath is called.
     */
    private int    reportPathIndex = -1;

    RowsetCursorRecord()
    {
    }

    public void add(int index, Object element)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public boolean add(Object element)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection elements)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public void clear()
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public Object clone()
    {
        return clone(false);
    }

    public Object clone(boolean deep)
    {
        RowsetCursorRecord rcRecord = new RowsetCursorRecord();
        copyTo(rcRecord, deep);
        return rcRecord;
    }

    public boolean contains(Object element)
    {
        // With no path set, reportPath is null, so a non-null element matches only wrapped values.
        return (wrappedRecord.contains(element) || element.equals(reportPath));
    }

    /**
     * The target gets a new Record filled from the wrapped one, so the two views never share a
     * wrapped list object. The path is copied only when set; otherwise the target's path fields
     * stay as they were.
     */
    public void copyTo(Object target, boolean deep)
    {
        if (target == null) throw new NullPointerException();

        if (!(target instanceof RowsetCursorRecord))
        {
            throw new ClassCastException();
        }

        RowsetCursorRecord cloneRcRecord = (RowsetCursorRecord)target;
        Record wrappedCopy = new Record();
        wrappedRecord.copyTo(wrappedCopy, deep);
        cloneRcRecord.setRecord(wrappedCopy);
        if (hasReportPath)
        {
            cloneRcRecord.setReportPath(reportPathIndex, reportPath);
        }
    }

    public Object createMember(String name, Attributes attributes, XMLSerializationContext context, Map map, boolean[] created)
    {
        // Not valid for this class
        throw new UnsupportedOperationException();
    }

    public void endElement(String name, Map map)
    {
        // leave blank
    }

    public void ensureCapacity(int capacity)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    /**
     * Compares the wrapped records and the path strings only; reportPathIndex and hasReportPath
     * are not compared.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (obj instanceof RowsetCursorRecord)
        {
            RowsetCursorRecord that = (RowsetCursorRecord)obj;
            return (this.wrappedRecord.equals(that.wrappedRecord) &&
                    (this.reportPath == null ? that.reportPath == null : this.reportPath.equals(that.reportPath)));
        }

        return false;
    }

    public Object get(int index)
    {
        // the report path sits at reportPathIndex; the wrapped values after it shift by one

        if (hasReportPath && index >= reportPathIndex)
        {
            // Example: wrapped [a, b, c] with path P at index 1 reads as [a, P, b, c]; get(3)
            // returns wrapped.get(2), which is c.
            if (index == reportPathIndex)
            {
                return(reportPath);
            }
            else
            {
                return wrappedRecord.get(index-1);
            }
        }
        else
        {
           return wrappedRecord.get(index);
        }
    }

    protected int countElements()
    {
        return size();
    }

    /**
     * The bound includes the path slot.
     */
    public Object getValue(int index)
    {
        if (index >= this.size())
        {
            throw new IndexOutOfBoundsException();
        }
        return get(index);
    }

    public boolean hasContent(Object other)
    {
        // Consults only the wrapped record; the report path is not considered.
        return wrappedRecord.hasContent(other);
    }

    public int hashCode()
    {
        // Built from the wrapped record alone, which stays consistent with equals, since equal
        // instances have equal wrapped records.
        return wrappedRecord.hashCode();
    }

    public int indexOf(Object element)
    {
        return indexOfFrom(element, 0);
    }

    /**
     * Scans the combined view from pos through get, so the path slot is searched too; a null value
     * matches a null element. Returns -1 when nothing matches.
     */
    private int indexOfFrom(Object value, int pos)
    {
        int N = this.size();
        int result = -1;

        for (int i = pos; i < N; i++)
        {
            if (value == null ? this.get(i) == null : value.equals(this.get(i)))
            {
                result = i;
                break;
            }
        }

        return result;

    }
    public void insertElementAt(Object element, int index)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public boolean isEmpty()
    {
        return (wrappedRecord.isEmpty() && !hasReportPath);
    }

    public Iterator iterator()
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public int lastIndexOf(Object element)
    {
        return lastIndexOfFrom(element, this.size()-1);
    }

    /**
     * Scans backward from pos. The i < N guard ends the loop at once when pos is at or past the
     * size, and an empty view gives pos -1 and a result of -1.
     */
    private int lastIndexOfFrom(Object value, int pos)
    {
        int N = this.size();
        int result = -1;

        for (int i = pos; i >= 0 && i < N; i--)
        {
            if (value == null ? this.get(i) == null : value.equals(this.get(i)))
            {
                result = i;
                break;
            }
        }

        return result;
    }

    public ListIterator listIterator()
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator(int index)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public void readElement(String name, String value, Attributes attributes, Map map)
    {
        // leave blank
    }

    public Object remove(int index)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    protected void removeRange(int fromIndex, int toIndex)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public void save(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // leave blank
    }

    public void save(XMLWriter writer, String name, XMLSerializationContext context) throws IOException
    {
        // leave blank
    }

    public void saveContents(XMLWriter writer, XMLSerializationContext context) throws IOException
    {
        // leave blank
    }

    public Object set(int index, Object element)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public void setRecord(Record rec)
    {
        // Stores the reference rather than a copy, so later changes to rec show through this view.
        wrappedRecord = rec;
    }

    /**
     * Sets the flag even when newReportPath is null; rpIndex is not checked against the wrapped
     * size.
     */
    public void setReportPath(int rpIndex, String newReportPath)
    {
        reportPath = newReportPath;
        hasReportPath = true;
        reportPathIndex = rpIndex;
    }

    public void setSize(int size)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public int size()
    {
        // One more than the wrapped size while a path is set.
        int size = wrappedRecord.size();
        if (hasReportPath)
        {
            size += 1;
        }
        return size;
    }

    public void startElement(String name, Map map, Attributes attributes)
    {
        // leave blank
    }

    public Object[] toArray()
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public Object[] toArray(Object[] array)
    {
        // Not supported
        throw new UnsupportedOperationException();
    }

    public String toString()
    {
        // Built through get, so the report path appears at its index.
        StringBuffer sb = new StringBuffer("[");
        for (int i = 0; i < size(); i++)
        {
            if (i > 0)
            {
                sb.append(", ");
            }
            sb.append(get(i));
        }
        sb.append("]");

        return sb.toString();
    }

    public void trimToSize()
    {
        // Not supported
        throw new UnsupportedOperationException();
    }
}
