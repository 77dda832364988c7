package com.dranetor.xml.serialization;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

/**
 * Converts values to and from their XML text, and class names to and from the type names written
 * as xsi:type. Type names are looked up in class mapping bundles (type name = class name): the
 * bundles added through addResourceBundle, then the default bundle
 * com.dranetor.xml.serialization.ClassMapping. A class that no bundle names is written under its
 * own class name.
 */
public final class XMLConverter
{
    private static final String DEFAULT_CLASS_MAPPING = "com.dranetor.xml.serialization.ClassMapping";

    private static final List<ResourceBundle> s_Bundles = new ArrayList<ResourceBundle>();

    static
    {
        try
        {
            s_Bundles.add(ResourceBundle.getBundle(DEFAULT_CLASS_MAPPING));
        }
        catch (MissingResourceException e)
        {
            // no default mapping: classes are written under their own names
        }
    }

    private XMLConverter()
    {
    }

    /**
     * Adds a class mapping bundle; it is searched before the ones added earlier.
     */
    public static synchronized void addResourceBundle(ResourceBundle bundle)
    {
        s_Bundles.add(0, bundle);
    }

    public static String getXMLFromClassName(String className)
    {
        return getXMLFromClassName(className, null);
    }

    /**
     * @param res a class mapping searched first, or null
     * @return the type name that the mapping gives the class, or the class name itself
     */
    public static synchronized String getXMLFromClassName(String className, ResourceBundle res)
    {
        String xmlName = findKey(res, className);
        for (int i = 0; xmlName == null && i < s_Bundles.size(); i++)
            xmlName = findKey(s_Bundles.get(i), className);
        return (xmlName == null) ? className : xmlName;
    }

    public static String getClassNameFromXML(String xmlName)
    {
        return getClassNameFromXML(xmlName, null);
    }

    /**
     * @param res a class mapping searched first, or null
     * @return the class name that the mapping gives the type name, or the type name itself
     */
    public static synchronized String getClassNameFromXML(String xmlName, ResourceBundle res)
    {
        String className = findValue(res, xmlName);
        for (int i = 0; className == null && i < s_Bundles.size(); i++)
            className = findValue(s_Bundles.get(i), xmlName);
        return (className == null) ? xmlName : className;
    }

    private static String findKey(ResourceBundle res, String value)
    {
        if (res == null || value == null)
            return null;
        for (Enumeration<String> keys = res.getKeys(); keys.hasMoreElements();)
        {
            String key = keys.nextElement();
            if (value.equals(res.getString(key)))
                return key;
        }
        return null;
    }

    private static String findValue(ResourceBundle res, String key)
    {
        if (res == null || key == null || !res.containsKey(key))
            return null;
        return res.getString(key);
    }

    // boolean --------------------------------------------------------------

    public static String getBooleanString(boolean value)
    {
        return value ? "true" : "false";
    }

