/*
 * Holds an info object's scheduling settings in an inherited property bag and shapes them into a
 * consistent schedule before it is submitted. initialize fills defaults for a new schedule, while
 * load unpacks stored properties without filling them. Both record the owning object and session
 * and compute default begin and end dates, from now to ten years ahead. prepareSchedule3 runs five
 * steps in order: default filling, submitter and owner fixup, per-type calendar setup, removal of
 * empty destinations and date validation. resetForRunNow keeps a fixed set of properties and
 * re-applies defaults. setType, setBeginDate and setRightNow reshape the start time, templates and
 * intervals, and the scheduleOnBehalfOfSet flag ties setScheduleOnBehalfOf to the next owner
 * fixup.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.Encrypter;
import com.dranetor.celib.encryption.EncrypterFactory;
import com.dranetor.celib.properties.PackedProperties;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyNames;
import com.dranetor.celib.timezone.TimeZoneMapper;
import com.dranetor.celib.trace.Logger;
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
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Schedule values live in the inherited bag under the integer IDs aliased below. The fields hold
 * what is not stored there: the owning object, the session, the run-time zone and the fallback
 * dates that getters report when a property is absent.
 */
class SchedulingInfo extends SDKPropertyBag implements ISchedulingInfo {
   private static final Logger log = LoggerFactory.getLogger("com.dranetor.sdk.occa.infostore.internal.SchedulingInfo");
   private IInfoObject infoObject;
   private ISecuritySession securitySession;
   private TimeZone timeZone;
   private Date defaultEndDate;
   private Date defaultBeginDate;
   /**
    * Set by setScheduleOnBehalfOf and cleared by the next fixupScheduleOnBehalfOf2, so a chosen
    * owner survives exactly one fixup. Being transient, it is not serialized.
    */
   private transient boolean scheduleOnBehalfOfSet;
   /**
    * Message keys that getErrorMessage looks up in ServerMsgResourcesBundle per outcome.
    * defaultErrorKey is the fallback whenever no other message was found.
    */
   private static final String defaultErrorKey = Integer.toString(47250);
   private static final String jobServerErrorKey = Integer.toString(47251);
   private static final String failedErrorKey = Integer.toString(47252);
   private static final String expiredErrorKey = Integer.toString(47253);
   private static final String abortedErrorKey = Integer.toString(47254);
   private static final String errorKey8 = Integer.toString(47256);
   private static final String errorKey9 = Integer.toString(47257);
   /**
    * Same value that getRetryInterval returns when no retry interval is stored.
    */
   private static final int defaultRetryInterval = 1800;
   /**
    * Short aliases for PropertyIDs constants, assigned in the static block at the bottom.
    */
   private static final Integer endTimeId;
   private static final Integer runOnTemplateId;
   private static final Integer startTimeId;
   private static final Integer rightNowId;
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
    * The ten-year span also appears as a literal in initDefaultDates and in the February loop of
    * setupCalendarLastDay2.
    */
   private static final int yearsAhead = 10;
   private static final Integer defaultScheduleType;
   /**
    * The only property IDs that resetForRunNow keeps; see the static block for the list.
    */
   private static final Set retainedPropertyIds;
   /**
    * Attached to the destination bag on every getDestination call; getAlertDestination does not
    * attach it.
    */
   private Encrypter encrypter = EncrypterFactory.getEncrypter();
   /**
    * Lazily filled by setFlags, only to name the flags type in its exception.
    */
   static Class scheduleFlagsClass;

   /**
    * initDefaultDates must run before fillRequiredProperties2, because the latter copies
    * defaultBeginDate and defaultEndDate into the bag and both would still be null otherwise.
    */
   void initialize(IInfoObject object, ISecuritySession session) {
      this.infoObject = object;
      this.securitySession = session;
      this.initDefaultDates();
      this.fillRequiredProperties2();
   }

   /**
    * Unlike initialize, no defaults are written into the bag here. Absent properties are covered
    * by getters that fall back to the default fields, and those defaults are measured from load
    * time, not from when the schedule was saved.
    */
   void load(PackedProperties packed, IInfoObject object, ISecuritySession session) {
      this.infoObject = object;
      this.securitySession = session;
      super.unpack(packed);
      this.initDefaultDates();
   }

   /**
    * Field 1 is Calendar.YEAR, so the end date is the same instant ten years after the begin date.
    * This resets timeZone to the JVM default, replacing any earlier setTimeZone value in the
    * field. A stored time-zone property is not changed, and getTimeZone prefers it.
    */
   private void initDefaultDates() {
      this.timeZone = TimeZone.getDefault();
      Calendar calendar = new GregorianCalendar(this.timeZone);
      this.defaultBeginDate = calendar.getTime();
      calendar.add(1, 10);
      this.defaultEndDate = calendar.getTime();
   }

