/*
 * Keeps the scheduling settings of an info object in its own property bag: start and end times,
 * schedule type, interval counts, run-day templates, destinations, notifications, retries and
 * ownership. `initialize` seeds defaults for a new object, while `load` unpacks stored properties
 * and only resets the in-memory fallback dates and zone. Setters write straight into the bag, and
 * `prepareSchedule2` normalizes it before submission. It fills missing required properties, stamps
 * submitter and owner from the session user, rebuilds run days or intervals for the schedule type,
 * and drops destinations whose name was set to empty. `adjustBeginDate` is shared by `setType`,
 * `setBeginDate` and the calendar setups, so that a past start for calendar-based types is moved
 * to today.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.properties.PackedProperties;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyNameMap;
import com.dranetor.celib.timezone.TimeZoneMapper;
import com.dranetor.celib.trace.Logger2;
import com.dranetor.celib.trace.LoggerFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IEvents;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.INotifications;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISupportJobServer;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The instance is itself the property store, so `properties()` returns this and every getter and
 * setter reads or writes its own items.
 */
class SchedulingInfo extends SDKPropertyBag implements ISchedulingInfo
{
   private static final Logger2 log;
   /**
    * Owner and schedule status live on this object's properties, not in this bag; it is set by
    * `initialize` or `load`, which must run before any method that dereferences it.
    */
   private IInfoObject infoObject;
   private ISecuritySession securitySession;
   /**
    * Fallback zone for `getTimeZone` when no time-zone property exists, and the zone used to build
    * calendars in `setBeginDate`, `setRightNow`, `setType` and `adjustBeginDate`.
    */
   private TimeZone timeZone;
   /**
    * Fallback values returned by `getEndDate` and `getBeginDate` while the matching property is
    * absent.
    */
   private Date endDate;
   private Date beginDate;
   /**
    * Set by `setScheduleOnBehalfOf` and cleared by the next `fixupScheduleOnBehalfOf2`, so a
    * chosen owner survives exactly one prepare; being transient, it is not serialized.
    */
   private transient boolean scheduleOnBehalfOfSet;
   /**
    * Resource-bundle keys for `getErrorMessage`; outcomes 3 to 6, 8 and 9 have their own key and
    * everything else falls back to the default key.
    */
   private static final String defaultErrorKey;
   private static final String status3ErrorKey;
   private static final String status4ErrorKey;
   private static final String status5ErrorKey;
   private static final String status6ErrorKey;
   private static final String status8ErrorKey;
   private static final String status9ErrorKey;
   /**
    * Same value `getRetryInterval` returns when no retry-interval property is stored.
    */
   private static final int defaultRetryInterval = 1800;
   /**
    * Short aliases of `PropertyIDs` entries, assigned in the static block.
    */
   private static final Integer endTimeId;
   private static final Integer runOnTemplateId;
   private static final Integer startTimeId;
   private static final Integer schedNowId;
   private static final Integer submitterId;
   private static final Integer ownerId;
   private static final Integer scheduleTypeId;
   private static final Integer timeZoneId;
   private static final Integer intervalMinutesId;
   private static final Integer intervalHoursId;
   private static final Integer intervalMonthsId;
   private static final Integer intervalDaysId;
   private static final Integer intervalNthDayId;
   private static final Integer zeroValue;
   /**
    * Equals the number of years of February entries `setupCalendarLastDay2` writes.
    */
   private static final int lastDayYearSpan = 10;
   private static final Integer defaultScheduleType;
   /**
    * Created once per instance and attached to the destination bag each time `getDestination` is
    * called.
    */
   private Encrypter encrypter;

   SchedulingInfo() {
      super();
      this.encrypter = EncrypterFactory.createEncrypter();
   }

   /**
    * Order matters: `setDefaultDates` must run first because filling the required properties
    * copies `beginDate`, `endDate` and the time zone from the fields it sets.
    */
   void initialize(IInfoObject object, ISecuritySession session) {
      this.infoObject = object;
      this.securitySession = session;
      this.setDefaultDates();
      this.fillRequiredProperties2();
   }

