package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * <p>Provides access to the scheduling information of an object.</p>
 * <p>The ISchedulingInfo object contains all the scheduling properties of an object.</p>
 *
 */
public interface ISchedulingInfo {

    /**
     * The begin scheduling date for the report.
     * 
     * @return the begin date
     */
    Date getBeginDate();

    /**
     * Sets the Begin scheduling date for the report.
     * 
     * @param beginDate the date
     */
    void setBeginDate(Date beginDate);

    /**
     * Gets all the events that are dependent on the job represented by this scheduling information object.
     * 
     * @return a IEvents containing the events that are dependents.
     */
    IEvents getDependants();

    /**
     * Gets all the events that this job is depending on.
     * 
     * @return an IEvents containing all the events .
     * @see IEvents
     */
    IEvents getDependencies();

    /**
     * Gets all the events that this job is depending on.
     * 
     * @param fullDependencyTree <code>true</code>: Returns the full dependency tree.  <code>false</code>: Returns only the events from which this job directly depends.
     *
     * @return an IEvents containing all the events.
     * @see IEvents
     */
    IEvents getDependencies(boolean fullDependencyTree);

    /**
     * The end scheduling date for the report.
     * 
     * @return the end date
     */
    Date getEndDate();

    /**
     * Sets the End scheduling date for the report.
     * 
     * @param endDate the date
     */
    void setEndDate(Date endDate);

    /**
     * A schedulingInfo flags that affects its expected behavior.
     * <p>The following are predefined scheduling flags:</p>
     * 
     * <ul>
     *    <li>ScheduleFlags.PAUSE - Pauses the schedule.</li>
     *    <li>ScheduleFlags.RESUME - Resumes a paused schedule.</li>
     *    <li>ScheduleFlags.RETRY - Indicates that the job server should retry the job.</li>
     * </ul>
     *
     * @return the scheduling flags.
     */
    int getFlags();

    /**
     * Sets the scheduling flags
     * @param flags the flags
     * @see #getFlags
     */
    void setFlags(int flags);

    /**
     * The interval between two scheduled times, expressed in hours.
     *
     * @return the schedule interval.
     */
    int getIntervalHours();

    /**
     * Sets the interval hours.
     *
     * @param intervalHours the hours
     * @see #getIntervalHours
     */
    void setIntervalHours(int intervalHours);

    /**
     * The interval that an object is scheduled, expressed in minutes.
     *
     * @return the interval minutes.
     */
    int getIntervalMinutes();

    /**
     * Sets the interval minutes
     *
     * @param intervalMinutes the minutes
     * @see #getIntervalMinutes
     */
    void setIntervalMinutes(int intervalMinutes);

    /**
     * The interval in months that an object is scheduled.
     * 
     * @return the interval months
     */
    int getIntervalMonths();

    /**
     * sets the interval months
     * @param intervalMonths the months
     * @see #getIntervalMonths  
     */
    void setIntervalMonths(int intervalMonths);

    /**
     * The nth day interval that an object is scheduled to run.
     * @return the interval nth day.
     */
    int getIntervalNthDay();

    /**
     * Sets the interval nth day
     * @param intervalNthDay the nth days
     * @see #getIntervalNthDay  
     */
    void setIntervalNthDay(int intervalNthDay);

    /** <p>The number of times a job server retries a failed job.</p>
     *
     * @return the retries allowed.
     * @see #getRetryInterval
     */
    int getRetriesAllowed();

    /**
     * Sets the number of retries allowed.
     *
     * @param retriesAllowed the retries.
     */
    void setRetriesAllowed(int retriesAllowed);

    /** <p>The amount of time the system waits between job retries.</p>
     *
     * @return the retry interval.
     * @see #getRetriesAllowed
     */
    int getRetryInterval();

    /**
     * Sets the retry interval.
     *
     * @param retryInterval the interval.
     */
    void setRetryInterval(int retryInterval);

    /**
     * <p>Indicates whether an object is scheduled to be run immediately or not.</p>
     *
     * @return true if set to Right now otherwise false.
     */
    boolean isRightNow();

