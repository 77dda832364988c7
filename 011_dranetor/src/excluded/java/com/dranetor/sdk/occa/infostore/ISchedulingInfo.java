package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * ISchedulingInfo provides scheduling properties for a given IInfoObject
 * 
 *  
 */
public interface ISchedulingInfo
{
    //*******************************************************************
	// scheduling constants
    //******************************************************************
	
    /**
     * Outcomes of a schedule
     */
    public static interface ScheduleOutcome
    {
        /**
         * SUCCESS is 1, and every FAIL_ value lies from 2 through 9. PENDING here is 0, unlike
         * ScheduleStatus.PENDING, which is 9.
         */
        public static final int PENDING = 0;
        public static final int SUCCESS = 1;
        public static final int FAIL_JOBSERVER_PLUGIN = 2;
        public static final int FAIL_JOBSERVER = 3;
        public static final int FAIL_SECURITY = 4;
        public static final int FAIL_ENDTIME = 5;
        public static final int FAIL_SCHEDULE = 6;
        public static final int FAIL_JOBSERVER_CHILD = 7;
        public static final int FAIL_COMPONENT_FAILED = 8;
        public static final int FAIL_OBJECT_PACKAGE_FAILED = 9;
    }

    /**
     * Status values of a schedule
     */
    public static interface ScheduleStatus
    {
        /**
         * The values are not contiguous (0, 1, 3, 8, 9). Compare against these constants rather
         * than using them as array indexes or ranges.
         */
        public static final int RUNNING = 0;
        public static final int COMPLETE = 1;
        public static final int FAILURE = 3;
        public static final int PAUSED = 8;
        public static final int PENDING = 9;
    }

    /**
     * How the server is chosen from the server group
     */
    public static interface GroupChoice
    {
        public static final int FIRST_AVAILABLE = 0;
        /**
         * PREFERED and PREFERRED are both 1, so either spelling selects the same choice.
         */
        public static final int PREFERED = 1;
        public static final int PREFERRED = 1;
        public static final int SPECIFIED = 2;
    }

    /**
     * Pause/resume flags
     */
    public static interface ScheduleFlags
    {
        /**
         * PAUSE is 1 and RESUME is 0, for use with setFlags and getFlags.
         */
        public static final int PAUSE = 1;
        public static final int RESUME = 0;
    }
    
    /**
     * getBeginDate gets the Schedule's "start on" date
     * @return the "start on" date
     */
    public Date getBeginDate();
    /**
     * setBeginDate sets the Schedule's "start on" date
     * @param beginDate the "start on" date
     */
    public void setBeginDate(Date beginDate);
    
    
    /**
     * getDependants gets the IEvents for the Schedule's dependants
     * @return the IEvents for the Schedule's dependants
     */
    public IEvents getDependants();
    
    /**
     * getDependencies gets the IEvents for the Schedule's dependencies
     * 
     * @return IEvents for the Schedule's dependencies
     */
    public IEvents getDependencies();

    /**
     * getEndDate gets the Schedule's end date
     * @return the end date
     */
    public Date getEndDate();
    /**
     * setEndDate sets the Schedule's end date
     * @param endDate the end date
     */
    public void setEndDate(Date endDate);
    
    /**
	 * 
	 * Gets the ISchedule pause/resume flags
	 */
	public int getFlags();
	/**
	 * Sets the ISchedule pause/resume flags
	 * @param flags int
	 */
	public void setFlags(int flags);
    
    /**
     * getIntervalHours gets the hourly interval number
     * @return the hourly interval
     */
    public int getIntervalHours();
    /**
     * 
     * @param hours int the hourly interval number
     */
    public void setIntervalHours(int hours);
    
    /**
     * getIntervalMinutes gets the minutely interval number in minutes
     * @return int minutes
     */
    public int	getIntervalMinutes();
    /**
     * setIntervalMinutes sets the minutely interval number in minutes
     * @param minutes int
     */
    public void	setIntervalMinutes(int minutes);

    /**
     * Gets the monthly interval.
     * @return int
     */
    public int getIntervalMonths();
    
    /**
	 * Sets the monthly interval.
	 * @param months int
	 */
    public void setIntervalMonths(int months);
    
    /**
     * getIntervalNthDay gets the nth interval number
     * @return int nth interval number
     */
    public int getIntervalNthDay();
    /**
     * setIntervalNthDay sets the nth interval number
     * @param nthDay int
     */
    public void setIntervalNthDay(int nthDay);
    
    /**
     * getRetriesAllowed gets the number of retries allowed
     * @return int number of retries allowed
     */
    public int		getRetriesAllowed() ;
    /**
     * setRetriesAllowed sets the number of retries allowed
     * @param retries int number of retries allowed
     */
    public void		setRetriesAllowed(int retries);
    
    /**
     * Gets retry interval in seconds.  The value represents the time the job is to wait prior to retry.
     * @return int 
     */
    public int		getRetryInterval();
    /**
     * 
     * @param interval int retry interval in seconds. The value represents the time the job is to wait prior to retry.
     */
    public void		setRetryInterval(int interval);

