/*
 * Formats a date field, copyable through IClone. It sets calendar, era, the order of day, month
 * and year, the format of each part, four separators, day-of-week type, position, enclosure and
 * separator, and a system-default type. Condition formulas come as one
 * DateFieldFormatConditionFormulas object.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.lib.IClone;

/**
 * Format of a date field.
 */
public interface IDateFieldFormat extends IClone
{
    public DateCalendarType getCalendarType();

    public DateFieldFormatConditionFormulas getConditionFormulas();

    /**
     * The date text uses four separator strings: prefix, first, second and suffix, each with its
     * own getter and setter.
     */
    public String getDateFirstSeparator();

    /**
     * DateOrder sets the order in which day, month and year appear.
     */
    public DateOrder getDateOrder();

    public String getDatePrefixSeparator();

    public String getDateSecondSeparator();

    public String getDateSuffixSeparator();

    public DayFormat getDayFormat();

    /**
     * The day of week has its own type, position, enclosure and separator, apart from the
     * day-of-month DayFormat.
     */
    public DayOfWeekPosition getDayOfWeekPosition();

    public DayOfWeekEnclosure getDayOfWeekEnclosure();

    public String getDayOfWeekSeparator();

    public DayOfWeekType getDayOfWeekType();

    public DateEraType getEraType();

    public MonthFormat getMonthFormat();

    /**
     * The system default is set through a DateSystemDefaultType value rather than a boolean.
     */
    public DateSystemDefaultType getSystemDefaultType();

    public YearFormat getYearFormat();

    public void setCalendarType(DateCalendarType calendarType);

    public void setConditionFormulas(DateFieldFormatConditionFormulas conditionFormulas);

    public void setDateFirstSeparator(String dateFirstSeparator);

    public void setDateOrder(DateOrder dateOrder);

    public void setDatePrefixSeparator(String datePrefixSeparator);

    public void setDateSecondSeparator(String dateSecondSeparator);

    public void setDateSuffixSeparator(String dateSuffixSeparator);

    public void setDayFormat(DayFormat dayFormat);

    public void setDayOfWeekEnclosure(DayOfWeekEnclosure dayOfWeekEnclosure);

    public void setDayOfWeekPosition(DayOfWeekPosition dayOfWeekPosition);

    public void setDayOfWeekSeparator(String dayOfWeekSeparator);

    public void setDayOfWeekType(DayOfWeekType dayOfWeekType);

    public void setEraType(DateEraType eraType);

    public void setMonthFormat(MonthFormat monthFormat);

    public void setSystemDefaultType(DateSystemDefaultType systemDefaultType);

    public void setYearFormat(YearFormat yearFormat);

    /**
     * The same boolean query is declared on each other format interface in this package.
     */
    public boolean skipWritingIdenticalObject();
}