    /**
     * Set the right now flag.
     *
     * @param rightNow true is yes otherwise no.
     */
    void setRightNow(boolean rightNow);

    /**
     * Gets the server group choice.
     * <p>The server group choice. One of the following:</p>
     * <ul>
     *    <li>{@link GroupChoice#FIRST_AVAILABLE} - No group has been specified. The job can be run on any group of servers.</li>
     *    <li>{@link GroupChoice#PREFERRED} - Use a preferred group.</li>
     *    <li>{@link GroupChoice#SPECIFIED} - The specified group is required to run this job.</li>
     *  </ul>
     *
     * @return the server group choice.
     */
    int getServerGroupChoice();

    /**
     * Sets the server group choice.
     * <p>The server group choice. One of the following:</p>
     * <ul>
     *    <li>{@link GroupChoice#FIRST_AVAILABLE} - No group has been specified. The job can be run on any group of servers.</li>
     *    <li>{@link GroupChoice#PREFERRED} - Use a preferred group.</li>
     *    <li>{@link GroupChoice#SPECIFIED} - The specified group is required to run this job.</li>
     *  </ul>
     *
     * @param serverGroupChoice the group choice.
     */
    void setServerGroupChoice(int serverGroupChoice);

    /**
     * <p>The preferred server to run the object on.</p>
     *
     * @return the server group .
     */
    int getServerGroup();

    /**
     * Sets the server group .
     *
     * @param serverGroup the server group.
     */
    void setServerGroup(int serverGroup);

    /** <p>Indicates whether the object is to be scheduled immediately,
     * scheduled to run on certain dates, or scheduled to run at regular intervals.</p>
     * <p> The following are predefined schedule types:</p>
     * <ul>
     *    <li>{@link ScheduleType#NEVER} - Job not scheduled on calendar.</li>
     *    <li>{@link ScheduleType#ONCE} - Run on single, specific date and time.</li>
     *    <li>{@link ScheduleType#HOURLY} - Run at hourly intervals.</li>
     *    <li>{@link ScheduleType#DAILY} - Run at daily intervals.</li>
     *    <li>{@link ScheduleType#WEEKLY} - Run at weekly intervals.</li>
     *    <li>{@link ScheduleType#MONTHLY} - Run at monthly intervals.</li>
     *    <li>{@link ScheduleType#ONDEMAND} - Handle on demand requests.</li>
     *    <li>{@link ScheduleType#CRONTAB} - A job that runs in crontab style.</li>
     *    <li>{@link ScheduleType#CALENDAR} - A complex schedule using ICalendarRunDays.</li>
     * </ul>
     *
     * @return schedule type
     */
    int getType();

    /**
     * Sets the schedule type
     *
     * @param type the type
     */
    void setType(int type);

    /**
     * The interval in days that an object is scheduled.
     *
     * @return the interval days.
     */
    int getIntervalDays();

    /**
     * Sets the interval days.
     *
     * @param intervalDays the number of days.
     * @see #getIntervalDays 
     */
    void setIntervalDays(int intervalDays);

    /** <p>Returns an instance of an ICalendarRunDays object, which is used to access scheduling information for the associated document or program.</p>
     *
     * @return the ICalendarRunDays object if invalid it will return null.
     */

    ICalendarRunDays getCalendarRunDays();

    /**
     * Returns the destination where this object will be sent on runtime.
     *
     * @return the IDestination this object will be sent to at runtime.
     * @see com.dranetor.sdk.occa.infostore.IDestination
     * @see com.dranetor.sdk.occa.infostore.IDestinations
     */
    IDestination getDestination();

    /**
     * Returns all the destinations that this object will be sent to at runtime.
     *
     * @return the IDestinations this object will be sent to at runtime.
     * @see com.dranetor.sdk.occa.infostore.IDestination
     * @see com.dranetor.sdk.occa.infostore.IDestinations
     */
    IDestinations getDestinations();

