package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.ReportSDKVector;
import com.dranetor.xml.serialization.XMLConverter;

import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

/**
 * One record of a rowset: the values of its columns, in column order. A value is the Java object
 * read for the column (String, Integer, Double, Boolean, Date...), or null.
 */
public class Record extends ReportSDKVector<Object>
{
    public Record()
    {
    }

    /**
     * The value of the column at the given index.
     */
    public Object getValue(int index)
    {
        return get(index);
    }

    /**
     * Inserts a value at the given column index; the values after it move one column on.
     */
    public void addValue(int index, Object value)
    {
        add(index, value);
    }

    /**
     * The attributes of this record's row element in an ADO XML rowset: one attribute a non-null
     * value, named after its column as the schema names the columns ("C0", "C1"...). Dates are
     * written as xsd:dateTime, booleans as true/false, byte arrays in Base64, other values by
     * their text. A null value has no attribute and reads back as null.
     */
    public Properties getXMLAttributes()
    {
        Properties attrs = new Properties();
        int size = size();
        for (int i = 0; i < size; i++)
        {
            Object value = get(i);
            if (value != null)
            {
                attrs.setProperty("C" + i, toXMLString(value));
            }
        }
        return attrs;
    }

    private static String toXMLString(Object value)
    {
        if (value instanceof Date)
            return XMLConverter.getDateString((Date) value);
        if (value instanceof Calendar)
            return XMLConverter.getCalendarString((Calendar) value);
        if (value instanceof Boolean)
            return XMLConverter.getBooleanString(((Boolean) value).booleanValue());
        if (value instanceof ByteArray)
            return Base64.getEncoder().encodeToString(((ByteArray) value).getBytes());
        if (value instanceof byte[])
            return Base64.getEncoder().encodeToString((byte[]) value);
        return value.toString();
    }
}
