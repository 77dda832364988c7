package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Contains the information used by the scheduler. This information includes
 * 
 * <UL compact>
 * <li>The beginning and ending dates of the schedule</li>
 * <li>whether the report is scheduled so it runs immediately</li>
 * <li>the condition that triggers the schedule</li>
 * <li>the destination and format of a report</li>
 * </UL>
 */
public interface ISchedulingInfo
{

    /**
     * 
     * Flags that control important features of the schedule.
     */
    interface ScheduleFlags
    {
        /**
         * 
         * Pauses the current schedule if it is running; has no effect if it is
         * already paused.
         */
        int PAUSE = 0x1;

        /**
         * 
         * Resumes the current schedule if it is paused; has no effect if it is
         * already running.
         */
        int RESUME = 0;
    }

    /**
     * 
     * Which Server Group to pick.
     */
    interface GroupChoice
    {
        /**
         * This defines the server that should be picked if all servers in the
         * preferred group are full or unavailable.
         */
        int PREFERED = 1;

        /**
         * Same as {@link #PREFERED}.
         */
        int PREFERRED = 1;

        /**
         * 
         * The system picks the first available server group.
         * <P/>
         * 
         * This parameter is valid only if there are more than one server group
         * in the system.
         */
        int FIRST_AVAILABLE = 0;

        /**
         * 
         * Forces the system to use this server group. If the server group
         * defined is full or unavailable, the schedule blocks until the server
         * group becomes available.
         */
        int SPECIFIED = 2;
    }

    /**
     * 
     * Status codes that specify an object's current condition.
     */
    interface ScheduleStatus
    {
        /**
         * The schedule is currently being processed/executing.
         */
        int RUNNING = 0;

        /**
         * The InfoObject finished processing correctly.
         * 
         */
        int COMPLETE = 1;

        /**
         * The InfoObject stopped processing because of an application failure.
         */
        int FAILURE = 3;

        /**
         * The schedule is currently paused.
         */
        int PAUSED = 8;

        /**
         * The schedule is currently pending.
         */
        int PENDING = 9;
    }

    /**
     * 
     * Error codes in which the failed InfoObject publishing process encounters.
     */
    interface ScheduleOutcome
    {
        /**
         * The scheduler accepts the schedule.
         */
        int PENDING = 0;

        /**
         * The InfoObject has been processed without any errors.
         */
        int SUCCESS = 1;

        /**
         * The instance failed in the Job Server Plug-in (DLL).
         */
        int FAIL_JOBSERVER_PLUGIN = 2;

        /**
         * The instance failed in the Job Server.
         */
        int FAIL_JOBSERVER = 3;

        /**
         * The user does not have rights to schedule the object.
         */
        int FAIL_SECURITY = 4;

        /**
         * 
         * Reports transitioned past their end date while waiting to execute or
         * during execution.
         */
        int FAIL_ENDTIME = 5;

        /**
         * 
         * Waiting limit exceeded.
         */
        int FAIL_SCHEDULE = 6;

        /**
         * The publishing process failed on a child InfoObject.
         */
        int FAIL_JOBSERVER_CHILD = 7;

        /**
         * Report generation and/or publishing has failed.
         */
        int FAIL_COMPONENT_FAILED = 8;

        /**
         * 
         * InfoObject package creation failed.
         */
        int FAIL_OBJECT_PACKAGE_FAILED = 9;
    }

    /**
     * 
     * Gets the date the scheduler should begin running the current object.
     * <P/>
     * 
     * This date is set by the <code>SI_BEGIN_DATE</code> property ID.
     * 
     * @return The start date for the schedule. Returns NULL if the begin date
     *         has not been set.
     */
    Date getBeginDate();

    /**
     * 
     * Sets the date the schedule should start running the object.
     * <P/>
     * 
     * The date is stored in the <code>SI_BEGIN_DATE</code> property ID.
     * 
     * @param beginDate The starting date for the schedule.
     */
    void setBeginDate(Date beginDate);

    /**
     * 
     * Retrieves the list of dependants from this object.
     * <P/>
     * 
     * This property is stored in the <code>SI_DEPENDANTS</code> property ID.
     * Returns a reference to an array of dependants of this object.
     * <P/>
     * 
     * <b>Restrictions</b> Changes made to the object through the returned
     * IEvents object are not effective until the new dependants are committed
     * to the system statement empty. (Cannot get possible values for event
     * dependants, it must be done by client code.)
     * 
     * @return The list of dependants.
     */
    IEvents getDependants();

