package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Comparator;

/**
 * A member of a dimension: the value that identifies it (its unique value), the value shown for
 * it (its display value, may be missing), and two attributes of the member, a flag and a number,
 * kept as they are given.
 * <p>
 * Stored as the unique value's type code and the unique value, the display value's type code (-1
 * for none) and the display value, then the flag and the number.
 */
public class MemberValue extends FormulaValue
{
    private final FormulaValue uniqueValue;
    private final FormulaValue displayValue;
    private final BooleanValue flag;
    private final NumberValue number;

    private MemberValue(FormulaValue uniqueValue, FormulaValue displayValue, BooleanValue flag, NumberValue number)
    {
        this.uniqueValue = uniqueValue;
        this.displayValue = displayValue;
        this.flag = (flag == null) ? BooleanValue.FALSE : flag;
        this.number = (number == null) ? NumberValue.zero : number;
    }

    /**
     * @param uniqueValue the value that identifies the member
     * @param displayValue the value shown for it, or null
     */
    public static MemberValue fromMemberValues(FormulaValue uniqueValue, FormulaValue displayValue,
                                               BooleanValue flag, NumberValue number)
    {
        return new MemberValue(uniqueValue, displayValue, flag, number);
    }

    public FormulaValue getUniqueValue()
    {
        return uniqueValue;
    }

    public FormulaValue getDisplayValue()
    {
        return displayValue;
    }

    public ValueType getValueType()
    {
        return ValueType.member;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeInt(uniqueValue.getValueType().value());
        uniqueValue.store(uniqueValue.getValueType(), out);
        if (displayValue == null)
        {
            out.writeInt(-1);
        }
        else
        {
            out.writeInt(displayValue.getValueType().value());
            displayValue.store(displayValue.getValueType(), out);
        }
        flag.store(ValueType.bool, out);
        number.store(ValueType.number, out);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt32(uniqueValue.getValueType().value());
        uniqueValue.storeToArchive(uniqueValue.getValueType(), ar);
        if (displayValue == null)
        {
            ar.storeInt32(-1);
        }
        else
        {
            ar.storeInt32(displayValue.getValueType().value());
            displayValue.storeToArchive(displayValue.getValueType(), ar);
        }
        flag.storeToArchive(ValueType.bool, ar);
        number.storeToArchive(ValueType.number, ar);
    }

    public static MemberValue Load(ValueType type, ExtendedDataInput in) throws IOException
    {
        FormulaValue unique = FormulaValue.Load(ValueType.fromInt(in.readInt()), in);
        int displayType = in.readInt();
        FormulaValue display = (displayType < 0) ? null : FormulaValue.Load(ValueType.fromInt(displayType), in);
        BooleanValue flag = (BooleanValue)FormulaValue.Load(ValueType.bool, in);
        NumberValue number = (NumberValue)FormulaValue.Load(ValueType.number, in);
        return new MemberValue(unique, display, flag, number);
    }

    public static MemberValue LoadFromArchive(ValueType type, IInputArchive ar) throws ArchiveException
    {
        FormulaValue unique = FormulaValue.LoadFromArchive(ValueType.fromInt(ar.loadInt32()), ar);
        int displayType = ar.loadInt32();
        FormulaValue display = (displayType < 0) ? null : FormulaValue.LoadFromArchive(ValueType.fromInt(displayType), ar);
        BooleanValue flag = (BooleanValue)FormulaValue.LoadFromArchive(ValueType.bool, ar);
        NumberValue number = (NumberValue)FormulaValue.LoadFromArchive(ValueType.number, ar);
        return new MemberValue(unique, display, flag, number);
    }

    public int getEncodedSize(ValueType type)
    {
        return 4 + uniqueValue.getEncodedSize(uniqueValue.getValueType()) + 4
            + (displayValue == null ? 0 : displayValue.getEncodedSize(displayValue.getValueType()))
            + flag.getEncodedSize(ValueType.bool) + number.getEncodedSize(ValueType.number);
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        return 4 + uniqueValue.getEncodedSizeForArchive(uniqueValue.getValueType()) + 4
            + (displayValue == null ? 0 : displayValue.getEncodedSizeForArchive(displayValue.getValueType()))
            + flag.getEncodedSizeForArchive(ValueType.bool) + number.getEncodedSizeForArchive(ValueType.number);
    }

    /**
     * Members are the same member when their unique values are equal.
     */
    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        return uniqueValue.equals(((MemberValue)obj).uniqueValue, caseInsensitive);
    }

    /**
     * Members are ordered by their unique values.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        return uniqueValue.compareTo(((MemberValue)obj).uniqueValue, stringComparator);
    }

    public int hashCode(boolean caseInsensitive)
    {
        return uniqueValue.hashCode(caseInsensitive);
    }

    /** @return the unique value, and the display value after it in parentheses when there is one */
    public String toString()
    {
        return uniqueValue.toString() + (displayValue == null ? "" : " (" + displayValue.toString() + ")");
    }
}