   /**
    * Every write goes through setDefaultProperty, so only missing entries are filled and values
    * already present are kept. That makes the method safe to call again, as prepareSchedule3 and
    * resetForRunNow do. The time-zone ID is derived from the current timeZone field.
    */
   private void fillRequiredProperties2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: fillRequiredProperties()");
      }

      this.setDefaultProperty(intervalMinutesId, zeroValue);
      this.setDefaultProperty(intervalHoursId, zeroValue);
      this.setDefaultProperty(intervalMonthsId, zeroValue);
      this.setDefaultProperty(intervalDaysId, zeroValue);
      this.setDefaultProperty(intervalNthDayId, zeroValue);
      this.setDefaultProperty(endTimeId, this.defaultEndDate);
      this.setDefaultProperty(startTimeId, this.defaultBeginDate);
      this.setDefaultProperty(scheduleTypeId, defaultScheduleType);
      this.setDefaultProperty(timeZoneId, new Integer(TimeZoneMapper.getId(this.timeZone)));
      this.setDefaultProperty(rightNowId, Boolean.TRUE);
      if (log.isDebugEnabled()) {
         log.debug("exit: fillRequiredProperties()");
      }

   }

   /**
    * The order matters. Defaults come first so that getType and getBeginDate read stored values.
    * setupCalendar can move the start time through adjustBeginDate before validateDates compares
    * it with the end. If validation throws, the earlier steps have already changed the bag and the
    * owner.
    */
   void prepareSchedule3() throws SDKException {
      if (log.isDebugEnabled()) {
         log.debug("enter: prepareSchedule()");
      }

      this.fillRequiredProperties2();
      this.fixupScheduleOnBehalfOf2();
      this.setupCalendar();
      this.clearIfEmptyDestination(PropertyIDs.SI_ALERT_DESTINATION);
      this.clearIfEmptyDestination(PropertyIDs.SI_DESTINATION);
      this.validateDates();
      if (log.isDebugEnabled()) {
         log.debug("exit: prepareSchedule()");
      }

   }

   /**
    * Narrows keySet() to retainedPropertyIds. setType(0) must precede setRightNow(true), because
    * setRightNow only rewrites the start time and clears templates and intervals when the type is
    * already 0. The fill step then restores defaults for anything dropped. SI_CLEANUP is retained,
    * so a cleanup value set earlier wins over the TRUE default.
    */
   void resetForRunNow() throws SDKException {
      this.keySet().retainAll(retainedPropertyIds);
      this.setType(0);
      this.setRightNow(true);
      this.fillRequiredProperties2();
      this.fixupScheduleOnBehalfOf2();
      this.setDefaultProperty(PropertyIDs.SI_CLEANUP, Boolean.TRUE);
   }

   /**
    * Equal dates pass, and only an end strictly before the begin throws. The getters are used, so
    * absent properties are compared through their default dates.
    */
   private void validateDates() throws SDKException {
      if (this.getEndDate().compareTo(this.getBeginDate()) < 0) {
         throw new SDKException.ContradictingValues(PropertyIDs.idToName(PropertyIDs.SI_ENDTIME), this.getEndDate(), PropertyIDs.idToName(PropertyIDs.SI_STARTTIME), this.getBeginDate());
      }
   }

   /**
    * Removes the destination only when its prog-ID item exists, is dirty and is null or empty. A
    * clean empty prog ID leaves the destination in place. A non-String value would fail the cast
    * with ClassCastException. Removing a destination also turns cleanup off.
    */
   private void clearIfEmptyDestination(Integer destinationId) {
      PropertyBag destinationBag = super.getPropertyBag(destinationId);
      if (destinationBag != null) {
         Property progIdItem = destinationBag.getItem(DestinationImpl.PROG_ID);
         if (progIdItem != null && progIdItem.isDirty()) {
            Object progId = progIdItem.getValue();
            if (progId == null || ((String)progId).length() == 0) {
               super.remove(destinationId);
               this.setCleanup(false);
            }
         }
      }

   }

   /**
    * The submitter is always set to the session user. The owner on the info object is overwritten
    * too, unless setScheduleOnBehalfOf ran since the last fixup. Example:
    * setScheduleOnBehalfOf(42) sets the flag, the first prepareSchedule3 keeps owner 42 and clears
    * the flag, and a second prepareSchedule3 replaces the owner with the session user.
    */
   private void fixupScheduleOnBehalfOf2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: fixupScheduleOnBehalfOf()");
      }

      Integer userId = null;

      try {
         userId = new Integer(this.securitySession.getUserInfo().getUserID());
      } catch (SDKException e) {
         // the user ID stays null when it cannot be read
      }

      if (log.isDebugEnabled()) {
         log.debug("User ID:" + userId);
      }

      // Written even when the user ID could not be read, so the submitter becomes null in that
      // case.
      super.setProperty(submitterId, userId);
      if (!this.scheduleOnBehalfOfSet) {
         if (log.isInfoEnabled()) {
            log.info("Setting ower ID");
         }

         this.infoObject.properties().setProperty(ownerId, userId);
      } else {
         this.scheduleOnBehalfOfSet = false;
      }

      if (log.isDebugEnabled()) {
         log.debug("exit: fixupScheduleOnBehalfOf()");
      }

   }

   /**
    * Dispatches on the stored type. Types 8 and 9 only zero the intervals and leave templates
    * intact, while type 0 also empties the run-on template. setType rejects values outside 0..9,
    * but a bag filled by load can carry any value, which ends in UnexpectedValue here.
    */
   private void setupCalendar() {
      int type = this.getType();
      if (log.isDebugEnabled()) {
         log.debug("Schedule Type:" + type);
      }

      switch(type) {
      case 0:
         this.clearTemplates2(runOnTemplateId);
         this.clearIntervals2();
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
         this.setupCalendarFirstMonday();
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
         log.error("Invalid schedule type: " + type);
         throw new SDKRuntimeException.UnexpectedValue(scheduleTypeId, type);
      }

   }

   /**
    * adjustBeginDate stores the start time before the loop reuses and changes the same calendar,
    * so those changes do not reach the start date. The loop runs over the Calendar.MONTH range,
    * which is 0 to 11 for a Gregorian calendar. Each month gets one run-day entry on its last day.
    */
   private void setupCalendarLastDay2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarLastDay()");
      }

      GregorianCalendar calendar = new GregorianCalendar();
      calendar.setTime(this.getBeginDate());
      this.adjustBeginDate(calendar);
      this.clearIntervals2();
      ICalendarRunDays runDays = this.getCalendarRunDays();
      runDays.clear();
      int startYear = calendar.get(1);

      for(int month = calendar.getActualMinimum(2); month <= calendar.getActualMaximum(2); ++month) {
         // The day is set to 1 before the month changes. If the calendar held the 31st, a lenient
         // calendar would roll the month to 30 days over into the next month and give the wrong
         // last day.
         calendar.set(5, 1);
         calendar.set(2, month);
         // Month index 1 is February in java.util.Calendar.
         if (month == 1) {
            // February's last day depends on the year, so each year gets its own entry
            for(int year = startYear; year < startYear + 10; ++year) {
               calendar.set(1, year);
               int lastDay = calendar.getActualMaximum(5);
               // February entries carry an explicit year: a leap year yields 29 and the others 28.
               // Other months pass -1 where the year goes.
               runDays.add(lastDay, month, year, lastDay, month, year, -1, -1);
            }
         } else {
            int lastDay = calendar.getActualMaximum(5);
            runDays.add(lastDay, month, -1, lastDay, month, -1, -1, -1);
         }
      }

      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarLastDay()");
      }

   }

   /**
    * The single run day covers days 1 to 7 of the month with day-of-week 2, which is
    * Calendar.MONDAY. That leaves one matching day per month.
    */
   private void setupCalendarFirstMonday() {
      if (log.isDebugEnabled()) {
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
      day.setDayOfWeek(2);
      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendar1stMonday()");
      }

   }

   /**
    * The nth day is read before clearIntervals2 zeroes it, then written back. A value of 0 becomes
    * 1, and the run day starts and ends on that day.
    */
   private void setupCalendarNthDay2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarNthDay()");
      }

      int nthDay = this.getIntervalNthDay();
      if (nthDay == 0) {
         nthDay = 1;
      }

      this.clearIntervals2();
      this.setIntervalNthDay(nthDay);
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(this.getBeginDate());
      this.adjustBeginDate(calendar);
      ICalendarRunDays runDays = this.getCalendarRunDays();
      runDays.clear();
      ICalendarDay day = runDays.add();
      day.setStartDay(nthDay);
      day.setEndDay(nthDay);
      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarNthDay()");
      }

   }

   /**
    * Keeps the month interval and zeroes the others. A value of 0 becomes 1, so the stored
    * interval is never 0 after setup.
    */
   private void setupCalendarMonthly2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarMonthly()");
      }

      this.clearTemplates2(runOnTemplateId);
      int months = this.getIntervalMonths();
      this.clearIntervals2();
      this.setIntervalMonths(months == 0 ? 1 : months);
      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarMonthly()");
      }

   }

   /**
    * Same pattern as the monthly setup, for the day interval: 0 becomes 1 and the other intervals
    * are zeroed.
    */
   private void setupCalendarDaily2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarDaily()");
      }

      this.clearTemplates2(runOnTemplateId);
      int days = this.getIntervalDays();
      this.clearIntervals2();
      this.setIntervalDays(days == 0 ? 1 : days);
      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarDaily()");
      }

   }

   /**
    * Both hours and minutes are kept together, and only when both are zero does the interval
    * default to one hour. Example: 0 h 30 min stays 0 h 30 min, and 0 h 0 min becomes 1 h 0 min.
    */
   private void setupCalendarHourly2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarHourly()");
      }

      this.clearTemplates2(runOnTemplateId);
      int hours = this.getIntervalHours();
      int minutes = this.getIntervalMinutes();
      this.clearIntervals2();
      if (hours == 0 && minutes == 0) {
         this.setIntervalHours(1);
      } else {
         this.setIntervalHours(hours);
         this.setIntervalMinutes(minutes);
      }

      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarHourly()");
      }

   }

   /**
    * Unlike the other calendar setups, this neither clears templates nor adjusts the begin date.
    * The run days are replaced by one entry on the begin date's weekday (field 7 is
    * Calendar.DAY_OF_WEEK), read in the JVM default zone.
    */
   private void setupCalendarWeekly2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: setupCalendarWeekly()");
      }

      this.clearIntervals2();
      ICalendarRunDays runDays = this.getCalendarRunDays();
      Date beginDate = this.getBeginDate();
      Calendar calendar = new GregorianCalendar();
      calendar.setTime(beginDate);
      runDays.clear();
      ICalendarDay day = runDays.add();
      day.setDayOfWeek(calendar.get(7));
      if (log.isDebugEnabled()) {
         log.debug("exit: setupCalendarWeekly()");
      }

   }

   /**
    * Writes zero unconditionally, unlike setDefaultProperty. The setup methods therefore read any
    * interval they keep before calling this.
    */
   private void clearIntervals2() {
      if (log.isDebugEnabled()) {
         log.debug("enter: clearIntervals()");
      }

      super.setProperty(intervalMinutesId, zeroValue);
      super.setProperty(intervalHoursId, zeroValue);
      super.setProperty(intervalMonthsId, zeroValue);
      super.setProperty(intervalDaysId, zeroValue);
      super.setProperty(intervalNthDayId, zeroValue);
      if (log.isDebugEnabled()) {
         log.debug("exit: clearIntervals()");
      }

   }

   /**
    * Writes only when no property exists for the ID, so a stored value of any kind, zero included,
    * is kept.
    */
   private void setDefaultProperty(Integer propertyId, Object value) {
      if (this.getProperty(propertyId) == null) {
         if (log.isDebugEnabled()) {
            log.debug("Overriding property " + PropertyNames.getName(propertyId) + " with value " + value);
         }

         super.setProperty(propertyId, value);
      }

   }

   /**
    * Creates the template bag if it is missing, then empties its day array: the count is at
    * SI_NUM_TEMPLATE_DAYS and the entries start at SI_TEMPLATE_DAY0. It also drops the calendar
    * template ID, so a template set through setCalendarTemplate is lost after any call to this.
    */
   private void clearTemplates2(Integer templateId) {
      if (log.isDebugEnabled()) {
         log.debug("enter: clearTemplates()");
      }

      Property templateItem = super.getItem(templateId);
      PropertyBag templateBag = null;
      if (templateItem != null) {
         templateBag = super.getPropertyBag(templateId);
      } else {
         templateBag = (PropertyBag)super.addItem(templateId, null, 134217728).getValue();
      }

      PropertyArrayHelper templateDays = new PropertyArrayHelper(templateBag, PropertyIDs.SI_NUM_TEMPLATE_DAYS, PropertyIDs.SI_TEMPLATE_DAY0);
      templateDays.clear();
      super.remove(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
      if (log.isDebugEnabled()) {
         log.debug("exit: clearTemplates()");
      }

   }

   /**
    * Falls back to the begin date computed at initialize or load when no start time is stored.
    */
   public Date getBeginDate() {
      return this.getProperty(startTimeId) == null ? this.defaultBeginDate : super.getDate(startTimeId);
   }

   /**
    * Passes through adjustBeginDate, which stores the date and for types 5 to 9 may move it to
    * today. Setting an explicit begin date also clears the right-now flag.
    */
   public void setBeginDate(Date date) {
      if (date == null) {
         throw new NullPointerException();
      } else {
         GregorianCalendar calendar = new GregorianCalendar(this.timeZone);
         calendar.setTime(date);
         this.adjustBeginDate(calendar);
         super.setProperty(rightNowId, Boolean.FALSE);
      }
   }

   /**
    * This getter adds an empty nested bag on first use, so the returned EventsImpl always wraps a
    * real bag. getDependencies works the same way.
    */
   public IEvents getDependants() {
      Property item = super.getItem(PropertyIDs.SI_DEPENDANTS);
      if (item == null) {
         item = super.addItem(PropertyIDs.SI_DEPENDANTS, null, 134217728);
      }

      return new EventsImpl(item.getPropertyBag());
   }

   public IEvents getDependencies() {
      Property item = super.getItem(PropertyIDs.SI_DEPENDENCIES);
      if (item == null) {
         item = super.addItem(PropertyIDs.SI_DEPENDENCIES, null, 134217728);
      }

      return new EventsImpl(item.getPropertyBag());
   }

   public Date getEndDate() {
      return this.getProperty(endTimeId) == null ? this.defaultEndDate : super.getDate(endTimeId);
   }

   /**
    * Stored as given, with no adjustment. It is checked against the begin date only in
    * validateDates.
    */
   public void setEndDate(Date date) {
      if (date == null) {
         throw new NullPointerException();
      } else {
         super.setProperty(endTimeId, date);
      }
   }

   public int getFlags() {
      return super.getInt(PropertyIDs.SI_SCHEDULE_FLAGS);
   }

   /**
    * Only 0 and 1 are accepted. Before storing, an owner that implements IPersistInfoObject is
    * marked through setInstanceOperationFlag.
    */
   public void setFlags(int flags) {
      if (flags != 1 && flags != 0) {
         throw new SDKRuntimeException.UndefinedValue(flags, (scheduleFlagsClass == null ? (scheduleFlagsClass = classForName("com.dranetor.sdk.occa.infostore.ISchedulingInfo$ScheduleFlags")) : scheduleFlagsClass).getName());
      } else {
         if (this.infoObject instanceof IPersistInfoObject) {
            ((IPersistInfoObject)this.infoObject).setInstanceOperationFlag();
         }

         super.setProperty(PropertyIDs.SI_SCHEDULE_FLAGS, new Integer(flags));
      }
   }

   public int getIntervalHours() {
      return super.getInt(intervalHoursId);
   }

   /**
    * Negative values are rejected and there is no upper bound. The minutes, months, nth-day and
    * days setters follow the same rule.
    */
   public void setIntervalHours(int hours) {
      if (hours < 0) {
         throw new IllegalArgumentException();
      } else {
         super.setProperty(intervalHoursId, new Integer(hours));
      }
   }

   public int getIntervalMinutes() {
      return super.getInt(intervalMinutesId);
   }

   public void setIntervalMinutes(int minutes) {
      if (minutes < 0) {
         throw new IllegalArgumentException();
      } else {
         super.setProperty(intervalMinutesId, new Integer(minutes));
      }
   }

   public int getIntervalMonths() {
      return super.getInt(intervalMonthsId);
   }

   public void setIntervalMonths(int months) {
      if (months < 0) {
         throw new IllegalArgumentException();
      } else {
         super.setProperty(intervalMonthsId, new Integer(months));
      }
   }

   public int getIntervalNthDay() {
      return super.getInt(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY);
   }

   public void setIntervalNthDay(int nthDay) {
      if (nthDay < 0) {
         throw new IllegalArgumentException();
      } else {
         super.setProperty(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, new Integer(nthDay));
      }
   }

   public int getRetriesAllowed() {
      return super.getInt(PropertyIDs.SI_RETRIES_ALLOWED);
   }

   /**
    * Accepts 0 to 1000 inclusive.
    */
   public void setRetriesAllowed(int retries) {
      if (retries >= 0 && retries <= 1000) {
         super.setProperty(PropertyIDs.SI_RETRIES_ALLOWED, new Integer(retries));
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * Returns 1800 when the property is absent. A stored value must be an Integer, and it is
    * auto-unboxed on return.
    */
   public int getRetryInterval() {
      IProperty property = this.getProperty(PropertyIDs.SI_RETRY_INTERVAL);
      if (property == null) {
         return 1800;
      } else {
         Integer interval = (Integer)property.getValue();
         return interval;
      }
   }

   /**
    * Accepts 0 to 16777216 inclusive, which is 2^24.
    */
   public void setRetryInterval(int interval) {
      if (interval >= 0 && interval <= 16777216) {
         super.setProperty(PropertyIDs.SI_RETRY_INTERVAL, new Integer(interval));
      } else {
         throw new IllegalArgumentException();
      }
   }

   /**
    * An absent flag counts as true, matching the TRUE default from fillRequiredProperties2.
    */
   public boolean isRightNow() {
      return this.getProperty(rightNowId) == null ? true : super.getBoolean(rightNowId);
   }

   /**
    * Only when the flag is turned on and the type is 0 is the start time stored directly as one
    * hour before now, bypassing adjustBeginDate. Field 11 is Calendar.HOUR_OF_DAY. Templates and
    * intervals are then cleared. Example: a call at 14:20 stores 13:20 in timeZone.
    */
   public void setRightNow(boolean rightNow) {
      if (rightNow && this.getType() == 0) {
         Calendar calendar = new GregorianCalendar(this.timeZone);
         calendar.add(11, -1);
         super.setProperty(startTimeId, calendar.getTime());
         this.clearTemplates2(runOnTemplateId);
         this.clearIntervals2();
      }

      super.setProperty(rightNowId, rightNow ? Boolean.TRUE : Boolean.FALSE);
   }

   /**
    * Returns 0 when no choice is stored; the setter accepts only 0 to 2.
    */
   public int getServerGroupChoice() {
      Property item = super.getItem(PropertyIDs.SI_MACHINECHOICE);
      if (item != null) {
         Integer choice = (Integer)item.getValue();
         return choice;
      } else {
         return 0;
      }
   }

   public void setServerGroupChoice(int choice) {
      if (choice >= 0 && choice <= 2) {
         super.setProperty(PropertyIDs.SI_MACHINECHOICE, new Integer(choice));
      } else {
         throw new IllegalArgumentException("argument must be between 0 and 2");
      }
   }

   public int getServerGroup() {
      return super.getInt(PropertyIDs.SI_MACHINE);
   }

   public void setServerGroup(int serverGroup) {
      super.setProperty(PropertyIDs.SI_MACHINE, new Integer(serverGroup));
   }

   /**
    * An absent type counts as 0, which is also the default written by fillRequiredProperties2.
    */
   public int getType() {
      return this.getProperty(scheduleTypeId) == null ? 0 : super.getInt(scheduleTypeId);
   }

   /**
    * The type is stored before the begin date is re-adjusted, because adjustBeginDate reads the
    * new type. Switching to types 5 to 9 can therefore move a past start to today. An out-of-range
    * type stores nothing.
    */
   public void setType(int type) {
      if (type >= 0 && type <= 9) {
         super.setProperty(scheduleTypeId, new Integer(type));
         Calendar calendar = new GregorianCalendar(this.timeZone);
         calendar.setTime(this.getBeginDate());
         this.adjustBeginDate(calendar);
      } else {
         throw new IllegalArgumentException();
      }
   }

   public int getIntervalDays() {
      return super.getInt(intervalDaysId);
   }

   public void setIntervalDays(int days) {
      if (days < 0) {
         throw new IllegalArgumentException();
      } else {
         super.setProperty(intervalDaysId, new Integer(days));
      }
   }

   /**
    * Creates the run-on template bag on first use. Each call returns a new wrapper over the same
    * bag.
    */
   public ICalendarRunDays getCalendarRunDays() {
      PropertyBag templateBag = super.getPropertyBag(runOnTemplateId);
      if (templateBag == null) {
         templateBag = super.addItem(runOnTemplateId, null, 134217728).getPropertyBag();
      }

      return new CalendarRunDays(templateBag);
   }

   /**
    * resetScheduleOptions runs only when the destination bag is created here, so options on an
    * existing destination are preserved. The encrypter is attached in both branches.
    */
   public IDestination getDestination() {
      PropertyBag destinationBag = super.getPropertyBag(PropertyIDs.SI_DESTINATION);
      DestinationImpl destination;
      if (destinationBag == null) {
         destinationBag = super.addItem(PropertyIDs.SI_DESTINATION, null, 134217728).getPropertyBag();
         destinationBag.setEncrypter(this.encrypter);
         destination = new DestinationImpl(destinationBag, this);
         destination.resetScheduleOptions();
      } else {
         destinationBag.setEncrypter(this.encrypter);
         destination = new DestinationImpl(destinationBag, this);
      }

      return destination;
   }

   public int getOutcome() {
      return super.getInt(PropertyIDs.SI_OUTCOME);
   }

   /**
    * Read from the owning info object's properties, not from this bag. A missing status throws
    * PropertyNotFound.
    */
   public int getStatus() throws SDKException {
      if (this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) == null) {
         throw new SDKException.PropertyNotFound(PropertyIDs.SI_SCHEDULE_STATUS);
      } else {
         Integer status = (Integer)this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS).getValue();
         return status;
      }
   }

   public String getErrorMessage() {
      return this.getErrorMessage(Locale.getDefault());
   }

   /**
    * Outcomes 0 and 1 give an empty string. Outcome 2 is formatted by the owner only if it
    * supports job servers and has non-empty status info. Outcomes 3 to 6, 8 and 9 use keyed
    * messages. Every other path, and any lookup that yields null, ends at the default key.
    */
   public String getErrorMessage(Locale locale) {
      int outcome = this.getOutcome();
      String message = null;
      switch(outcome) {
      case 0:
      case 1:
         message = "";
         break;
      case 2:
         IProperty statusInfo = this.infoObject.properties().getProperty(PropertyIDs.SI_STATUSINFO);
         if (statusInfo == null) {
            break;
         }

         IProperties statusProperties = (IProperties)statusInfo.getValue();
         if (statusProperties.size() == 0) {
            break;
         }

         if (this.infoObject instanceof ISupportJobServer) {
            message = ((ISupportJobServer)this.infoObject).formatJobServerError(locale, statusProperties);
         }
         break;
      case 3:
         message = ServerMsgResourcesBundle.getString(jobServerErrorKey, locale);
         break;
      case 4:
         message = ServerMsgResourcesBundle.getString(failedErrorKey, locale);
         break;
      case 5:
         message = ServerMsgResourcesBundle.getString(expiredErrorKey, locale);
         break;
      case 6:
         message = ServerMsgResourcesBundle.getString(abortedErrorKey, locale);
         break;
      case 8:
         message = ServerMsgResourcesBundle.getString(errorKey8, locale);
         break;
      case 9:
         message = ServerMsgResourcesBundle.getString(errorKey9, locale);
         break;
      default:
         break;
      }

      if (message == null) {
         message = ServerMsgResourcesBundle.getString(defaultErrorKey, locale);
      }

      return message;
   }

   /**
    * A stored ID wins and is mapped through TimeZoneMapper. Otherwise the run-time field is
    * returned.
    */
   public TimeZone getTimeZone() {
      return this.getProperty(timeZoneId) == null ? this.timeZone : TimeZoneMapper.getTimeZone(super.getInt(timeZoneId));
   }

   /**
    * Reads the owner from the info object. When none is set, it returns the session user, or 0
    * with a log entry if the user cannot be read.
    */
   public int getScheduleOnBehalfOf() {
      IProperty owner = this.infoObject.properties().getProperty(ownerId);
      if (owner == null) {
         try {
            return this.securitySession.getUserInfo().getUserID();
         } catch (SDKException e) {
            log.info("getScheduleOnBehalfOf(): should never happen", e);
            return 0;
         }
      } else {
         return ((Property)owner).getInt();
      }
   }

   /**
    * Without right 6 on the object, it throws and changes nothing. On success, it writes the owner
    * and raises the flag so that the next fixup does not overwrite it.
    */
   public void setScheduleOnBehalfOf(int userId) throws SDKException {
      if (!this.infoObject.getSecurityInfo().checkRight(6)) {
         throw new SecurityExceptions.RightDeniedException(6, this.infoObject.getID(), this.infoObject.getTitle());
      } else {
         this.infoObject.properties().setProperty(ownerId, userId);
         this.scheduleOnBehalfOfSet = true;
      }
   }

   /**
    * Only types 5 to 9 are adjusted: a start before now keeps its time of day but takes today's
    * year, month and day. Example: a 09:00 start on a past day, adjusted at 15:00, becomes 09:00
    * today, which is still before now. The start time is stored for every type.
    */
   private void adjustBeginDate(Calendar calendar) {
      int type = this.getType();
      Calendar now = new GregorianCalendar(this.timeZone);
      switch(type) {
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
         // calendar-based schedules never start on a past day
         if (calendar.before(now)) {
            calendar.set(1, now.get(1));
            calendar.set(2, now.get(2));
            calendar.set(5, now.get(5));
         }
      }

      super.setProperty(startTimeId, calendar.getTime());
   }

   /**
    * Updates both the run-time field and the stored ID. A later load resets the field, but
    * getTimeZone still prefers the stored ID.
    */
   public void setTimeZone(TimeZone timeZone) {
      this.timeZone = timeZone;
      super.setProperty(timeZoneId, new Integer(TimeZoneMapper.getId(timeZone)));
   }

   public IProperties properties() {
      return this;
   }

   /**
    * Created on demand like getDestination, but without attaching the encrypter or resetting
    * schedule options.
    */
   public IDestination getAlertDestination() {
      PropertyBag destinationBag = super.getPropertyBag(PropertyIDs.SI_ALERT_DESTINATION);
      if (destinationBag == null) {
         destinationBag = super.addItem(PropertyIDs.SI_ALERT_DESTINATION, null, 134217728).getPropertyBag();
      }

      return new DestinationImpl(destinationBag, this);
   }

   /**
    * Cleared by clearTemplates2 whenever a setup or setRightNow empties the run-on template.
    */
   public int getCalendarTemplate() {
      return super.getInt(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
   }

   public void setCalendarTemplate(int templateId) {
      super.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(templateId));
   }

   /**
    * A newly created bag is bound, while an existing one is rebound, so stored notification data
    * is reused.
    */
   public INotifications getNotifications() throws SDKException {
      Notifications notifications = new Notifications();
      PropertyBag notificationBag = super.getPropertyBag(PropertyIDs.SI_NOTIFICATION);
      if (notificationBag == null) {
         notifications.bind((IProperties)super.addItem(PropertyIDs.SI_NOTIFICATION, null, 134217728).getPropertyBag(), this);
      } else {
         notifications.rebind((IProperties)notificationBag, this);
      }

      return notifications;
   }

   /**
    * Applies the same empty-destination removal that prepareSchedule3 performs, including turning
    * cleanup off for each destination removed.
    */
   public void clearDestinations() {
      this.clearIfEmptyDestination(PropertyIDs.SI_ALERT_DESTINATION);
      this.clearIfEmptyDestination(PropertyIDs.SI_DESTINATION);
   }

   public void setCleanup(boolean cleanup) {
      super.setProperty(PropertyIDs.SI_CLEANUP, cleanup ? Boolean.TRUE : Boolean.FALSE);
   }

   public boolean isCleanup() {
      return super.getBoolean(PropertyIDs.SI_CLEANUP);
   }

   /**
    * Adds the multipass property if absent. The info object must be an InfoObjectImpl, or the cast
    * throws ClassCastException.
    */
   public Set getMultiPassObjects() throws SDKException {
      if (this.properties().getProperty(PropertyIDs.SI_MULTIPASS) == null) {
         this.properties().add(PropertyIDs.SI_MULTIPASS, null, 134217728);
      }

      RelationSet multiPassObjects = new RelationSet();
      multiPassObjects.initialize(PropertyIDs.SI_MULTIPASS, this.properties(), true, ((InfoObjectImpl)this.infoObject).isNew());
      return multiPassObjects;
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so setFlags needs no
    * throws clause.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      endTimeId = PropertyIDs.SI_ENDTIME;
      runOnTemplateId = PropertyIDs.SI_RUN_ON_TEMPLATE;
      startTimeId = PropertyIDs.SI_STARTTIME;
      rightNowId = PropertyIDs.SI_SCHED_NOW;
      submitterId = PropertyIDs.SI_SUBMITTERID;
      ownerId = PropertyIDs.SI_OWNERID;
      scheduleTypeId = PropertyIDs.SI_SCHEDULE_TYPE;
      timeZoneId = PropertyIDs.SI_TIMEZONE_ID;
      intervalMinutesId = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;
      intervalHoursId = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;
      intervalMonthsId = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;
      intervalDaysId = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;
      intervalNthDayId = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;
      zeroValue = new Integer(0);
      defaultScheduleType = new Integer(0);
      // resetForRunNow keeps only these IDs. Everything else is dropped, including the alert
      // destination, dependencies, notifications, flags and retry settings.
      retainedPropertyIds = new HashSet();
      retainedPropertyIds.add(submitterId);
      retainedPropertyIds.add(intervalHoursId);
      retainedPropertyIds.add(intervalMonthsId);
      retainedPropertyIds.add(intervalDaysId);
      retainedPropertyIds.add(intervalMinutesId);
      retainedPropertyIds.add(intervalNthDayId);
      retainedPropertyIds.add(scheduleTypeId);
      retainedPropertyIds.add(startTimeId);
      retainedPropertyIds.add(runOnTemplateId);
      retainedPropertyIds.add(PropertyIDs.SI_CLEANUP);
      retainedPropertyIds.add(PropertyIDs.SI_DESTINATION);
      retainedPropertyIds.add(endTimeId);
      retainedPropertyIds.add(PropertyIDs.SI_NAME);
      retainedPropertyIds.add(timeZoneId);
      retainedPropertyIds.add(rightNowId);
   }
}