    /**
     * 
     * Retrieves the list of dependencies from this object
     * <P/>
     * 
     * This property is stored in the <code>SI_DEPENDENCIES</code> property ID.
     * Returns a reference to an array of dependencies of this object.
     * <P/>
     * 
     * <b>Restrictions</b> Changes made to the object through the returned
     * IEvents object are not effective until the new dependencies are committed
     * to the system statement empty. (Cannot get possible values for event
     * dependants, it must be done by client code.)
     * 
     * @return The list of dependencies.
     */
    IEvents getDependencies();

    /**
     * 
     * Gets the date the scheduler should stop scheduling the object.
     * <P/>
     * 
     * This date is the ending date of the schedule. It is stored in the
     * <code>SI_END_DATE</code> property ID.
     * 
     * @return The ending date for the schedule. Returns NULL if the end date
     *         has not been set.
     */
    Date getEndDate();

    /**
     * 
     * Sets the time after which the scheduler should stop scheduling the
     * object.
     * <P/>
     * 
     * The date is stored in the <code>SI_END_DATE</code> property ID.
     * 
     * @param endDate The ending date for the schedule.
     */
    void setEndDate(Date endDate);

    /**
     * 
     * Returns the current algorithm used by the schedule (if any).
     * <P/>
     * 
     * The flag is stored in the <code>SI_FLAGS</code> property ID.
     * 
     * @return The flag details used by the schedule.
     * @see ScheduleFlags
     */
    int getFlags();

    /**
     * 
     * Sets the schedule flags.
     * <P/>
     * 
     * The flag is stored in the <code>SI_FLAGS</code> property ID.
     * 
     * @param flags The flags that alter the behavior of the schedule.
     */
    void setFlags(int flags);

    /**
     * 
     * Retrieves the interval, in hours, used by the schedule in Nth-Hour
     * format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHHOUR</code> property ID.
     * 
     * @return The interval (in hours).
     */
    int getIntervalHours();

    /**
     * 
     * Sets the interval, in hours, used by the schedule in Nth-Hour format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHHOUR</code> property ID.
     * 
     * @param intervalHours The interval (in hours).
     */
    void setIntervalHours(int intervalHours);

    /**
     * 
     * Retrieves the interval, in minutes, used by the schedule in Nth-Minute
     * format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHMINUTE</code> property ID.
     * 
     * @return The interval (in minutes).
     */
    int getIntervalMinutes();

    /**
     * 
     * Sets the interval, in minutes, used by the schedule in Nth-Minute format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHMINUTE</code> property ID.
     * 
     * @param intervalMinutes The interval (in minutes).
     */
    void setIntervalMinutes(int intervalMinutes);

    /**
     * 
     * Retrieves the interval, in months, used by the schedule in Nth-Month
     * format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHMONTH</code> property ID.
     * 
     * @return The interval (in months).
     */

    int getIntervalMonths();

    /**
     * 
     * Sets the interval, in months, used by the schedule in Nth-Month format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHMONTH</code> property ID.
     * 
     * @param intervalMonths The interval (in months).
     */
    void setIntervalMonths(int intervalMonths);

    /**
     * 
     * Retrieves the interval, in days, used by the schedule in Nth-Day format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHDAY</code> property ID.
     * 
     * @return The interval (in days).
     */
    int getIntervalNthDay();

    /**
     * 
     * Sets the interval, in days, used by the schedule in Nth-Day format.
     * <P/>
     * 
     * The interval is stored in the <code>SI_EVERYNTHDAY</code> property ID.
     * 
     * @param intervalNthDay The interval (in days).
     */
    void setIntervalNthDay(int intervalNthDay);

    /**
     * 
     * Retrieves the number of times the scheduler retries to run the object if
     * it fails the first time.
     * <P/>
     * 
     * This is stored in the <code>SI_RETRIES</code> property ID.
     * 
     * @return The number of retries allowed.
     */
    int getRetriesAllowed();