    /**
     * Returns all the distributed destinations where this object will be sent on runtime.
     *
     * @return the IDestinations this object will be sent to at runtime.
     * @see com.dranetor.sdk.occa.infostore.IDestination
     * @see com.dranetor.sdk.occa.infostore.IDestinations
     */
    IDestinations getDistributedDestinations();

    /** <p>Specifies the outcome of the last scheduling attempt.</p>
     * <p>The following outcomes are possible:</p>
     * <ul>
     *  <li>ISchedulingInfo.ScheduleOutcome.SUCCESS</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.PARTIAL_SUCCESS</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.PENDING</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_JOBSERVER_PLUGIN</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_COMPONENT_FAILED</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_OBJECT_PACKAGE_FAILED</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_JOBSERVER</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_SECURITY</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_ENDTIME</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_SCHEDULE</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_JOBSERVER_CHILD</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_JOBSERVER_PLUGIN_WARNING</li>
     *  <li>ISchedulingInfo.ScheduleOutcome.FAIL_CONSTRAINTS</li>
     * </ul>
     * @return ScheduleOutcome detailing the last scheduling attempt.
     */
    int getOutcome();

    /**
     * Gets the status of this schedule.
     * @return the current status of this schedule. ScheduleStatus.FAILURE = 3 is a possible return value.
     * @throws SDKException if the status could not be loaded.
     */
    int getStatus() throws SDKException;

    /**
     * Retrieves an error message from the server explaining the outcome property
     * 
     * @return an error message.
     * @see #getOutcome 
     */
    String getErrorMessage();

    /**
     * Retrieves the error messages associated with this scheduling info
     * 
     * @return a list of error messages, or null. 
     * @see #getOutcome 
     */
    List<String> getErrorMessages();

    /**
     * Retrieves an error message from the server explaining the outcome property. This method will return the localized message.
     * 
     * @param locale the locale in which the message will be returned.
     * @return an error message.
     * @see #getOutcome 
     */
    String getErrorMessage(Locale locale);

    /**
     * Retrieves the error messages associated with this scheduling info. This method will return the localized messages.
     * 
     * @param locale the locale in which those messages will be returned.
     * @return a list of localized error messages, or null. 
     * @see #getOutcome 
     */
    List<String> getErrorMessages(Locale locale);

    /**
     * Gets the time zone in which this object starts.
     * @return the time zone in which this object starts.
     * @see #setTimeZone
     */
    TimeZone getTimeZone();

    /**
     * Sets the time zone in which this object starts.
     * @param timezone the timezone in which this object starts.
     * @see #getTimeZone
     */
    void setTimeZone(TimeZone timezone);

    /**
     * Gets the user which this object is scheduled on behalf of.
     * <p>
     * Note: This will not return the CUID of the user, but the SI_ID of the user.</p>
     * 
     * @return the preferred user to run this schedule.
     * @see #setScheduleOnBehalfOf
     */
    int getScheduleOnBehalfOf();

    /**
     * Sets the user which this object is scheduled on behalf of.
     * <p>
     * Note: This takes the SI_ID of the user, not the CUID.</p>
     * 
     * @param user the SI_ID of the preferred user to run this schedule.
     * @throws SDKException if the user could not be found.
     * @see #getScheduleOnBehalfOf
     */
    void setScheduleOnBehalfOf(int user) throws SDKException;

    /**
     * Provides access to the IProperties object.
     * <p>
     * Get the properties associated with the infoObject.</p>
     *
     * @return the IProperties for this infoObject.
     */
    IProperties properties();

    /**
     * Returns the alert destination of this object.
     *
     * @return the IDestination used for alerts.
     */
    IDestination getAlertDestination();

    /**
     * Gets the CalendarTemplate for this job.
     * Refer to the IScheduleManager.getCalendarTemplates for more information on CalendarTemplate.
     *
     * @return The Calendar Template.
     * @see #setCalendarTemplate
     */
    int getCalendarTemplate();

