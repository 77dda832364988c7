/*
 * Checks how the OData DataMapping turns the text of a value into a typed datum_value and how it
 * sizes fields. Dates come out with zero-based months and a time of day in milliseconds, and
 * blanks around a number are trimmed. An empty value is null except for String, and malformed text
 * throws OdataDriverException. FIELDLENGTH is the byte width of an integer type, or the MaxLength
 * of a String, which is 65534 when none is set.
 */
package com.dranetor.data.oData;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import OCA.OCAdbdll.datetime_value;

import org.junit.jupiter.api.Test;

class DataMappingTest
{
    static Field field(String type, String value)
    {
        Field f = new Field();
        f.setType(type);
        f.setValue(value);
        return f;
    }

    /**
     * Renders a date or time as "year-month-day milliseconds", so one string comparison checks
     * every part.
     */
    static String text(datetime_value v)
    {
        return v.year + "-" + v.month + "-" + v.day + " " + v.milliseconds;
    }

    @Test
    void valuesOfTheServiceBecomeTypedData() throws Exception
    {
        // months are zero-based, the time of day is milliseconds since midnight
        assertEquals("2020-4-17 37815500", text(DataMapping.valueMapping("DateTimeOffset", field("", "2020-05-17T10:30:15.5Z")).datetime()));
        assertEquals("2020-4-17 0", text(DataMapping.valueMapping("Date", field("", "2020-05-17")).date()));
        // A time alone leaves year, month and day at zero; 10:20:30.5 is 36000000 + 1200000 +
        // 30500 = 37230500 milliseconds.
        assertEquals("0-0-0 37230500", text(DataMapping.valueMapping("TimeOfDay", field("", "10:20:30.5")).time()));
        assertEquals(42, DataMapping.valueMapping("Int32", field("", " 42 ")).s32());

        // an empty value is null except for text
        assertTrue(DataMapping.valueMapping("Int32", field("", ""))._null());
        assertEquals("", DataMapping.valueMapping("String", field("", "")).text());

        assertThrows(OdataDriverException.class, () -> DataMapping.valueMapping("Int32", field("", "4x")));
        assertThrows(OdataDriverException.class, () -> DataMapping.valueMapping("Date", field("", "May 17")));
    }

    @Test
    void fieldLengthsFollowTheTypeOfTheData()
    {
        assertEquals(4, DataMapping.getFieldInfo(field("Int32", ""), "FIELDLENGTH"));
        assertEquals(2, DataMapping.getFieldInfo(field("Int16", ""), "FIELDLENGTH"));
        assertEquals(8, DataMapping.getFieldInfo(field("Int64", ""), "FIELDLENGTH"));
        assertEquals(65534, DataMapping.getFieldInfo(field("String", ""), "FIELDLENGTH"));
        Field name = field("String", "");
        name.setMaxLength(100);
        assertEquals(100, DataMapping.getFieldInfo(name, "FIELDLENGTH"));
    }
}