    /**
     * isRightNow indicates whether or not running the schedule/now
     * @return boolean Indicates whether or not running the schedule/now
     */
    public boolean	isRightNow();
    /**
     * setRightNow sets whether or not running the schedule/now
     * @param rightNow boolean Indicates whether or not running the schedule/now
     */
    public void		setRightNow(boolean rightNow);
    
    /**
     * getServerGroupChoice gets the ServerGroupChoice setting 
     * @return One of the GroupChoice constants defining how the object
     * will choose the server from the server group
     */
    public int		getServerGroupChoice() ;
    /**
     * setServerGroupChoice sets the ServerGroupChoice setting
     * @param choice One of the GroupChoice constants defining how the object
     * will choose the server from the server group. 
     */
    public void		setServerGroupChoice(int choice);
    
    /**
     *getServerGroup gets the Server Group to schedule to
     * @return the Server Group to schedule to
     */
    public int		getServerGroup();
    /**
     * setServerGroup sets the Server Group to schedule to
     * @param serverGroup the Server Group to schedule to
     */
    public void		setServerGroup(int serverGroup) ;
    
    /**
     * getType gets the scheduling type.  Indicate the type of the schedule to 
     * be set for this ISchedulingInfo.  
     * @return int The type of the schedule
     */
    public int		getType();
    /**
     * setType sets the scheduling Type.  Indicate the type of the schedule to 
     * be set for this ISchedulingInfo.  
     * @param type int The type of the schedule
     */
    public void		setType(int type) ;
    
    /**
     * Gets weekly interval
     * @return int
     */
    public int		getIntervalDays();
    /**
     * 
     * @param days int Weekly interval
     */
    public void		setIntervalDays(int days);
    
    /**
     * Gets ICalendarRunDays, the calendar days on which the job runs.
     * @return ICalendarRunDays
     */
    public ICalendarRunDays getCalendarRunDays();

    /**
     * Gets IDestination
     * @return IDestination
     */
    public IDestination getDestination() ;
    
    /**
     * Gets List of IDestination
     * @return List of IDestination
     */
    public IDestinations getDestinations() ;
    
    /**
     * getOutcome gets the outcome of the schedule.
     * One of the ISchedulingInfo.ScheduleOutcome constants.
     * @return int the outcome of the schedule
     */
    public int getOutcome();
    
    /**
     * Gets current status of the schedule
     * @return int Current status of the schedule (ISchedulingInfo.ScheduleStatus)
     * @throws SDKException
     */
    public int getStatus() throws SDKException;
    
    /**
     * Gets an error message relevent to an unsuccessful schedule
     * @return String An error message relevent to an unsuccessful schedule
     */
    public String getErrorMessage();
    
    /**
     * 
     * @param locale Locale
     * @return  An error message relevent to an unsuccessful schedule
     */
    public String getErrorMessage(Locale locale);
    
    //*********************************************************************
    // Getter/Setters for misc. properties
    //*********************************************************************
    
    /**
     * getTimeZone gets the timezone.
     * @return the time zone. 
     */
    public TimeZone getTimeZone();
    
    /**
     * setTimeZone sets the timezone
     * @param timeZone the time zone.
     */
    public void setTimeZone(TimeZone timeZone) ;

    //*****************************************************************************
	// MISC
	//*****************************************************************************
    
    /**
	 * 
	 * Gets the Infobject ID that this job will be scheduled on behalf of.
	 *              
	 */
	public int getScheduleOnBehalfOf();
	/**
	 * 
	 * @param scheduleOnBehalfOf int The Infobject ID that this job will be scheduled on behalf of.
	 * @throws SDKException
	 */
	public void setScheduleOnBehalfOf(int scheduleOnBehalfOf)throws SDKException;
	
    //****************************************************************************
	//  Properties
    //****************************************************************************

    
   /**
    * Gets misc properties
    * @return IProperties
    */
    public IProperties properties();

    //****************************************************************************
    // Sub Scheduling Objects
    //****************************************************************************
    
	/**
	 * Gets the alert destination
	 * @return IDestination
	 */
    public IDestination getAlertDestination();
    
    /**
     * CalendarTemplate for the calendar template. Holds a calendar template
     * ID. This value is used to schedule by the calendar template specified by
     * the template ID.
     * @return int
     */
    public int getCalendarTemplate();
    
    /**
     * Sets CalendarTemplate for the calendar template. Holds a calendar
     * template ID. This value is used to schedule by the calendar template
     * specified by the template ID.
     * @param n int
     */
    public void setCalendarTemplate(int n);
    
    /**
     * Gets the notifications of the schedule.
     * @return INotifications
     * @throws SDKException
     */
    public INotifications getNotifications() throws SDKException;
    
    /**
     * Retrieves the MultiPassObjects.
     * @return Set
     * @throws SDKException
     */
    public Set getMultiPassObjects() throws SDKException;
}