    /**
     * Sets the CalendarTemplate for this job.
     * Refer to the IScheduleManager.getCalendarTemplates for more information on CalendarTemplate.
     *
     * @param calendar the Calendar Template to use.
     * @see #getCalendarTemplate
     */
    void setCalendarTemplate(int calendar);

    /** <p>Returns an INotifications object which holds a list of notification interface objects.</p>
     * @return An INotifications object containing notification interface objects stored in a collection.
     * @throws SDKException if the notifications are unavailable
     */
    INotifications getNotifications() throws SDKException;

    /**
     * Get the collection of infoobjects that are tied into the multipass cache.
     * 
     * @return A set of Strings containing CUIDs and/or Query Hashes.
     * @throws SDKException  If Multipass has not been set up or initialized by another object.
     */
    Set getMultiPassObjects() throws SDKException;

    /** <p>Gets the RunOnOriginatingCluster value on the object scheduling information.</p>
     *  @return RunOnOriginatingCluster True if this Object run on original cluster otherwise false.
     * 
     */
   public boolean getRunOnOriginatingCluster();

    /**
     * Set RunOnOriginatingCluster value to the object scheduling information.
     * @param runOnOriginatingCluster True if this Object run on original cluster otherwise false.
     */
    public void setRunOnOriginatingCluster(boolean runOnOriginatingCluster);
    
    
    /** <p>Gets the RunRemotely value on the object scheduling information.</p>
     *  @return RunRemotely True if this Object runs remotely otherwise false.
     * 
     */
    public boolean getRunRemotely() throws SDKException;

    /**
     * 
     * Contains all the schedule flags that business intelligence platform supports.
     */
    interface ScheduleFlags {
        /**
         * Pauses the schedule.
         */
        int PAUSE = 1;
        /**
         * Resumes the scheduling.
         */
        int RESUME = 0;
        /**
         * Retry running the job.
         */
        int RETRY = 8;
    }

    /**
     * Server group choices.
     */
    interface GroupChoice {
        /**
         * No group has been specified.
         */
        int FIRST_AVAILABLE = 0;
        /**
         * Use a preferred group.
         */
        int PREFERED = 1; // note the typo
        /**
         * Use a preferred group.
         */
        int PREFERRED = 1;
        /**
         * Use a specific group.
         */
        int SPECIFIED = 2;

    }

    /**
     * Gets what state the schedule is in.
     */
    interface ScheduleStatus {
        /**
         * The schedule is running.
         */
        int RUNNING = 0;
        /**
         * The last schedule finished with success.
         */
        int COMPLETE = 1;
        /**
         * The schedule failed.
         */
        int FAILURE = 3;
        /**
         * The schedule has been paused.
         */
        int PAUSED = 8;
        /**
         * The schedule has not been run.
         */
        int PENDING = 9;
        /**
         * The schedule has expired and will never run again.
         */
        int EXPIRED = 13;
        /**
         * The schedule warning.
         */
        int WARNING = 14;
        /**
         * The schedule partial success.
         */
        int PARTIAL_SUCCESS = 15;
    }

    /**
     * Gets whether the last scheduling attempt succeeded or failed.
     */
    interface ScheduleOutcome {

        /**
         * The schedule has not been run.
         */
        int PENDING = 0;
        /**
         * The last scheduling attempt was successful.
         */
        int SUCCESS = 1;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_JOBSERVER_PLUGIN = 2;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_JOBSERVER = 3;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_SECURITY = 4;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_ENDTIME = 5;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_SCHEDULE = 6;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_JOBSERVER_CHILD = 7;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_COMPONENT_FAILED = 8;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_OBJECT_PACKAGE_FAILED = 9;
        /**
         * The last scheduling attempt failed.
         */
        int FAIL_CONSTRAINTS = 10;
        /**
         * The last scheduled attempt was successful but return a failure during run time.
         */
        int FAIL_JOBSERVER_PLUGIN_WARNING = 12;
        /**
         * The last scheduled attempt was successful but some instances failed.
         */
        int PARTIAL_SUCCESS = 15;
    }
}
