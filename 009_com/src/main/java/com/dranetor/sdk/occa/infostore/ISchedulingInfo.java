/*
 * Reads and sets a schedule's timing: begin and end dates, interval fields, time zone and calendar
 * template. It also covers the retry policy, server group, flags and run-now setting. On the read
 * side it gives the outcome, status, error messages, destinations, dependency events,
 * notifications and multi-pass objects. Nested constant groups give the int codes named for
 * status, pause flags, server group choice and outcome.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * ISchedulingInfo interface
 */
public interface ISchedulingInfo
{

    Date getBeginDate();

    void setBeginDate(Date date);

    IEvents getDependants();

    IEvents getDependencies();

    Date getEndDate();

    void setEndDate(Date date);

    int getFlags();

    void setFlags(int i);

    int getIntervalHours();

    void setIntervalHours(int i);

    int getIntervalMinutes();

    void setIntervalMinutes(int i);

    int getIntervalMonths();

    void setIntervalMonths(int i);

    int getIntervalNthDay();

    void setIntervalNthDay(int i);

    int getRetriesAllowed();

    void setRetriesAllowed(int i);

    int getRetryInterval();

    void setRetryInterval(int i);

    boolean isRightNow();

    void setRightNow(boolean b);

    int getServerGroupChoice();

    void setServerGroupChoice(int i);

    int getServerGroup();

    void setServerGroup(int i);

    int getType();

    void setType(int i);

    int getIntervalDays();

    void setIntervalDays(int i);

    ICalendarRunDays getCalendarRunDays();

    IDestination getDestination();

    IDestinations getDestinations();

    IDestinations getDistributedDestinations();

    int getOutcome();

    int getStatus() throws SDKException;

    String getErrorMessage();

    /**
     * Overload of getErrorMessage that takes a Locale, for localized message text.
     */
    String getErrorMessage(Locale loc);

    TimeZone getTimeZone();

    void setTimeZone(TimeZone tz);

    int getScheduleOnBehalfOf();

    /**
     * Unlike the other setters here, this one is declared to throw SDKException.
     */
    void setScheduleOnBehalfOf(int onBehalfID) throws SDKException;

    IProperties properties();

    IDestination getAlertDestination();

    int getCalendarTemplate();

    void setCalendarTemplate(int i);

    INotifications getNotifications() throws SDKException;

    Set getMultiPassObjects() throws SDKException;

    boolean getRunOnOriginatingCluster();

    void setRunOnOriginatingCluster(boolean b);

    public boolean getRunRemotely() throws SDKException;

    /**
     * Constants Schedule Status
     */
    public interface ScheduleStatus
    {

        /**
         * Status codes are not contiguous: 2 and 4 through 7 have no name here.
         */
        public static final int RUNNING = 0;

        public static final int COMPLETE = 1;

        public static final int FAILURE = 3;

        public static final int PAUSED = 8;

        public static final int PENDING = 9;
    }

    public interface ScheduleFlags
    {

        /**
         * PAUSE is 1 and RESUME is 0, so a zero flags value matches RESUME.
         */
        public static final int PAUSE = 1;

        public static final int RESUME = 0;
    }

    public interface GroupChoice
    {

        public static final int FIRST_AVAILABLE = 0;

        /**
         * PREFERED and PREFERRED both equal 1, so either spelling selects the same choice. A
         * switch cannot use both as case labels, because duplicate case values do not compile.
         */
        public static final int PREFERED = 1;

        public static final int PREFERRED = 1;

        public static final int SPECIFIED = 2;
    }

    public interface ScheduleOutcome
    {

        /**
         * Outcome codes run from 0 to 9 with no gaps. Codes 2 through 9 all carry FAIL_ names,
         * leaving only PENDING (0) and SUCCESS (1) outside that group.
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

}