    /**
     * 
     * Sets the number of times the scheduler should retry to run the object it
     * fails the first time.
     * <P/>
     * 
     * This is stored in the <code>SI_RETRIES</code> property ID.
     * 
     * @param retriesAllowed The number of retries allowed.
     */
    void setRetriesAllowed(int retriesAllowed);

    /**
     * 
     * Retrieves the number of days to wait between retries.
     * <P/>
     * 
     * This is stored in the <code>SI_RETRYINTERVAL</code> property ID.
     * 
     * @return The number of days to wait between retries.
     */
    int getRetryInterval();

    /**
     * 
     * Sets the number of days to wait between retries.
     * <P/>
     * 
     * This is stored in the <code>SI_RETRYINTERVAL</code> property ID.
     * 
     * @param retryInterval The number of days to wait between retries.
     */
    void setRetryInterval(int retryInterval);

    /**
     * 
     * Determines if the schedule is to run right away.
     * <P/>
     * 
     * This is stored in the <code>SI_RIGHTNOW</code> property ID.
     * 
     * @return <code>true</code> if the schedule is to run immediately;
     *         <code>false</code> otherwise.
     */
    boolean isRightNow();

    /**
     * 
     * Determines if the schedule is to run right away.
     * <P/>
     * 
     * This is stored in the <code>SI_RIGHTNOW</code> property ID.
     * <P/>
     * 
     * This field is only valid at the time the object is scheduled.
     * 
     * @param rightNow <code>true</code> if the schedule is to run immediately;
     *        <code>false</code> otherwise.
     */
    void setRightNow(boolean rightNow);

    /**
     * 
     * Returns the choice of server groups where an incoming job can be run.
     * <P/>
     * 
     * This is stored in the <code>SI_SERVERGROUPCHOICE</code> property ID.
     * 
     * @return The server groups where an incoming job can be run.
     */
    int getServerGroupChoice();

    /**
     * 
     * Sets the choice of server groups where the incoming job can be run.
     * <P/>
     * 
     * This is stored in the <code>SI_SERVERGROUPCHOICE</code> property ID.
     * 
     * @param serverGroupChosen The choice of server groups where the incoming
     *        job can be run.
     */
    void setServerGroupChoice(int serverGroupChosen);

    /**
     * 
     * Returns the server group in which the scheduled object always runs.
     * <P/>
     * 
     * This is stored in the <code>SI_GROUP</code> property ID.
     * 
     * @return The server group in which the scheduled object always runs.
     */
    int getServerGroup();

    /**
     * 
     * Sets the server group in which the schedule runs this object always.
     * <P/>
     * 
     * This is stored in the <code>SI_GROUP</code> property ID.
     * 
     * @param serverGroup The server group where the schedule runs the object.
     */
    void setServerGroup(int serverGroup);

    /**
     * 
     * Returns the type of schedule.
     * <P/>
     * 
     * This is stored in the <code>SI_TYPE</code> property ID.
     * 
     * @return The type of schedule.
     */
    int getType();

    /**
     * 
     * Sets the type of schedule.
     * <P/>
     * 
     * This is stored in the <code>SI_TYPE</code> property ID.
     * 
     * @param type The type of schedule.
     */
    void setType(int type);

    /**
     * 
     * Returns the list of days the scheduler runs an object.
     * <P/>
     * 
     * This is stored in the <code>SI_DAYS</code> property ID.
     * 
     * @return The days on which the scheduler schedules an object in Enumerated
     *         Day format.
     */
    int getIntervalDays();

    /**
     * 
     * Sets the days that the scheduler schedules objects in Enumerated Day
     * format.
     * <P/>
     * 
     * This is stored in the <code>SI_DAYS</code> property ID. A bit is set for
     * each day in which a schedule triggers.
     * 
     * @param intervalDays Days to run the schedule.
     */
    void setIntervalDays(int intervalDays);

