/*
 * Contract for reading and setting a stored object's schedule: start and end dates, interval
 * counts, retries, server group choice, time zone, calendar and destinations. It also reports
 * results such as outcome, status and error text, the last optionally for a given Locale. Nested
 * interfaces give named integer codes for outcomes, statuses, group choices and pause flags.
 */
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public interface ISchedulingInfo {
   Date getBeginDate();

   void setBeginDate(Date beginDate);

   IEvents getDependants();

   IEvents getDependencies();

   Date getEndDate();

   void setEndDate(Date endDate);

   int getFlags();

   void setFlags(int flags);

   int getIntervalHours();

   void setIntervalHours(int hours);

   int getIntervalMinutes();

   void setIntervalMinutes(int minutes);

   int getIntervalMonths();

   void setIntervalMonths(int months);

   int getIntervalNthDay();

   void setIntervalNthDay(int nthDay);

   int getRetriesAllowed();

   void setRetriesAllowed(int retriesAllowed);

   int getRetryInterval();

   void setRetryInterval(int retryInterval);

   boolean isRightNow();

   void setRightNow(boolean rightNow);

   int getServerGroupChoice();

   void setServerGroupChoice(int choice);

   int getServerGroup();

   void setServerGroup(int serverGroup);

   int getType();

   void setType(int type);

   int getIntervalDays();

   void setIntervalDays(int days);

   ICalendarRunDays getCalendarRunDays();

   IDestination getDestination();

   int getOutcome();

   int getStatus() throws SDKException;

   String getErrorMessage();

   String getErrorMessage(Locale locale);

   TimeZone getTimeZone();

   void setTimeZone(TimeZone timeZone);

   int getScheduleOnBehalfOf();

   void setScheduleOnBehalfOf(int userID) throws SDKException;

   IProperties properties();

   IDestination getAlertDestination();

   int getCalendarTemplate();

   void setCalendarTemplate(int calendarTemplate);

   INotifications getNotifications() throws SDKException;

   Set getMultiPassObjects() throws SDKException;

   public interface ScheduleOutcome {
      /**
       * 0 is PENDING and 1 is SUCCESS, while each code from 2 to 9 names a different failure.
       */
      int PENDING = 0;
      int SUCCESS = 1;
      int FAIL_JOBSERVER_PLUGIN = 2;
      int FAIL_JOBSERVER = 3;
      int FAIL_SECURITY = 4;
      int FAIL_ENDTIME = 5;
      int FAIL_SCHEDULE = 6;
      int FAIL_JOBSERVER_CHILD = 7;
      int FAIL_COMPONENT_FAILED = 8;
      int FAIL_OBJECT_PACKAGE_FAILED = 9;
   }

   public interface ScheduleStatus {
      /**
       * Status codes are not contiguous: 2 and 4 to 7 have no name here.
       */
      int RUNNING = 0;
      int COMPLETE = 1;
      int FAILURE = 3;
      int PAUSED = 8;
      int PENDING = 9;
   }

   public interface GroupChoice {
      int FIRST_AVAILABLE = 0;
      /**
       * PREFERED and PREFERRED are two spellings of the same value 1, so either can be used and
       * the two compare equal.
       */
      int PREFERED = 1;
      int PREFERRED = 1;
      int SPECIFIED = 2;
   }

   public interface ScheduleFlags {
      int PAUSE = 1;
      int RESUME = 0;
   }
}
