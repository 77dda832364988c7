/*
 * Declares a calendar of run days. Callers read its day entries, test one date, remove entries by
 * date range or by group, and query group IDs, group descriptions and whether a group spans more
 * than one day. Every method may throw SDKException.
 */
package com.dranetor.sdk.plugin.desktop.calendar;

import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;

public interface ICalendar {
   IBusinessCalendarDays getDays() throws SDKException;

   boolean isRunDay(int day, int month, int year) throws SDKException;

   void remove(int fromDay, int fromMonth, int fromYear, int toDay, int toMonth, int toYear) throws SDKException;

   void removeGroup(int groupId) throws SDKException;

   int[] getGroupIDs(int day, int month, int year) throws SDKException;

   String[] getGroupDescriptions(int dateFormatID, Locale loc) throws SDKException;

   boolean hasMoreThanOneDay(int groupID) throws SDKException;
}
