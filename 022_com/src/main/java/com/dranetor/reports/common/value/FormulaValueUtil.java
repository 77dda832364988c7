package com.dranetor.reports.common.value;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Conversions between formula values and their string forms (numbers as plain decimals with a
 * point, true/false, Date(yyyy,MM,dd), Time(HH,mm,ss), DateTime(yyyy,MM,dd,HH,mm,ss)) and the
 * Java objects that parameter values hold (Double, Boolean, String, java.util.Date).
 */
public final class FormulaValueUtil
{
    private static final Pattern DATE = Pattern.compile("\\s*Date\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");
    private static final Pattern TIME = Pattern.compile("\\s*Time\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");
    private static final Pattern DATE_TIME = Pattern.compile(
        "\\s*DateTime\\s*\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*\\)\\s*");

    private FormulaValueUtil()
    {
    }

    /**
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     * @throws IllegalArgumentException if the text is no number
     */
    public static NumberValue getNumberValue(String text, List<FormulaValue> ancestors)
    {
        return NumberValue.fromDouble(parseDouble(text), ancestors);
    }

    public static CurrencyValue getCurrencyValue(String text, List<FormulaValue> ancestors)
    {
        return CurrencyValue.fromDouble(parseDouble(text), ancestors);
    }

    /**
     * @throws IllegalArgumentException if the text is neither true nor false (in any case)
     */
    public static BooleanValue getBooleanValue(String text, List<FormulaValue> ancestors)
    {
        String value = text.trim();
        if (value.equalsIgnoreCase("true"))
            return BooleanValue.fromBoolean(true, ancestors);
        if (value.equalsIgnoreCase("false"))
            return BooleanValue.fromBoolean(false, ancestors);
        throw new IllegalArgumentException("Not a boolean: " + text);
    }

    /**
     * @param text Date(yyyy,MM,dd), the month counted from 1
     */
    public static DateValue getDateValue(String text, List<FormulaValue> ancestors)
    {
        Matcher m = match(DATE, text);
        return DateValue.fromCalendar(calendar(m, 1, 0), ancestors);
    }

    /**
     * @param text Time(HH,mm,ss)
     */
    public static TimeValue getTimeValue(String text, List<FormulaValue> ancestors)
    {
        Matcher m = match(TIME, text);
        return TimeValue.fromCalendar(calendar(m, 0, 1), ancestors);
    }

    /**
     * @param text DateTime(yyyy,MM,dd,HH,mm,ss), the month counted from 1
     */
    public static DateTimeValue getDateTimeValue(String text, List<FormulaValue> ancestors)
    {
        Matcher m = match(DATE_TIME, text);
        return DateTimeValue.fromCalendar(calendar(m, 1, 4), ancestors);
    }

    private static double parseDouble(String text)
    {
        try
        {
            return Double.parseDouble(text.trim());
        }
        catch (NumberFormatException e)
        {
            throw new IllegalArgumentException("Not a number: " + text, e);
        }
    }

    private static Matcher match(Pattern pattern, String text)
    {
        Matcher m = pattern.matcher(text);
        if (!m.matches())
            throw new IllegalArgumentException("Not a value of the form " + pattern.pattern() + ": " + text);
        return m;
    }

