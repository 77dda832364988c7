/*
 * Wraps a String as a formula value that can write itself to a stream or an archive, compare, hash
 * and print. Equality and hashing can ignore case, and ordering can go through a caller's
 * comparator. The two-argument fromString returns either a plain value or the nested Hierarchical
 * subclass, whose ancestor values take part in equality and hashing but not in ordering.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A string; null is taken as the empty string.
 */
public class StringValue extends FormulaValue
{
    /**
     * Shared instance that the one-argument fromString hands back for null or empty input.
     */
    public static final StringValue empty = new StringValue("");

    private final String value;

    StringValue(String value)
    {
        // Because null is stored as "", value is never null and the methods below need no null
        // checks.
        this.value = (value == null) ? "" : value;
    }

    public static StringValue fromString(String value)
    {
        return (value == null || value.length() == 0) ? empty : new StringValue(value);
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static StringValue fromString(String value, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        // Unlike the one-argument form, this makes a new object even for an empty string when
        // there are no ancestors.
        return (copy == null) ? new StringValue(value) : new Hierarchical(value, copy);
    }

    public String getString()
    {
        return value;
    }

    public ValueType getValueType()
    {
        return ValueType.string;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeString(value);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeString(value);
    }

    public int getEncodedSize(ValueType type)
    {
        // Figured as 4 plus 2 per char. For example, "abc" gives 4 + 6 = 10.
        return 4 + 2 * value.length();
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        return 4 + 2 * value.length();
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        return caseInsensitive ? value.equalsIgnoreCase(((StringValue)obj).value) : value.equals(((StringValue)obj).value);
    }

    /**
     * Compares through the comparator given, or by character codes when it is null. Values of
     * another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        StringValue other = (StringValue)obj;
        // With no comparator, String.compareTo orders by char code, so "B" comes before "a".
        return (stringComparator != null) ? stringComparator.compare(value, other.value) : value.compareTo(other.value);
    }

    public int hashCode(boolean caseInsensitive)
    {
        // Lowercases in the root locale so the hash does not depend on the default locale. "ABC"
        // and "abc" hash alike, as they are equal when case is ignored.
        return caseInsensitive ? value.toLowerCase(Locale.ROOT).hashCode() : value.hashCode();
    }

    public String toString()
    {
        return value;
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends StringValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(String value, List<FormulaValue> ancestors)
        {
            super(value);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            // Drops the ancestors. By the class check in equals, the plain result is not equal to
            // this value.
            return new StringValue(getString());
        }

        public List<FormulaValue> getAncestors()
        {
            return ancestors;
        }

        public boolean equals(Object obj, boolean caseInsensitive)
        {
            // super.equals has already checked the class, so the cast is reached only for a
            // Hierarchical.
            return super.equals(obj, caseInsensitive) && ancestors.equals(((Hierarchical)obj).ancestors);
        }

        public int hashCode(boolean caseInsensitive)
        {
            // Mixes in the ancestors' hash, so values that equals tells apart by ancestors tend to
            // hash apart too.
            return 31 * super.hashCode(caseInsensitive) + ancestors.hashCode();
        }
    }
}
