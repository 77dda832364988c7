package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.time.LocalTime;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A time of day, held as the milliseconds since midnight.
 */
public class TimeValue extends FormulaValue
{
    private static final int MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

    private final int millisecondOfDay;

    TimeValue(int millisecondOfDay)
    {
        this.millisecondOfDay = millisecondOfDay;
    }

    /**
     * @param millisecondOfDay 0 (midnight) to 86399999
     */
    public static TimeValue fromMillisecondOfDay(int millisecondOfDay)
    {
        if (millisecondOfDay < 0 || millisecondOfDay >= MILLISECONDS_PER_DAY)
            throw new IllegalArgumentException("Not a time of day: " + millisecondOfDay);
        return new TimeValue(millisecondOfDay);
    }

    /**
     * @return the time that the calendar's hour, minute, second and millisecond fields name (its
     *         day is ignored)
     */
    public static TimeValue fromCalendar(Calendar calendar)
    {
        return new TimeValue(millisecondOf(calendar));
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static TimeValue fromCalendar(Calendar calendar, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        int time = millisecondOf(calendar);
        return (copy == null) ? new TimeValue(time) : new Hierarchical(time, copy);
    }

    static int millisecondOf(Calendar calendar)
    {
        return ((calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) * 60
                + calendar.get(Calendar.SECOND)) * 1000 + calendar.get(Calendar.MILLISECOND);
    }

    public int getMillisecondOfDay()
    {
        return millisecondOfDay;
    }

    /**
     * @return this time on 1970-01-01 in the default time zone
     */
    public Date getJavaDate()
    {
        return getJavaDate(null);
    }

    /**
     * @return this time on 1970-01-01 in the time zone given (the default one for null)
     */
    public Date getJavaDate(TimeZone timeZone)
    {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        calendar.clear();
        setTime(calendar, millisecondOfDay);
        return calendar.getTime();
    }

    static void setTime(Calendar calendar, int millisecondOfDay)
    {
        calendar.set(Calendar.HOUR_OF_DAY, millisecondOfDay / 3600000);
        calendar.set(Calendar.MINUTE, (millisecondOfDay / 60000) % 60);
        calendar.set(Calendar.SECOND, (millisecondOfDay / 1000) % 60);
        calendar.set(Calendar.MILLISECOND, millisecondOfDay % 1000);
    }

    public ValueType getValueType()
    {
        return ValueType.time;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeInt(millisecondOfDay);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt32(millisecondOfDay);
    }

    public int getEncodedSize(ValueType type)
    {
        return 4;
    }

    public int getEncodedSizeForArchive(ValueType type)
    {
        return 4;
    }

    public boolean equals(Object obj, boolean caseInsensitive)
    {
        if (obj == this)
            return true;
        if (obj == null || obj.getClass() != getClass())
            return false;
        return millisecondOfDay == ((TimeValue)obj).millisecondOfDay;
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        return compare(millisecondOfDay, ((TimeValue)obj).millisecondOfDay);
    }

    public int hashCode(boolean caseInsensitive)
    {
        return millisecondOfDay;
    }

    /** @return the time in ISO form: HH:mm, with seconds and milliseconds when they are set */
    public String toString()
    {
        return LocalTime.ofNanoOfDay(millisecondOfDay * 1000000L).toString();
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends TimeValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(int millisecondOfDay, List<FormulaValue> ancestors)
        {
            super(millisecondOfDay);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            return new TimeValue(getMillisecondOfDay());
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
