package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;

/**
 * The values from a start value to an end value of one type. Either end may be missing (no
 * bound on that side), and each end may be included in the range or not.
 * <p>
 * Stored as one flags field (1: has a start, 2: has an end, 4: start included, 8: end included;
 * a byte in a stream, 16 bits in an archive) followed by the start and the end that are there.
 */
public class RangeValue extends FormulaValue
{
    private static final int HAS_START = 1;
    private static final int HAS_END = 2;
    private static final int INCLUDE_START = 4;
    private static final int INCLUDE_END = 8;

    private final FormulaValue startValue;
    private final FormulaValue endValue;
    private final boolean includeStart;
    private final boolean includeEnd;

    private RangeValue(FormulaValue startValue, FormulaValue endValue, boolean includeStart, boolean includeEnd)
    {
        this.startValue = startValue;
        this.endValue = endValue;
        this.includeStart = includeStart;
        this.includeEnd = includeEnd;
    }

    /**
     * @param startValue the lower end, or null for none
     * @param endValue the upper end, or null for none
     */
    public static RangeValue fromStartAndEndValues(FormulaValue startValue, FormulaValue endValue,
                                                   boolean includeStart, boolean includeEnd)
    {
        return new RangeValue(startValue, endValue, includeStart, includeEnd);
    }

    /**
     * @return the range that holds just this value (both ends the value, both included)
     */
    public static RangeValue fromSingleValue(FormulaValue value)
    {
        return new RangeValue(value, value, true, true);
    }

    public FormulaValue getStartValue()
    {
        return startValue;
    }

    public FormulaValue getEndValue()
    {
        return endValue;
    }

    public boolean getIncludeStart()
    {
        return includeStart;
    }

    public boolean getIncludeEnd()
    {
        return includeEnd;
    }

    /**
     * @return the range type of the ends' type (unknownRange when both ends are missing)
     */
    public ValueType getValueType()
    {
        FormulaValue end = (startValue != null) ? startValue : endValue;
        if (end == null)
            return ValueType.unknownRange;
        return end.getValueType().getBaseValueType().getRangeValueType();
    }

    private int flags()
    {
        return (startValue != null ? HAS_START : 0) | (endValue != null ? HAS_END : 0)
            | (includeStart ? INCLUDE_START : 0) | (includeEnd ? INCLUDE_END : 0);
    }

    /**
     * The ends are written as values of their own type, whatever range type is given.
     */
    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeByte(flags());
        if (startValue != null)
            startValue.store(startValue.getValueType(), out);
        if (endValue != null)
            endValue.store(endValue.getValueType(), out);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt16u(flags());
        if (startValue != null)
            startValue.storeToArchive(startValue.getValueType(), ar);
        if (endValue != null)
            endValue.storeToArchive(endValue.getValueType(), ar);
    }

    /**
     * @param type the range type; its base type is the type of the ends
     */
    public static RangeValue Load(ValueType type, ExtendedDataInput in) throws IOException
    {
        ValueType endType = type.getBaseValueType();
        int flags = in.readUnsignedByte();
        FormulaValue start = ((flags & HAS_START) != 0) ? FormulaValue.Load(endType, in) : null;
        FormulaValue end = ((flags & HAS_END) != 0) ? FormulaValue.Load(endType, in) : null;
        return new RangeValue(start, end, (flags & INCLUDE_START) != 0, (flags & INCLUDE_END) != 0);
    }

    /**
     * @param type the range type; its base type is the type of the ends
     */
    public static RangeValue LoadFromArchive(ValueType type, IInputArchive ar) throws ArchiveException
    {
        ValueType endType = type.getBaseValueType();
        int flags = ar.loadInt16u();
        FormulaValue start = ((flags & HAS_START) != 0) ? FormulaValue.LoadFromArchive(endType, ar) : null;
        FormulaValue end = ((flags & HAS_END) != 0) ? FormulaValue.LoadFromArchive(endType, ar) : null;
        return new RangeValue(start, end, (flags & INCLUDE_START) != 0, (flags & INCLUDE_END) != 0);
    }

    public int getEncodedSize(ValueType type)
    {
        int size = 1;
        if (startValue != null)
            size += startValue.getEncodedSize(startValue.getValueType());
        if (endValue != null)
            size += endValue.getEncodedSize(endValue.getValueType());
        return size;
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        int size = 2;
        if (startValue != null)
            size += startValue.getEncodedSizeForArchive(startValue.getValueType());
        if (endValue != null)
            size += endValue.getEncodedSizeForArchive(endValue.getValueType());
        return size;
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        RangeValue other = (RangeValue)obj;
        return includeStart == other.includeStart && includeEnd == other.includeEnd
            && equalEnds(startValue, other.startValue, caseInsensitive)
            && equalEnds(endValue, other.endValue, caseInsensitive);
    }

    private static boolean equalEnds(FormulaValue a, FormulaValue b, boolean caseInsensitive)
    {
        return (a == null) ? (b == null) : a.equals(b, caseInsensitive);
    }

    /**
     * Ranges have no order.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        throw new UnsupportedOperationException();
    }

    public int hashCode(boolean caseInsensitive)
    {
        int result = 17;
        result = 37 * result + (startValue == null ? 0 : startValue.hashCode(caseInsensitive));
        result = 37 * result + (endValue == null ? 0 : endValue.hashCode(caseInsensitive));
        return 37 * result + flags();
    }

    /** @return the range as [start..end], with ( or ) for an end not included */
    public String toString()
    {
        return (includeStart ? "[" : "(") + (startValue == null ? "" : startValue.toString()) + ".."
            + (endValue == null ? "" : endValue.toString()) + (includeEnd ? "]" : ")");
    }
}
