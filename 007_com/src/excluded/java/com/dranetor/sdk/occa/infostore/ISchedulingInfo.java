package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Scheduling settings and run results of one job. Begin and end dates are taken in universal time.
 * The time zone starts as universal time when the object is constructed. Recurrence is chosen by
 * getType together with the interval fields, and setIntervalMinutes is honoured only when the
 * recurring bit is set in the flags. Status, outcome and error messages report on the job once it
 * has been processed. Numeric codes come from the nested ScheduleFlags, ScheduleStatus,
 * GroupChoice and ScheduleOutcome interfaces.
 */
public interface ISchedulingInfo
{
    /**
     * Read side of setBeginDate, in universal time like the value that was set.
     */
    Date getBeginDate();


    /**
     *  Specifies the begin date of your schedule in universal time
     *
     * @param beginDate The begin date
     */

    void setBeginDate(Date beginDate);


    /**
     *  Returns the dependants of this schedule.
     *
     * @return The collection of events
     */

    IEvents getDependants();


    /**
     * Counterpart of getDependants. Both return an IEvents collection.
     */
    IEvents getDependencies();


    /**
     * Read side of setEndDate, in universal time. ScheduleOutcome.FAIL_ENDTIME (5) is the outcome
     * code for a schedule that reaches its ending time.
     */
    Date getEndDate();


    /**
     *  Specifies the end date of your schedule in universal time
     *
     * @param endDate The end date
     */

    void setEndDate(Date endDate);


    /**
     * Bit map made of ScheduleFlags values. For example, PAUSE | RETRY gives 0x1 | 0x8 = 0x9. Test
     * single bits with a mask rather than comparing the whole value, because other bits may be
     * set.
     */
    int getFlags();


    /**
     *  specifies optional schedules attributes described by a bit map
     *
     * @param flags The flags
     *
     * @see ScheduleFlags
     */

    void setFlags(int flags);


    /**
     * Return the number of hours between scheduled jobs
     *
     * @return The number of hours
     */
    int getIntervalHours();


    /**
     * Specifiy the number of hours between the jobs scheduled according to this SchedulingInfo
     *
     * @param intervalHours The number of hours
     */

    void setIntervalHours(int intervalHours);


    /**
     * Minutes between jobs. setIntervalMinutes documents that the value is used only when the
     * recurring bit is set in the flags.
     */
    int getIntervalMinutes();


    /**
     *  specifies the number of minutes between each job.     This attribute is utilized only if
     *  the appropriate bit "recurring" is set to 1 in in the flags property
     *
     * @param intervalMinutes The number of minutes
     */

    void setIntervalMinutes(int intervalMinutes);


    /**
     * Months between jobs, read side of setIntervalMonths.
     */
    int getIntervalMonths();


    /**
     *  specifies the interval between jobs in months
     *
     * @param intervalMonths The number of months
     */

    void setIntervalMonths(int intervalMonths);


    /**
     *  number of day to skip between jobs
     */
    int getIntervalNthDay();


    /**
     * Number of days to skip between jobs, as described on getIntervalNthDay.
     */
    void setIntervalNthDay(int intervalNthDay);


    /**
     * This counts total attempts, not extra retries. A value of 1 means no retry. A value of 3
     * means the first try plus two more.
     */
    int getRetriesAllowed();


    /**
     *  specifies the maximum number of attempted schedules allowed.     Set to 1 if you don't want to perform a retry,
     *  or N if you want to try the job N times
     *
     * @param retriesAllowed The maximum number allowed
     */

    void setRetriesAllowed(int retriesAllowed);


    /**
     * Minutes to wait between attempts. With 3 attempts allowed and an interval of 10, each retry
     * comes 10 minutes after the previous attempt.
     */
    int getRetryInterval();


    /**
     *  The retry interval of the schedule in minutes
     *
     * @param retryInterval The retry interval
     */

    void setRetryInterval(int retryInterval);


    /**
     * When true, the job is scheduled immediately rather than by its dates and recurrence.
     */
    boolean isRightNow();


