/*
 * Stores one business calendar entry (start and end date, day of week, week number and group ID)
 * as Integer properties in a property set, encoding on each set and decoding on each get. In the
 * API -1 means unset: the encoders store it as a sentinel (0, or 255 for day and month) and the
 * decoders map that sentinel back. Out-of-range dates, weeks and weekdays throw
 * IllegalArgumentException. An entry either wraps an existing property set or starts with its own
 * SDKPropertyBag, whose fields attachProperties copies into another set that then backs the entry.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.plugin.desktop.calendar.IBusinessCalendarDay;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.SDKBindableItem;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

class BusinessCalendarDay implements IBusinessCalendarDay, SDKBindableItem {
   /**
    * Backing store for every field; once attachProperties replaces it, all later reads and writes
    * go to the attached set.
    */
   IProperties properties;
   private static final int UNSET_DAY = 255;
   private static final int UNSET_VALUE = 0;
   private static final int FIRST_INDEX = 1;

   /**
    * Wraps the given set without copying it, so setters write straight into it;
    * BusinessCalendarDays uses this to view entries it already holds.
    */
   BusinessCalendarDay(IProperties props) {
      this.properties = props;
   }

   /**
    * Starts empty; BusinessCalendarDays.add fills it through setValues before handing the entry to
    * the collection.
    */
   BusinessCalendarDay() {
      this.properties = new SDKPropertyBag();
   }

   /**
    * Copies each of the nine fields that is present into props and only then switches the backing
    * store, because copyProperty reads from the old store. A field absent here leaves whatever
    * props already holds for it.
    */
   public void attachProperties(IProperties props) {
      this.copyProperty(PropertyIDs.SI_DAYS_NTH_WEEK, props);
      this.copyProperty(PropertyIDs.SI_DAYS_OF_WEEK, props);
      this.copyProperty(PropertyIDs.SI_DATES_END_DAY, props);
      this.copyProperty(PropertyIDs.SI_DATES_END_MONTH, props);
      this.copyProperty(PropertyIDs.SI_DATES_END_YEAR, props);
      this.copyProperty(PropertyIDs.SI_DATES_START_DAY, props);
      this.copyProperty(PropertyIDs.SI_DATES_START_MONTH, props);
      this.copyProperty(PropertyIDs.SI_DATES_START_YEAR, props);
      this.copyProperty(PropertyIDs.SI_GROUP_ID, props);
      this.properties = props;
   }

   /**
    * Goes through the public setters, so each value is range-checked and encoded. An invalid value
    * throws partway through and leaves the fields set before it already written, e.g. a bad day of
    * week comes after the dates are stored.
    */
   void setValues(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int nthWeek, int groupID) {
      this.setStartYear(startYear);
      this.setStartMonth(startMonth);
      this.setStartDay(startDay);
      this.setEndYear(endYear);
      this.setEndMonth(endMonth);
      this.setEndDay(endDay);
      this.setDayOfWeek(dayOfWeek);
      this.setWeekNumber(nthWeek);
      this.setGroupID(groupID);
   }

   public int getDayOfWeek() {
      return this.decodeDayOfWeek(this.getIntProperty(PropertyIDs.SI_DAYS_OF_WEEK));
   }

   public int getEndDay() {
      return this.decodeDay(this.getIntProperty(PropertyIDs.SI_DATES_END_DAY));
   }

   public int getEndMonth() {
      return this.decodeMonth(this.getIntProperty(PropertyIDs.SI_DATES_END_MONTH));
   }

   public int getEndYear() {
      return this.decodeYear(this.getIntProperty(PropertyIDs.SI_DATES_END_YEAR));
   }

   public int getStartDay() {
      return this.decodeDay(this.getIntProperty(PropertyIDs.SI_DATES_START_DAY));
   }

   public int getStartMonth() {
      return this.decodeMonth(this.getIntProperty(PropertyIDs.SI_DATES_START_MONTH));
   }

   public int getStartYear() {
      return this.decodeYear(this.getIntProperty(PropertyIDs.SI_DATES_START_YEAR));
   }

   public int getWeekNumber() {
      return this.decodeWeek(this.getIntProperty(PropertyIDs.SI_DAYS_NTH_WEEK));
   }

   public void setDayOfWeek(int dayOfWeek) {
      this.properties.setProperty(PropertyIDs.SI_DAYS_OF_WEEK, this.encodeDayOfWeek(dayOfWeek));
   }

   public void setEndDay(int endDay) {
      this.properties.setProperty(PropertyIDs.SI_DATES_END_DAY, new Integer(this.encodeDay(endDay)));
   }

   public void setEndMonth(int endMonth) {
      this.properties.setProperty(PropertyIDs.SI_DATES_END_MONTH, new Integer(this.encodeMonth(endMonth)));
   }

   public void setEndYear(int endYear) {
      this.properties.setProperty(PropertyIDs.SI_DATES_END_YEAR, new Integer(this.encodeYear(endYear)));
   }

   public void setStartDay(int startDay) {
      this.properties.setProperty(PropertyIDs.SI_DATES_START_DAY, new Integer(this.encodeDay(startDay)));
   }

   public void setStartMonth(int startMonth) {
      this.properties.setProperty(PropertyIDs.SI_DATES_START_MONTH, new Integer(this.encodeMonth(startMonth)));
   }

   public void setStartYear(int startYear) {
      this.properties.setProperty(PropertyIDs.SI_DATES_START_YEAR, new Integer(this.encodeYear(startYear)));
   }

   public void setWeekNumber(int nthWeek) {
      this.properties.setProperty(PropertyIDs.SI_DAYS_NTH_WEEK, new Integer(this.encodeWeek(nthWeek)));
   }

   /**
    * Both -1 and 0 encode to 0, which removes the property instead of storing it. A removed
    * property reads as 0 and getGroupID then returns -1.
    */
   public void setGroupID(int groupID) {
      int enc = this.encodeGroupId(groupID);
      if (enc != 0) {
         this.properties.setProperty(PropertyIDs.SI_GROUP_ID, new Integer(enc));
      } else {
         this.properties.remove(PropertyIDs.SI_GROUP_ID);
      }

   }

   public int getGroupID() {
      return this.decodeGroupId(this.getIntProperty(PropertyIDs.SI_GROUP_ID));
   }

   // stored days use 255 for an unset day
   private int encodeDay(int day) {
      if (day == -1) {
         return 255;
      } else if (day >= 1 && day <= 31) {
         return day;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private int decodeDay(int day) {
      return day == 255 ? -1 : day;
   }

   /**
    * -1 is stored as 0 and years from 1 to 268435456 pass unchanged; 0, other negatives and larger
    * years throw.
    */
   private int encodeYear(int year) {
      if (year == -1) {
         return 0;
      } else if (year >= 1 && year <= 268435456) {
         return year;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private int decodeYear(int year) {
      return year == 0 ? -1 : year;
   }

   /**
    * Weeks 1 to 6 pass unchanged and -1 is stored as 0; for example 7 throws.
    */
   private int encodeWeek(int week) {
      if (week == -1) {
         return 0;
      } else if (week >= 1 && week <= 6) {
         return week;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private int decodeWeek(int week) {
      return week == 0 ? -1 : week;
   }

   // months are 0-based in the API and stored 1-based; 255 means unset
   private int encodeMonth(int month) {
      if (month == -1) {
         return 255;
      } else if (month >= 0 && month <= 11) {
         return month - 0 + 1;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private int decodeMonth(int month) {
      return month == 255 ? -1 : month - 1 + 0;
   }

   /**
    * Days 1 to 7 pass through unchanged because the -1 and +1 cancel, and -1 is stored as 0.
    */
   private int encodeDayOfWeek(int dayOfWeek) {
      if (dayOfWeek == -1) {
         return 0;
      } else if (dayOfWeek >= 1 && dayOfWeek <= 7) {
         return dayOfWeek - 1 + 1;
      } else {
         throw new IllegalArgumentException();
      }
   }

   private int decodeDayOfWeek(int dayOfWeek) {
      return dayOfWeek == 0 ? -1 : dayOfWeek - 1 + 1;
   }

   /**
    * Only -1 is remapped; every other value, including other negatives, is stored as given with no
    * range check.
    */
   private int encodeGroupId(int nGroup) {
      if (nGroup == -1) {
         return 0;
      } else {
         return nGroup;
      }
   }

   private int decodeGroupId(int nGroup) {
      return nGroup == 0 ? -1 : nGroup;
   }

   /**
    * Moves the raw stored value, not the decoded one, so sentinels such as 255 reach the target
    * unchanged.
    */
   private void copyProperty(Integer id, IProperties props) {
      IProperty prop = this.properties.getProperty(id);
      if (prop != null) {
         props.setProperty(id, prop.getValue());
      }

   }

   /**
    * A missing property reads as 0. That decodes to -1 for year, week, weekday, group and month (0
    * - 1), but to 0 for start and end day. A present value that is not an Integer throws
    * SDKRuntimeException.Unexpected.
    */
   private int getIntProperty(Integer id) {
      IProperty prop = this.properties.getProperty(id);
      if (prop == null) {
         return 0;
      } else {
         Object value = prop.getValue();
         if (value instanceof Integer) {
            return (Integer)value;
         } else {
            throw new SDKRuntimeException.Unexpected();
         }
      }
   }

   /**
    * putAll copies every property in the backing store, not only the nine fields this class sets.
    */
   public void copyPropertiesTo(IProperties properties) {
      properties.putAll(this.properties);
   }
}
