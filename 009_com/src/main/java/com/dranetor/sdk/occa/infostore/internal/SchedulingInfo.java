package com.dranetor.sdk.occa.infostore.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.conversion.TimeZoneConversion;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.IPropertyChangeListener;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.CeSecurityID;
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

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Client implementation of ISchedulingInfo.
 */
class SchedulingInfo implements ISchedulingInfo, Serializable
{
    private static final ILogger LOG = LoggerManager.getLogger("com.dranetor.sdk.occa.infostore.internal.SchedulingInfo");

    /** The IInfoObject that created this SchedulingInfo.
     */
    private IInfoObject m_infoObject;

    /** The ISession associated with m_infoObject.
     */
    private ISecuritySession m_session;

    /** Work fix to support client default time zone for scheduling
     */
    private TimeZone m_timeZone;

    /** The default Endtime value when none is present in the SchedulingInfo, generally
     * when first received from a non-scheduled object from the Web Services.
     */
    private Date m_defaultEndtime;

    /** The default startTime value when none is present in the SchedulingInfo,
     * generally when first received from a non-scheduled object from the
     * Web Services.
     */
    private Date m_defaultStartTime;

    /**
     * Transient, so it is false after deserialization. Set by setScheduleOnBehalfOf and cleared by
     * the next fixupScheduleOnBehalfOf.
     */
    private transient boolean m_isOwerIDSet;

    /** Wrapper class to handle the destination creation.
     */
    private IDestinations m_destinations;

    /** destinations - returned from GetScheduleDistributionDestinations */
    private IDestinations m_distributedDestinations;

    /** Wrapper class to guarantee same object is returned.
     */
    private IDestination m_backwardDestination;

    // The scheduling info property bag
    //
    private final SDKPropertyBag m_bag;

    // Error message references
    //
    private static final String APS_ERR_SCHED_FAIL_JOBSVRPLUGIN = Integer.toString(47250);
    private static final String APS_ERR_SCHED_FAIL_JOBSVR = Integer.toString(47251);
    private static final String APS_ERR_SCHED_FAIL_SECURITY = Integer.toString(47252);
    private static final String APS_ERR_SCHED_FAIL_ENDTIME = Integer.toString(47253);
    private static final String APS_ERR_SCHED_FAIL = Integer.toString(47254);
    private static final String APS_ERR_SCHED_FAIL_COMPONENT = Integer.toString(47256);
    private static final String APS_ERR_SCHED_FAIL_OBJECTPACKAGE = Integer.toString(47257);

    // Default retry interval, in seconds, when not specified (30 minutes).
    //
    private static final int DEFAULT_RETRY_INTERVAL = 1800;

    /**
     * ZERO is one shared Integer, written into every interval id by clearIntervals and
     * fillRequiredProperties.
     */
    private static final Integer ENDTIME = PropertyIDs.SI_ENDTIME, RUN_ON_TEMPLATE = PropertyIDs.SI_RUN_ON_TEMPLATE, STARTTIME = PropertyIDs.SI_STARTTIME, SCHED_NOW = PropertyIDs.SI_SCHED_NOW, SUBMITTERID = PropertyIDs.SI_SUBMITTERID, OWNERID = PropertyIDs.SI_OWNERID, SCHEDULE_TYPE = PropertyIDs.SI_SCHEDULE_TYPE, TIMEZONE_ID = PropertyIDs.SI_TIMEZONE_ID, INTERVAL_MINUTES = PropertyIDs.SI_SCHEDULE_INTERVAL_MINUTES, INTERVAL_HOURS = PropertyIDs.SI_SCHEDULE_INTERVAL_HOURS, INTERVAL_MONTHS = PropertyIDs.SI_SCHEDULE_INTERVAL_MONTHS, INTERVAL_NDAYS = PropertyIDs.SI_SCHEDULE_INTERVAL_NDAYS, INTERVAL_NTHDAY = PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, ZERO = new Integer(0);

    // Number of years maximum scheduling is allowed to occur
    //
    private static final int MAXIMUM_YEAR = 10;

    /**
     * Matches the 0 that getType returns when SCHEDULE_TYPE is absent.
     */
    private static final Integer DEFAULT_SCHEDULE_TYPE = new Integer(0);

    /**
     * The minimum SDK defined properties required to be sent back to the
     * server for a SendTo() call.
     */
    private static final Set SENDTO_REQUIRED_PROPS = new HashSet();

    /** Construct a SchedulingInfo around the given property bag.
     */
    SchedulingInfo(final SDKPropertyBag propBag)
    {
        // save the passed in bag
        m_bag = propBag;

    }

    /**
     * Call this method after construction to complete initialization. At
     * least two phase construction (constructor + initialize) is required.
     *
     * @param infoObject
     *            the infoObject to which these scheduling properties are
     *            associated
     * @param session
     *            the session which was used for retrieving the associated
     *            infoObject
     * @param fillProps
     *            if true, then required properties are filled if they do not
     *            exist
     */
    void initialize(final IInfoObject infoObject, final ISecuritySession session, boolean fillProps)
    {
        m_infoObject = infoObject;
        m_session = session;

        setupDefaultProperties();
        if (fillProps)
        {
            fillRequiredProperties(); // This method must be last because it
            // sets dirty bits!
        }
    }

    /**
     * Call this method to advance this objects property bag pointer. It
     * unpackages the bag from the supplied unpacker.
     *
     * @param unpacker
     *            bag unpacker in which the properties bag for this object
     *            exists
     * @param infoObject
     *            the infoObject to which these scheduling properties are
     *            associated
     * @param session
     *            the session which was used for retrieving the associated
     *            infoObject
     */
    void unpack(final IBagUnpacker unpacker, final IInfoObject infoObject, final ISecuritySession session)
    {
        m_bag.unpack(unpacker);
        // Passes false, so a bag read from the server is not padded with defaults until
        // prepareSchedule or prepareSendTo.
        initialize(infoObject, session, false);
    }

    /** Initialize the default time zone, start time and end time.
     */
    private void setupDefaultProperties()
    {
        // Set default the time zone to that of the client's locale
        //
        m_timeZone = TimeZone.getDefault();

        // Create a calendar set to the default time zone.
        Calendar c = new GregorianCalendar(m_timeZone);

        // Set the default start time and end time to the default time zone.
        //
        m_defaultStartTime = c.getTime();

        // Default end is construction time plus 10 years in the client zone. Neither default is
        // refreshed, so an object kept for hours still reports its construction time as the
        // default start.
        c.add(Calendar.YEAR, MAXIMUM_YEAR);
        m_defaultEndtime = c.getTime();
    }

    /**
     * Fill in any required properties that haven't been initialized at least to
     * their default values
     */
    private void fillRequiredProperties()
    {
        // Fill in required properties that have not already been filled in.
        //
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: fillRequiredProperties()");
        }

