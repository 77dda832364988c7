/*
 * Wraps one double amount, which takes eight bytes on a stream and in an archive. There is a
 * shared zero, and a Hierarchical subclass for amounts that carry ancestors. Equality, order and
 * hash all follow Double.compare.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;
import java.util.List;

/**
 * An amount of money, held as a double.
 */
public class CurrencyValue extends FormulaValue
{
    /**
     * Shared amount of 0.0; fromDouble still builds a new instance, even for 0.
     */
    public static final CurrencyValue zero = new CurrencyValue(0);

    private final double value;

    CurrencyValue(double value)
    {
        this.value = value;
    }

    public static CurrencyValue fromDouble(double value)
    {
        return new CurrencyValue(value);
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static CurrencyValue fromDouble(double value, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        // Null or empty ancestors give a plain value; otherwise the Hierarchical keeps the
        // unmodifiable copy made by copyAncestors.
        return (copy == null) ? new CurrencyValue(value) : new Hierarchical(value, copy);
    }

    public double getDouble()
    {
        return value;
    }

    public ValueType getValueType()
    {
        return ValueType.currency;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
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
        if (obj == null || obj.getClass() != getClass())
            return false;
        // Double.compare rather than == makes NaN equal to NaN and makes 0.0 differ from -0.0,
        // which matches Double.hashCode.
        return Double.compare(value, ((CurrencyValue)obj).value) == 0;
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        CurrencyValue other = (CurrencyValue)obj;
        // Double.compare puts -0.0 before 0.0 and NaN after every other amount; ancestors take no
        // part.
        return Double.compare(value, other.value);
    }

    public int hashCode(boolean caseInsensitive)
    {
        return Double.hashCode(value);
    }

    public String toString()
    {
        // Plain Double form, for example 12.5 as 12.5 and 10000000 as 1.0E7.
        return Double.toString(value);
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends CurrencyValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(double value, List<FormulaValue> ancestors)
        {
            super(value);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            // Drops the ancestors; the result equals any plain amount with the same double.
            return new CurrencyValue(getDouble());
        }

        public List<FormulaValue> getAncestors()
        {
            return ancestors;
        }

        public boolean equals(Object obj, boolean caseInsensitive)
        {
            // A plain value and a hierarchical one never match, because super.equals requires the
            // exact class before the cast.
            return super.equals(obj, caseInsensitive) && ancestors.equals(((Hierarchical)obj).ancestors);
        }

        public int hashCode(boolean caseInsensitive)
        {
            // Mixes the amount's hash with the ancestors' list hash, so equal amounts with equal
            // ancestors hash alike.
            return 31 * super.hashCode(caseInsensitive) + ancestors.hashCode();
        }
    }
}
