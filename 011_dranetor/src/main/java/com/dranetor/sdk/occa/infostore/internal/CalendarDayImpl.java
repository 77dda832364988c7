package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

/**
 * Object container corresponding to a set of calendar dates.
 */
class CalendarDayImpl implements ICalendarDay, SDKBindableItem {

    /**
     * Create a new CalendarDay structure from an object in the DataStore
     */
    CalendarDayImpl(final IProperties properties) {
        // The given properties are used directly, not copied.
        this.properties = properties;
    }

    /**
     * Create a new test object for setting values.
     */
    CalendarDayImpl() {
        properties = new SDKPropertyBag();
    }

    public void attachProperties(final IProperties other) {
        // Values held here are written into other and override its own values for these eight IDs.
        // Other IDs in other are kept.
        copyProperty(PropertyIDs.SI_DAYS_NTH_WEEK, other);
        copyProperty(PropertyIDs.SI_DAYS_OF_WEEK, other);
        copyProperty(PropertyIDs.SI_DATES_END_DAY, other);
        copyProperty(PropertyIDs.SI_DATES_END_MONTH, other);
        copyProperty(PropertyIDs.SI_DATES_END_YEAR, other);
        copyProperty(PropertyIDs.SI_DATES_START_DAY, other);
        copyProperty(PropertyIDs.SI_DATES_START_MONTH, other);
        copyProperty(PropertyIDs.SI_DATES_START_YEAR, other);
        // From here on this object reads and writes other itself, and its former property set is
        // dropped.
        properties = other;
    }

