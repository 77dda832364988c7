/*
 * Holds the scheduling settings of an info object as a property bag: run type, begin and end
 * times, interval counts, time zone, run-now flag, retry, server group and destination settings. A
 * caller starts with initialize for a new schedule or initializeFromBag for stored properties,
 * changes values through the setters, and then calls prepareSchedule to normalise the bag. That
 * pass fills defaults, stamps the submitter and owner from the security session, rebuilds interval
 * and run-day entries to match the type, drops destinations left empty, and rejects an end before
 * the begin. reset strips the bag back to a retained set of keys and reapplies the same defaults.
 * Owner id, schedule status and status info live in the owning info object's properties rather
 * than in this bag.
 */
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.encryption.EncryptorFactory;
import com.dranetor.celib.encryption.IEncryptor;
import com.dranetor.celib.properties.PackedProperties;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.properties.PropertyIdNames;
import com.dranetor.celib.time.TimeZoneMapper;
import com.dranetor.celib.trace.ITrace;
import com.dranetor.celib.trace.TraceFactory;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.ICalendarDay;
import com.dranetor.sdk.occa.infostore.ICalendarRunDays;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinations;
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
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

class SchedulingInfo extends SDKPropertyBag implements ISchedulingInfo
{
    /**
     * Trace for enter and exit debug lines and error logs; each debug call is guarded by
     * isDebugEnabled, so the message string is only built when debugging is on.
     */
    private static final ITrace log;
    /**
     * Fallback end time, ten years after defaultBeginDate. getEndDate returns it when no end-time
     * property exists, and fillRequiredProperties stores it.
     */
    private Date defaultEndDate;
    /**
     * Fallback begin time: the moment initDefaultDates ran. It is not refreshed later, so with no
     * start-time property stored, getBeginDate keeps reporting that same instant.
     */
    private Date defaultBeginDate;
    /**
     * Zone used for new calendars here. initDefaultDates sets it to the JVM default and
     * setTimeZone replaces it, while getTimeZone prefers the stored zone id property when one
     * exists.
     */
    private TimeZone timeZone;
    /**
     * One-shot flag set by setScheduleOnBehalfOf. The next fixupScheduleOnBehalfOf leaves the
     * owner id alone and clears the flag. Being transient, it is not kept through Java
     * serialization.
     */
    private transient boolean ownerFixSkipped;
    /**
     * Owning info object; owner id, schedule status and status info are read from and written to
     * its properties, not to this bag.
     */
    private IInfoObject infoObject;
    /**
     * Session whose user id becomes the submitter and, unless an owner was chosen, the owner.
     */
    private ISecuritySession securitySession;
    /**
     * Cached list wrapper from getDestinations. Once it is set, getDestination throws, so an
     * instance uses only one of the two destination accessors.
     */
    private IDestinations destinations;
    /**
     * Cached single wrapper from getDestination; once it is set, getDestinations throws.
     */
    private IDestination destination;
    /**
     * Message ids that getErrorMessage looks up in ServerMsgResourcesBundle; defaultMessageId is
     * the fallback whenever an outcome yields no text.
     */
    private static final String defaultMessageId = Integer.toString(47250);
    private static final String jobMessageId = Integer.toString(47251);
    private static final String outcome4MessageId = Integer.toString(47252);
    private static final String outcome5MessageId = Integer.toString(47253);
    private static final String outcome6MessageId = Integer.toString(47254);
    private static final String outcome8MessageId = Integer.toString(47256);
    private static final String outcome9MessageId = Integer.toString(47257);
    private static final int DEFAULT_RETRY_INTERVAL = 1800;
    /**
     * Aliases of PropertyIDs entries, assigned in the static block. intervalNthDayKey holds the
     * same id as PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, which the nth-day getter and setter use
     * directly.
     */
    private static final Integer endTimeKey;
    private static final Integer runOnTemplateKey;
    private static final Integer startTimeKey;
    private static final Integer rightNowKey;
    private static final Integer submitterIdKey;
    private static final Integer ownerIdKey;
    private static final Integer scheduleTypeKey;
    private static final Integer timeZoneIdKey;
    private static final Integer intervalMinutesKey;
    private static final Integer intervalHoursKey;
    private static final Integer intervalMonthsKey;
    private static final Integer intervalDaysKey;
    private static final Integer intervalNthDayKey;
    /**
     * Shared boxed zero that fillRequiredProperties and clearIntervals write into each interval
     * property.
     */
    private static final Integer zeroInteger;
    private IEncryptor encryptor = EncryptorFactory.getEncryptor();
    private static final int YEARS_AHEAD = 10;
    /**
     * Schedule type stored when none exists: 0, the type for which setupCalendarForType clears
     * both templates and intervals.
     */
    private static final Integer defaultType;
    // Properties kept when the schedule is reset.
    private static final Set retainedKeys;
    /**
     * Loaded lazily by setFlags for its error message and reused afterwards; being static, one
     * lookup serves all instances.
     */
    static Class scheduleFlagsClass;
    
    /**
     * Sets up a new schedule. initDefaultDates must run first because fillRequiredProperties
     * stores defaultBeginDate, defaultEndDate and the id of timeZone; in the other order those
     * values would still be null.
     */
    void initialize(final IInfoObject infoObject, final ISecuritySession securitySession) {
        this.infoObject = infoObject;
        this.securitySession = securitySession;
        this.initDefaultDates();
        this.fillRequiredProperties();
    }
    
