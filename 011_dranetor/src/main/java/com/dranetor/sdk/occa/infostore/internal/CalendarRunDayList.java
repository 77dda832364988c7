/*
 * Presents the calendar day entries of a property bag as a list built on AbstractSDKList, keyed by
 * SI_NUM_TEMPLATE_DAYS and SI_TEMPLATE_DAY0, where each element is a CalendarDayImpl over the bag
 * entry at its index.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

class CalendarRunDayList extends AbstractSDKList implements ICalendarRunDays {
   CalendarRunDayList(PropertyBag bag) {
      super(bag, PropertyIDs.SI_NUM_TEMPLATE_DAYS, null, false, PropertyIDs.SI_TEMPLATE_DAY0, false);
   }

   public ICalendarDay add(int startYear, int startMonth, int startDay, int offsetMonths, int offsetDays, int repeatMonths, int repeatWeeks, int monthDays) {
      CalendarDayImpl pattern = new CalendarDayImpl();
      pattern.setFields(startYear, startMonth, startDay, offsetMonths, offsetDays, repeatMonths, repeatWeeks, monthDays);
      this.addNewObjectToCollection(pattern);
      return pattern;
   }

   public ICalendarDay add() {
      // Every field is set to -1 when the caller supplies none.
      return this.add(-1, -1, -1, -1, -1, -1, -1, -1);
   }

   protected Object createCollectionObject(int index) {
      return new CalendarDayImpl((IProperties)this.m_bag.get(index));
   }
}
