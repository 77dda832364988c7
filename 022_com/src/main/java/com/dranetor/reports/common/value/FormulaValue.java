package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IInputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataInput;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A value that formulas, parameters and prompts work with: a number, currency, boolean, date,
 * time, date-time or string, a member, a range or condition range of those, or an array. A
 * discrete value may come with the values of its ancestors in a hierarchy (IHierarchical).
 */
public abstract class FormulaValue extends CrystalValue
{
    /**
     * A discrete value that lies under other values (its ancestors, the top one first) in a
     * hierarchy.
     */
    public interface IHierarchical
    {
        /** @return the same value without ancestors */
        FormulaValue getFlatValue();

        /** @return the ancestors, the top one first; never empty */
        List<FormulaValue> getAncestors();
    }

    /**
     * Loads a value of the type given from what store wrote.
     */
    public static FormulaValue Load(ValueType type, ExtendedDataInput in) throws IOException
    {
        if (type.isArray())
            return ArrayValue.Load(type, in);
        if (type.isConditionRange())
            return ConditionRangeValue.Load(type, in);
        if (type.isRange())
            return RangeValue.Load(type, in);
        switch (type.getUnifiedNumberValueType().value())
        {
            case ValueType._number:
                return NumberValue.fromDouble(in.readDouble());
            case ValueType._currency:
                return CurrencyValue.fromDouble(in.readDouble());
            case ValueType._boolean:
                return BooleanValue.fromBoolean(in.readBoolean());
            case ValueType._date:
                return DateValue.fromDayNumber(in.readInt());
            case ValueType._time:
                return TimeValue.fromMillisecondOfDay(in.readInt());
            case ValueType._dateTime:
                return DateTimeValue.fromDateAndTime(DateValue.fromDayNumber(in.readInt()),
                                                     TimeValue.fromMillisecondOfDay(in.readInt()));
            case ValueType._string:
            case ValueType._memo:
                return StringValue.fromString(in.readString());
            case ValueType._member:
                return MemberValue.Load(type, in);
            default:
                throw new IllegalArgumentException("No formula value of type " + type);
        }
    }

    /**
     * Loads a value of the type given from what storeToArchive stored.
     */
    public static FormulaValue LoadFromArchive(ValueType type, IInputArchive ar) throws ArchiveException
    {
        if (type.isArray())
            return ArrayValue.LoadFromArchive(type, ar);
        if (type.isConditionRange())
            return ConditionRangeValue.LoadFromArchive(type, ar);
        if (type.isRange())
            return RangeValue.LoadFromArchive(type, ar);
        switch (type.getUnifiedNumberValueType().value())
        {
            case ValueType._number:
                return NumberValue.fromDouble(ar.loadDouble());
            case ValueType._currency:
                return CurrencyValue.fromDouble(ar.loadDouble());
            case ValueType._boolean:
                return BooleanValue.fromBoolean(ar.loadBoolean());
            case ValueType._date:
                return DateValue.fromDayNumber(ar.loadInt32());
            case ValueType._time:
                return TimeValue.fromMillisecondOfDay(ar.loadInt32());
            case ValueType._dateTime:
                return DateTimeValue.fromDateAndTime(DateValue.fromDayNumber(ar.loadInt32()),
                                                     TimeValue.fromMillisecondOfDay(ar.loadInt32()));
            case ValueType._string:
            case ValueType._memo:
                return StringValue.fromString(ar.loadString());
            case ValueType._member:
                return MemberValue.LoadFromArchive(type, ar);
            default:
                throw new IllegalArgumentException("No formula value of type " + type);
        }
    }

    /**
     * @return a copy of the ancestors, or null for none (null or empty)
     */
    static List<FormulaValue> copyAncestors(List<FormulaValue> ancestors)
    {
        if (ancestors == null || ancestors.isEmpty())
            return null;
        return Collections.unmodifiableList(new ArrayList<FormulaValue>(ancestors));
    }
}
