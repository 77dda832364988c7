package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A day and a time of that day.
 */
public class DateTimeValue extends FormulaValue
{
    private final DateValue date;
    private final TimeValue time;

    DateTimeValue(DateValue date, TimeValue time)
    {
        this.date = date;
        this.time = time;
    }

    public static DateTimeValue fromDateAndTime(DateValue date, TimeValue time)
    {
        return new DateTimeValue(date, time);
    }

    /**
     * @return the moment that the calendar's day and time fields name
     */
    public static DateTimeValue fromCalendar(Calendar calendar)
    {
        return new DateTimeValue(DateValue.fromCalendar(calendar), TimeValue.fromCalendar(calendar));
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static DateTimeValue fromCalendar(Calendar calendar, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        DateValue date = DateValue.fromCalendar(calendar);
        TimeValue time = TimeValue.fromCalendar(calendar);
        return (copy == null) ? new DateTimeValue(date, time) : new Hierarchical(date, time, copy);
    }

    public DateValue getDate()
    {
        return date;
    }

    public TimeValue getTime()
    {
        return time;
    }

    /**
     * @return the moment in the default time zone
     */
    public Date getJavaDate()
    {
        return getJavaDate(null);
    }

    /**
     * @return the moment in the time zone given (the default one for null)
     */
    public Date getJavaDate(TimeZone timeZone)
    {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        calendar.clear();
        DateValue.setDay(calendar, date.getDayNumber());
        TimeValue.setTime(calendar, time.getMillisecondOfDay());
        return calendar.getTime();
    }

    public ValueType getValueType()
    {
        return ValueType.dateTime;
    }

    /** Writes the day number and then the millisecond of the day. */
    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeInt(date.getDayNumber());
        out.writeInt(time.getMillisecondOfDay());
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt32(date.getDayNumber());
        ar.storeInt32(time.getMillisecondOfDay());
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
        DateTimeValue other = (DateTimeValue)obj;
        return date.getDayNumber() == other.date.getDayNumber()
            && time.getMillisecondOfDay() == other.time.getMillisecondOfDay();
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        DateTimeValue other = (DateTimeValue)obj;
        int result = compare(date.getDayNumber(), other.date.getDayNumber());
        return (result != 0) ? result : compare(time.getMillisecondOfDay(), other.time.getMillisecondOfDay());
    }

    public int hashCode(boolean caseInsensitive)
    {
        return 31 * date.getDayNumber() + time.getMillisecondOfDay();
    }

    /** @return the day and the time in ISO form, as yyyy-MM-ddTHH:mm */
    public String toString()
    {
        return date.toString() + "T" + time.toString();
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends DateTimeValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(DateValue date, TimeValue time, List<FormulaValue> ancestors)
        {
            super(date, time);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            return new DateTimeValue(getDate(), getTime());
        }

        public List<FormulaValue> getAncestors()
        {
            return ancestors;
        }

        public boolean equals(Object obj, boolean caseInsensitive)
        {
            return super.equals(obj, caseInsensitive) && ancestors.equals(((Hierarchical)obj).ancestors);
        }

        public int hashCode(boolean caseInsensitive)
        {
            return 31 * super.hashCode(caseInsensitive) + ancestors.hashCode();
        }
    }
}