    /**
     *  Specifies that you want to schedule this Job immediately, or not.
     *
     * @param rightNow <code>true</code> Schedule me now.  Otherwise don't
     */
    void setRightNow(boolean rightNow);


    /**
     * One of the GroupChoice values: 0 first available, 1 preferred, or 2 specified.
     */
    int getServerGroupChoice();


    /**
     * Specifies how the system proceeds to find a server group to process this job:
     *
     * @param serverGroupChoice
     *
     * @see GroupChoice
     */

    void setServerGroupChoice(int serverGroupChoice);

    /**
     * Server group ID. It is used only when the server group choice is GroupChoice.SPECIFIED (2)
     * and is ignored otherwise.
     */
    int getServerGroup();


    /**
     *  specifies the server group ID that will process the job. This attribute is ignored if
     *  SERVER_GROUP_CHOICE is set to something other than GroupChoice.SPECIFIED
     *
     * @param serverGroup The ID that processes the job
     */

    void setServerGroup(int serverGroup);



    /**
     * Recurrence type code, see Recurrence. It decides which of the interval fields apply.
     */
    int getType();


    /**
     *  specifies the recurring type of this schedule.
     *
     * @param type
     *
     * @see Recurrence
     */



    void setType(int type);












    /**
     * Return the number of days between scheduled jobs
     *
     * @return The number of days
     */
    int getIntervalDays();


    /**
     * Specifiy the number of days between the jobs scheduled according to this SchedulingInfo
     *
     * @param intervalDays The number of days
     */

    void setIntervalDays(int intervalDays);



    /**
     * Returns the calendar run days object.
     *
     * @return the calendar run days object
     */

    ICalendarRunDays getCalendarRunDays();





    /**
     * Single destination, next to the collection returned by getDestinations.
     */
    IDestination getDestination();


    /**
     * Collection form of the job's destinations.
     */
    IDestinations getDestinations();




    /**
     * This method will get an IDestinations collection
     */
    IDestinations getDistributedDestinations();







    /**
     *  The outcome of the schedule (success, failure, etc.).
     *
     * @return One of the outcome numbers defined in ScheduleOutcome
     *
     * @see ScheduleOutcome
     */
    int getOutcome();







    /**
     *  Returns the status of the schedule.
     *  A job that is not yet scheduled will return SCHEDULESTATUS::PENDING.
     *  A job that is currently queued or being performed will return SCHEDULESTATUS::RUNNING.
     *  Similarly, a previously scheduled job that is performed successfully will return SCHEDULESTATUS::COMPLETE,
     *  or SCHEDULESTATUS::FAILURE if failed. If the job is repeated over and over, or if the job cannot be run at the time it was scheduled,
     *  SCHEDULESTATUS::EXPIRED will be returned. If the job ran, but with warnings, SCHEDULESTATUS::WARNING will be returned.
     *  If the job is repeated, has more than one instance, and more than one status, SCHEDULE_STATUS::PARTIAL_SUCCESS will be returned.
     *
     * @return One of the status numbers defined in ScheduleStatus
     * @throws SDKException if the schedule status cannot be found
     *
     *
     */
    int getStatus() throws SDKException;






    /**
     *
     *  If the Outcome is anything other than success, this method returns a human-readable error.  Empty string if no
     *  errors.
     *
     * @return A human readable error message in default locale
     */
    String getErrorMessage();


    /**
     * List form of getErrorMessage() in the default locale. The single-string form returns an
     * empty string when there are no errors.
     */
    List<String> getErrorMessages();





    /**
     *  If the outcome is anything other than success, this returns a human-readable error, localized in the given
     *  locale.  Empty string if no errors.
     *
     * @param loc the Locale for which error messages should be returned
     *
     * @return A human readable error message
     */
    String getErrorMessage(Locale loc);


    /**
     * List form of getErrorMessage(Locale), with messages localized to the given locale.
     */
    List<String> getErrorMessages(Locale loc);




    /**
     * Zone used to interpret the schedule properties. It starts as universal time until
     * setTimeZone is called.
     */
    TimeZone getTimeZone();


