package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;

/**
 * Root of the values of the report engine. A value knows its type, stores itself to a stream or
 * an archive, and compares itself with values of the same type; strings compare through the
 * comparator given.
 */
public abstract class CrystalValue
{
    public abstract ValueType getValueType();

    public abstract void store(ValueType type, ExtendedDataOutput out) throws IOException;

    public abstract void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException;

    /** @return the number of bytes that store writes */
    public abstract int getEncodedSize(ValueType type);

    /** @return the number of bytes that storeToArchive writes */
    public abstract int getEncodedSizeForArchive(ValueType type);

    public abstract boolean equals(Object obj, boolean caseInsensitive);

    public abstract int compareTo(Object obj, Comparator<String> stringComparator);

    public abstract int hashCode(boolean caseInsensitive);

    /** Compares with case. */
    public boolean equals(Object obj)
    {
        return equals(obj, false);
    }

    public int hashCode()
    {
        return hashCode(false);
    }

    /** @return -1, 0 or 1 as a is less than, equal to or greater than b */
    public static int compare(int a, int b)
    {
        return (a < b) ? -1 : ((a == b) ? 0 : 1);
    }

    /**
     * Compares two values, null being less than any value.
     */
    public static int compare(CrystalValue v1, CrystalValue v2, Comparator<String> stringComparator)
    {
        if (v1 == v2)
            return 0;
        if (v1 == null)
            return -1;
        if (v2 == null)
            return 1;
        return v1.compareTo(v2, stringComparator);
    }
}
