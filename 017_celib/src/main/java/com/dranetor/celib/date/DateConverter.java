package com.dranetor.celib.date;

/**
 * Variant dates, as com.dranetor.celib.convert.DateConverter converts them.
 */
public class DateConverter extends com.dranetor.celib.convert.DateConverter
{
    private DateConverter()
    {
    }
}