    /**
     *  sets the default time zone associated with the schedule properties.     This attribute defaults to universal time
     *  when the SchedulingInfo is constructed.
     *
     * @param timezone The TimeZone of the schedule
     */
    void setTimeZone(TimeZone timezone);






    /**
     * Property used by Scheduler to retrieve the user on behalf of which this job should be scheduled.    Normally,
     * Scheduler would do this based on the authentication data submitted in session creation.    However, sometimes
     * the caller would not want the job to run with privileges assigned to the session owner.    Therefore, Scheduler
     * will also support on-behalf-of scheduling, where a superuser submitting a job may specify that
     * a job should actually be run with privileges associated with a different user.
     *
     * @return 0 if not specified (normal job), user ID on behalf of which this job should be scheduled otherwise
     */

    int getScheduleOnBehalfOf() ;










    /**
     *
     * Property used by Scheduler to retrieve the user on behalf of which this job should be scheduled.    Normally,
     * Scheduler would do this based on the authentication data submitted in session creation.    However, sometimes
     * the caller would not want the job to run with privileges assigned to the session owner.    Therefore, Scheduler
     * will also support on-behalf-of scheduling, where a superuser submitting a job may specify that
     * a job should actually be run with privileges associated with a different user.    The value of
     * 0 corresponds to not specifying a 'run as' user.
     *
     * <p><b>Semantics</b></p>
     * <ul>
     * <li>Attempting to set a Run As 'user' equal to the current user has no effect.</li>
     * <li>Attempting to set the Run As 'user' ID to 0 will result in a 'Normal Job'</li>
     * <li>Setting the Run As 'user' ID to something else is only valid from within the Administrator Account.
     *     If this method is attempted from a non-Administrator account, it will
     *     result in an SDKException being thrown.</li>
     * </ul>
     *
     * @param runOnBehalfId the user on behalf of which this job should be scheduled
     *
     * @throws SDKException if spanning objects from multiple clusters, if the caller isn't an admin, or if the user isn't valid
     *
     *
     */
    void setScheduleOnBehalfOf(int runOnBehalfId) throws SDKException;






    /**
     * Underlying property bag that backs the typed getters and setters of this interface.
     */
    IProperties properties();

    /**
     * Get the IDestination object which has the contact information for the users who will receive the schedule
     * @return the IDestination object
     */
    IDestination getAlertDestination();

    /**
     * Returns the schedule calendar template ID.
     *
     * @return the schedule calendar template ID.
     */
    int getCalendarTemplate();





    /**
     * Sets the schedule calendar template ID.
     *
     * @param calendarTemplate the schedule calendar template ID.
     */
    void setCalendarTemplate(int calendarTemplate);





    /**
     * Notification settings of the schedule. It throws SDKException like the other lookups that
     * can fail.
     */
    INotifications getNotifications() throws SDKException;






    /**
     *
     *
     * @return Returns the listOfMultiPass object ID.
     * @throws SDKException
     *
     */
    Set getMultiPassObjects()  throws SDKException;



    /**
     * Returns true if the job should run on the cluster that created it, false otherwise.
     *
     * @return  true if the job should run on the cluster that created it, false otherwise
     */
    boolean getRunOnOriginatingCluster();

    /**
     * Sets whether the job should run on the cluster that created it - true if it should run on
     * the cluster that created it, false otherwise.
     *
     * @param value - true if it should run on the cluster that created it, false otherwise
     */
    void setRunOnOriginatingCluster(boolean value);


    /**
     * Returns "true" if the caller wants to run the job remotely, "false" if the caller wants to run the job locally.
     *
     */
    public boolean getRunRemotely() throws SDKException;


    /**
     * Bit values for setFlags. They are meant to be combined with OR and tested with AND.
     */
    public static interface ScheduleFlags
    {
        /**
         * Low bit. When it is set, the job is paused.
         */
        static final int PAUSE = 0x1;
        /**
         * RESUME is zero, so OR-ing it into the flags changes nothing. To resume, clear the PAUSE
         * bit. For example, 0x9 & ~PAUSE gives 0x8.
         */
        static final int RESUME = 0;
        /**
         * Retry bit. It is independent of PAUSE, so both can be set together.
         */
        static final int RETRY  = 0x8;


    }



