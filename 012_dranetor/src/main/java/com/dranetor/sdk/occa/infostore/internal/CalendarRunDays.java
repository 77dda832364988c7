/*
 * Keeps a list of calendar days in a property bag, with the count under SI_NUM_TEMPLATE_DAYS and
 * the entries indexed from SI_TEMPLATE_DAY0.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.properties.internal.AbstractSDKList;

class CalendarRunDays extends AbstractSDKList implements ICalendarRunDays
{
    CalendarRunDays(final com.dranetor.celib.properties.PropertyBag _bag)
    {
        super(_bag, com.dranetor.sdk.properties.internal.PropertyIDs.SI_NUM_TEMPLATE_DAYS, null, false, com.dranetor.sdk.properties.internal.PropertyIDs.SI_TEMPLATE_DAY0, false);
    }


    public ICalendarDay add(int dayOfMonthBefore, int dayOfMonth, int dayOfMonthAfter, int dayOfWeekBefore, int dayOfWeek, int dayOfWeekAfter, int weekOfMonth, int monthOfYear)
    {
        CalendarDayImpl c = new CalendarDayImpl();
        c.setFields(dayOfMonthBefore, dayOfMonth, dayOfMonthAfter, dayOfWeekBefore, dayOfWeek, dayOfWeekAfter, weekOfMonth, monthOfYear);
        addNewObjectToCollection(c);
        return c;
    }


    /**
     * Adds a day with -1 in each of the eight fields.
     */
    public ICalendarDay add()
    {
        return add(-1, -1, -1, -1, -1, -1, -1, -1);
    }


    /**
     * Wraps an existing bag entry, found by index, as a CalendarDayImpl; add instead builds a new
     * day and appends it.
     */
    protected Object createCollectionObject(int propertyBagIndex)
    {
        return new CalendarDayImpl((com.dranetor.sdk.properties.IProperties) m_bag.get(propertyBagIndex));
    }
}
