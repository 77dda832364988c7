package com.dranetor.reports.common.value;

import com.dranetor.reports.common.archive.ArchiveException;
import com.dranetor.reports.common.archive.IOutputArchive;
import com.dranetor.reports.common.filemanagement.ExtendedDataOutput;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * A calendar day, held as its day number (days since 1970-01-01, negative before).
 */
public class DateValue extends FormulaValue
{
    private final int dayNumber;

    DateValue(int dayNumber)
    {
        this.dayNumber = dayNumber;
    }

    public static DateValue fromDayNumber(int dayNumber)
    {
        return new DateValue(dayNumber);
    }

    /**
     * @return the day that the calendar's year, month and day fields name (its time is ignored)
     */
    public static DateValue fromCalendar(Calendar calendar)
    {
        return new DateValue(dayNumberOf(calendar));
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     */
    public static DateValue fromCalendar(Calendar calendar, List<FormulaValue> ancestors)
    {
        List<FormulaValue> copy = copyAncestors(ancestors);
        int day = dayNumberOf(calendar);
        return (copy == null) ? new DateValue(day) : new Hierarchical(day, copy);
    }

    static int dayNumberOf(Calendar calendar)
    {
        return (int)LocalDate.of(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                                 calendar.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    public int getDayNumber()
    {
        return dayNumber;
    }

    /**
     * @return the start of the day in the default time zone
     */
    public Date getJavaDate()
    {
        return getJavaDate(null);
    }

    /**
     * @return the start of the day in the time zone given (the default one for null)
     */
    public Date getJavaDate(TimeZone timeZone)
    {
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        calendar.clear();
        setDay(calendar, dayNumber);
        return calendar.getTime();
    }

    static void setDay(Calendar calendar, int dayNumber)
    {
        LocalDate day = LocalDate.ofEpochDay(dayNumber);
        calendar.set(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
    }

    public ValueType getValueType()
    {
        return ValueType.date;
    }

    public void store(ValueType type, ExtendedDataOutput out) throws IOException
    {
        out.writeInt(dayNumber);
    }

    public void storeToArchive(ValueType type, IOutputArchive ar) throws ArchiveException
    {
        ar.storeInt32(dayNumber);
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
        return dayNumber == ((DateValue)obj).dayNumber;
    }

    /**
     * Values of another kind cannot be compared: ClassCastException.
     */
    public int compareTo(Object obj, Comparator<String> stringComparator)
    {
        return compare(dayNumber, ((DateValue)obj).dayNumber);
    }

    public int hashCode(boolean caseInsensitive)
    {
        return dayNumber;
    }

    /** @return the day as yyyy-MM-dd */
    public String toString()
    {
        return LocalDate.ofEpochDay(dayNumber).toString();
    }

    /**
     * The value with its ancestors.
     */
    static final class Hierarchical extends DateValue implements IHierarchical
    {
        private final List<FormulaValue> ancestors;

        Hierarchical(int dayNumber, List<FormulaValue> ancestors)
        {
            super(dayNumber);
            this.ancestors = ancestors;
        }

        public FormulaValue getFlatValue()
        {
            return new DateValue(getDayNumber());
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
