/*
 * Presents a read-only view of a record with an optional extra string column, the report path,
 * spliced in at a chosen position. Reads such as get, size, indexOf, lastIndexOf, contains and
 * toString map indices through that virtual column. The list mutators, iterators and array
 * conversions overridden here throw UnsupportedOperationException, and the XML hooks do nothing.
 * setRecord and setReportPath configure the view, and copyTo and clone carry both the wrapped
 * record and the path across.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.sdk.occa.report.lib.ReportSDKClassCastException;
import com.dranetor.sdk.occa.report.lib.ReportSDKIndexOutOfBoundsException;
import com.dranetor.sdk.occa.report.lib.ReportSDKNullPointerException;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class RowsetCursorRecord extends Record {

    RowsetCursorRecord() {
        this.m_Record = new Record();
        this.m_ReportPath = null;
        this.m_HasReportPath = false;
        this.m_ReportPathPos = -1;
    }

    public void add(int index, Object val) {
        throw new UnsupportedOperationException();
    }

    public boolean add(Object o) {
        throw new UnsupportedOperationException();
    }

    public boolean addAll(int index, Collection c) {
        throw new UnsupportedOperationException();
    }

    public void clear() {
        throw new UnsupportedOperationException();
    }

    public Object clone() {
        return this.clone(false);
    }

    /**
     * Creates an empty view and fills it through copyTo, which hands deepClone on to the wrapped
     * Record's own copyTo.
     */
    public Object clone(boolean deepClone) {
        RowsetCursorRecord theRecord = new RowsetCursorRecord();
        this.copyTo(theRecord, deepClone);
        return theRecord;
    }

    public boolean contains(Object o) {
        // The path value counts only after setReportPath has been called; with a path set to null,
        // contains(null) is true even if the wrapped record holds no null.
        return this.m_Record.contains(o) || (this.m_HasReportPath && (o == null ? this.m_ReportPath == null : o.equals(this.m_ReportPath)));
    }

    /**
     * Nothing here clears a path already set on the destination, so copying a record without a
     * path keeps the destination's old path column.
     */
    public void copyTo(Object destObject, boolean deepCopy) {
        if (destObject == null)
            throw new ReportSDKNullPointerException("CRSDK00001306");
        if (!(destObject instanceof RowsetCursorRecord))
            throw new ReportSDKClassCastException("CRSDK00001815");
        RowsetCursorRecord destRecordCursor = (RowsetCursorRecord)destObject;
        this.m_Record.copyTo(destRecordCursor.m_Record, deepCopy);
        // When this record has a path, the destination receives its value and position.
        if (this.m_HasReportPath)
            destRecordCursor.setReportPath(this.m_ReportPathPos, this.m_ReportPath);
    }

    public Object createMember(String eleName, Attributes attrs, XMLSerializationContext ctxt, Map objState, boolean[] bLoaded) {
        throw new UnsupportedOperationException();
    }

    public void endElement(String eleName, Map objState) {}

    public void ensureCapacity(int minCapacity) {
        throw new UnsupportedOperationException();
    }

    /**
     * Position and the has-path flag are not compared: a view whose path was set to null equals
     * one with no path when their wrapped records are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof RowsetCursorRecord) {
            RowsetCursorRecord theRecord = (RowsetCursorRecord)obj;
            return this.m_Record.equals(theRecord.m_Record)
                    && (this.m_ReportPath == null
                            ? theRecord.m_ReportPath == null
                            : this.m_ReportPath.equals(theRecord.m_ReportPath));
        } else
            return false;
    }

    /**
     * Uses only the wrapped record, which keeps it consistent with equals because equal views
     * always have equal wrapped records.
     */
    public int hashCode() {
        return this.m_Record.hashCode();
    }

    /**
     * Indices at or past the path position shift down by one. Example: path at 1 over wrapped [a,
     * b] gives get(0)=a, get(1)=path, get(2)=b.
     */
    public Object get(int index) {
        // The report path is a virtual column inserted at m_ReportPathPos
        if (this.m_HasReportPath && index >= this.m_ReportPathPos) {
            if (index == this.m_ReportPathPos)
                return this.m_ReportPath;
            else
                return this.m_Record.get(index - 1);
        } else {
            return this.m_Record.get(index);
        }
    }

    protected int getColumnCount() {
        return this.size();
    }

    /**
     * Only the upper bound is checked here; a negative index is passed to get and handled by the
     * wrapped record.
     */
    public Object getValue(int index) {
        if (index >= this.size())
            throw new ReportSDKIndexOutOfBoundsException("CRSDK00001816");
        else
            return this.get(index);
    }

    public boolean hasContent(Object obj) {
        return this.m_Record.hasContent(obj);
    }

    public int indexOf(Object elem) {
        return this.indexOf(elem, 0);
    }

    /**
     * Scans through get, so the path column is searched at its virtual position like any other
     * value, and null matches null.
     */
    private int indexOf(Object elem, int indexToStart) {
        int index = -1;
        int nFields = this.size();
        for (int fieldN = indexToStart; fieldN < nFields; fieldN++) {
            Object theField = this.get(fieldN);
            if (elem == null ? theField == null : elem.equals(theField)) {
                index = fieldN;
                break;
            }
        }
        return index;
    }

    public void insertElementAt(Object obj, int index) {
        throw new UnsupportedOperationException();
    }

    public boolean isEmpty() {
        // Empty only when the wrapped record is empty and no path column is present.
        return this.m_Record.isEmpty() && !this.m_HasReportPath;
    }

    public Iterator iterator() {
        throw new UnsupportedOperationException();
    }

    public int lastIndexOf(Object o) {
        return this.lastIndexOf(o, this.size() - 1);
    }

    /**
     * Scans backwards from indexToStart; on an empty view the start is -1, the loop does not run
     * and -1 is returned.
     */
    private int lastIndexOf(Object elem, int indexToStart) {
        int index = -1;
        for (int fieldN = indexToStart; fieldN >= 0; fieldN--) {
            Object theField = this.get(fieldN);
            if (elem == null ? theField == null : elem.equals(theField)) {
                index = fieldN;
                break;
            }
        }
        return index;
    }

    public ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    public ListIterator listIterator(int index) {
        throw new UnsupportedOperationException();
    }

    public void readElement(String eleName, String sVal, Attributes attrs, Map objState) {}

    public Object remove(int index) {
        throw new UnsupportedOperationException();
    }

    protected void removeRange(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException();
    }

    /**
     * These save overloads write nothing to the writer.
     */
    public void save(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {}

    public void save(XMLWriter writer, String sTag, XMLSerializationContext ctxt) throws IOException {}

    public void saveContents(XMLWriter writer, XMLSerializationContext ctxt) throws IOException {}

    public Object set(int index, Object val) {
        throw new UnsupportedOperationException();
    }

    /**
     * Replaces the wrapped record by reference without touching the path settings.
     */
    public void setRecord(Record record) {
        this.m_Record = record;
    }

    /**
     * The position is not checked against the wrapped size, and a later call replaces the earlier
     * path; this class offers no way to remove the path again.
     */
    public void setReportPath(int index, String val) {
        this.m_ReportPath = val;
        this.m_HasReportPath = true;
        this.m_ReportPathPos = index;
    }

    public void setSize(int newSize) {
        throw new UnsupportedOperationException();
    }

    /**
     * Counts the path as one extra column, so a view over three values with a path reports 4.
     */
    public int size() {
        int theSize = this.m_Record.size();
        if (this.m_HasReportPath)
            theSize++;
        return theSize;
    }

    public void startElement(String eleName, Map objState, Attributes attrs) {}

    public Object[] toArray() {
        throw new UnsupportedOperationException();
    }

    public Object[] toArray(Object[] a) {
        throw new UnsupportedOperationException();
    }

    /**
     * Builds the text from get, so the path shows at its position, for example [a, /path, b].
     */
    public String toString() {
        StringBuffer sVals = new StringBuffer("[");
        int nCols = this.size();
        for (int colN = 0; colN < nCols; colN++) {
            if (colN > 0)
                sVals.append(", ");
            sVals.append(this.get(colN));
        }
        sVals.append("]");
        return sVals.toString();
    }

    public void trimToSize() {
        throw new UnsupportedOperationException();
    }

    private Record m_Record = new Record();
    private String m_ReportPath = null;
    private boolean m_HasReportPath = false;
    private int m_ReportPathPos = -1;
}