    /**
     * Sets up a schedule from stored properties. Missing required properties are not filled here
     * but by prepareSchedule; until then the getters fall back to the default dates computed after
     * unpacking.
     */
    void initializeFromBag(final PackedProperties packedProperties, final IInfoObject infoObject, final ISecuritySession securitySession) {
        this.infoObject = infoObject;
        this.securitySession = securitySession;
        this.unpack(packedProperties);
        this.initDefaultDates();
    }
    
    /**
     * The begin default is now, in the JVM default zone. The end default adds 10 to Calendar field
     * 1 (YEAR), so a begin in year Y gives an end in year Y+10 on the same day and at the same
     * time.
     */
    private void initDefaultDates() {
        this.timeZone = TimeZone.getDefault();
        final Calendar value = new GregorianCalendar(this.timeZone);
        this.defaultBeginDate = value.getTime();
        value.add(1, 10);
        this.defaultEndDate = value.getTime();
    }
    
    /**
     * Writes each value only where no property exists yet, so stored or user-set values survive.
     * The five interval counts become 0, start and end take the default dates, the type becomes 0,
     * the zone id becomes that of timeZone, and run-now becomes true.
     */
    private void fillRequiredProperties() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: fillRequiredProperties()");
        }
        this.fillPropertyIfAbsent(SchedulingInfo.intervalMinutesKey, SchedulingInfo.zeroInteger);
        this.fillPropertyIfAbsent(SchedulingInfo.intervalHoursKey, SchedulingInfo.zeroInteger);
        this.fillPropertyIfAbsent(SchedulingInfo.intervalMonthsKey, SchedulingInfo.zeroInteger);
        this.fillPropertyIfAbsent(SchedulingInfo.intervalDaysKey, SchedulingInfo.zeroInteger);
        this.fillPropertyIfAbsent(SchedulingInfo.intervalNthDayKey, SchedulingInfo.zeroInteger);
        this.fillPropertyIfAbsent(SchedulingInfo.endTimeKey, this.defaultEndDate);
        this.fillPropertyIfAbsent(SchedulingInfo.startTimeKey, this.defaultBeginDate);
        this.fillPropertyIfAbsent(SchedulingInfo.scheduleTypeKey, SchedulingInfo.defaultType);
        this.fillPropertyIfAbsent(SchedulingInfo.timeZoneIdKey, new Integer(TimeZoneMapper.getId(this.timeZone)));
        this.fillPropertyIfAbsent(SchedulingInfo.rightNowKey, Boolean.TRUE);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: fillRequiredProperties()");
        }
    }
    
    /**
     * Normalises the bag before use. Defaults come first so that getType and the date getters read
     * stored values. The calendar setup can move the start time through alignCalendarToBegin, so
     * the date check runs last and sees the final start.
     */
    void prepareSchedule() throws SDKException {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: prepareSchedule()");
        }
        this.fillRequiredProperties();
        this.fixupScheduleOnBehalfOf();
        this.setupCalendarForType();
        this.clearEmptyAlertDestination(PropertyIDs.SI_ALERT_DESTINATION);
        this.clearEmptyDestinations(PropertyIDs.SI_DESTINATIONS);
        this.validateDates();
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: prepareSchedule()");
        }
    }
    
    /**
     * Removes every key outside retainedKeys, then sets type 0 and run-now true; for type 0 that
     * stamps the start time with now and clears templates and intervals. The remaining gaps are
     * refilled, and submitter and owner are stamped again. Cleanup is set to true only if no
     * retained cleanup value exists.
     */
    void reset() throws SDKException {
        final Iterator iterator = this.keySet().iterator();
        while (iterator.hasNext()) {
            final Object next = iterator.next();
            if (!SchedulingInfo.retainedKeys.contains(next)) {
                this.remove(next);
            }
        }
        // setType must run before setRightNow, because setRightNow resets the start time,
        // templates and intervals only when the type is already 0.
        this.setType(0);
        this.setRightNow(true);
        this.fillRequiredProperties();
        this.fixupScheduleOnBehalfOf();
        this.fillPropertyIfAbsent(PropertyIDs.SI_CLEANUP, Boolean.TRUE);
    }
    
    /**
     * An end before the begin throws ContradictingValues naming both properties; equal times pass,
     * since compareTo then returns 0.
     */
    private void validateDates() throws SDKException {
        if (this.getEndDate().compareTo(this.getBeginDate()) < 0) {
            throw new SDKException.ContradictingValues(PropertyIDs.idToName(PropertyIDs.SI_ENDTIME), this.getEndDate(), PropertyIDs.idToName(PropertyIDs.SI_STARTTIME), this.getBeginDate());
        }
    }
    
    /**
     * Drops the alert destination bag only when its placeholder item has been changed and now
     * holds null or an empty string; an untouched or filled one stays. Dropping it also sets
     * cleanup to false.
     */
    private void clearEmptyAlertDestination(final Integer n) {
        final PropertyBag propertyBag = this.getPropertyBag(n);
        if (propertyBag == null) {
            return;
        }
        final Property item = propertyBag.getItem(Destination.PROG_ID_KEY_PLACEHOLDER);
        if (item != null && item.isDirty()) {
            final Object value = item.getValue();
            if (value == null || ((String)value).length() == 0) {
                this.remove(n);
                this.setCleanup(false);
            }
        }
    }
    
    /**
     * Acts only when the destinations bag is dirty. If the list wrapper was handed out, null or
     * nameless entries are removed and the bag goes once none remain. If only the single wrapper
     * was handed out, the bag goes when its name is empty. With neither wrapper cached, nothing is
     * removed.
     */
    private void clearEmptyDestinations(final Integer n) {
        final PropertyBag propertyBag = this.getPropertyBag(n);
        if (propertyBag == null) {
            return;
        }
        if (propertyBag.isDirty()) {
            boolean b = false;
            if (this.destinations != null) {
                // Walks from the end so that a removal does not shift entries not yet checked. For
                // names A, empty, B: index 2 keeps B, index 1 is removed, index 0 keeps A, leaving
                // two entries.
                for (int i = this.destinations.size() - 1; i >= 0; --i) {
                    final IDestination destination = (IDestination)this.destinations.get(i);
                    if (destination == null || destination.getName() == null || destination.getName().length() == 0) {
                        this.destinations.remove(i);
                    }
                }
                if (this.destinations.size() <= 0) {
                    b = true;
                }
            }
            else if (this.destination != null) {
                b = false;
                if (this.destination.getName() == null || this.destination.getName().length() == 0) {
                    b = true;
                }
            }
            if (b) {
                this.remove(n);
                this.setCleanup(false);
            }
        }
    }
    
    /**
     * Stamps the session user as submitter and, unless setScheduleOnBehalfOf has run since the
     * last fixup, as owner on the info object. If the session cannot supply user info, the
     * exception is swallowed and the value stays null when passed to both setters.
     */
    private void fixupScheduleOnBehalfOf() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: fixupScheduleOnBehalfOf()");
        }
        Integer value = null;
        try {
            value = new Integer(this.securitySession.getUserInfo().getUserID());
        }
        catch (SDKException ex) {}
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("User ID:" + value);
        }
        this.setProperty(SchedulingInfo.submitterIdKey, value);
        // A skipped fix is used up here, so only the first fixup after setScheduleOnBehalfOf keeps
        // the chosen owner.
        if (!this.ownerFixSkipped) {
            if (SchedulingInfo.log.isInfoEnabled()) {
                SchedulingInfo.log.info("Setting ower ID");
            }
            this.infoObject.properties().setProperty(SchedulingInfo.ownerIdKey, value);
        }
        else {
            this.ownerFixSkipped = false;
        }
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: fixupScheduleOnBehalfOf()");
        }
    }
    
    /**
     * Rewrites interval and calendar entries to match the type. Type 0 clears templates and
     * intervals, 1 to 7 each call their own setup, and 8 and 9 only clear intervals, keeping any
     * run-on template entries. setType rejects values outside 0..9, but a type unpacked from a bag
     * is not checked, so the default branch throws UnexpectedValue.
     */
    private void setupCalendarForType() {
        final int type = this.getType();
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("Schedule Type:" + type);
        }
        switch (type) {
            case 0: {
                this.clearTemplates(SchedulingInfo.runOnTemplateKey);
                this.clearIntervals();
                break;
            }
            case 1: {
                this.setupCalendarHourly();
                break;
            }
            case 2: {
                this.setupCalendarDaily();
                break;
            }
            case 3: {
                this.setupCalendarWeekly();
                break;
            }
            case 4: {
                this.setupCalendarMonthly();
                break;
            }
            case 5: {
                this.setupCalendarNthDay();
                break;
            }
            case 6: {
                this.setupCalendar1stMonday();
                break;
            }
            case 7: {
                this.setupCalendarLastDay();
                break;
            }
            case 8: {
                this.clearIntervals();
                break;
            }
            case 9: {
                this.clearIntervals();
                break;
            }
            default: {
                SchedulingInfo.log.error("Invalid schedule type: " + type);
                throw new SDKRuntimeException.UnexpectedValue(SchedulingInfo.scheduleTypeKey, type);
            }
        }
    }
    
    /**
     * Builds run-day entries for the last day of each month. The year is taken after
     * alignCalendarToBegin has run, which may have moved the begin date to today.
     */
    private void setupCalendarLastDay() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarLastDay()");
        }
        final GregorianCalendar gregorianCalendar = new GregorianCalendar();
        gregorianCalendar.setTime(this.getBeginDate());
        this.alignCalendarToBegin(gregorianCalendar);
        this.clearIntervals();
        final ICalendarRunDays calendarRunDays = this.getCalendarRunDays();
        calendarRunDays.clear();
        final int value = gregorianCalendar.get(1);
        // Runs over month indexes 0 to 11 of the Gregorian calendar. Each pass sets the day to 1
        // before changing the month, so a day such as 31 cannot roll February over into March.
        for (int actualMinimum = gregorianCalendar.getActualMinimum(2); actualMinimum <= gregorianCalendar.getActualMaximum(2); ++actualMinimum) {
            gregorianCalendar.set(5, 1);
            gregorianCalendar.set(2, actualMinimum);
            // Month index 1 is February, whose last day depends on the year. It gets one dated
            // entry for each of ten years starting with the begin year, each 28 or 29. The other
            // eleven months get one entry with year -1, such as day 30 for index 3, giving 21
            // entries in all.
            if (actualMinimum == 1) {
                for (int i = value; i < value + 10; ++i) {
                    gregorianCalendar.set(1, i);
                    final int actualMaximum = gregorianCalendar.getActualMaximum(5);
                    calendarRunDays.add(actualMaximum, actualMinimum, i, actualMaximum, actualMinimum, i, -1, -1);
                }
            }
            else {
                final int actualMaximum2 = gregorianCalendar.getActualMaximum(5);
                calendarRunDays.add(actualMaximum2, actualMinimum, -1, actualMaximum2, actualMinimum, -1, -1, -1);
            }
        }
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarLastDay()");
        }
    }
    
    /**
     * Aligns and stores the begin date, then replaces intervals and run days with one entry
     * covering days 1 to 7 with day of week 2. In the Calendar numbering that setupCalendarWeekly
     * also passes to setDayOfWeek, 2 is MONDAY.
     */
    private void setupCalendar1stMonday() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendar1stMonday()");
        }
        final Calendar calendarTo = new GregorianCalendar();
        calendarTo.setTime(this.getBeginDate());
        this.alignCalendarToBegin(calendarTo);
        this.clearIntervals();
        final ICalendarRunDays calendarRunDays = this.getCalendarRunDays();
        calendarRunDays.clear();
        final ICalendarDay add = calendarRunDays.add();
        add.setStartDay(1);
        add.setEndDay(7);
        add.setDayOfWeek(2);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendar1stMonday()");
        }
    }
    
    /**
     * Reads the stored nth-day value before clearIntervals zeroes it and turns a 0 into 1. The
     * result is written back and used as both start and end day of a single run-day entry, so a
     * value of 15 yields one entry for day 15.
     */
    private void setupCalendarNthDay() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarNthDay()");
        }
        final int intervalNthDay = this.getIntervalNthDay();
        final int n = (intervalNthDay == 0) ? 1 : intervalNthDay;
        this.clearIntervals();
        this.setIntervalNthDay(n);
        final Calendar calendarTo = new GregorianCalendar();
        calendarTo.setTime(this.getBeginDate());
        this.alignCalendarToBegin(calendarTo);
        final ICalendarRunDays calendarRunDays = this.getCalendarRunDays();
        calendarRunDays.clear();
        final ICalendarDay add = calendarRunDays.add();
        add.setStartDay(n);
        add.setEndDay(n);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarNthDay()");
        }
    }
    
    /**
     * Reads the month count before clearIntervals zeroes it, then restores it with 0 turned into
     * 1, so only the month count survives; the run-on template days are cleared too.
     */
    private void setupCalendarMonthly() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarMonthly()");
        }
        this.clearTemplates(SchedulingInfo.runOnTemplateKey);
        final int intervalMonths = this.getIntervalMonths();
        this.clearIntervals();
        this.setIntervalMonths((intervalMonths == 0) ? 1 : intervalMonths);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarMonthly()");
        }
    }
    
    /**
     * Same pattern as the monthly setup: the day count is read before clearing and restored, with
     * 0 becoming 1.
     */
    private void setupCalendarDaily() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarDaily()");
        }
        this.clearTemplates(SchedulingInfo.runOnTemplateKey);
        final int intervalDays = this.getIntervalDays();
        this.clearIntervals();
        this.setIntervalDays((intervalDays == 0) ? 1 : intervalDays);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarDaily()");
        }
    }
    
    /**
     * Reads both the hour and minute counts before clearing. When both are 0 the interval becomes
     * 1 hour; otherwise both are kept, so 0 hours and 30 minutes stays a 30-minute interval.
     */
    private void setupCalendarHourly() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarHourly()");
        }
        this.clearTemplates(SchedulingInfo.runOnTemplateKey);
        final int intervalHours = this.getIntervalHours();
        final int intervalMinutes = this.getIntervalMinutes();
        this.clearIntervals();
        if (intervalHours == 0 && intervalMinutes == 0) {
            this.setIntervalHours(1);
        }
        else {
            this.setIntervalHours(intervalHours);
            this.setIntervalMinutes(intervalMinutes);
        }
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarHourly()");
        }
    }
    
    /**
     * Replaces the run days with one entry for the weekday of the begin date, read in a
     * JVM-default-zone calendar. This setup does not pass the begin date through
     * alignCalendarToBegin.
     */
    private void setupCalendarWeekly() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: setupCalendarWeekly()");
        }
        this.clearIntervals();
        final ICalendarRunDays calendarRunDays = this.getCalendarRunDays();
        final Date beginDate = this.getBeginDate();
        final Calendar value = new GregorianCalendar();
        value.setTime(beginDate);
        calendarRunDays.clear();
        calendarRunDays.add().setDayOfWeek(value.get(7));
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: setupCalendarWeekly()");
        }
    }
    
    /**
     * Sets all five interval counts to 0 unconditionally, unlike fillRequiredProperties, which
     * only fills gaps; callers read any count they need to keep before calling this.
     */
    private void clearIntervals() {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: clearIntervals()");
        }
        this.setProperty(SchedulingInfo.intervalMinutesKey, SchedulingInfo.zeroInteger);
        this.setProperty(SchedulingInfo.intervalHoursKey, SchedulingInfo.zeroInteger);
        this.setProperty(SchedulingInfo.intervalMonthsKey, SchedulingInfo.zeroInteger);
        this.setProperty(SchedulingInfo.intervalDaysKey, SchedulingInfo.zeroInteger);
        this.setProperty(SchedulingInfo.intervalNthDayKey, SchedulingInfo.zeroInteger);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: clearIntervals()");
        }
    }
    
    /**
     * A property counts as absent only when getProperty returns null; a stored 0 or false is left
     * as it is.
     */
    private void fillPropertyIfAbsent(final Integer n, final Object o) {
        if (this.getProperty(n) == null) {
            if (SchedulingInfo.log.isDebugEnabled()) {
                SchedulingInfo.log.debug("Overriding property " + PropertyIdNames.getName(n) + " with value " + o);
            }
            this.setProperty(n, o);
        }
    }
    
    /**
     * Clears the template-day array inside the bag under the given key, creating that bag first if
     * it is missing. The calendar template id is set and then removed, so afterwards this bag
     * holds none.
     */
    private void clearTemplates(final Integer n) {
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("enter: clearTemplates()");
        }
        final Property item = this.getItem(n);
        PropertyBag value;
        if (item != null) {
            value = this.getPropertyBag(n);
        }
        else {
            value = (PropertyBag)this.addItem(n, null, 134217728).getValue();
        }
        new PropertyArrayHelper(value, PropertyIDs.SI_NUM_TEMPLATE_DAYS, PropertyIDs.SI_TEMPLATE_DAY0).clear();
        this.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(0));
        this.remove(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
        if (SchedulingInfo.log.isDebugEnabled()) {
            SchedulingInfo.log.debug("exit: clearTemplates()");
        }
    }
    
    /**
     * Falls back to defaultBeginDate when no start time is stored.
     */
    public Date getBeginDate() {
        if (this.getProperty(SchedulingInfo.startTimeKey) == null) {
            return this.defaultBeginDate;
        }
        return this.getDate(SchedulingInfo.startTimeKey);
    }
    
    /**
     * Stores the time through alignCalendarToBegin, so for types 5 to 9 a past date is moved to
     * today with its time of day kept; it then sets run-now to false. Null is rejected.
     */
    public void setBeginDate(final Date time) {
        if (time == null) {
            throw new NullPointerException();
        }
        final Calendar calendarTo = new GregorianCalendar(this.timeZone);
        calendarTo.setTime(time);
        this.alignCalendarToBegin(calendarTo);
        this.setProperty(SchedulingInfo.rightNowKey, Boolean.FALSE);
    }
    
    /**
     * Creates the dependants array on first access. Each call wraps the same bag in a new list, so
     * changes made through any returned list land in this schedule.
     */
    public IEvents getDependants() {
        Property property = this.getItem(PropertyIDs.SI_DEPENDANTS);
        if (property == null) {
            property = this.addArray(PropertyIDs.SI_DEPENDANTS);
        }
        return new InfoStoreEventList(property.getPropertyBag());
    }
    
    /**
     * Same lazy creation and wrapping as getDependants, for the dependencies array.
     */
    public IEvents getDependencies() {
        Property property = this.getItem(PropertyIDs.SI_DEPENDENCIES);
        if (property == null) {
            property = this.addArray(PropertyIDs.SI_DEPENDENCIES);
        }
        return new InfoStoreEventList(property.getPropertyBag());
    }
    
    /**
     * Falls back to defaultEndDate when no end time is stored.
     */
    public Date getEndDate() {
        if (this.getProperty(SchedulingInfo.endTimeKey) == null) {
            return this.defaultEndDate;
        }
        return this.getDate(SchedulingInfo.endTimeKey);
    }
    
    /**
     * Stored as given, without alignment; an end before the begin is caught only when
     * prepareSchedule validates the dates.
     */
    public void setEndDate(final Date value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.setProperty(SchedulingInfo.endTimeKey, value);
    }
    
    public int getFlags() {
        return this.getInt(PropertyIDs.SI_SCHEDULE_FLAGS);
    }
    
    /**
     * Accepts only 0 or 1; any other value throws UndefinedValue naming the ScheduleFlags class.
     * On a persistable info object it also marks an instance operation before the flag is stored.
     */
    public void setFlags(final int n) {
        if (n != 1 && n != 0) {
            Class clazz;
            // Loads the class once and caches it in the static field for later failures.
            if ((clazz = SchedulingInfo.scheduleFlagsClass) == null) {
                clazz = (SchedulingInfo.scheduleFlagsClass = loadClass("com.dranetor.sdk.occa.infostore.ISchedulingInfo$ScheduleFlags"));
            }
            throw new SDKRuntimeException.UndefinedValue(n, clazz.getName());
        }
        if (this.infoObject instanceof IPersistInfoObject) {
            ((IPersistInfoObject)this.infoObject).setInstanceOperationFlag();
        }
        this.setProperty(PropertyIDs.SI_SCHEDULE_FLAGS, new Integer(n));
    }
    
    public int getIntervalHours() {
        return this.getInt(SchedulingInfo.intervalHoursKey);
    }
    
    public void setIntervalHours(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        this.setProperty(SchedulingInfo.intervalHoursKey, new Integer(n));
    }
    
    public int getIntervalMinutes() {
        return this.getInt(SchedulingInfo.intervalMinutesKey);
    }
    
    public void setIntervalMinutes(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        this.setProperty(SchedulingInfo.intervalMinutesKey, new Integer(n));
    }
    
    public int getIntervalMonths() {
        return this.getInt(SchedulingInfo.intervalMonthsKey);
    }
    
    public void setIntervalMonths(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        this.setProperty(SchedulingInfo.intervalMonthsKey, new Integer(n));
    }
    
    public int getIntervalNthDay() {
        return this.getInt(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY);
    }
    
    public void setIntervalNthDay(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        this.setProperty(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, new Integer(n));
    }
    
    public int getRetriesAllowed() {
        return this.getInt(PropertyIDs.SI_RETRIES_ALLOWED);
    }
    
    /**
     * Accepts 0 to 1000 inclusive.
     */
    public void setRetriesAllowed(final int n) {
        if (n < 0 || n > 1000) {
            throw new IllegalArgumentException();
        }
        this.setProperty(PropertyIDs.SI_RETRIES_ALLOWED, new Integer(n));
    }
    
    /**
     * Returns 1800 when no retry interval is stored.
     */
    public int getRetryInterval() {
        final IProperty property = this.getProperty(PropertyIDs.SI_RETRY_INTERVAL);
        if (property == null) {
            return 1800;
        }
        return (Integer)property.getValue();
    }
    
    /**
     * Accepts 0 to 16777216 inclusive.
     */
    public void setRetryInterval(final int n) {
        if (n < 0 || n > 16777216) {
            throw new IllegalArgumentException();
        }
        this.setProperty(PropertyIDs.SI_RETRY_INTERVAL, new Integer(n));
    }
    
    /**
     * No stored flag counts as true, matching the default written by fillRequiredProperties.
     */
    public boolean isRightNow() {
        if (this.getProperty(SchedulingInfo.rightNowKey) == null) {
            return true;
        }
        return this.getBoolean(SchedulingInfo.rightNowKey);
    }
    
    /**
     * Turning run-now on for a type 0 schedule sets the start time to now and clears templates and
     * intervals. For other types, or when turning it off, only the flag changes.
     */
    public void setRightNow(final boolean b) {
        if (b && this.getType() == 0) {
            final Calendar value = new GregorianCalendar(this.timeZone);
            this.setProperty(SchedulingInfo.startTimeKey, value.getTime());
            this.clearTemplates(SchedulingInfo.runOnTemplateKey);
            this.clearIntervals();
        }
        this.setProperty(SchedulingInfo.rightNowKey, b ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Returns 0 when no choice is stored.
     */
    public int getServerGroupChoice() {
        final Property item = this.getItem(PropertyIDs.SI_MACHINECHOICE);
        if (item != null) {
            return (Integer)item.getValue();
        }
        return 0;
    }
    
    /**
     * Valid choices are 0, 1 and 2.
     */
    public void setServerGroupChoice(final int n) {
        if (n < 0 || n > 2) {
            throw new IllegalArgumentException("argument must be between 0 and 2");
        }
        this.setProperty(PropertyIDs.SI_MACHINECHOICE, new Integer(n));
    }
    
    public int getServerGroup() {
        return this.getInt(PropertyIDs.SI_MACHINE);
    }
    
    public void setServerGroup(final int n) {
        this.setProperty(PropertyIDs.SI_MACHINE, new Integer(n));
    }
    
    /**
     * A missing type reads as 0, the same value as defaultType.
     */
    public int getType() {
        if (this.getProperty(SchedulingInfo.scheduleTypeKey) == null) {
            return 0;
        }
        return this.getInt(SchedulingInfo.scheduleTypeKey);
    }
    
    /**
     * Stores the type first and then re-aligns the begin date, because alignCalendarToBegin reads
     * the type; switching to a type from 5 to 9 moves a past start to today.
     */
    public void setType(final int n) {
        if (n < 0 || n > 9) {
            throw new IllegalArgumentException();
        }
        this.setProperty(SchedulingInfo.scheduleTypeKey, new Integer(n));
        final Calendar value = new GregorianCalendar(this.timeZone);
        value.setTime(this.getBeginDate());
        this.alignCalendarToBegin(value);
    }
    
    public int getIntervalDays() {
        return this.getInt(SchedulingInfo.intervalDaysKey);
    }
    
    public void setIntervalDays(final int n) {
        if (n < 0) {
            throw new IllegalArgumentException();
        }
        this.setProperty(SchedulingInfo.intervalDaysKey, new Integer(n));
    }
    
    /**
     * Creates the run-on template bag on first use. Each call returns a new wrapper over the same
     * bag, so entries added through any wrapper stay in this schedule.
     */
    public ICalendarRunDays getCalendarRunDays() {
        PropertyBag propertyBag = this.getPropertyBag(SchedulingInfo.runOnTemplateKey);
        if (propertyBag == null) {
            propertyBag = this.addItem(SchedulingInfo.runOnTemplateKey, null, 134217728).getPropertyBag();
        }
        return new CalendarRunDayList(propertyBag);
    }
    
    /**
     * Serves the single-destination API and caches the wrapper. With no destinations bag, it
     * creates the bag and one element and applies that element's defaults. With an empty bag, it
     * adds an element without defaults. Otherwise it wraps the first element.
     */
    public IDestination getDestination() {
        if (this.destinations != null) {
            throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");
        }
        if (this.destination == null) {
            final PropertyBag propertyBag = this.getPropertyBag(PropertyIDs.SI_DESTINATIONS);
            if (propertyBag == null) {
                final PropertyBag propertyBag2 = this.addItem(PropertyIDs.SI_DESTINATIONS, null, 134217728).getPropertyBag();
                final Property add = new PropertyArrayHelper(propertyBag2, PropertyIDs.SI_TOTAL).add(null, 134217728);
                this.destination = new Destination((PropertyBag)add.getValue(), this);
                ((Destination)this.destination).initDefaults();
            }
            else {
                final PropertyArrayHelper propertyArrayHelper = new PropertyArrayHelper(propertyBag, PropertyIDs.SI_TOTAL);
                PropertyBag propertyBag3;
                if (propertyArrayHelper.size() <= 0) {
                    propertyBag3 = propertyArrayHelper.add(null, 134217728).getPropertyBag();
                }
                else {
                    propertyBag3 = (PropertyBag)propertyArrayHelper.get(0);
                }
                this.destination = new Destination(propertyBag3, this);
            }
        }
        return this.destination;
    }
    
    /**
     * Serves the list API, creating the array on first use and caching the wrapper; it throws if
     * getDestination was used first.
     */
    public IDestinations getDestinations() {
        if (this.destination != null) {
            throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");
        }
        if (this.destinations == null) {
            PropertyBag propertyBag = this.getPropertyBag(PropertyIDs.SI_DESTINATIONS);
            if (propertyBag == null) {
                propertyBag = this.addArray(PropertyIDs.SI_DESTINATIONS).getPropertyBag();
            }
            this.destinations = new DestinationList(propertyBag, this);
        }
        return this.destinations;
    }
    
    public int getOutcome() {
        return this.getInt(PropertyIDs.SI_OUTCOME);
    }
    
    /**
     * Reads the status from the info object's properties, not from this bag, and throws
     * PropertyNotFound when it is absent rather than returning a default.
     */
    public int getStatus() throws SDKException {
        if (this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) != null) {
            return (Integer)this.infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS).getValue();
        }
        throw new SDKException.PropertyNotFound(PropertyIDs.SI_SCHEDULE_STATUS);
    }
    
    public String getErrorMessage() {
        return this.getErrorMessage(Locale.getDefault());
    }
    
    /**
     * Maps the outcome to a localised message. Outcomes 0 and 1 give an empty string. For 2, the
     * info object formats its status info when that is non-empty and the object supports job
     * servers. Outcomes 3, 4, 5, 6, 8 and 9 use fixed message ids. Any other outcome, or a 2 that
     * yields nothing, gets the default message.
     */
    public String getErrorMessage(final Locale locale) {
        final int outcome = this.getOutcome();
        String s = null;
        switch (outcome) {
            case 3: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.jobMessageId, locale);
                break;
            }
            case 2: {
                final IProperty property = this.infoObject.properties().getProperty(PropertyIDs.SI_STATUSINFO);
                if (property == null) {
                    s = null;
                    break;
                }
                final IProperties value = (IProperties)property.getValue();
                if (value.size() != 0 && this.infoObject instanceof ISupportJobServer) {
                    s = ((ISupportJobServer)this.infoObject).formatJobServerError(locale, value);
                    break;
                }
                s = null;
                break;
            }
            case 4: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.outcome4MessageId, locale);
                break;
            }
            case 5: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.outcome5MessageId, locale);
                break;
            }
            case 6: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.outcome6MessageId, locale);
                break;
            }
            case 1:
            case 0: {
                s = "";
                break;
            }
            case 8: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.outcome8MessageId, locale);
                break;
            }
            case 9: {
                s = ServerMsgResourcesBundle.getString(SchedulingInfo.outcome9MessageId, locale);
                break;
            }
        }
        if (s == null) {
            s = ServerMsgResourcesBundle.getString(SchedulingInfo.defaultMessageId, locale);
        }
        return s;
    }
    
    /**
     * Prefers the stored zone id, mapped back through TimeZoneMapper, over the timeZone field.
     */
    public TimeZone getTimeZone() {
        if (this.getProperty(SchedulingInfo.timeZoneIdKey) == null) {
            return this.timeZone;
        }
        return TimeZoneMapper.getTimeZone(this.getInt(SchedulingInfo.timeZoneIdKey));
    }
    
    /**
     * Reads the owner from the info object. With none stored it reports the session user, or 0 if
     * the user info cannot be read.
     */
    public int getScheduleOnBehalfOf() {
        final IProperty property = this.infoObject.properties().getProperty(SchedulingInfo.ownerIdKey);
        if (property == null) {
            try {
                return this.securitySession.getUserInfo().getUserID();
            }
            catch (SDKException ex) {
                SchedulingInfo.log.warn("getScheduleOnBehalfOf(): should never happen", ex);
                return 0;
            }
        }
        return ((Property)property).getInt();
    }
    
    /**
     * Requires right 6 on the info object, otherwise it throws NoRightException. It sets
     * ownerFixSkipped so that the next fixup keeps this owner instead of the session user.
     */
    public void setScheduleOnBehalfOf(final int n) throws SDKException {
        if (!this.infoObject.getSecurityInfo().checkRight(6)) {
            throw new SecurityRightException.NoRightException(6, this.infoObject.getID(), this.infoObject.getTitle());
        }
        this.infoObject.properties().setProperty(SchedulingInfo.ownerIdKey, n);
        this.ownerFixSkipped = true;
    }
    
    // For calendar-based schedule types, a begin date in the past is moved to today, keeping its time of day.
    private void alignCalendarToBegin(final Calendar calendar) {
        final int type = this.getType();
        final Calendar calendar2 = new GregorianCalendar(this.timeZone);
        if ((type == 5 || type == 6 || type == 7 || type == 8 || type == 9) && calendar.before(calendar2)) {
            calendar.set(1, calendar2.get(1));
            calendar.set(2, calendar2.get(2));
            calendar.set(5, calendar2.get(5));
        }
        this.setProperty(SchedulingInfo.startTimeKey, calendar.getTime());
    }
    
    /**
     * Updates both the field used for new calendars and the stored zone id, so later getTimeZone
     * calls agree with it.
     */
    public void setTimeZone(final TimeZone timeZone) {
        this.timeZone = timeZone;
        this.setProperty(SchedulingInfo.timeZoneIdKey, new Integer(TimeZoneMapper.getId(timeZone)));
    }
    
    /**
     * The schedule is itself the property bag, so this returns the same object.
     */
    public IProperties properties() {
        return this;
    }
    
    /**
     * Creates the alert destination bag on first access; each call returns a new wrapper over that
     * one bag.
     */
    public IDestination getAlertDestination() {
        PropertyBag propertyBag = this.getPropertyBag(PropertyIDs.SI_ALERT_DESTINATION);
        if (propertyBag == null) {
            propertyBag = this.addItem(PropertyIDs.SI_ALERT_DESTINATION, null, 134217728).getPropertyBag();
        }
        return new Destination(propertyBag, this);
    }
    
    public int getCalendarTemplate() {
        return this.getInt(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
    }
    
    public void setCalendarTemplate(final int n) {
        this.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(n));
    }
    
    /**
     * Returns a new settings object on each call: a missing notification bag is created and
     * initialised, while an existing one is loaded.
     */
    public INotifications getNotifications() throws SDKException {
        final NotificationSettings notificationSettings = new NotificationSettings();
        final PropertyBag propertyBag = this.getPropertyBag(PropertyIDs.SI_NOTIFICATION);
        if (propertyBag == null) {
            notificationSettings.initialize((IProperties)this.addItem(PropertyIDs.SI_NOTIFICATION, null, 134217728).getPropertyBag(), this);
        }
        else {
            notificationSettings.load((IProperties)propertyBag, this);
        }
        return notificationSettings;
    }
    
    /**
     * Runs the same empty-destination pass as prepareSchedule, without the rest of the
     * preparation.
     */
    public void cleanupDestinations() throws SDKException {
        this.clearEmptyAlertDestination(PropertyIDs.SI_ALERT_DESTINATION);
        this.clearEmptyDestinations(PropertyIDs.SI_DESTINATIONS);
    }
    
    public void setCleanup(final boolean b) {
        this.setProperty(PropertyIDs.SI_CLEANUP, b ? Boolean.TRUE : Boolean.FALSE);
    }
    
    public boolean isCleanup() {
        return this.getBoolean(PropertyIDs.SI_CLEANUP);
    }
    
    /**
     * Adds the multipass property if it is missing, then loads a relatives set from it. The info
     * object must be an InfoObject, whose new-or-stored state is passed to the load.
     */
    public Set getMultiPassObjects() throws SDKException {
        if (this.properties().getProperty(PropertyIDs.SI_MULTIPASS) == null) {
            this.properties().add(PropertyIDs.SI_MULTIPASS, null, 134217728);
        }
        final ObjectRelatives relatives = new ObjectRelatives();
        relatives.load(PropertyIDs.SI_MULTIPASS, this.properties(), true, ((InfoObject)this.infoObject).isNew());
        return relatives;
    }
    
    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no
     * checked exception handling.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    static {
        // Assigns the trace and the key aliases before any instance method can read them.
        log = TraceFactory.getTrace("com.dranetor.sdk.occa.infostore.internal.SchedulingInfo");
        endTimeKey = PropertyIDs.SI_ENDTIME;
        runOnTemplateKey = PropertyIDs.SI_RUN_ON_TEMPLATE;
        startTimeKey = PropertyIDs.SI_STARTTIME;
        rightNowKey = PropertyIDs.SI_SCHED_NOW;
        submitterIdKey = PropertyIDs.SI_SUBMITTERID;
        ownerIdKey = PropertyIDs.SI_OWNERID;
        scheduleTypeKey = PropertyIDs.SI_SCHEDULE_TYPE;
        timeZoneIdKey = PropertyIDs.SI_TIMEZONE_ID;
        intervalMinutesKey = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES;
        intervalHoursKey = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS;
        intervalMonthsKey = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS;
        intervalDaysKey = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS;
        intervalNthDayKey = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY;
        zeroInteger = new Integer(0);
        defaultType = new Integer(0);
        // Eighteen keys kept by reset. Everything else in the bag, such as retry settings,
        // schedule flags, alert destination, notifications, dependencies and calendar template id,
        // is removed on reset.
        retainedKeys = new HashSet();
        retainedKeys.add(submitterIdKey);
        retainedKeys.add(intervalHoursKey);
        retainedKeys.add(intervalMonthsKey);
        retainedKeys.add(intervalDaysKey);
        retainedKeys.add(intervalMinutesKey);
        retainedKeys.add(intervalNthDayKey);
        retainedKeys.add(scheduleTypeKey);
        retainedKeys.add(startTimeKey);
        retainedKeys.add(runOnTemplateKey);
        retainedKeys.add(PropertyIDs.SI_CLEANUP);
        retainedKeys.add(PropertyIDs.SI_DESTINATION);
        retainedKeys.add(PropertyIDs.SI_DESTINATIONS);
        retainedKeys.add(endTimeKey);
        retainedKeys.add(PropertyIDs.SI_NAME);
        retainedKeys.add(timeZoneIdKey);
        retainedKeys.add(rightNowKey);
        retainedKeys.add(PropertyIDs.SI_MACHINE);
        retainedKeys.add(PropertyIDs.SI_MACHINECHOICE);
    }
}