        // Only ids that are absent are filled. A value that is present, including 0, is kept.
        setPropertyWithoutOverwrite(INTERVAL_MINUTES, ZERO);
        setPropertyWithoutOverwrite(INTERVAL_HOURS, ZERO);
        setPropertyWithoutOverwrite(INTERVAL_MONTHS, ZERO);
        setPropertyWithoutOverwrite(INTERVAL_NDAYS, ZERO);
        setPropertyWithoutOverwrite(INTERVAL_NTHDAY, ZERO);

        // The default end is 10 years after the default start, so the defaults alone always pass
        // validateProperties.
        setPropertyWithoutOverwrite(ENDTIME, m_defaultEndtime);
        setPropertyWithoutOverwrite(STARTTIME, m_defaultStartTime);
        setPropertyWithoutOverwrite(SCHEDULE_TYPE, DEFAULT_SCHEDULE_TYPE);

        // When the scheduling info is first loaded into the bag, and the
        // client user had called setTimeZone() to set a *different* time zone,
        // the time zone would not be overridden by the default((set in
        // setupDefaultProperties) time zone.
        //
        setPropertyWithoutOverwrite(TIMEZONE_ID, new Integer(TimeZoneConversion.convertToID(m_timeZone)));

        // SI_SCHED_NOW must be added last because it sets the dirty flag and the
        // dirty bags e.g. Calendar RunDays should already be in place.
        //
        setPropertyWithoutOverwrite(SCHED_NOW, Boolean.TRUE);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: fillRequiredProperties()");
        }
    }

    /**
     * Called by InfoObject prior to committing its data.
     *
     * Update the scheduling info bag based on the type of scheduling
     * information available. We clear out any unused information before
     * committing. This is necessary so that there are no extraneous properties
     * passed in the commit to the server.
     */
    void prepareSchedule() throws SDKException
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: prepareSchedule()");
        }

        // Safe to call repeatedly, because it never overwrites a present id. It has to run before
        // updateTemplatesByType so that the interval and time ids exist.
        fillRequiredProperties();
        fixupScheduleOnBehalfOf();

        // Throws SDKRuntimeException.UnexpectedValue for a type outside 0 to 9. setType
        // range-checks, so such a value can only come from the bag itself.
        updateTemplatesByType();

        updateDestination(PropertyIDs.SI_ALERT_DESTINATION);

        // if Backward or Distributed Destinations is not dirty,
        // it doesn't need to be updated
        updateDestinations(PropertyIDs.SI_DESTINATIONS);

        // Runs last, so it compares the start time after template setup may have moved it to
        // today. Equal start and end dates pass; only an end strictly before the start throws.
        validateProperties();

        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: prepareSchedule()");
        }
    }

    /**
     * Prepare our property bag to be sent as a lightweight object.
     */
    void prepareSendTo() throws SDKException
    {
        // remove all properties which are not required for SendTo()
        //
        final Set ids = new HashSet(m_bag.keySet());
        // Drops every id not listed in SENDTO_REQUIRED_PROPS. This includes alert destinations,
        // notifications, retries and server group.
        Iterator iterator = ids.iterator();
        while (iterator.hasNext())
        {
            Object key = iterator.next();
            if (!SENDTO_REQUIRED_PROPS.contains(key))
            {
                m_bag.remove(key);
            }
        }

        // Assign some default values if they haven't been set - we assert that
        // these should never NOT be present.
        //
        setType(0);

        // For type 0 this moves STARTTIME to one hour before now and clears the run-on template
        // and intervals.
        setRightNow(true);

        // Runs after the trimming loop. It only restores required ids that are now missing, such
        // as ENDTIME or TIMEZONE_ID, and leaves kept values untouched.
        fillRequiredProperties();

        fixupScheduleOnBehalfOf();

        // SI_CLEANUP is in SENDTO_REQUIRED_PROPS, so a value that survived the trimming wins over
        // this default.
        setPropertyWithoutOverwrite(PropertyIDs.SI_CLEANUP, Boolean.TRUE);
    }

    /**
     * Validate the properties have been correctly set or throw an exception if
     * not.
     */
    private void validateProperties() throws SDKException
    {
        // do last, check start and stop times
        if (getEndDate().compareTo(getBeginDate()) < 0)
        {
            throw new SDKException.ContradictingValues(PropertyIDs.idToName(PropertyIDs.SI_ENDTIME), getEndDate(), PropertyIDs.idToName(PropertyIDs.SI_STARTTIME), getBeginDate());
        }
    }

    /**
     * Update the bag based on whether the alert destination information is
     * assigned.
     *
     * @param id ISchedulingInfo.SI_ALERT_DESTINATION
     */
    private void updateDestination(final Integer id)
    {
        final PropertyBag destBag = m_bag.getPropertyBag(id);
        if (destBag == null)
            return;

        final Property nameProp = destBag.getItem(Destination.SI_PROGID);
        // Acts only when the program id changed since load or the last clean point. An unchanged
        // empty name is left in place.
        if (nameProp == null || !nameProp.isDirty())
            return;

        final Object name = nameProp.getValue();
        // A null or empty name removes the whole alert destination. It also turns cleanup off, so
        // an empty destination cannot delete every object in the query.
        if ((name == null) || (((String) name).length() == 0))
        {
            m_bag.remove(id);
            // don't allow an empty destination to delete all objects in the query
            setCleanup(false);
        }
    }

    /**
     * Remove any empty destinations, otherwise make the destination more
     * robust.
     *
     * @param id
     */
    private void updateDestinations(Integer id)
    {
        final PropertyBag destBag = m_bag.getPropertyBag(id);
        if (destBag == null)
            return;

        if (destBag.isDirty())
        {
            int i;
            boolean clearDestinationBag = false;
            if (m_destinations != null)
            {
                // Walks backwards so that removing index i does not shift entries that have not
                // been checked yet.
                for (i = m_destinations.size() - 1; i >= 0; --i)
                {
                    IDestination dest = (IDestination) m_destinations.get(i);
                    if ((dest == null) || (dest.getName() == null) || (dest.getName().length() == 0))
                    {
                        m_destinations.remove(i);
                    }
                }
                // The SI_DESTINATIONS bag is dropped only when every entry had an empty name. If
                // neither destination wrapper was ever handed out, a dirty bag is left as it is.
                clearDestinationBag = (m_destinations.size() <= 0);
            }
            else if (m_backwardDestination != null)
            {
                clearDestinationBag = ((m_backwardDestination.getName() == null) || (m_backwardDestination.getName().length() == 0));
            }

            if (clearDestinationBag)
            {
                m_bag.remove(id);
                // don't allow an empty destination to delete all objects in the
                // query
                setCleanup(false);
            }
        }
    }

    /**
     * Change the schedule owner from the Schedule Agent to the current user.
     *
     */
    private void fixupScheduleOnBehalfOf()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: fixupScheduleOnBehalfOf()");
        }

        // If the user info throws, userID stays null. SUBMITTERID, and OWNERID when the flag is
        // not set, are then written as null.
        Integer userID = null;
        try
        {
            userID = new Integer(m_session.getUserInfo().getUserID());
        }
        catch (SDKException ex)
        {
            // current user info not available
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug(new StringBuffer().append("User ID:").append(userID).toString());
        }

        // SUBMITTERID is rewritten on every prepare. An existing value is never kept.
        m_bag.setProperty(SUBMITTERID, userID);
        // The flag covers exactly one prepare. An owner set through setScheduleOnBehalfOf survives
        // the next fixup, and after that the current user is written again. The field is
        // transient, so after deserialization the owner is always overwritten.
        if (!m_isOwerIDSet)
        {
            if (LOG.isInfoEnabled())
            {
                LOG.info("Setting ower ID");
            }
            m_infoObject.properties().setProperty(OWNERID, userID);
        }
        else
        {
            // reset flag so the owner is updated next time
            m_isOwerIDSet = false;
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: fixupScheduleOnBehalfOf()");
        }
    }

    /**
     * Set up the configuration properly for each scheduling type.
     */
    private void updateTemplatesByType()
    {
        final int type = getType();

        if (LOG.isDebugEnabled())
        {
            LOG.debug(new StringBuffer().append("Schedule Type:").append(type).toString());
        }

        switch (type)
        {
            case 0:
                // Type 0 drops both the run-on template and all intervals. Types 8 and 9 clear
                // intervals but keep the template.
                clearTemplates(RUN_ON_TEMPLATE);
                clearIntervals();
                break;

            case 1:
                setupCalendarHourly();
                break;

            case 2:
                setupCalendarDaily();
                break;

            case 3:
                setupCalendarWeekly();
                break;

            case 4:
                setupCalendarMonthly();
                break;

            case 5:
                setupCalendarNthDay();
                break;

            case 6:
                setupCalendar1stMonday();
                break;

            case 7:
                setupCalendarLastDay();
                break;

            case 8:
                clearIntervals();
                break;

            case 9:
                clearIntervals();
                break;

            default:
                LOG.warn("Invalid schedule type: " + type);
                throw new SDKRuntimeException.UnexpectedValue(SCHEDULE_TYPE, type);
        }

    }

    /**
     * Update the template properties to specify a calendar of the last day of
     * the month for each month in the current year.
     *
     */
    private void setupCalendarLastDay()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarLastDay()");
        }
        // JVM default zone, not m_timeZone.
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(getBeginDate());
        fixupStartTime(cal);

        clearIntervals();

        final ICalendarRunDays days = getCalendarRunDays();
        days.clear();

        // Read after fixupStartTime, which changes cal in place. For a past start this is the
        // current year, not the year of the stored begin date.
        final int thisYear = cal.get(Calendar.YEAR);
        for (int month = cal.getActualMinimum(Calendar.MONTH); month <= cal.getActualMaximum(Calendar.MONTH); ++month)
        {
            // DATE is set to 1 before MONTH so a start on the 31st cannot roll over. Setting
            // February on a calendar at January 31 would land in March and give the wrong last
            // day.
            cal.set(Calendar.DATE, 1);
            cal.set(Calendar.MONTH, month);
            // February's length depends on the year, so it gets one entry per year for
            // MAXIMUM_YEAR years, each with its own year: 29 in a leap year and 28 otherwise. The
            // other months pass -1 for the year fields and need one entry each.
            if (month == Calendar.FEBRUARY)
            {
                // This loop leaves cal's year at thisYear + 9. The months after February still
                // work because their lengths do not depend on the year.
                for (int year = thisYear; year < (thisYear + MAXIMUM_YEAR); ++year)
                {
                    cal.set(Calendar.YEAR, year);
                    final int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                    days.add(lastDay, month, year, lastDay, month, year, -1, -1);
                }
            }
            else
            {
                final int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                days.add(lastDay, month, -1, lastDay, month, -1, -1, -1);
            }
        }

        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarLastDay()");
        }

    }

    /**
     * Update the Calendar Template information to run on the first Monday of
     * each month starting from the begin date and occurring indefinitely until
     * the end date.
     *
     */
    private void setupCalendar1stMonday()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendar1stMonday()");
        }
        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(getBeginDate());
        fixupStartTime(cal);

        clearIntervals();

        final ICalendarRunDays days = getCalendarRunDays();
        days.clear();

        ICalendarDay day = days.add();
        // A window of days 1 to 7 holds exactly one Monday, so the entry matches only the first
        // Monday of each month.
        day.setStartDay(1);
        day.setEndDay(7);
        day.setDayOfWeek(Calendar.MONDAY);

        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendar1stMonday()");
        }
    }

    /**
     * Update the template properties to specify the same date as the begin date
     * but which run indefinitely.
     *
     */
    private void setupCalendarNthDay()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarNthDay()");
        }

        // Read before clearIntervals zeroes it. A stored 0 becomes 1, so the run day is the 1st.
        int nthDay = getIntervalNthDay();
        nthDay = (nthDay == 0) ? 1 : nthDay;

        // adjust IntervalDate to be the same as StartDate
        //
        clearIntervals();
        setIntervalNthDay(nthDay);

        final GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(getBeginDate());
        fixupStartTime(cal);

        final ICalendarRunDays days = getCalendarRunDays();
        days.clear();

        final ICalendarDay day = days.add();
        day.setStartDay(nthDay);
        day.setEndDay(nthDay);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarNthDay()");
        }
    }

    /**
     * Update the template properties to specify the same date as the begin date
     * but which run indefinitely.
     *
     */
    private void setupCalendarMonthly()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarMonthly()");
        }

        clearTemplates(RUN_ON_TEMPLATE);
        // Read before clearIntervals zeroes it. A stored 0 becomes every month.
        final int months = getIntervalMonths();

        clearIntervals();
        setIntervalMonths(months == 0 ? 1 : months);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarMonthly()");
        }
    }

    /**
     * Update the template properties to specify the same date as the begin date
     * but which run indefinitely.
     *
     */
    private void setupCalendarDaily()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarDaily()");
        }
        clearTemplates(RUN_ON_TEMPLATE);
        // Read before clearIntervals zeroes it. A stored 0 becomes every day.
        final int days = getIntervalDays();
        clearIntervals();
        setIntervalDays(days == 0 ? 1 : days);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarDaily()");
        }
    }

    /**
     * Update the template properties to specify the same date as the begin date
     * but which run indefinitely.
     *
     */
    private void setupCalendarHourly()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarHourly()");
        }
        clearTemplates(RUN_ON_TEMPLATE);
        final int hours = getIntervalHours();
        final int minutes = getIntervalMinutes();

        clearIntervals();
        // Only when both are zero does the interval default to one hour. Otherwise both values are
        // restored as read, so 0 hours and 30 minutes stays every 30 minutes.
        if (hours == 0 && minutes == 0)
        {
            setIntervalHours(1);
        }
        else
        {
            setIntervalHours(hours);
            setIntervalMinutes(minutes);
        }
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarHourly()");
        }
    }

    /**
     * Update the weekly run information.
     *
     */
    private void setupCalendarWeekly()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: setupCalendarWeekly()");
        }

        clearIntervals();

        final ICalendarRunDays runDays = getCalendarRunDays();
        final Date beginDate = getBeginDate();
        // Uses the JVM default zone rather than m_timeZone, and the start time is not passed
        // through fixupStartTime. The weekday is taken from the begin date in that zone.
        final GregorianCalendar beginCal = new GregorianCalendar();

        beginCal.setTime(beginDate);
        runDays.clear();

        final ICalendarDay day = runDays.add();
        day.setDayOfWeek(beginCal.get(Calendar.DAY_OF_WEEK));
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: setupCalendarWeekly()");
        }
    }

    /**
     * Erase the interval information.
     */
    private void clearIntervals()
    {
        if (LOG.isDebugEnabled())
        {
            LOG.debug("enter: clearIntervals()");
        }
        m_bag.setProperty(INTERVAL_MINUTES, ZERO);
        m_bag.setProperty(INTERVAL_HOURS, ZERO);
        m_bag.setProperty(INTERVAL_MONTHS, ZERO);
        m_bag.setProperty(INTERVAL_NDAYS, ZERO);
        m_bag.setProperty(INTERVAL_NTHDAY, ZERO);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: clearIntervals()");
        }
    }

    /**
     * sets a property in the bag if the property is not already present.
     *
     * @param id
     * @param value
     */
    private void setPropertyWithoutOverwrite(final Integer id, final Object value)
    {
        // A null lookup means the id is absent. Present ids are never replaced, whatever their
        // value.
        if (m_bag.getProperty(id) == null)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Overriding property " + IDHelper.idToName(id) + " with value " + String.valueOf(value));
            }
            m_bag.setProperty(id, value);
        }
    }

    /**
     * Clear the template information for the calendar, week, monthly, nthday
     * connditions. Clear the template day array inside it.
     *
     */
    private void clearTemplates(final Integer id)
    {
        if (LOG.isDebugEnabled())
        {

            LOG.debug("enter: clearTemplates()");
        }
        final Property prop = m_bag.getItem(id);
        PropertyBag props = null;
        if (prop != null)
        {
            // Reuses an existing template bag or adds a new one. The template days are cleared
            // either way.
            props = m_bag.getPropertyBag(id);
        }
        else
        {
            props = (PropertyBag) m_bag.addItem(id, null, Property.BAG).getValue();
        }
        PropertyArrayHelper days = new PropertyArrayHelper(props, PropertyIDs.SI_NUM_TEMPLATE_DAYS, PropertyIDs.SI_TEMPLATE_DAY0);
        days.clear();

        m_bag.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(0));
        m_bag.remove(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
        if (LOG.isDebugEnabled())
        {
            LOG.debug("exit: clearTemplates()");
        }
    }

    /** Get the next starting date and time for the scheduling of reports.
     * @return  the next starting date and time to run the reports.
     */
    public Date getBeginDate()
    {
        if (m_bag.getProperty(STARTTIME) == null)
        {
            return m_defaultStartTime;
        }
        return m_bag.getDate(STARTTIME);
    }

    /** Set the next starting date for the scheduling of reports.
     * Note that setting a begin date removes the "Schedule now" option.
     * @param dtBeginDate the next date and time to being running the reports.
     *
     * @exception NullPointerException if <code>dtBeginDate</code> is null.
     */
    public void setBeginDate(Date dtBeginDate)
    {
        if (dtBeginDate == null)
        {
            throw new NullPointerException();
        }

        // Set the start time and end time to the client time zone.
        //
        Calendar startTime = new GregorianCalendar(m_timeZone);
        startTime.setTime(dtBeginDate);
        // Stores the date. For types 5 to 9 a past date is moved to today first.
        fixupStartTime(startTime);

        // Any explicit begin date turns off run-now.
        m_bag.setProperty(SCHED_NOW, Boolean.FALSE);
    }

    /**
     * The collection of dependant events, that is the set of events to be
     * run when this one completes.
     *
     * @return a collection of dependant events
     */
    public IEvents getDependants()
    {
        // create the IEvents
        //
        Property prop = m_bag.getItem(PropertyIDs.SI_DEPENDANTS);
        // Adds an empty array on first access so that later calls share one bag. Each call returns
        // a new Events wrapper.
        if (prop == null)
        {
            prop = m_bag.addArray(PropertyIDs.SI_DEPENDANTS);
        }
        return (IEvents) new Events(prop.getPropertyBag());

    }

    /**
     * The collection of dependencies events, that is the set of events that
     * should run before this one can be run.
     *
     * @return a collection of dependencies events
     */
    public IEvents getDependencies()
    {
        // create the IEvents
        //
        Property prop = m_bag.getItem(PropertyIDs.SI_DEPENDENCIES);
        // Same rule as getDependants: the array is created once and shared by later wrappers.
        if (prop == null)
        {
            prop = m_bag.addArray(PropertyIDs.SI_DEPENDENCIES);
        }
        return (IEvents) new Events(prop.getPropertyBag());

    }

    /** Get the ending time for scheduling of reports.
     * @return the next ending date and time to run the reports.
     */
    public Date getEndDate()
    {
        if (m_bag.getProperty(ENDTIME) == null)
        {
            return m_defaultEndtime;
        }
        return m_bag.getDate(ENDTIME);
    }

    /** Set the ending date for scheduling.
     * This date is the time after which the job will never be run
     * @param dtEndDate the ending date and time to run the reports.
     *
     * @exception NullPointerException if <code>dtEndDate</code> is null.
     */
    public void setEndDate(Date dtEndDate)
    {
        if (dtEndDate == null)
        {
            throw new NullPointerException();
        }
        // Not checked against the start here. The ordering is only enforced in validateProperties
        // during prepareSchedule.
        m_bag.setProperty(ENDTIME, dtEndDate);
    }

    /** Get various scheduler flags.
     * @return scheduler flags; see the values returned in ISchedulingInfo.ScheduleFlags
     */
    public int getFlags()
    {
        return m_bag.getInt(PropertyIDs.SI_SCHEDULE_FLAGS);
    }

    /** Set various scheduler flags.
     * @param lFlags the value of the flags to set.
     * @exception  com.dranetor.sdk.exception.SDKRuntimeException.UndefinedValue
     * if the flags passed in are not one of the defined values
     */
    public void setFlags(int lFlags)
    {
        // Only 0 and 1 are accepted.
        if (lFlags != 1 && lFlags != 0)
        {
            throw new SDKRuntimeException.UndefinedValue(lFlags, ISchedulingInfo.ScheduleFlags.class.getName());
        }

        m_bag.setProperty(PropertyIDs.SI_SCHEDULE_FLAGS, new Integer(lFlags));
    }

    /** If the report is to be scheduled to run repeatedly daily or weekly,
     * this value specifies the number of hours between each occurrence of this job.
     * @return the number of hours between repeated runs.
     */
    public int getIntervalHours()
    {
        return m_bag.getInt(INTERVAL_HOURS);
    }

    /** Set the number of hours to wait between successive occurrences of the report.
     * @param newVal the number of hours to wait between occurrences
     * @exception java.lang.IllegalArgumentException if newVal < 0.
     */
    public void setIntervalHours(int newVal)
    {
        if (newVal < 0)
        {
            throw new IllegalArgumentException();
        }
        m_bag.setProperty(INTERVAL_HOURS, new Integer(newVal));
    }

    /** If the report is to be scheduled to run repeatedly daily or weekly,
     * this value specifies the number of minutes between each occurrence of this job.
     * @return the number of minutes between repeated runs.
     */
    public int getIntervalMinutes()
    {
        return m_bag.getInt(INTERVAL_MINUTES);
    }

    /** Set the number of minutes to wait between successive occurrences of the report.
     * @param newVal the number of minutes to wait between occurrences
     * @exception java.lang.IllegalArgumentException if newVal < 0.
     */
    public void setIntervalMinutes(int newVal)
    {
        if (newVal < 0)
        {
            throw new IllegalArgumentException();
        }

        m_bag.setProperty(INTERVAL_MINUTES, new Integer(newVal));
    }

    /** If the report is to be scheduled to run repeatedly monthly,
     * this value specifies the number of months between each occurrence of this job.
     * @return the number of months between repeated runs.
     */
    public int getIntervalMonths()
    {
        return m_bag.getInt(INTERVAL_MONTHS);
    }

    /** Set the number of months to wait between successive occurrences of the report.
     * @param newVal the number of months to wait between occurrences
     * @exception java.lang.IllegalArgumentException if newVal < 0.
     */
    public void setIntervalMonths(int newVal)
    {
        if (newVal < 0)
        {
            throw new IllegalArgumentException();
        }
        m_bag.setProperty(INTERVAL_MONTHS, new Integer(newVal));
    }

    /** If the report is to be schedules to run monthly,
     * this value specifies the number of the day so that the report can be scheduled to
     * run on the first Monday of the month.
     * @return the nth day interval in which the report is to run.
     */
    public int getIntervalNthDay()
    {
        return m_bag.getInt(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY);
    }

    /** Set the number of the day in which to run a monthly report.
     * @param newVal the day of the month to wait between occurrences
     * @exception java.lang.IllegalArgumentException if newVal < 0.
     */
    public void setIntervalNthDay(int newVal)
    {
        if (newVal < 0)
        {
            throw new IllegalArgumentException();
        }
        m_bag.setProperty(PropertyIDs.SI_SCHEDULE_INTERVAL_NTHDAY, new Integer(newVal));
    }

    /** A separate threshold for failure is also supported within the scheduling system.
     * This value is the number of times the scheduler should retry the operation before it is considered failed.
     * @return the number of times to retry the operation when it fails.
     */
    public int getRetriesAllowed()
    {
        return m_bag.getInt(PropertyIDs.SI_RETRIES_ALLOWED);
    }

    /** Set the number of times the scheduler should retry the operation before it is considered failed.
     * @param newVal the number of times the scheduler should retry the operation before it is considered failed.
     * @exception java.lang.IllegalArgumentException if newVal < 0 or newVal > 1000.
     */
    public void setRetriesAllowed(int newVal)
    {
        // 0 and 1000 are both accepted.
        if ((newVal < 0) || (newVal > 1000))
        {
            throw new IllegalArgumentException();
        }

        m_bag.setProperty(PropertyIDs.SI_RETRIES_ALLOWED, new Integer(newVal));
    }

    /** If the report fails to run, this value specified the number of seconds to wait before the next repeat of this report.
     * @return the number of seconds between successive repeats of the report if it fails.
     */
    public int getRetryInterval()
    {
        // Absent means 1800 seconds. A present value is cast to Integer.
        final IProperty prop = m_bag.getProperty(PropertyIDs.SI_RETRY_INTERVAL);

        if (prop == null)
        {
            return DEFAULT_RETRY_INTERVAL;
        }
        return ((Integer) prop.getValue()).intValue();
    }

    /** Set the interval, the number of seconds to wait between retries of this report before giving up for failure to run.
     * @param newVal the number of seconds between successive repeats of the report if it fails.
     * <p>Sending a RetryInterval of 0 will prevent the reports from retrying to run if a failure occurs.
     * @exception java.lang.IllegalArgumentException if newVal < 0 or newVal > 2^24.
     */
    public void setRetryInterval(int newVal)
    {
        // Max retry interval is 2^24, retry interval is in seconds!
        //
        if ((newVal < 0) || (newVal > 16777216))
        {
            throw new IllegalArgumentException();
        }

        m_bag.setProperty(PropertyIDs.SI_RETRY_INTERVAL, new Integer(newVal));
    }

    /** Get whether this report will be run right now.
     * @return  true if this report will be run now.
     */
    public boolean isRightNow()
    {
        // default is to run on the next occurrence...
        if (m_bag.getProperty(SCHED_NOW) == null)
        {
            return true;
        }
        return m_bag.getBoolean(SCHED_NOW);
    }

    /** If you wish to run the report ASAP, set isRightNow to true.
     * Otherwise, run it in the future at the time specified by BeginDate and the interval parameters.
     * @param rightNow flag for running the report now.
     */
    public void setRightNow(boolean rightNow)
    {
        // by default don't fake now option for infostore based schedule
        //
        if (rightNow && (getType() == 0))
        {
            // fake current time = really 1 hour ago, run 'always'
            Calendar fakeStartTime = new GregorianCalendar(m_timeZone);
            // One hour before now in m_timeZone, so a type 0 schedule is already due when
            // submitted.
            fakeStartTime.add(Calendar.HOUR_OF_DAY, -1);
            m_bag.setProperty(STARTTIME, fakeStartTime.getTime());

            clearTemplates(RUN_ON_TEMPLATE);
            clearIntervals();
        }

        // For types other than 0 only the flag changes. setRightNow(false) never touches the start
        // time.
        m_bag.setProperty(SCHED_NOW, (rightNow ?  Boolean.TRUE : Boolean.FALSE));
    }

    /** @return how the report server group was specified. Let user only set via method call - server set when reading.
     */
    public int getServerGroupChoice()
    {
        final Property prop = m_bag.getItem(PropertyIDs.SI_MACHINECHOICE);

        if (prop != null)
        {
            // Absent means 0. A present value is cast to Integer.
            return ((Integer) prop.getValue()).intValue();
        }
        return 0;
    }

    /** Do not allow user to set MachineChoice; rather, when its a 'don't care' set Machine to -1.
     * @param newVal the server group choice of how the report server group was specified.
     * @exception java.lang.IllegalArgumentException if newVal < 0 or newVal > 2.
     */
    public void setServerGroupChoice(int newVal)
    {
        if ((newVal < 0) || (newVal > 2))
        {
            throw new IllegalArgumentException("argument must be between 0 and 2");
        }

        m_bag.setProperty(PropertyIDs.SI_MACHINECHOICE, new Integer(newVal));
    }

    /** The particular server group that will some use for running the report, if any.
     * "Any" is represented by -1.
     * @return the server group designated for this report.
     */
    public int getServerGroup()
    {
        return m_bag.getInt(PropertyIDs.SI_MACHINE);
    }

    /** Sets the particular server group that will some use for running the report, if any.
     * Using "any" will start the report on the first available server group.
     * @param newVal the server group designated for this report.
     */
    public void setServerGroup(int newVal)
    {
        // Do not allow user to set MachineChoice; rather, when its a "don't care" set Machine to -1.
        m_bag.setProperty(PropertyIDs.SI_MACHINE, new Integer(newVal));
    }

    /** Get the schedule type.
     * @return the periodic scheduling type.
     */
    public int getType()
    {
        // An absent type counts as 0.
        if (m_bag.getProperty(SCHEDULE_TYPE) == null)
        {
            return 0;
        }
        return m_bag.getInt(SCHEDULE_TYPE);
    }

    /** Set the type of scheduling to be performed for the report.
     * An invalid type will result in an exception.
     * @param newVal the value to set the schedule type to.
     * @exception java.lang.IllegalArgumentException if newVal < 0 or newVal > 9.
     */
    public void setType(int newVal)
    {
        if ((newVal < 0) || (newVal > 9))
        {
            throw new IllegalArgumentException();
        }
        m_bag.setProperty(SCHEDULE_TYPE, new Integer(newVal));

        // Force migration to server local time zone by updating
        // object to local time zone after calling setType().
        //
        Calendar startTime = new GregorianCalendar(m_timeZone);
        // SCHEDULE_TYPE must already hold the new type, because fixupStartTime reads getType(). A
        // begin date set before setType is therefore re-adjusted under the new type.
        startTime.setTime(getBeginDate());
        fixupStartTime(startTime);
    }

    /** If the submitted report is to run ASAP, the report type is considered as "long" if the duration between runs is long;
     * otherwise the job is regarded as "short".
     * @return the number of days to wait between successive runs if the job is long.
     */
    public int getIntervalDays()
    {
        return m_bag.getInt(INTERVAL_NDAYS);
    }

    /** Set the number of days to wait between successive occurrences of the report.
     * @param newIntervalDays the number of days between occurrences.
     * @exception java.lang.IllegalArgumentException if newIntervalDays < 0.
     */
    public void setIntervalDays(int newIntervalDays)
    {
        if (newIntervalDays < 0)
        {
            throw new IllegalArgumentException();
        }
        m_bag.setProperty(INTERVAL_NDAYS, new Integer(newIntervalDays));
    }

    /** If the submitted report is to run ASAP and is scheduled to run weekly or monthly,
     * this calendar template (which is a list of monthly set of weekly calendar templates),
     * designates the dates and times on which the job should run for each week and month.
     * @return the calendar specifying when the job is to run.
     */
    public ICalendarRunDays getCalendarRunDays()
    {
        PropertyBag bag = m_bag.getPropertyBag(RUN_ON_TEMPLATE);
        // Adds the template bag on first access. Every call returns a new wrapper over the same
        // bag.
        if (bag == null)
        {
            bag = m_bag.addItem(RUN_ON_TEMPLATE, null, Property.BAG).getPropertyBag();
        }
        return new CalendarRunDays(bag);
    }

    // Destination write methods support the IDestination interface

    /**
     * Get the current destination. Cannot be mixed with getDestinations().
     *
     * @return the destination
     */
    public IDestination getDestination()
    {
        // getDestination and getDestinations exclude each other. Whichever is called first locks
        // the other out for the life of this object.
        if (m_destinations != null)
        {
            throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");
        }

        if (m_backwardDestination == null)
        {
            PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATIONS);
            if (destBag == null)
            {
                // create a single destinationsBag
                destBag = m_bag.addItem(PropertyIDs.SI_DESTINATIONS, null, Property.BAG).getPropertyBag();
                // A newly created bag gets exactly one entry, and only that new destination is
                // initialized. An existing entry at index 0 is wrapped without initialize.
                final PropertyArrayHelper arrayHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
                final Property newItem = arrayHelper.add(null, Property.BAG);
                m_backwardDestination = new Destination((PropertyBag) newItem.getValue(), this);
                ((Destination) m_backwardDestination).initialize();
            }
            else
            {
                final PropertyArrayHelper arrayHelper = new PropertyArrayHelper(destBag, PropertyIDs.SI_TOTAL);
                PropertyBag bag;
                // An existing but empty array gets one entry added so that index 0 exists.
                if (arrayHelper.size() <= 0)
                {
                    // add a single destination if none exists
                    //
                    bag = arrayHelper.add(null, Property.BAG).getPropertyBag();
                }
                else
                {
                    bag = (PropertyBag) arrayHelper.get(0);
                }
                m_backwardDestination = new Destination(bag, this);
            }
        }
        return m_backwardDestination;
    }

    /** Get the current destinations.
     * @return the set of destination objects.
     */
    public IDestinations getDestinations()
    {
        if (m_backwardDestination != null)
        {
            throw new SDKRuntimeException.DeprecatedMethodAccessed("getDestination", "getDestinations");
        }

        if (m_destinations == null)
        {
            PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_DESTINATIONS);
            if (destBag == null)
            {
                destBag = m_bag.addArray(PropertyIDs.SI_DESTINATIONS).getPropertyBag();
            }
            m_destinations = new Destinations(destBag, this);
        }
        return m_destinations;
    }

    /** Get the current distributed destinations.
     * This method provides read access to the SchedulingInfo destinations returned by
     * a call to IInfoObjectS.getScheduleDistributedDestinations()
     * @return the set of destination objects.
     */
    public IDestinations getDistributedDestinations()
    {
        // Independent of the two destination methods above; it has no mutual-exclusion check.
        if (m_distributedDestinations == null)
        {
            PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_DISTRIBUTEDDESTINATIONS);
            if (destBag == null)
            {
                destBag = m_bag.addArray(PropertyIDs.SI_DISTRIBUTEDDESTINATIONS).getPropertyBag();
            }
            m_distributedDestinations = new Destinations(destBag, this);
        }
        return m_distributedDestinations;
    }

    /** Get the run outcome of the last scheduling.
     * @return 0 = success (SUCCESS_HAS_ATTACH, SUCCESS_NO_ATTACH, SUCCESS_NO_DESTINATION included)
     * 1 = scheduling still pending
     * 2 = general failure in running report
     * 3 = unable to connect to jobserver to schedule report
     * 4 = unable to register in security subsystem
     * 5 = invalid schedulting parameters
     * 6 = unable to schedule report
     * 8 = unable to locate application component to run the report
     * 9 = unable to open the object package
     */
    public int getOutcome()
    {
        return m_bag.getInt(PropertyIDs.SI_OUTCOME);
    }

    /** Gets the status of the scheduled object.
     * @return the schedule status
     */
    public int getStatus() throws SDKException
    {
        // Throws PropertyNotFound instead of returning a default when the status is absent.
        if (m_infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) != null)
        {
            return ((Integer) m_infoObject.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS).getValue()).intValue();
        }
        else
        {
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SCHEDULE_STATUS);
        }
    }

    /** Returns the textual error of last scheduling, localized into the default locale.
     * @return a textual message of the error if the job failed for any reason.
     */
    public String getErrorMessage()
    {
        return getErrorMessage(Locale.getDefault());
    }

    /** Returns the textual error of last scheduling
     * @param  locale  the returned string should be localized into this locale
     * @return a textual message of the error if the job failed for any reason.
     */
    public String getErrorMessage(Locale locale)
    {
        final int outcome = getOutcome();
        String errorMsg = null;

        // Outcomes 0 and 1 give an empty string. Outcomes 3 to 6, 8 and 9 map to fixed message ids.
        // Outcome 7, unknown codes, and outcome 2 without job-server formatting leave the message
        // null, which falls back below.
        switch (outcome)
        {
            case 0:
                errorMsg = "";
                break;
            case 2:
            {
                // The error message may contain subsitution parameters, so simply retrieving the SI_PROGRAM_MESSAGE property won't return the error message. Use a helper function to retrieve the error message, so the InfoObject subclasses can do any work if needed, for example re-order the parameters to match the one expected by the locale.
                final IProperty statusProp = m_infoObject.properties().getProperty(PropertyIDs.SI_STATUSINFO);
                if (statusProp != null)
                {
                    final IProperties statusProps = (IProperties) statusProp.getValue();
                    // An empty status bag, or an info object that is not an ISupportJobServer,
                    // leaves the message null.
                    if (statusProps.size() != 0)
                    {
                        // format the error message with the substitutions (if any)
                        if (m_infoObject instanceof ISupportJobServer)
                        {
                            errorMsg = ((ISupportJobServer) m_infoObject).formatJobServerError(locale, statusProps);
                        }
                    }
                }
            }
                break;
            case 1:
                errorMsg = "";
                break;
            case 3:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_JOBSVR, locale);
                break;
            case 4:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_SECURITY, locale);
                break;
            case 5:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_ENDTIME, locale);
                break;
            case 6:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL, locale);
                break;
            case 8:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_COMPONENT, locale);
                break;
            case 9:
                errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_OBJECTPACKAGE, locale);
                break;
            default:
                // some error we don't have any info on
                break;
        }

        // if we get here with a null message, it means we don't have a
        // localized message for this outcome.  So go get the default failure
        // message for the job server.
        //
        if (errorMsg == null)
        {
            errorMsg = ServerMsgResourcesBundle.getString(APS_ERR_SCHED_FAIL_JOBSVRPLUGIN, locale);
        }

        return errorMsg;
    }

    /**
     * Get the schedules time zone with respect to server.
     *
     * @return the time zone for the schedule, will return default time zone if
     *         not previously set
     */
    public TimeZone getTimeZone()
    {
        // A TIMEZONE_ID in the bag wins over m_timeZone.
        if (m_bag.getProperty(TIMEZONE_ID) == null)
        {
            return m_timeZone;
        }
        // The time zone ID is stored in the scheduling property bag.
        //
        return TimeZoneConversion.convertToTimeZone(m_bag.getInt(TIMEZONE_ID));
    }

    /**
     * During scheduling,  the AdvancedScheduling.SCHEDULE_ON_BEHALF_OF property is instantiated.
     * If this property was previously set using the setScheduleOnBehalfOf() method,
     * then getScheduleOnBehalfOf() will return that value.
     * @return the ID of the owner; the current user's ID if no owner is set, or 0 if
     *         that is not available
     */
    public int getScheduleOnBehalfOf()
    {
        IProperty ownerId = m_infoObject.properties().getProperty(OWNERID);
        if (ownerId == null)
        {
            try
            {
                return m_session.getUserInfo().getUserID();
            }
            catch (SDKException e)
            {
                LOG.error("getScheduleOnBehalfOf(): should never happen", e);
                // Returns 0 when user info cannot be read, in place of a user id.
                return 0;
            }
        }
        else
        {
            return ((Property) ownerId).getInt();
        }
    }

    /**
     * This method will only work for Enterprise objects.   An InfoObject can only have one ower at a time.
     * <p>
     * During scheduling, AdvancedScheduling.SCHEDULE_ON_BEHALF_OF property is checked to see if it's null.
     * If it is null then this property will be initialized to the current user's ID.
     * This allows a user to schedule Business Objects on behalf of another user.
     * <p>
     * @param owerID the ID of the ower that the scheduled object belongs to.
     */
    public void setScheduleOnBehalfOf(final int owerID) throws SDKException
    {
        // check the right before the owner is changed
        //
        if (!m_infoObject.getSecurityInfo2().checkRight(CeSecurityID.Right.EDIT, null, true))
        {
            throw new SecurityInfoException.NoRight(CeSecurityID.Right.EDIT, m_infoObject.getID(), m_infoObject.getTitle());
        }

        // Written only after the right check passes, so a refused call changes nothing. The next
        // fixupScheduleOnBehalfOf keeps this value once and then resets the flag.
        m_infoObject.properties().setProperty(OWNERID, owerID);
        m_isOwerIDSet = true;
        return;
    }

    /**
     * Moves a start time in the past to today for the calendar-based schedule
     * types, then stores it in the bag.
     */
    private void fixupStartTime(Calendar startTime)
    {
        int currentType = getType();
        Calendar currentTime = new GregorianCalendar(m_timeZone);
        // Only types 5 to 9 move a past start to today. The time of day is kept, so a start three
        // weeks ago at 06:00 becomes today at 06:00, which can still be earlier than now.
        // STARTTIME is stored on every call, even when the date is unchanged.
        if ((currentType == 5 || currentType == 6 || currentType == 7 || currentType == 8 || currentType == 9) && startTime.before(currentTime))
        {
            startTime.set(Calendar.YEAR, currentTime.get(Calendar.YEAR));
            startTime.set(Calendar.MONTH, currentTime.get(Calendar.MONTH));
            startTime.set(Calendar.DAY_OF_MONTH, currentTime.get(Calendar.DAY_OF_MONTH));
        }
        m_bag.setProperty(STARTTIME, startTime.getTime());
    }

    /**
     * Set the schedule time zone with respect to server.
     *
     * @param timezone
     *            the time zone for the schedule
     */
    public void setTimeZone(final TimeZone timezone)
    {
        // Updates both the field used for time calculations and the bag id read by getTimeZone. A
        // later fillRequiredProperties then keeps this zone.
        m_timeZone = timezone;

        // We are really only interested in storing the ID of the time zone.
        //
        m_bag.setProperty(TIMEZONE_ID, new Integer(TimeZoneConversion.convertToID(timezone)));
    }

    /**
     * Returns the scheduling property bag.
     */
    public IProperties properties()
    {
        return m_bag;
    }

    /**
     * Returns the Alert Destination.
     */
    public IDestination getAlertDestination()
    {
        PropertyBag destBag = m_bag.getPropertyBag(PropertyIDs.SI_ALERT_DESTINATION);
        if (destBag == null)
        {
            destBag = m_bag.addItem(PropertyIDs.SI_ALERT_DESTINATION, null, Property.BAG).getPropertyBag();
        }
        // A new wrapper is built and initialized on every call. The bag it wraps is shared.
        final Destination d = new Destination(destBag, this);
        d.initialize();
        return d;
    }

    /**
     * Gets the IC Template ID this object uses.
     */
    public int getCalendarTemplate()
    {
        return m_bag.getInt(PropertyIDs.SI_CALENDAR_TEMPLATE_ID);
    }

    /**
     * Sets the IC Template ID this object uses.
     *
     * @param templateId
     */
    public void setCalendarTemplate(final int templateId)
    {
        m_bag.setProperty(PropertyIDs.SI_CALENDAR_TEMPLATE_ID, new Integer(templateId));
    }

    /**
     * Gets the notifications collection.
     *
     * @return Notifications collection
     */
    public INotifications getNotifications() throws SDKException
    {
        final Notifications notifications = new Notifications();

        PropertyBag notifcationBag = m_bag.getPropertyBag(PropertyIDs.SI_NOTIFICATION);

        // A new bag goes through init, an existing one through update.
        if (notifcationBag == null)
        {
            notifcationBag = m_bag.addItem(PropertyIDs.SI_NOTIFICATION, null, Property.BAG).getPropertyBag();
            notifications.init((IProperties) notifcationBag, this);
        }
        else
            notifications.update((IProperties) notifcationBag, this);
        return (INotifications) notifications;
    }

    /**
     * Called by InfoObject prior to committing its data.
     *
     * updates the scheduling info with some info.
     */
    public void prepareCommit() throws SDKException
    {
        // Only destination cleanup. Nothing is filled or validated here, unlike prepareSchedule.
        updateDestination(PropertyIDs.SI_ALERT_DESTINATION);
        // if Backward or Distributed Destinations is not dirty,
        // it doesn't need to be updated
        updateDestinations(PropertyIDs.SI_DESTINATIONS);
    }

    /**
     * If 'cleanup' is set to true then when this object is deleted, all
     * objects in its selection are also deleted, otherwise they have their
     * GBNT bit cleared.
     *
     * @param cleanup
     */
    public void setCleanup(boolean cleanup)
    {
        m_bag.setProperty(PropertyIDs.SI_CLEANUP, (cleanup ?  Boolean.TRUE : Boolean.FALSE));
    }

    /**
     * @return true if children are also deleted when this object is deleted.
     *
     */
    public boolean isCleanup()
    {
        return m_bag.getBoolean(PropertyIDs.SI_CLEANUP);
    }

    /**
     * return a collection of scheduled MultiPass Technology service instances.
     */
    public Set getMultiPassObjects() throws SDKException
    {
        IProperty prop = properties().getProperty(PropertyIDs.SI_MULTIPASS);

        if (prop == null)
        {
            // Adds an empty property so that ObjectRelatives always finds the id. m_infoObject
            // must be an IInternalInfoObject, or the cast below throws.
            properties().add(PropertyIDs.SI_MULTIPASS, null, IProperty.BAG);
        }

        final Set multiPassObjs = new ObjectRelatives();

        ((ObjectRelatives) multiPassObjs).initialize(PropertyIDs.SI_MULTIPASS, properties(), true, ((IInternalInfoObject) m_infoObject).isNew());

        return multiPassObjs;
    }

    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
        m_bag.addPropertyChangeListener(listener);
    }

    public void cleanupChanges()
    {
        m_bag.cleanupChanges();
    }

    public void merge(IBagUnpacker unpacker)
    {
        m_bag.merge(unpacker);
    }

    public void merge(IBagUnpacker unpacker, boolean notifyChange, boolean isTopLevelOnly)
    {
        m_bag.merge(unpacker, notifyChange, isTopLevelOnly);
    }

    /**
     * See getRunRemotely() for more information.
     *
     * @param run
     *            true= run remotely, false=run localy
     *
     */
    public void setRunOnOriginatingCluster(boolean run)
    {
        m_bag.setProperty(PropertyIDs.SI_SCHEDULE_REMOTELY, run);
    }

    /**
     *
     * <p>
     * Scheduling a BO object on a cluster can cause obscure or non-functional
     * hyperlinks in the data in the event that the object is 1) being scheduled
     * onto a cluster other than the originating cluster and 2) it is scheduled
     * to output to an HTML style format (probably meaning that the hyperlinks
     * would actually have a destination) It is possible to control if this
     * object is run remotely using setRunOnOriginatingCluster(). If it is set to false, the
     * object is run locally, if true then remotely.
     *
     * @return true if run remotely
     *
     */
    public boolean getRunRemotely() throws SDKException
    {
        // if we are running on the originating cluster and this method
        // is called, then our location belongs to the originating one
        // (or a cluster with the same name) which is not the remote one.
        if (getRunOnOriginatingCluster())
        {
            String origin = m_infoObject.properties().getString(PropertyIDs.SI_ORIGINATING_CLUSTER);
            // Without a recorded origin, the object is treated as local.
            if (origin == null)
            {
                // can't determine where it is from
                return false;
            }

            String currCluster = m_session.getClusterName();
            if (currCluster == null)
            {
                throw new SDKException.MissingSessionInfo("Cluster name");
            }
            // remove leading @ if there is one
            if (currCluster.indexOf('@') == 0)
            {
                currCluster = currCluster.substring(1);
            }

            // Remote only when the flag is set and the cluster names differ.
            return !origin.equalsIgnoreCase(currCluster);
        }
        return false;
    }

    public boolean getRunOnOriginatingCluster()
    {
        return m_bag.getBoolean(PropertyIDs.SI_SCHEDULE_REMOTELY);
    }

    public SDKPropertyBag getSchedulingInfoBag()
    {
        return m_bag;
    }

    protected boolean isDirty()
    {
        return m_bag.isDirty();
    }

    static
    {
        // Static initializers run in textual order, so every constant read here is already set.
        // Any id missing from this set is dropped by prepareSendTo.
        SENDTO_REQUIRED_PROPS.add(SUBMITTERID);

        SENDTO_REQUIRED_PROPS.add(INTERVAL_HOURS);
        SENDTO_REQUIRED_PROPS.add(INTERVAL_MONTHS);
        SENDTO_REQUIRED_PROPS.add(INTERVAL_NDAYS);
        SENDTO_REQUIRED_PROPS.add(INTERVAL_MINUTES);
        SENDTO_REQUIRED_PROPS.add(INTERVAL_NTHDAY);

        SENDTO_REQUIRED_PROPS.add(SCHEDULE_TYPE);
        SENDTO_REQUIRED_PROPS.add(STARTTIME);
        SENDTO_REQUIRED_PROPS.add(RUN_ON_TEMPLATE);
        SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_CLEANUP);
        SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_DESTINATION);
        SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_DESTINATIONS);
        SENDTO_REQUIRED_PROPS.add(ENDTIME);
        SENDTO_REQUIRED_PROPS.add(PropertyIDs.SI_NAME);
        SENDTO_REQUIRED_PROPS.add(TIMEZONE_ID);

        SENDTO_REQUIRED_PROPS.add(SCHED_NOW);
    }
}