    /**
     * Status codes are not contiguous: 0, 1, 3, 8, 9, 13, 14 and 15. The gaps (2, 4 to 7, 10 to
     * 12) are not defined here, so do not treat the codes as a range. These codes share numbers
     * with ScheduleOutcome but not meanings. For example, 0 is RUNNING here but PENDING as an
     * outcome, and 3 is FAILURE here but FAIL_JOBSERVER as an outcome.
     */
    public static interface ScheduleStatus
	{
	  /** The value means that the currently scheduled job is running. */
	  static final public int RUNNING = 0;
	  /** The value means that the currently scheduled job completes successfully.*/
	  static final public int COMPLETE = 1;
	  /** The value means that the currently scheduled job fails to run. */
	  static final public int FAILURE = 3;
	  /** The value means that the currently scheduled job is paused. */
	  static final public int PAUSED = 8;
	  /** The value means that the currently scheduled job is waiting a certain condition to occur. */
	  static final public int PENDING = 9;
	  /** The value means that the currently scheduled job is expired. */
	  static final public int EXPIRED = 13;
	  /** The value means that the currently scheduled job is passed but with warnings. */
	  static final public int WARNING = 14;
	  /**The value indicates a recurring or one-time job did not fail entirely,
	   * but at least one instance of a recurring job didn't pass.
	   */
	  static final public int PARTIAL_SUCCESS = 15;

	} //end of ScheduleStatus




	/**
	 * How a server group is picked for the job. Only SPECIFIED makes setServerGroup take effect.
	 */
	public static interface GroupChoice
	{
	    /**
	     * specifies that the Job Server to use will be the first one available.
	     */
	    static final int FIRST_AVAILABLE = 0;
	    /**
	     *  prefers a job server but if it is not available, the output will go to the first available server.
	     */
	    static final int PREFERED = 1;
	    /**
	     * Same value as PREFERED (1). Both spellings compare equal, so either one matches a stored
	     * choice of 1.
	     */
	    static final int PREFERRED = 1;
	    /**
	     * specifies a particular Job Server to use
	     */
	    static final int SPECIFIED = 2;

	} // end of GroupChoice



	/**
	 * Outcome codes returned by getOutcome. 11, 13 and 14 are not defined. PARTIAL_SUCCESS is 15
	 * both here and in ScheduleStatus, but every other number means something different in the two
	 * sets.
	 */
	public static interface ScheduleOutcome
	{

		/** The value means the schedule is pending*/
	    static final int PENDING = 0;
	    /** The value means the schedule succeed*/
	    static final int SUCCESS = 1;
	    /** The value means the job server component fails to run */
	    static final int FAIL_JOBSERVER_PLUGIN = 2;
	    /** The value means the job server fails to run. */
	    static final int FAIL_JOBSERVER = 3;
	    /** The value means the user has no right to run. */
	    static final int FAIL_SECURITY = 4;
	    /** The value means the schedule reaches its ending time. */
	    static final int FAIL_ENDTIME = 5;
	    /** The value means the schedule is not right. */
	    static final int FAIL_SCHEDULE = 6;
	    /** The value means the job server's child fails to run. */
	    static final int FAIL_JOBSERVER_CHILD = 7;
	    /** The value means the component fails to run. */
	    static final int FAIL_COMPONENT_FAILED = 8;
	    /** The value means object package fails to run. */
	    static final int FAIL_OBJECT_PACKAGE_FAILED = 9;
	    /** The value means it violates some constraints during scheduling. */
	    static final int FAIL_CONSTRAINTS = 10;
	    /** The value means the schedule fails with job server plugin warning */
	    static final int FAIL_JOBSERVER_PLUGIN_WARNING = 12;
	    /** The value indicates a recurring or one-time job did not fail entirely,
	     * but at least one instance of a recurring job didn't pass.
	     */
	    static final int PARTIAL_SUCCESS =15;
	}//end of ScheduleOutcome
}