   /**
    * Required properties are not filled here, so missing ones stay absent until
    * `prepareSchedule2`; until then the getters fall back to the fields reset by
    * `setDefaultDates`.
    */
   void load(PackedProperties packed, IInfoObject object, ISecuritySession session) {
      this.infoObject = object;
      this.securitySession = session;
      this.unpack(packed);
      this.setDefaultDates();
   }

   private void setDefaultDates() {
      this.timeZone = TimeZone.getDefault();
      Calendar calendar = new GregorianCalendar(this.timeZone);
      this.beginDate = calendar.getTime();
      // Field 1 is `Calendar.YEAR`, so the end falls at the same instant ten years after the begin
      // date.
      calendar.add(1, 10);
      this.endDate = calendar.getTime();
   }

   /**
    * Only absent properties are written, so values already stored or set by the caller (including
    * an explicit zero) are kept.
    */
   private void fillRequiredProperties2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: fillRequiredProperties()");
      }

      this.setPropertyIfAbsent(intervalMinutesId, zeroValue);
      this.setPropertyIfAbsent(intervalHoursId, zeroValue);
      this.setPropertyIfAbsent(intervalMonthsId, zeroValue);
      this.setPropertyIfAbsent(intervalDaysId, zeroValue);
      this.setPropertyIfAbsent(intervalNthDayId, zeroValue);
      this.setPropertyIfAbsent(endTimeId, this.endDate);
      this.setPropertyIfAbsent(startTimeId, this.beginDate);
      this.setPropertyIfAbsent(scheduleTypeId, defaultScheduleType);
      // The zone is stored as the numeric id from `TimeZoneMapper`; `getTimeZone` maps it back.
      this.setPropertyIfAbsent(timeZoneId, new Integer(TimeZoneMapper.getTimeZoneId(this.timeZone)));
      this.setPropertyIfAbsent(schedNowId, Boolean.TRUE);
      if(log.isDebugEnabled()) {
         log.debug("exit: fillRequiredProperties()");
      }

   }

   /**
    * Filling first guarantees that `getType` and the interval getters used by `setupCalendar` find
    * values; destination cleanup runs last, after all other edits.
    */
   void prepareSchedule2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: prepareSchedule()");
      }

      this.fillRequiredProperties2();
      this.fixupScheduleOnBehalfOf2();
      this.setupCalendar();
      this.removeEmptyDestination(PropertyIDs.SI_ALERT_DESTINATION);
      this.removeEmptyDestination(PropertyIDs.SI_DESTINATION);
      if(log.isDebugEnabled()) {
         log.debug("exit: prepareSchedule()");
      }

   }

   /**
    * A destination is removed only when its name item was changed (dirty) and is now null or
    * empty; an untouched empty name keeps the destination.
    */
   private void removeEmptyDestination(Integer destinationId) {
      PropertyBag bag = this.getPropertyBag(destinationId);
      if(bag != null) {
         Property nameItem = bag.getItem(DestinationInfo.NAME_ID);
         if(nameItem != null && nameItem.isDirty()) {
            Object value = nameItem.getValue();
            if(value == null || ((String)value).length() == 0) {
               this.remove(destinationId);
            }
         }

      }
   }

   /**
    * Stamps the submitter from the session user on every call and also sets the owner to that
    * user, unless `setScheduleOnBehalfOf` ran since the last prepare.
    */
   private void fixupScheduleOnBehalfOf2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: fixupScheduleOnBehalfOf()");
      }

      Integer userId = null;

      try {
         // If the session cannot supply user info, the exception is swallowed and `userId` stays
         // null, so null is written as submitter and possibly owner.
         userId = new Integer(this.securitySession.getUserInfo().getUserID());
      } catch (SDKException ex) {
         ;
      }

      if(log.isDebugEnabled()) {
         log.debug(new StringBuffer().append("User ID:").append(userId).toString());
      }

      this.setProperty(submitterId, userId);
      // When the flag is set, the owner chosen earlier is kept and the flag is reset, so the next
      // prepare without a new call reverts the owner to the current user.
      if(!this.scheduleOnBehalfOfSet) {
         if(log.isInfoEnabled()) {
            log.info("Setting ower ID");
         }

         this.infoObject.properties().setProperty(ownerId, userId);
      } else {
         this.scheduleOnBehalfOfSet = false;
      }

      if(log.isDebugEnabled()) {
         log.debug("exit: fixupScheduleOnBehalfOf()");
      }

   }

   /**
    * Type 0 clears the run-on template, 1 to 4 keep a single interval count, and 5 to 7 rebuild
    * the run days. Types 8 and 9 only zero the intervals and keep whatever run days the caller
    * set. A stored type outside 0..9, such as one loaded from the server, ends in
    * `UnexpectedValue`.
    */
   private void setupCalendar() {
      int type = this.getType();
      if(log.isDebugEnabled()) {
         log.debug(new StringBuffer().append("Schedule Type:").append(type).toString());
      }

      switch(type) {
      case 0:
         this.clearTemplates2(runOnTemplateId);
         break;
      case 1:
         this.setupCalendarHourly2();
         break;
      case 2:
         this.setupCalendarDaily2();
         break;
      case 3:
         this.setupCalendarWeekly2();
         break;
      case 4:
         this.setupCalendarMonthly2();
         break;
      case 5:
         this.setupCalendarNthDay2();
         break;
      case 6:
         this.setupCalendar1stMonday2();
         break;
      case 7:
         this.setupCalendarLastDay2();
         break;
      case 8:
         this.clearIntervals2();
         break;
      case 9:
         this.clearIntervals2();
         break;
      default:
         log.error(new StringBuffer().append("Invalid schedule type: ").append(type).toString());
         throw new SDKRuntimeException.UnexpectedValue(scheduleTypeId, type);
      }

   }

   /**
    * Builds run days for the last day of every month: one year-independent entry for each month
    * other than February, plus February entries for ten consecutive years starting at the adjusted
    * begin year.
    */
   private void setupCalendarLastDay2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarLastDay()");
      }

      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(this.getBeginDate());
      // Moves a past begin to today and stores it; the same calendar then supplies the start year.
      this.adjustBeginDate(calendar);
      this.clearIntervals2();
      ICalendarRunDays runDays = this.getCalendarRunDays();
      runDays.clear();
      int startYear = calendar.get(1);
      // Field 5 is `DAY_OF_MONTH`; setting it to 1 keeps the month changes below from rolling
      // over, since day 31 with month 3 (April) would otherwise resolve into May.
      calendar.set(5, 1);

      // Calendar months are zero-based, so the loop covers 0 to 11 and month 1 is February.
      for(int month = calendar.getActualMinimum(2); month <= calendar.getActualMaximum(2); ++month) {
         calendar.set(2, month);
         int value;
         // February's last day depends on the year, so it is added per year
         if(month == 1) {
            for(value = startYear; value < startYear + 10; ++value) {
               calendar.set(1, value);
               // A leap year yields 29, any other year 28, so each February entry carries its own
               // year.
               int lastDay = calendar.getActualMaximum(5);
               runDays.add(lastDay, month, value, lastDay, month, value, -1, -1);
            }
         } else {
            value = calendar.getActualMaximum(5);
            // The day, month and -1 year are passed twice, so each entry covers that single day in
            // any year.
            runDays.add(value, month, -1, value, month, -1, -1, -1);
         }
      }

      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarLastDay()");
      }

   }

   /**
    * The first Monday of a month lies within days 1 to 7, so one run-day entry spanning those
    * days, restricted to Monday, matches it.
    */
   private void setupCalendar1stMonday2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendar1stMonday()");
      }

      Calendar calendar = new GregorianCalendar();
      calendar.setTime(this.getBeginDate());
      this.adjustBeginDate(calendar);
      this.clearIntervals2();
      ICalendarRunDays runDays = this.getCalendarRunDays();
      runDays.clear();
      ICalendarDay day = runDays.add();
      day.setStartDay(1);
      day.setEndDay(7);
      // 2 is `Calendar.MONDAY`.
      int dayOfWeek = 2;
      day.setDayOfWeek(dayOfWeek);
      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendar1stMonday()");
      }

   }

   private void setupCalendarNthDay2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarNthDay()");
      }

      // Read before `clearIntervals2` zeroes it; a stored 0 becomes 1, so day 0 means the first
      // day and a stored 15 stays 15.
      int nthDay = this.getIntervalNthDay();
      if(nthDay == 0) {
         nthDay = 1;
      }

      this.clearIntervals2();
      this.setIntervalNthDay(nthDay);
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(this.getBeginDate());
      this.adjustBeginDate(calendar);
      ICalendarRunDays runDays = this.getCalendarRunDays();
      runDays.clear();
      // A single entry with start and end on the same day selects that one day of each month.
      ICalendarDay day = runDays.add();
      day.setStartDay(nthDay);
      day.setEndDay(nthDay);
      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarNthDay()");
      }

   }

   private void setupCalendarMonthly2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarMonthly()");
      }

      this.clearTemplates2(runOnTemplateId);
      // The value is captured before the intervals are zeroed and restored with 0 mapped to 1,
      // e.g. 3 stays 3 while hours, minutes, days and nth day become 0.
      int months = this.getIntervalMonths();
      this.clearIntervals2();
      this.setIntervalMonths(months == 0?1:months);
      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarMonthly()");
      }

   }

   private void setupCalendarDaily2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarDaily()");
      }

      this.clearTemplates2(runOnTemplateId);
      // Same capture-and-restore as the monthly case, with days: 0 becomes 1, any other count is
      // kept.
      int days = this.getIntervalDays();
      this.clearIntervals2();
      this.setIntervalDays(days == 0?1:days);
      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarDaily()");
      }

   }

   private void setupCalendarHourly2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarHourly()");
      }

      this.clearTemplates2(runOnTemplateId);
      // Both values are captured before zeroing. Zero hours and zero minutes become one hour; 0 h
      // 30 min stays 30 minutes.
      int hours = this.getIntervalHours();
      int minutes = this.getIntervalMinutes();
      this.clearIntervals2();
      if(hours == 0 && minutes == 0) {
         this.setIntervalHours(1);
      } else {
         this.setIntervalHours(hours);
         this.setIntervalMinutes(minutes);
      }

      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarHourly()");
      }

   }

   /**
    * Unlike the other calendar types, this keeps the calendar template id and does not move the
    * begin date; the run days are replaced by one entry for the begin date's weekday.
    */
   private void setupCalendarWeekly2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: setupCalendarWeekly()");
      }

      this.clearIntervals2();
      ICalendarRunDays runDays = this.getCalendarRunDays();
      Date begin = this.getBeginDate();
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(begin);
      runDays.clear();
      // Field 7 is `DAY_OF_WEEK`, numbered 1 for Sunday through 7 for Saturday; this calendar uses
      // the JVM default zone, not `timeZone`.
      int dayOfWeek = calendar.get(7);
      runDays.add().setDayOfWeek(dayOfWeek);
      if(log.isDebugEnabled()) {
         log.debug("exit: setupCalendarWeekly()");
      }

   }

   /**
    * Unconditionally zeroes all five interval properties; the setup methods read any value they
    * keep before calling this.
    */
   private void clearIntervals2() {
      if(log.isDebugEnabled()) {
         log.debug("enter: clearIntervals()");
      }

      this.setProperty(intervalMinutesId, zeroValue);
      this.setProperty(intervalHoursId, zeroValue);
      this.setProperty(intervalMonthsId, zeroValue);
      this.setProperty(intervalDaysId, zeroValue);
      this.setProperty(intervalNthDayId, zeroValue);
      if(log.isDebugEnabled()) {
         log.debug("exit: clearIntervals()");
      }

   }

   private void setPropertyIfAbsent(Integer propertyId, Object value) {
      if(this.getProperty(propertyId) == null) {
         if(log.isDebugEnabled()) {
            log.debug(new StringBuffer().append("Overriding property ").append(PropertyNameMap.getName(propertyId)).append(" with value ").append(value).toString());
         }

         this.setProperty(propertyId, value);
      }

   }

   /**
    * Ensures the template item exists, empties its day array and removes the calendar template id,
    * so neither explicit run days nor a named template remain.
    */
   private void clearTemplates2(Integer templateId) {
      if(log.isDebugEnabled()) {
         log.debug("enter: clearTemplates()");
      }

      Object bag = null;
      Property item = this.getItem(templateId);
      if(item != null) {
         bag = this.getPropertyBag(templateId);
      } else {
         item = this.addItem(templateId, null, 134217728);
         bag = (PropertyBag)item.getValue();
      }

      // The helper treats the bag as an array whose count sits under `SI_NUM_TEMPLATE_DAYS` and
      // whose entries start at `SI_TEMPLATE_DAY0`.
      PropertyArrayHelper templateDays = new PropertyArrayHelper((PropertyBag)bag, PropertyIDs.SI_NUM_TEMPLATE_DAYS, PropertyIDs.SI_TEMPLATE_DAY0);
      templateDays.clear();
      this.remove(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
      if(log.isDebugEnabled()) {
         log.debug("exit: clearTemplates()");
      }

   }

   public Date getBeginDate() {
      return this.getProperty(startTimeId) == null?this.beginDate:this.getDate(startTimeId);
   }

   /**
    * The date goes through `adjustBeginDate`, so for types 5 to 9 a past date takes today's date
    * with its time of day kept. Setting a begin date also turns off run-now.
    */
   public void setBeginDate(Date date) {
      if(date == null) {
         throw new NullPointerException();
      } else {
         Calendar calendar = new GregorianCalendar(this.timeZone);
         calendar.setTime(date);
         this.adjustBeginDate(calendar);
         this.setProperty(schedNowId, Boolean.FALSE);
      }
   }

   /**
    * The item is created on first use, so the returned list is always backed by this bag and edits
    * through it are stored here; `getDependencies` works the same way.
    */
   public IEvents getDependants() {
      Property item = this.getItem(PropertyIDs.SI_DEPENDANTS);
      if(item == null) {
         item = this.addItem(PropertyIDs.SI_DEPENDANTS, null, 134217728);
      }

      return new EventIdList(item.getPropertyBag());
   }

   public IEvents getDependencies() {
      Property item = this.getItem(PropertyIDs.SI_DEPENDENCIES);
      if(item == null) {
         item = this.addItem(PropertyIDs.SI_DEPENDENCIES, null, 134217728);
      }

      return new EventIdList(item.getPropertyBag());
   }

   public Date getEndDate() {
      return this.getProperty(endTimeId) == null?this.endDate:this.getDate(endTimeId);
   }

   /**
    * Stored as given, with no begin-date adjustment or ordering check against the begin date.
    */
   public void setEndDate(Date date) {
      if(date == null) {
         throw new NullPointerException();
      } else {
         this.setProperty(endTimeId, date);
      }
   }

   public int getFlags() {
      return this.getInt(PropertyIDs.SI_SCHEDULE_FLAGS);
   }

   /**
    * Persistable info objects are marked through `setInstanceOperationFlag` before the flags are
    * stored.
    */
   public void setFlags(int flags) {
      if(this.infoObject instanceof IPersistInfoObject) {
         ((IPersistInfoObject)this.infoObject).setInstanceOperationFlag();
      }

      this.setProperty(PropertyIDs.SI_SCHEDULE_FLAGS, new Integer(flags));
   }

   public int getIntervalHours() {
      return this.getInt(intervalHoursId);
   }

   public void setIntervalHours(int hours) {
      if(hours < 0) {
         throw new IllegalArgumentException();
      } else {
         this.setProperty(intervalHoursId, new Integer(hours));
      }
   }

   public int getIntervalMinutes() {
      return this.getInt(intervalMinutesId);
   }

   public void setIntervalMinutes(int minutes) {
      if(minutes < 0) {
         throw new IllegalArgumentException();
      } else {
         this.setProperty(intervalMinutesId, new Integer(minutes));
      }
   }

   public int getIntervalMonths() {
      return this.getInt(intervalMonthsId);
   }

   public void setIntervalMonths(int months) {
      if(months < 0) {
         throw new IllegalArgumentException();
      } else {
         this.setProperty(intervalMonthsId, new Integer(months));
      }
   }

   /**
    * Reads the same property id as `intervalNthDayId`.
    */
   public int getIntervalNthDay() {
      return this.getInt(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY);
   }

   public void setIntervalNthDay(int nthDay) {
      if(nthDay < 0) {
         throw new IllegalArgumentException();
      } else {
         this.setProperty(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, new Integer(nthDay));
      }
   }

   public int getRetriesAllowed() {
      return this.getInt(PropertyIDs.SI_RETRIES_ALLOWED);
   }

   public void setRetriesAllowed(int retries) {
      // Accepts 0 to 1000 inclusive.
      if(retries >= 0 && retries <= 1000) {
         this.setProperty(PropertyIDs.SI_RETRIES_ALLOWED, new Integer(retries));
      } else {
         throw new IllegalArgumentException();
      }
   }

   public int getRetryInterval() {
      IProperty property = this.getProperty(PropertyIDs.SI_RETRY_INTERVAL);
      // Absent means 1800; a stored value is expected to be an `Integer`.
      return property == null?1800:((Integer)property.getValue()).intValue();
   }

   public void setRetryInterval(int interval) {
      // Accepts 0 to 16777216 inclusive.
      if(interval >= 0 && interval <= 16777216) {
         this.setProperty(PropertyIDs.SI_RETRY_INTERVAL, new Integer(interval));
      } else {
         throw new IllegalArgumentException();
      }
   }

   public boolean isRightNow() {
      // Absent means true, matching the `Boolean.TRUE` that `fillRequiredProperties2` writes.
      return this.getProperty(schedNowId) == null?true:this.getBoolean(schedNowId);
   }

   public void setRightNow(boolean rightNow) {
      // Only when turning run-now on for type 0 is the start moved into the past and templates and
      // intervals cleared; other cases just store the flag.
      if(rightNow && this.getType() == 0) {
         Calendar calendar = new GregorianCalendar(this.timeZone);
         // add moves the time back one hour, carrying into the previous day when needed, e.g.
         // 14:10 becomes 13:10.
         calendar.add(11, -1);
         this.setProperty(startTimeId, calendar.getTime());
         this.clearTemplates2(runOnTemplateId);
         this.clearIntervals2();
      }

      this.setProperty(schedNowId, rightNow?Boolean.TRUE:Boolean.FALSE);
   }

   public int getServerGroupChoice() {
      return this.getInt(PropertyIDs.SI_MACHINECHOICE);
   }

   public void setServerGroupChoice(int choice) {
      if(choice >= 0 && choice <= 2) {
         this.setProperty(PropertyIDs.SI_MACHINECHOICE, new Integer(choice));
      } else {
         throw new IllegalArgumentException("argument must be between 0 and 2");
      }
   }

   public int getServerGroup() {
      return this.getInt(PropertyIDs.SI_MACHINE);
   }

   public void setServerGroup(int serverGroup) {
      this.setProperty(PropertyIDs.SI_MACHINE, new Integer(serverGroup));
   }

   public int getType() {
      // Absent means 0, the same default `fillRequiredProperties2` stores.
      return this.getProperty(scheduleTypeId) == null?0:this.getInt(scheduleTypeId);
   }

   public void setType(int type) {
      // The type is stored before the begin date is re-adjusted, because `adjustBeginDate` reads
      // `getType`; switching to a calendar type thus moves a past start to today.
      if(type >= 0 && type <= 9) {
         this.setProperty(scheduleTypeId, new Integer(type));
         Calendar calendar = new GregorianCalendar(this.timeZone);
         calendar.setTime(this.getBeginDate());
         this.adjustBeginDate(calendar);
      } else {
         throw new IllegalArgumentException();
      }
   }

   public int getIntervalDays() {
      return this.getInt(intervalDaysId);
   }

   public void setIntervalDays(int days) {
      if(days < 0) {
         throw new IllegalArgumentException();
      } else {
         this.setProperty(intervalDaysId, new Integer(days));
      }
   }

   /**
    * The template bag is created if absent; every call wraps the same stored bag in a new view.
    */
   public ICalendarRunDays getCalendarRunDays() {
      PropertyBag bag = this.getPropertyBag(runOnTemplateId);
      if(bag == null) {
         bag = this.addItem(runOnTemplateId, null, 134217728).getPropertyBag();
      }

      return new CalendarRunDaysImpl(bag);
   }

   /**
    * The encrypter is attached in both branches, but defaults are initialized only for a newly
    * created destination bag.
    */
   public IDestination getDestination() {
      PropertyBag bag = this.getPropertyBag(PropertyIDs.SI_DESTINATION);
      DestinationInfo destination;
      if(bag == null) {
         bag = this.addItem(PropertyIDs.SI_DESTINATION, null, 134217728).getPropertyBag();
         bag.setEncrypter(this.encrypter);
         destination = new DestinationInfo(bag);
         destination.initDefaults();
      } else {
         bag.setEncrypter(this.encrypter);
         destination = new DestinationInfo(bag);
      }

      return destination;
   }

   public int getOutcome() {
      return this.getInt(PropertyIDs.SI_OUTCOME);
   }

   public int getStatus() throws SDKException {
      // Status is read from the info object, not this bag; absence raises `PropertyNotFound`
      // instead of returning a default.
      if(this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) != null) {
         return ((Integer)this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS).getValue()).intValue();
      } else {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_SCHEDULE_STATUS);
      }
   }

   public String getErrorMessage() {
      return this.getErrorMessage(Locale.getDefault());
   }

   /**
    * Outcomes 0 and 1 give an empty string. Outcome 2 uses the job-server formatter, but only when
    * status info exists, is non-empty and the object supports it. Outcomes 3 to 6, 8 and 9 map to
    * their keys. Any null result, including outcome 7 or an unknown value, becomes the default
    * message.
    */
   public String getErrorMessage(Locale locale) {
      int outcome = this.getOutcome();
      Object message = null;
      switch(outcome) {
      case 0:
      case 1:
         message = "";
         break;
      case 2:
         IProperty statusInfo = this.infoObject.properties().getProperty(PropertyIDs.SI_STATUSINFO);
         if(statusInfo != null) {
            IProperties statusProperties = (IProperties)statusInfo.getValue();
            if(statusProperties.size() != 0 && this.infoObject instanceof ISupportJobServer) {
               ISupportJobServer jobServerObject = (ISupportJobServer)this.infoObject;
               message = jobServerObject.formatJobServerError(locale, statusProperties);
            }
         }
         break;
      case 3:
         message = ServerMsgResourcesBundle.getString(status3ErrorKey, locale);
         break;
      case 4:
         message = ServerMsgResourcesBundle.getString(status4ErrorKey, locale);
         break;
      case 5:
         message = ServerMsgResourcesBundle.getString(status5ErrorKey, locale);
         break;
      case 6:
         message = ServerMsgResourcesBundle.getString(status6ErrorKey, locale);
         break;
      case 7:
      default:
         break;
      case 8:
         message = ServerMsgResourcesBundle.getString(status8ErrorKey, locale);
         break;
      case 9:
         message = ServerMsgResourcesBundle.getString(status9ErrorKey, locale);
      }

      if(message == null) {
         message = ServerMsgResourcesBundle.getString(defaultErrorKey, locale);
      }

      return (String)message;
   }

   public TimeZone getTimeZone() {
      // A stored time-zone id takes precedence; the field is used only while the property is
      // absent.
      return this.getProperty(timeZoneId) == null?this.timeZone:TimeZoneMapper.getTimeZone(this.getInt(timeZoneId));
   }

   /**
    * Returns the stored owner, else the current session user; if the user lookup fails it logs and
    * returns 0.
    */
   public int getScheduleOnBehalfOf() {
      IProperty owner = this.infoObject.properties().getProperty(ownerId);
      if(owner != null) {
         return ((Property)owner).getInt();
      } else {
         try {
            return this.securitySession.getUserInfo().getUserID();
         } catch (SDKException ex) {
            log.errorWithCause("getScheduleOnBehalfOf(): should never happen", ex);
            return 0;
         }
      }
   }

   public void setScheduleOnBehalfOf(int userId) throws SDKException {
      // Requires right 6 on the info object, otherwise access is denied and nothing changes.
      if(!this.infoObject.getSecurityInfo().checkRight(6)) {
         throw new InfoStoreException.AccessDeniedException(6, this.infoObject.getID(), this.infoObject.getTitle());
      } else {
         this.infoObject.properties().setProperty(ownerId, userId);
         // Makes the next `prepareSchedule2` keep this owner instead of resetting it to the
         // current user.
         this.scheduleOnBehalfOfSet = true;
      }
   }

   /**
    * For types 5 to 9, a start before now gets today's year, month and day but keeps its time of
    * day. A past 09:00 start therefore becomes today at 09:00, even if that time has passed. Types
    * 0 to 4 keep the date as given, and the result is stored as the start time in every case.
    */
   private void adjustBeginDate(Calendar calendar) {
      int type = this.getType();
      Calendar now = new GregorianCalendar(this.timeZone);
      // Calendar-based schedule types never start before today
      if((type == 5 || type == 6 || type == 7 || type == 8 || type == 9) && calendar.before(now)) {
         // Fields 1, 2 and 5 are year, month and day of month.
         calendar.set(1, now.get(1));
         calendar.set(2, now.get(2));
         calendar.set(5, now.get(5));
      }

      this.setProperty(startTimeId, calendar.getTime());
   }

   /**
    * Updates both the fallback field and the stored id, so `getTimeZone` and calendar construction
    * agree.
    */
   public void setTimeZone(TimeZone zone) {
      this.timeZone = zone;
      this.setProperty(timeZoneId, new Integer(TimeZoneMapper.getTimeZoneId(zone)));
   }

   public IProperties properties() {
      return this;
   }

   public IDestination getAlertDestination() {
      PropertyBag bag = this.getPropertyBag(PropertyIDs.SI_ALERT_DESTINATION);
      if(bag == null) {
         bag = this.addItem(PropertyIDs.SI_ALERT_DESTINATION, null, 134217728).getPropertyBag();
      }

      return new DestinationInfo(bag);
   }

   public int getCalendarTemplate() {
      return this.getInt(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
   }

   public void setCalendarTemplate(int templateId) {
      this.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(templateId));
   }

   /**
    * A missing notification bag is created and initialized as new; an existing one is loaded.
    */
   public INotifications getNotifications() throws SDKException {
      NotificationsImpl notifications = new NotificationsImpl();
      PropertyBag bag = this.getPropertyBag(PropertyIDs.SI_NOTIFICATION);
      if(bag == null) {
         bag = this.addItem(PropertyIDs.SI_NOTIFICATION, null, 134217728).getPropertyBag();
         notifications.createNew((IProperties)bag);
      } else {
         notifications.load((IProperties)bag);
      }

      return notifications;
   }

   /**
    * Same destination cleanup that `prepareSchedule2` performs last, exposed for callers that do
    * not prepare.
    */
   public void clearEmptyDestinations() {
      this.removeEmptyDestination(PropertyIDs.SI_ALERT_DESTINATION);
      this.removeEmptyDestination(PropertyIDs.SI_DESTINATION);
   }

   static {
      log = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.SchedulingInfo");
      // Keys are the decimal strings of resource ids; outcome 7 has no key of its own.
      defaultErrorKey = Integer.toString(47250);
      status3ErrorKey = Integer.toString(47251);
      status4ErrorKey = Integer.toString(47252);
      status5ErrorKey = Integer.toString(47253);
      status6ErrorKey = Integer.toString(47254);
      status8ErrorKey = Integer.toString(47256);
      status9ErrorKey = Integer.toString(47257);
      // Each alias is assigned once here before any instance exists.
      endTimeId = PropertyIDs.SI_ENDTIME;
      runOnTemplateId = PropertyIDs.SI_RUN_ON_TEMPLATE;
      startTimeId = PropertyIDs.SI_STARTTIME;
      schedNowId = PropertyIDs.SI_SCHED_NOW;
      submitterId = PropertyIDs.SI_SUBMITTERID;
      ownerId = PropertyIDs.SI_OWNERID;
      scheduleTypeId = PropertyIDs.SI_SCHEDULE_TYPE;
      timeZoneId = PropertyIDs.SI_TIMEZONE_ID;
      intervalMinutesId = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;
      intervalHoursId = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;
      intervalMonthsId = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;
      intervalDaysId = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;
      intervalNthDayId = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;
      // Shared `Integer` instances stored for zero intervals and the default schedule type 0.
      zeroValue = new Integer(0);
      defaultScheduleType = new Integer(0);
   }
}