    /**
     * "true" (any case) and "1" are true; anything else, null included, is false.
     */
    public static boolean getBooleanValue(String value)
    {
        if (value == null)
            return false;
        String s = value.trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    public static Boolean getBoolean(String value)
    {
        return Boolean.valueOf(getBooleanValue(value));
    }

    // integers -------------------------------------------------------------

    public static String getIntegerString(int value)
    {
        return Integer.toString(value);
    }

    public static int getInt(String value)
    {
        return Integer.parseInt(value.trim());
    }

    public static Integer getInteger(String value)
    {
        return Integer.valueOf(getInt(value));
    }

    public static String getLongString(long value)
    {
        return Long.toString(value);
    }

    public static Long getLong(String value)
    {
        return Long.valueOf(value.trim());
    }

    // double ---------------------------------------------------------------

    /**
     * Writes xsd:double text: infinities as INF and -INF.
     */
    public static String getDoubleString(double value)
    {
        if (value == Double.POSITIVE_INFINITY)
            return "INF";
        if (value == Double.NEGATIVE_INFINITY)
            return "-INF";
        return Double.toString(value);
    }

    public static double getDoubleValue(String value)
    {
        String s = value.trim();
        if (s.equals("INF"))
            return Double.POSITIVE_INFINITY;
        if (s.equals("-INF"))
            return Double.NEGATIVE_INFINITY;
        return Double.parseDouble(s);
    }

    public static Double getDouble(String value)
    {
        return Double.valueOf(getDoubleValue(value));
    }

    // date and time --------------------------------------------------------

    private static final String DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    public static String getDateString(Date date)
    {
        return getDateString(date, null);
    }

    /**
     * Writes xsd:dateTime text with milliseconds and the offset of the given time zone (the
     * default zone when null), e.g. 2004-03-05T14:30:00.000+01:00.
     */
    public static String getDateString(Date date, TimeZone timeZone)
    {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        return format.format(date);
    }

    public static String getCalendarString(Calendar calendar)
    {
        return getDateString(calendar.getTime(), calendar.getTimeZone());
    }

    public static Date getDate(String value)
    {
        return getDate(value, null);
    }

    /**
     * Reads xsd:dateTime text (seconds, fraction and offset optional) or a plain date
     * (yyyy-MM-dd). Text without an offset is taken in the given time zone, the default zone when
     * null.
     *
     * @return the date, or null if the text is no date
     */
    public static Date getDate(String value, TimeZone timeZone)
    {
        if (value == null)
            return null;
        String s = value.trim();
        String zone = "";
        int t = s.indexOf('T');
        if (s.endsWith("Z"))
        {
            zone = "Z";
            s = s.substring(0, s.length() - 1);
        }
        else if (t > 0 && s.length() > t + 6)
        {
            char c = s.charAt(s.length() - 6);
            if ((c == '+' || c == '-') && s.charAt(s.length() - 3) == ':')
            {
                zone = s.substring(s.length() - 6);
                s = s.substring(0, s.length() - 6);
            }
        }
        String pattern;
        if (t < 0)
            pattern = "yyyy-MM-dd";
        else
        {
            int colons = 0;
            for (int i = t; i < s.length(); i++)
                if (s.charAt(i) == ':')
                    colons++;
            pattern = (colons >= 2) ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd'T'HH:mm";
            int dot = s.indexOf('.', t);
            if (dot > 0)
            {
                // keep milliseconds only
                String fraction = s.substring(dot + 1);
                fraction = (fraction + "000").substring(0, 3);
                s = s.substring(0, dot) + "." + fraction;
                pattern += ".SSS";
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern + (zone.length() > 0 ? "XXX" : ""), Locale.US);
        format.setLenient(false);
        format.setTimeZone(timeZone == null ? TimeZone.getDefault() : timeZone);
        try
        {
            return format.parse(s + zone);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    // locale ---------------------------------------------------------------

    /**
     * Writes a locale as language_COUNTRY_variant (e.g. en_US); null gives an empty string.
     */
    public static String getLocaleString(Locale locale)
    {
        return (locale == null) ? "" : locale.toString();
    }

    /**
     * Reads language_COUNTRY_variant or language-COUNTRY text; empty or null text gives null.
     */
    public static Locale getLocaleValue(String value)
    {
        if (value == null || value.trim().length() == 0)
            return null;
        String[] parts = value.trim().split("[_-]", 3);
        if (parts.length == 1)
            return new Locale(parts[0]);
        if (parts.length == 2)
            return new Locale(parts[0], parts[1]);
        return new Locale(parts[0], parts[1], parts[2]);
    }

    // color ----------------------------------------------------------------

    /**
     * Writes a color as its ARGB value in decimal; null gives an empty string.
     */
    public static String getColorString(Color color)
    {
        return (color == null) ? "" : Integer.toString(color.getRGB());
    }

    /**
     * Reads the ARGB value written by getColorString; empty or null text gives null.
     */
    public static Color getColor(String value)
    {
        if (value == null || value.trim().length() == 0)
            return null;
        return new Color(Integer.parseInt(value.trim()), true);
    }
}