    void setFields(final int startDay, final int startMonth, final int startYear, final int endDay,
            final int endMonth, final int endYear, final int dayOfWeek, final int weekNumber) {
        // Each setter validates on its own, so an invalid argument throws after the earlier fields
        // are already written. Year is set before month and day.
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
     * @return int the day of the week, 1-7. -1=unspecified
     */
    public int getDayOfWeek() {
        // An absent property reads as 0 and comes back as -1.
        return fromStoredDayOfWeek(readIntProperty(PropertyIDs.SI_DAYS_OF_WEEK));
    }

    /**
     * @return int day-of-month of ending date of series
     */
    public int getEndDay() {
        return fromStoredDay(readIntProperty(PropertyIDs.SI_DATES_END_DAY));
    }

    /**
     * @return int month of ending date of series, 0-11. -1=unspecified
     */
    public int getEndMonth() {
        // Example: stored 3 returns 2, the third month counted from 0. Stored 0 returns -1.
        return fromStoredMonth(readIntProperty(PropertyIDs.SI_DATES_END_MONTH));
    }

    /**
     * @return int year of ending date of series
     */
    public int getEndYear() {
        return fromStoredYear(readIntProperty(PropertyIDs.SI_DATES_END_YEAR));
    }

    /**
     * @return int day-of-month of starting date of series
     */
    public int getStartDay() {
        return fromStoredDay(readIntProperty(PropertyIDs.SI_DATES_START_DAY));
    }

    /**
     * @return int month of starting date of series, 0-11. -1=unspecified
     */
    public int getStartMonth() {
        return fromStoredMonth(readIntProperty(PropertyIDs.SI_DATES_START_MONTH));
    }

    /**
     * @return int year of starting date of series
     */
    public int getStartYear() {
        return fromStoredYear(readIntProperty(PropertyIDs.SI_DATES_START_YEAR));
    }

    /**
     * @return int the nth week of the month, 1-6. -1 if unspecified.
     */
    public int getWeekNumber() {
        return fromStoredWeek(readIntProperty(PropertyIDs.SI_DAYS_NTH_WEEK));
    }

    /**
     * Sets the day of the week of the series, 1-7. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid dayOfWeek
     */
    public void setDayOfWeek(final int dayOfWeek) {
        // Unlike the other setters, this one passes the stored value as a plain int.
        properties.setProperty(PropertyIDs.SI_DAYS_OF_WEEK, toStoredDayOfWeek(dayOfWeek));
    }

    /**
     * Sets the day-of-month of ending date of series. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid day
     */
    public void setEndDay(final int endDay) {
        // Days are checked against 1-31 only, not against the month, so 31 is accepted for any
        // month.
        properties.setProperty(PropertyIDs.SI_DATES_END_DAY, new Integer(toStoredDay(endDay)));
    }

    /**
     * Sets the month of ending date of series, 0-11. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid month
     * @see #setEndYear
     */
    public void setEndMonth(final int endMonth) {
        properties.setProperty(PropertyIDs.SI_DATES_END_MONTH, new Integer(toStoredMonth(endMonth)));
    }

    /**
     * Sets the year of ending date of series. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid year
     * @see #setEndMonth
     */
    public void setEndYear(final int endYear) {
        properties.setProperty(PropertyIDs.SI_DATES_END_YEAR, new Integer(toStoredYear(endYear)));
    }

    /**
     * Sets the day-of-month of starting date of series. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid day
     */
    public void setStartDay(final int startDay) {
        properties.setProperty(PropertyIDs.SI_DATES_START_DAY, new Integer(toStoredDay(startDay)));
    }

    /**
     * Sets the month of start date of series, 0-11. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid month
     * @see #setStartYear
     */
    public void setStartMonth(final int startMonth) {
        properties.setProperty(PropertyIDs.SI_DATES_START_MONTH, new Integer(toStoredMonth(startMonth)));
    }

    /**
     * Sets the year of starting date of series. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid year
     * @see #setStartMonth
     */
    public void setStartYear(final int startYear) {
        properties.setProperty(PropertyIDs.SI_DATES_START_YEAR, new Integer(toStoredYear(startYear)));
    }

    /**
     * Sets the nth week of month to run on, 1-6. -1=unspecified.
     * 
     * @throws IllegalArgumentException invalid week number
     */
    public void setWeekNumber(final int weekNumber) {
        properties.setProperty(PropertyIDs.SI_DAYS_NTH_WEEK, new Integer(toStoredWeek(weekNumber)));
    }

    // An unspecified value (-1) is stored as 0. Months are stored one higher
    // than given, so that 0 stays reserved as "undefined"; stored 1 means
    // the first month.

    private int toStoredDay(final int value) {
        if (value == -1) {
            return 0;
        } else if (value >= 1 && value <= 31) {
            return value; // 1 = 1st etc.
        } else {
            throw new IllegalArgumentException();
        }
    }

    private int fromStoredDay(final int value) {
        if (value == 0) {
            return -1;
        } else {
            return value;
        }
    }

    private int toStoredYear(final int value) {
        if (value == -1) {
            return 0;
        } else if (value >= 1 && value <= 268435456) { // arbitrary numbers.
            return value;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private int fromStoredYear(final int value) {
        if (value == 0) {
            return -1;
        } else {
            return value;
        }
    }

    private int toStoredWeek(final int value) {
        if (value == -1) {
            return 0;
        } else if (value >= 1 && value <= 6) {
            return value;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private int fromStoredWeek(final int value) {
        if (value == 0) {
            return -1;
        } else {
            return value;
        }
    }

    /**
     * Example: 0, the first month, is stored as 1, and 11 as 12. 12 throws.
     */
    private int toStoredMonth(final int value) {
        if (value == -1) {
            return 0;
        } else if (value >= 0 && value <= 11) {
            return (value + 1);
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Stored values are not checked again on read, so a stored 13 would read back as 12.
     */
    private int fromStoredMonth(final int value) {
        if (value == 0) {
            return -1;
        } else {
            return (value - 1);
        }
    }

    private int toStoredDayOfWeek(final int value) {
        if (value == -1) {
            return 0;
        } else if (value >= 1 && value <= 7) {
            return value;
        } else {
            throw new IllegalArgumentException();
        }
    }

    private int fromStoredDayOfWeek(final int value) {
        if (value == 0) {
            return -1;
        } else {
            return value;
        }
    }

    private void copyProperty(final Integer propertyID, final IProperties destination) {
        // A property absent here leaves the destination's value untouched.
        final IProperty p = properties.getProperty(propertyID);
        if (p != null) {
            destination.setProperty(propertyID, p.getValue());
        }
    }

    private int readIntProperty(final Integer iD) {
        final IProperty p = properties.getProperty(iD);
        if (p == null) {
            // 0 is the stored form of "unspecified", so every getter returns -1 for an unset
            // field.
            return 0; // not set
        } else {
            final Object value = p.getValue();
            if (value instanceof Integer) {
                return ((Integer) value).intValue();
            } else {
                // A value of any other type, such as a Long, throws rather than being converted.
                throw new SDKRuntimeException.Unexpected();
            }
        }
    }

    IProperties properties;

    private static final int zeroValue = 0;
    private static final int oneValue = 1;

    public void copyTo(final IProperties props) {
        // Copies every property held, not only the eight calendar IDs.
        props.putAll(properties);
    }
}
