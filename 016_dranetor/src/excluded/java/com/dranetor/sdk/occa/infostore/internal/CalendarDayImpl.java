/*
 * Stores a calendar day range (start and end day, month and year, a day of week and a week number)
 * as integer entries in a property bag, converting between the values callers use and stored
 * codes. Each setter encodes its argument before writing it: -1 becomes 0, meaning unset, and
 * other values are range-checked. Each getter decodes the stored integer, so a missing or zero
 * entry reads back as -1. setProperties and initProperties move the stored entries into another
 * bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyHolder;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Calendar;

class CalendarDayImpl implements ICalendarDay, PropertyHolder
{

    /**
     * UNSET is the stored code for a field with no value, and SET is the lowest code for a set
     * month or weekday, so those codes are offsets from it.
     */
    private static final int UNSET = 0;
    private static final int SET = 1;

    // Property bag that holds the calendar day values.
    IProperties properties;

    CalendarDayImpl(IProperties properties)
    {
        this.properties = properties;
    }

    CalendarDayImpl()
    {
        this.properties = new SDKPropertyBag();
    }

    /**
     * Copies the calendar day properties into the given bag and uses it from then on.
     *
     * @param  properties SDK properties
     */
    public void setProperties(IProperties properties)
    {
        // Entries are read from the current bag and written into the new one before the field is
        // reassigned at the end. Reassigning first would make copyProperty read from the target
        // bag itself. Entries absent here leave the target untouched.
        copyProperty(PropertyIDs.SI_DAYS_NTH_WEEK, properties);
        copyProperty(PropertyIDs.SI_DAYS_OF_WEEK, properties);
        copyProperty(PropertyIDs.SI_DATES_END_DAY, properties);
        copyProperty(PropertyIDs.SI_DATES_END_MONTH, properties);
        copyProperty(PropertyIDs.SI_DATES_END_YEAR, properties);
        copyProperty(PropertyIDs.SI_DATES_START_DAY, properties);
        copyProperty(PropertyIDs.SI_DATES_START_MONTH, properties);
        copyProperty(PropertyIDs.SI_DATES_START_YEAR, properties);

        this.properties = properties; // Cache well formed properties bag
    }

    void setAllFields(
        int newStartDay, 
        int newStartMonth, 
        int newStartYear, 
        int newEndDay, 
        int newEndMonth, 
        int newEndYear, 
        int newDayOfWeek, 
        int newWeekNumber)
    {
        // Each setter throws IllegalArgumentException on an out-of-range value, so fields stored
        // before a failing one stay written in the bag.
        setStartYear(newStartYear);
        setStartMonth(newStartMonth);
        setStartDay(newStartDay);
        setEndYear(newEndYear);
        setEndMonth(newEndMonth);
        setEndDay(newEndDay);
        setDayOfWeek(newDayOfWeek);
        setWeekNumber(newWeekNumber);
    }

    public int getDayOfWeek()
    {
        // A missing entry makes getIntProperty return 0, which the decode step maps to -1.
        return decodeDayOfWeek(getIntProperty(PropertyIDs.SI_DAYS_OF_WEEK));
    }

    public int getEndDay()
    {
        return decodeDayOfMonth(getIntProperty(PropertyIDs.SI_DATES_END_DAY));
    }

    public int getEndMonth()
    {
        return decodeMonth(getIntProperty(PropertyIDs.SI_DATES_END_MONTH));
    }

    public int getEndYear()
    {
        return decodeYear(getIntProperty(PropertyIDs.SI_DATES_END_YEAR));
    }

    public int getStartDay()
    {
        return decodeDayOfMonth(getIntProperty(PropertyIDs.SI_DATES_START_DAY));
    }

    public int getStartMonth()
    {
        return decodeMonth(getIntProperty(PropertyIDs.SI_DATES_START_MONTH));
    }

    public int getStartYear()
    {
        return decodeYear(getIntProperty(PropertyIDs.SI_DATES_START_YEAR));
    }

    public int getWeekNumber()
    {
        return decodeWeekNumber(getIntProperty(PropertyIDs.SI_DAYS_NTH_WEEK));
    }

    public void setDayOfWeek(int dayOfWeek)
    {
        properties.setProperty(PropertyIDs.SI_DAYS_OF_WEEK,
            encodeDayOfWeek(dayOfWeek));
    }

    public void setEndDay(int endDay)
    {
        properties.setProperty(PropertyIDs.SI_DATES_END_DAY,
            new Integer(encodeDayOfMonth(endDay)));
    }

    public void setEndMonth(int endMonth)
    {
        properties.setProperty(PropertyIDs.SI_DATES_END_MONTH,
            new Integer(encodeMonth(endMonth)));
    }

    public void setEndYear(int endYear)
    {
        properties.setProperty(PropertyIDs.SI_DATES_END_YEAR,
            new Integer(encodeYear(endYear)));
    }

    public void setStartDay(int startDay)
    {
        properties.setProperty(PropertyIDs.SI_DATES_START_DAY,
            new Integer(encodeDayOfMonth(startDay)));
    }

    public void setStartMonth(int startMonth)
    {
        properties.setProperty(PropertyIDs.SI_DATES_START_MONTH,
            new Integer(encodeMonth(startMonth)));
    }

    public void setStartYear(int startYear)
    {
        properties.setProperty(PropertyIDs.SI_DATES_START_YEAR,
            new Integer(encodeYear(startYear)));
    }

    public void setWeekNumber(int weekNumber)
    {
        properties.setProperty(PropertyIDs.SI_DAYS_NTH_WEEK,
            new Integer(encodeWeekNumber(weekNumber)));
    }

    private int encodeDayOfMonth(int dayOfMonth)
    {
        if (dayOfMonth == -1)
            return UNSET;

        // The bound is 1..31 for every month, so 31 passes even when paired with a shorter month.
        if (dayOfMonth < 1 || dayOfMonth > 31)
            throw new IllegalArgumentException();

        return dayOfMonth;
    }

    private int decodeDayOfMonth(int dayOfMonth)
    {
        if (dayOfMonth == UNSET)
            return -1;
        return dayOfMonth;
    }

    private int encodeYear(int year)
    {
        if (year == -1)
            return UNSET;

        // 1 << 28 is 268435456, so years from 1 to 268435456 are accepted.
        if (year < 1 || year > (1 << 28))
            throw new IllegalArgumentException();

        return year;
    }

    private int decodeYear(int year)
    {
        if (year == UNSET)
            return -1;
        return year;
    }

    private int encodeWeekNumber(int weekNumber)
    {
        if (weekNumber == -1)
            return UNSET;

        // Week numbers 1 to 6 are accepted, and -1 stays available for unset.
        if (weekNumber < 1 || weekNumber > 6)
            throw new IllegalArgumentException();

        return weekNumber;
    }

    private int decodeWeekNumber(int weekNumber)
    {
        if (weekNumber == UNSET)
            return -1;
        return weekNumber;

    }

    private int encodeMonth(int month)
    {
        if (month == -1)
            return UNSET;

        if (month < Calendar.JANUARY || month > Calendar.DECEMBER)
            throw new IllegalArgumentException();

        // Calendar.JANUARY is 0, so JANUARY is stored as 1 and DECEMBER (11) as 12. decodeMonth
        // reverses this, turning 12 into (12 - 1) + 0 = 11.
        return (month - Calendar.JANUARY) + SET;
    }

    private int decodeMonth(int month)
    {
        if (month == UNSET)
            return -1;
        return (month - SET) + Calendar.JANUARY;
    }

    private int encodeDayOfWeek(int weekDay)
    {
        if (weekDay == -1)
            return UNSET;

        if (weekDay < Calendar.SUNDAY || weekDay > Calendar.SATURDAY)
            throw new IllegalArgumentException();

        // Calendar.SUNDAY is 1 and SATURDAY is 7, so codes equal the inputs: SUNDAY gives (1 - 1)
        // + 1 = 1.
        return (weekDay - Calendar.SUNDAY) + SET;
    }

    private int decodeDayOfWeek(int weekDay)
    {
        if (weekDay == UNSET)
            return -1;
        return (weekDay - SET) + Calendar.SUNDAY;
    }

    private void copyProperty(Integer id, IProperties props)
    {
        // The value is read from this object's current bag, never from props.
        IProperty p = properties.getProperty(id); // Get from our local cache
        if (p != null)
        {
            props.setProperty(id, p.getValue());
        }
    }

    private int getIntProperty(Integer id)
    {
        IProperty p = properties.getProperty(id);
        if (p == null)
        {
            // A missing entry yields 0, the UNSET code.
            return 0;
        }

        Object value = p.getValue();
        if (value instanceof Integer)
        {
            return ((Integer) value).intValue();
        }
        // A value of any other type raises SDKRuntimeException.Unexpected rather than being
        // converted.
        throw new SDKRuntimeException.Unexpected();
    }

    public void initProperties(IProperties generatedProperties)
    {
        // All entries of this bag are copied into the given one, and unlike setProperties the
        // field keeps pointing at the current bag.
        generatedProperties.putAll(properties);
    }
}
