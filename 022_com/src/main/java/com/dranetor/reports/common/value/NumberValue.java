/*
 * Wraps a double as a formula value that can write itself to a stream or an archive, compare, hash
 * and print itself. The two-argument fromDouble picks between a plain value and the nested
 * Hierarchical subclass, which also carries ancestor values. Equality and hashing take the
 * ancestors into account, but ordering looks only at the double.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * A number (integers included), held as a double.
 */
public class NumberValue extends FormulaValue
{
    /**
     * Shared instance. MemberValue falls back to it when it is given no number.
     */
    public static final NumberValue zero = new NumberValue(0);

    private final double value;

    NumberValue(double value)
    {
        this.value = value;
    }

    public static NumberValue fromDouble(double value)
    {
        return new NumberValue(value);
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static NumberValue fromDouble(double value, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        // A null copy means there are no ancestors, so a plain value is made. Otherwise the
        // Hierarchical subclass keeps the copy.
        return (copy == null) ? new NumberValue(value) : new Hierarchical(value, copy);
    }

    public double getDouble()
    {
        return value;
    }

    public ValueType getValueType()
    {
        return ValueType.number;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        // The type argument is not used, and the double is written with no type code ahead of it.
        out.writeDouble(value);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeDouble(value);
    }

    public int getEncodedSize(ValueType type)
    {
        return 8;
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        return 8;
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        // The class check keeps a Hierarchical from being equal to a plain number with the same
        // double, and the reverse.
        if (obj == null || obj.getClass() != getClass())
            return false;
        // Double.compare makes NaN equal to itself and tells 0.0 from -0.0, in step with
        // Double.hashCode below.
        return Double.compare(value, ((NumberValue)obj).value) == 0;
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        NumberValue other = (NumberValue)obj;
        // Ancestors play no part here, so two Hierarchical values with the same double compare as
        // 0 even when equals says they differ.
        return Double.compare(value, other.value);
    }

    public int hashCode(boolean caseInsensitive)
    {
        return Double.hashCode(value);
    }

    public String toString()
    {
        return Double.toString(value);
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends NumberValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(double value, List<FormulaValue> ancestors)
        {
            super(value);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            // Drops the ancestors. By the class check in equals, the plain result is not equal to
            // this value.
            return new NumberValue(getDouble());
        }

        public List<FormulaValue> getAncestors()
        {
            return ancestors;
        }

        public boolean equals(Object obj, boolean caseInsensitive)
        {
            // super.equals has already checked that obj is of this same class, so the cast cannot
            // fail when it is reached.
            return super.equals(obj, caseInsensitive) && ancestors.equals(((Hierarchical)obj).ancestors);
        }

        public int hashCode(boolean caseInsensitive)
        {
            return 31 * super.hashCode(caseInsensitive) + ancestors.hashCode();
        }
    }
}
