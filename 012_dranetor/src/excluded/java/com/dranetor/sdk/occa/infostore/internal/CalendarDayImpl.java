/*
 * Keeps one calendar day rule (a start date, an end date, a day of week and a week number) as
 * integer properties in a property bag. Setters validate and encode each value before writing it,
 * and getters read the integer back and decode it; 0 in the bag and -1 in the API both mean unset.
 * Only months change in translation, and the other fields are stored as given.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.IPropertyContainer;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class CalendarDayImpl implements ICalendarDay, IPropertyContainer
{

    /**
     * Wraps the given bag without copying, so reads and writes go straight to it.
     */
    CalendarDayImpl(IProperties properties)
    {
        m_properties = properties;
    }

    /**
     * In a fresh bag any absent property reads as 0, so its getter reports -1.
     */
    CalendarDayImpl()
    {
        m_properties = new SDKPropertyBag();
    }

    // Copies the calendar day properties into the given bag and then uses that bag
    public void loadFrom(IProperties properties)
    {
        // Only properties present in the current bag are copied; target entries this bag lacks
        // keep their values.
        copyProperty(PropertyIDs.SI_DAYS_NTH_WEEK, properties);
        copyProperty(PropertyIDs.SI_DAYS_OF_WEEK, properties);
        copyProperty(PropertyIDs.SI_DATES_END_DAY, properties);
        copyProperty(PropertyIDs.SI_DATES_END_MONTH, properties);
        copyProperty(PropertyIDs.SI_DATES_END_YEAR, properties);
        copyProperty(PropertyIDs.SI_DATES_START_DAY, properties);
        copyProperty(PropertyIDs.SI_DATES_START_MONTH, properties);
        copyProperty(PropertyIDs.SI_DATES_START_YEAR, properties);
        // Switching bags only after copying means later setters write into the target rather than
        // the old bag.
        m_properties = properties;
    }

    /**
     * Writes through the public setters in the order start year, month, day, then end year, month,
     * day, then day of week and week number, so an out-of-range argument throws after the earlier
     * fields are already stored.
     */
    void setFields(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int weekNumber)
    {
        setStartYear(startYear);
        setStartMonth(startMonth);
        setStartDay(startDay);
        setEndYear(endYear);
        setEndMonth(endMonth);
        setEndDay(endDay);
        setDayOfWeek(dayOfWeek);
        setWeekNumber(weekNumber);
    }

    /**
     * Each getter reads the raw int, 0 when absent, and decodes it, so an unset field comes back
     * as -1.
     */
    public int getDayOfWeek()
    {
        int value = getIntProperty(PropertyIDs.SI_DAYS_OF_WEEK);
        return decodeDayOfWeek(value);
    }

    public int getEndDay()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_END_DAY);
        return decodeDayOfMonth(value);
    }

    public int getEndMonth()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_END_MONTH);
        return decodeMonth(value);
    }

    public int getEndYear()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_END_YEAR);
        return decodeYear(value);
    }

    public int getStartDay()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_START_DAY);
        return decodeDayOfMonth(value);
    }

    public int getStartMonth()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_START_MONTH);
        return decodeMonth(value);
    }

    public int getStartYear()
    {
        int value = getIntProperty(PropertyIDs.SI_DATES_START_YEAR);
        return decodeYear(value);
    }

    public int getWeekNumber()
    {
        int value = getIntProperty(PropertyIDs.SI_DAYS_NTH_WEEK);
        return decodeWeekNumber(value);
    }

    /**
     * Each setter accepts -1 to clear its field, storing 0, and throws IllegalArgumentException
     * for out-of-range values.
     */
    public void setDayOfWeek(int dayOfWeek)
    {
        m_properties.setProperty(PropertyIDs.SI_DAYS_OF_WEEK, encodeDayOfWeek(dayOfWeek));
    }

    public void setEndDay(int day)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_END_DAY, new Integer(encodeDayOfMonth(day)));
    }

    public void setEndMonth(int month)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_END_MONTH, new Integer(encodeMonth(month)));
    }

    public void setEndYear(int year)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_END_YEAR, new Integer(encodeYear(year)));
    }

    public void setStartDay(int day)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_START_DAY, new Integer(encodeDayOfMonth(day)));
    }

    public void setStartMonth(int month)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_START_MONTH, new Integer(encodeMonth(month)));
    }

    public void setStartYear(int year)
    {
        m_properties.setProperty(PropertyIDs.SI_DATES_START_YEAR, new Integer(encodeYear(year)));
    }

    public void setWeekNumber(int weekNumber)
    {
        m_properties.setProperty(PropertyIDs.SI_DAYS_NTH_WEEK, new Integer(encodeWeekNumber(weekNumber)));
    }

    private int encodeDayOfMonth(int day)
    {
        if (day == -1)
            return 0;
        // Valid days are 1 to 31; 0 and negatives other than -1 throw.
        if (day < 1 || day > 31)
            throw new IllegalArgumentException();
        return day;
    }

    private int decodeDayOfMonth(int value)
    {
        if (value == 0)
            return -1;
        return value;
    }

    private int encodeYear(int year)
    {
        if (year == -1)
            return 0;
        // Years from 1 to 268435456 are stored as is.
        if (year < 1 || year > 268435456)
            throw new IllegalArgumentException();
        return year;
    }

    private int decodeYear(int value)
    {
        if (value == 0)
            return -1;
        return value;
    }

    private int encodeWeekNumber(int weekNumber)
    {
        if (weekNumber == -1)
            return 0;
        if (weekNumber < 1 || weekNumber > 6)
            throw new IllegalArgumentException();
        // Week numbers 1 to 6 are stored unchanged, e.g. 3 stays 3.
        return weekNumber - 1 + 1;
    }

    private int decodeWeekNumber(int value)
    {
        if (value == 0)
            return -1;
        return value - 1 + 1;
    }

    // Months are 0-based in the API and stored 1-based
    private int encodeMonth(int month)
    {
        if (month == -1)
            return 0;
        if (month < 0 || month > 11)
            throw new IllegalArgumentException();
        // Example: month 0 is stored as 1 and month 11 as 12, leaving stored 0 free to mean unset.
        return month - 0 + 1;
    }

    private int decodeMonth(int value)
    {
        if (value == 0)
            return -1;
        // Stored 1 gives 0 and 12 gives 11, while stored 0 gives -1.
        return value - 1 + 0;
    }

    private int encodeDayOfWeek(int dayOfWeek)
    {
        if (dayOfWeek == -1)
            return 0;
        // Days of week 1 to 7 are stored unchanged.
        if (dayOfWeek < 1 || dayOfWeek > 7)
            throw new IllegalArgumentException();
        return dayOfWeek - 1 + 1;
    }

    private int decodeDayOfWeek(int value)
    {
        if (value == 0)
            return -1;
        return value - 1 + 1;
    }

    private void copyProperty(Integer id, IProperties target)
    {
        // Reads from the current bag, so loadFrom calls it before replacing m_properties.
        IProperty property = m_properties.getProperty(id);
        if (property != null)
            target.setProperty(id, property.getValue());
    }

    private int getIntProperty(Integer id)
    {
        IProperty property = m_properties.getProperty(id);
        // An absent property reads as 0, like an unset field; a present non-Integer value throws
        // SDKRuntimeException.Unexpected.
        if (property == null)
            return 0;
        Object value = property.getValue();
        if (value instanceof Integer)
        {
            int intValue = ((Integer) value).intValue();
            return intValue;
        }
        throw new SDKRuntimeException.Unexpected();
    }

    public void copyTo(IProperties target)
    {
        // Copies every entry of the bag, not only the calendar ones, and unlike loadFrom keeps
        // using the current bag.
        target.putAll(m_properties);
    }

    /**
     * The one bag all getters and setters use; loadFrom replaces it.
     */
    IProperties m_properties;

    private static final int VALUE_NONE = 0;

    private static final int VALUE_SET = 1;
}