    /**
     * @param dateGroup the group of the year (followed by month and day), or 0 for none
     * @param timeGroup the group of the hour (followed by minute and second), or 0 for none
     */
    private static Calendar calendar(Matcher m, int dateGroup, int timeGroup)
    {
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.clear();
        calendar.setLenient(false);
        if (dateGroup > 0)
            calendar.set(Integer.parseInt(m.group(dateGroup)), Integer.parseInt(m.group(dateGroup + 1)) - 1,
                         Integer.parseInt(m.group(dateGroup + 2)));
        if (timeGroup > 0)
        {
            calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(timeGroup)));
            calendar.set(Calendar.MINUTE, Integer.parseInt(m.group(timeGroup + 1)));
            calendar.set(Calendar.SECOND, Integer.parseInt(m.group(timeGroup + 2)));
        }
        try
        {
            calendar.getTimeInMillis();
        }
        catch (IllegalArgumentException e)
        {
            throw new IllegalArgumentException("Not a valid date or time: " + m.group(), e);
        }
        return calendar;
    }

    /**
     * @return the formula value of the type given for a parameter's Java value (Number, Boolean,
     *         String, java.util.Date or Calendar, dates in the default time zone), or null for null
     */
    public static FormulaValue getFormulaValueFromJavaObject(ValueType type, Object value)
    {
        return getFormulaValueFromJavaObject(type, value, null, null);
    }

    /**
     * @param displayValue the value shown for a member (its display value); not used for other
     *        types
     * @param ancestors the values above this one in a hierarchy, the top one first; null or empty
     *        for none
     * @return the formula value, or null for a null value
     * @throws IllegalArgumentException if the object does not fit the type
     */
    public static FormulaValue getFormulaValueFromJavaObject(ValueType type, Object value, Object displayValue,
                                                             List<FormulaValue> ancestors)
    {
        if (value == null)
            return null;
        ValueType baseType = type.getBaseValueType();
        if (baseType.isNumber())
            return NumberValue.fromDouble(toNumber(value), ancestors);
        switch (baseType.value())
        {
            case ValueType._currency:
                return CurrencyValue.fromDouble(toNumber(value), ancestors);
            case ValueType._boolean:
                if (value instanceof Boolean)
                    return BooleanValue.fromBoolean(((Boolean)value).booleanValue(), ancestors);
                return getBooleanValue(value.toString(), ancestors);
            case ValueType._date:
                return DateValue.fromCalendar(toCalendar(value), ancestors);
            case ValueType._time:
                return TimeValue.fromCalendar(toCalendar(value), ancestors);
            case ValueType._dateTime:
                return DateTimeValue.fromCalendar(toCalendar(value), ancestors);
            case ValueType._string:
            case ValueType._memo:
                return StringValue.fromString(value.toString(), ancestors);
            case ValueType._member:
                return MemberValue.fromMemberValues(StringValue.fromString(value.toString()),
                                                    (displayValue == null) ? null : StringValue.fromString(displayValue.toString()),
                                                    BooleanValue.FALSE, NumberValue.zero);
            default:
                throw new IllegalArgumentException("No formula value of type " + type);
        }
    }

    private static double toNumber(Object value)
    {
        if (value instanceof Number)
            return ((Number)value).doubleValue();
        return parseDouble(value.toString());
    }

    private static Calendar toCalendar(Object value)
    {
        if (value instanceof Calendar)
            return (Calendar)value;
        if (value instanceof Date)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime((Date)value);
            return calendar;
        }
        throw new IllegalArgumentException("Not a date or time: " + value);
    }

    /**
     * @param baseType the type the Java object is for: a date-time value gives only its day for
     *        the date type and only its time for the time type
     * @param timeZone the zone of the dates, times and date-times (the default one for null)
     * @return Double for numbers and currencies, Boolean, String, java.util.Date; for a member,
     *         the object of its unique value; null for null
     */
    public static Object getJavaObjectFromFormulaValue(FormulaValue value, ValueType baseType, TimeZone timeZone)
    {
        if (value instanceof FormulaValue.IHierarchical)
            value = ((FormulaValue.IHierarchical)value).getFlatValue();
        if (value == null)
            return null;
        if (value instanceof DateTimeValue && baseType != null)
        {
            if (baseType.value() == ValueType._date)
                value = ((DateTimeValue)value).getDate();
            else if (baseType.value() == ValueType._time)
                value = ((DateTimeValue)value).getTime();
        }
        if (value instanceof NumberValue)
            return Double.valueOf(((NumberValue)value).getDouble());
        if (value instanceof CurrencyValue)
            return Double.valueOf(((CurrencyValue)value).getDouble());
        if (value instanceof BooleanValue)
            return Boolean.valueOf(((BooleanValue)value).getBoolean());
        if (value instanceof StringValue)
            return ((StringValue)value).getString();
        if (value instanceof DateValue)
            return ((DateValue)value).getJavaDate(timeZone);
        if (value instanceof TimeValue)
            return ((TimeValue)value).getJavaDate(timeZone);
        if (value instanceof DateTimeValue)
            return ((DateTimeValue)value).getJavaDate(timeZone);
        if (value instanceof MemberValue)
        {
            FormulaValue unique = ((MemberValue)value).getUniqueValue();
            return getJavaObjectFromFormulaValue(unique, unique.getValueType(), timeZone);
        }
        throw new IllegalArgumentException("No Java object for a value of type " + value.getValueType());
    }
}
