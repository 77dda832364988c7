/*
 * Wraps one boolean for formulas. Plain values made without ancestors share TRUE and FALSE, and a
 * Hierarchical subclass is created when ancestors are given. It writes one byte to a stream,
 * counts two for the archive form, and orders false before true.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * A true or false value.
 */
public class BooleanValue extends FormulaValue
{
    /**
     * Shared instances that fromBoolean(boolean) returns, so plain values made that way need no
     * new object.
     */
    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);

    private final boolean value;

    BooleanValue(boolean value)
    {
        this.value = value;
    }

    public static BooleanValue fromBoolean(boolean value)
    {
        return value ? TRUE : FALSE;
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static BooleanValue fromBoolean(boolean value, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        // copyAncestors returns null for null or empty ancestors, so this gives a new plain value,
        // not TRUE or FALSE. Otherwise the Hierarchical keeps the unmodifiable copy.
        return (copy == null) ? new BooleanValue(value) : new Hierarchical(value, copy);
    }

    public boolean getBoolean()
    {
        return value;
    }

    public ValueType getValueType()
    {
        return ValueType.bool;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeBoolean(value);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeBoolean(value);
    }

    public int getEncodedSize(ValueType type)
    {
        return 1;
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        return 2;
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        // The class must match exactly, so a Hierarchical value never equals a plain one with the
        // same boolean.
        if (obj == null || obj.getClass() != getClass())
            return false;
        return value == ((BooleanValue)obj).value;
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        BooleanValue other = (BooleanValue)obj;
        // Orders false before true; the ancestors of a Hierarchical take no part here.
        return Boolean.compare(value, other.value);
    }

    public int hashCode(boolean caseInsensitive)
    {
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return Boolean.hashCode(value);
    }

    public String toString()
    {
        return Boolean.toString(value);
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends BooleanValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(boolean value, List<FormulaValue> ancestors)
        {
            super(value);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            // A new plain instance rather than TRUE or FALSE; it still equals them because the
            // class and the value match.
            return new BooleanValue(getBoolean());
        }

        public List<FormulaValue> getAncestors()
        {
            return ancestors;
        }

        public boolean equals(Object obj, boolean caseInsensitive)
        {
            // super.equals checks the exact class first, so short-circuit evaluation makes the
            // cast to Hierarchical safe.
            return super.equals(obj, caseInsensitive) && ancestors.equals(((Hierarchical)obj).ancestors);
        }

        public int hashCode(boolean caseInsensitive)
        {
            // Combines the boolean's hash with the ancestors' list hash, so equal values with
            // equal ancestors hash alike.
            return 31 * super.hashCode(caseInsensitive) + ancestors.hashCode();
        }
    }
}
