package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

/**
 * List of calendar days kept in the bag: the count lives under SI_NUM_TEMPLATE_DAYS and the items
 * are keyed from SI_TEMPLATE_DAY0.
 */
class CalendarRunDayList extends AbstractSDKList implements ICalendarRunDays
{

    CalendarRunDayList(final PropertyBag bag)
    {
        super(bag,
                PropertyIDs.SI_NUM_TEMPLATE_DAYS,
                null,
                false,
                PropertyIDs.SI_TEMPLATE_DAY0,
                false);
    }

    // METHODS from ICalendarRunDays

    public ICalendarDay add(
            final int on_day,
            final int on_month,
            final int on_year,
            final int on_week,
            final int on_expanded_year,
            final int on_expanded_monthly_week,
            final int on_expanded_annual_week,
            final int on_expanded_annual_monthly_week)
    {

        // The day is built and filled before it joins the collection, so addNewObjectToCollection
        // sees all of its fields.
        final CalendarDayImpl addedDay = new CalendarDayImpl();

        addedDay.setAllFields(
                on_day,
                on_month,
                on_year,
                on_week,
                on_expanded_year,
                on_expanded_monthly_week,
                on_expanded_annual_week,
                on_expanded_annual_monthly_week);

        // at this point there is a possibility an Exception is thrown if the
        // object being added is not supported for the collection

        addNewObjectToCollection(addedDay); // might have exceptions

        // The caller gets the same instance that was passed to the collection.
        return addedDay;
    }

    public ICalendarDay add()
    {
        // -1 marks every field as not specified
        return add(-1, -1, -1, -1, -1, -1, -1, -1);
    }

    /**
     * For internal use only
     */
    protected Object createCollectionObject(final int index)
    {
        // The entry at index must be an IProperties. Each call builds a new CalendarDayImpl over
        // it.
        final IProperties props = (IProperties) m_bag.get(index);
        return new CalendarDayImpl(props);
    }
}
