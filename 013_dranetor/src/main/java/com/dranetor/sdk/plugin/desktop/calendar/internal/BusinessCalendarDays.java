/*
 * Keeps a list of business calendar entries over a PropertyBag and records the last issued group
 * ID under SI_MAX in that bag. add builds a BusinessCalendarDay, allocates a fresh group ID when
 * given -1 and hands the entry to addNewObjectToCollection. createCollectionObject wraps entries
 * already in the bag on demand. isValidDateRange lets callers check a set of entry fields, with
 * the same ranges the entry's encoders enforce plus ordering and month-length checks.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.plugin.desktop.calendar.IBusinessCalendarDay;
import com.dranetor.sdk.plugin.desktop.calendar.IBusinessCalendarDays;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.AbstractSDKList;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Calendar;

public class BusinessCalendarDays extends AbstractSDKList implements IBusinessCalendarDays {
   private PropertyBag propertyBag;
   /**
    * In-memory copy of SI_MAX, read from the bag once at construction and written back on each
    * allocation.
    */
   private int groupIdCounter;

   /**
    * An absent SI_MAX is created as 0, so the first allocated ID is 1. Otherwise counting resumes
    * from the stored value, e.g. a stored 4 makes the next ID 5.
    */
   BusinessCalendarDays(PropertyBag bag) {
      super(bag, PropertyIDs.SI_TOTAL, null, false, false);
      this.propertyBag = bag;
      Property max = this.propertyBag.getItem(PropertyIDs.SI_MAX);
      if (max == null) {
         this.propertyBag.addItem(PropertyIDs.SI_MAX, Integer.valueOf(0), 0);
         this.groupIdCounter = 0;
      } else {
         this.groupIdCounter = max.getInt();
      }

   }

   /**
    * Any groupID other than -1 is used as given, even one never allocated. setValues runs before
    * the entry is added, so bad fields throw and nothing is added, although a -1 group has already
    * used up a number. isValidDateRange is not called here.
    */
   public IBusinessCalendarDay add(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int nthWeek, int groupID) {
      int group = groupID;
      if (groupID == -1) {
         group = this.allocateGroupId();
      }

      BusinessCalendarDay retValue = new BusinessCalendarDay();
      retValue.setValues(startDay, startMonth, startYear, endDay, endMonth, endYear, dayOfWeek, nthWeek, group);
      this.addNewObjectToCollection(retValue);
      return retValue;
   }

   /**
    * All fields are -1, so the entry has no dates, week or weekday and gets a newly allocated
    * group ID.
    */
   public IBusinessCalendarDay add() {
      return this.add(-1, -1, -1, -1, -1, -1, -1, -1, -1);
   }

   /**
    * Wraps the stored set at that index directly, so changes made through the returned entry land
    * in the bag.
    */
   protected Object createCollectionObject(int nCurIndex) {
      IProperties props = (IProperties)this.m_bag.get(nCurIndex);
      return new BusinessCalendarDay(props);
   }

   public int getNextGroupID() {
      return this.allocateGroupId();
   }

   /**
    * Pre-increments and stores in one step, so this object hands out IDs in rising order from the
    * stored value plus one.
    */
   private int allocateGroupId() {
      this.propertyBag.setProperty(PropertyIDs.SI_MAX, ++this.groupIdCounter);
      return this.groupIdCounter;
   }

   // -1 marks an unset field; start and end of each date part must be set together
   public boolean isValidDateRange(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int nthWeek) {
      if (dayOfWeek != -1 && (dayOfWeek < 1 || dayOfWeek > 7)) {
         return false;
      }
      if (nthWeek != -1 && (nthWeek < 1 || nthWeek > 6)) {
         return false;
      }
      if (startDay == -1 && endDay != -1 || startDay != -1 && endDay == -1) {
         return false;
      }
      if (startMonth == -1 && endMonth != -1 || startMonth != -1 && endMonth == -1) {
         return false;
      }
      if (startYear == -1 && endYear != -1 || startYear != -1 && endYear == -1) {
         return false;
      }
      if (startYear != -1 && (startYear < 1 || startYear > 268435456) || endYear != -1 && (endYear < 1 || endYear > 268435456)) {
         return false;
      }
      if (startMonth != -1 && (startMonth < 0 || startMonth > 11) || endMonth != -1 && (endMonth < 0 || endMonth > 11)) {
         return false;
      }
      if (startDay != -1 && (startDay < 1 || startDay > 31) || endDay != -1 && (endDay < 1 || endDay > 31)) {
         return false;
      }

      // The pairing checks above ensure all three end parts are set too. Each day is checked
      // against that month's real length, e.g. day 29 in month 1 of 2023 fails since months are
      // 0-based. The end date must not fall before the start.
      if (startDay != -1 && startMonth != -1 && startYear != -1) {
         Calendar c1 = Calendar.getInstance();
         c1.clear();
         c1.set(startYear, startMonth, 1);
         if (startDay > c1.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
         }
         c1.set(Calendar.DAY_OF_MONTH, startDay);

         Calendar c2 = Calendar.getInstance();
         c2.clear();
         c2.set(endYear, endMonth, 1);
         if (endDay > c2.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
         }
         c2.set(Calendar.DAY_OF_MONTH, endDay);

         if (c2.before(c1)) {
            return false;
         }
      } else if (startYear == -1) {
         if (startMonth > endMonth) {
            return false;
         }

         if (startMonth == endMonth && startDay > endDay) {
            return false;
         }
      } else {
         if (startDay != -1 && startDay > endDay) {
            return false;
         }

         if (startMonth != -1 && startMonth > endMonth) {
            return false;
         }

         if (startYear != -1 && startYear > endYear) {
            return false;
         }
      }

      return true;
   }
}