    /**
     * 
     * Returns the state of the last scheduler process.
     * <P/>
     * 
     * Status codes are:
     * <UL compact>
     * <li>{@link ScheduleOutcome#PENDING PENDING}: The scheduler accepts the
     * schedule.</li>
     * <li>{@link ScheduleOutcome#SUCCESS SUCCESS}: The scheduler handled the
     * request successfully.</li>
     * <li>{@link ScheduleOutcome#FAIL_JOBSERVER_PLUGIN JOB_SERVER_PLUGIN}: A
     * failure occurred in the scheduler plug-in.</li>
     * <li>{@link ScheduleOutcome#FAIL_JOBSERVER JOB_SERVER}: A failure
     * occurred in the job server.</li>
     * <li>{@link ScheduleOutcome#FAIL_SECURITY SECURITY}: You do not have
     * sufficient rights to schedule.</li>
     * <li>{@link ScheduleOutcome#FAIL_ENDTIME ENDTIME}: The end date is
     * reached while waiting to execute or during execution.</li>
     * <li>{@link ScheduleOutcome#FAIL_SCHEDULE SCHEDULE}: A general failure
     * occurred while scheduling.</li>
     * </UL>
     * <P/>
     * 
     * This is stored in the <code>SI_SCHEDULE_OUTCOME</code> property ID.
     * 
     * @return The outcome of the most recent schedule iteration.
     * @see ScheduleOutcome
     */
    int getOutcome();

    /**
     * 
     * Current status of the scheduled job.
     * 
     * @return The schedule status; if the schedule was not run at all,
     *         <code>-1</code> is returned.
     * @throws SDKException If the status hasn't been set yet.
     */
    int getStatus() throws SDKException;

    /**
     * 
     * Returns the top-level language error message that corresponds to the
     * outcome of the most recent schedule iteration.
     * 
     * @return The returned error message. The language used is that chosen for
     *         the object by the user scheduling it.
     */
    String getErrorMessage();

    /**
     * 
     * Returns the top-level error message of the specified language that
     * corresponds to the outcome of the most recent schedule iteration.
     * 
     * @param location The language in which to return the error message.
     * @return The returned error message in the desired language.
     */
    String getErrorMessage(Locale location);

    /**
     * 
     * Retrieves the time zone of the schedule.
     * 
     * @return The java.util.TimeZone object.
     */
    TimeZone getTimeZone();

    /**
     * 
     * Sets the time zone in which the schedule is configured.
     * 
     * @param timeZone A timezone object. If you set the timezone to
     *        <code>null</code>, the system returns the default timezone of the
     *        Locale of this IScheduleInfo object.
     */
    void setTimeZone(TimeZone timeZone);

    /**
     * 
     * Retrieves the user ID of the user for whom the schedule is run.
     * 
     * @return The user ID of the person for whom the schedule is run.
     */
    int getScheduleOnBehalfOf();

    /**
     * 
     * Sets the user for whom the schedule runs.
     * <P/>
     * 
     * This method can be called only by those with scheduler rights.
     * 
     * @param userId The user ID of the user to tie the object to.
     * @throws SDKException You do not have enough privileges to perform this
     *         action.
     */
    void setScheduleOnBehalfOf(int userId) throws SDKException;

    /**
     * 
     * Returns the current properties that are stored for this schedule scheme.
     * 
     * @return The relevant properties stored with the schedule scheme.
     */
    IProperties properties();

    /**
     * Returns the destination to which you can schedule an alert if you want to
     * notify users of the success or failure of a scheduled job.
     * <P/>
     * 
     * During instantiation, this value is not set or modified. Thus, getting a
     * destination that apparently contains no values does not necessarily mean
     * that there is no notification destination for this schedule.
     * 
     * @return The notification alert destination of the schedule. If no alert
     *         notification destination is set, then this method returns an
     *         empty Destination object.
     */
    IDestination getAlertDestination();

    /**
     * Get the ID of a calendar to which you can schedule a destination.
     * @return The ID of a calendar.
     */
    int getCalendarTemplate();

    /**
     * Set the ID of a calendar to which you can schedule a destination.
     * @param calendarTemplate The ID of a calendar.
     */
    void setCalendarTemplate(int calendarTemplate);

    /**
     * Returns the cached representation if exists or create a representation of
     * the InfoObject's Notifications.
     * 
     * @return A cached representation of the InfoObject's Notifications.
     */
    INotifications getNotifications() throws SDKException;

    /**
     * Returns the calendar run days of the schedule.
     * @return The calendar run days.
     */
    ICalendarRunDays getCalendarRunDays();

    /**
     * Destination object
     * @return Destination object
     */
    IDestination getDestination();
}
