/*
 * Tests how CalendarImpl decides run days and group IDs from the entries added through getDays,
 * and how remove cuts a period out of those entries. A day is given as day, zero-based Calendar
 * month constant and year. A range includes both of its ends, and removing days from inside a
 * range keeps the days before and after. An invalid day or month throws IllegalArgumentException.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.jupiter.api.Test;

class CalendarImplTest
{
    private static final int DEC = Calendar.DECEMBER;

    @Test
    void aDateRangeMakesItsDaysRunDays() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        calendar.getDays().add(1, DEC, 2026, 24, DEC, 2026, -1, -1, 1);

        assertTrue(calendar.isRunDay(1, DEC, 2026));
        assertTrue(calendar.isRunDay(24, DEC, 2026));
        // Both ends are inclusive: the 24th runs, the 25th does not.
        assertFalse(calendar.isRunDay(25, DEC, 2026));
        assertFalse(calendar.isRunDay(30, Calendar.NOVEMBER, 2026));
    }

    @Test
    void aWeekdayRuleMatchesOnlyThatWeekday() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        calendar.getDays().add(1, DEC, 2026, 31, DEC, 2026, Calendar.MONDAY, -1, 1);

        // The 14th falls on a Monday and the 15th on a Tuesday.
        assertTrue(calendar.isRunDay(14, DEC, 2026));
        assertFalse(calendar.isRunDay(15, DEC, 2026));
    }

    @Test
    void overlappingEntriesGiveEveryMatchingGroup() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        calendar.getDays().add(1, DEC, 2026, 24, DEC, 2026, -1, -1, 1);
        calendar.getDays().add(20, DEC, 2026, 31, DEC, 2026, -1, -1, 2);

        int[] groups = calendar.getGroupIDs(22, DEC, 2026);
        // Sorted so the check does not depend on the order of the matching groups.
        Arrays.sort(groups);
        assertArrayEquals(new int[] { 1, 2 }, groups);
        // The 28th lies only in the second range.
        assertArrayEquals(new int[] { 2 }, calendar.getGroupIDs(28, DEC, 2026));
    }

    @Test
    void removingDaysFromARangeKeepsTheRest() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        calendar.getDays().add(1, DEC, 2026, 24, DEC, 2026, -1, -1, 1);

        // Removing the 10th to the 12th splits the single range into two parts.
        calendar.remove(10, DEC, 2026, 12, DEC, 2026);

        assertTrue(calendar.isRunDay(9, DEC, 2026));
        assertFalse(calendar.isRunDay(11, DEC, 2026));
        assertTrue(calendar.isRunDay(13, DEC, 2026));
    }

    @Test
    void removingAPeriodOverNewYearTakesItsDaysFromAYearlyRule() throws Exception
    {
        // The rule's year is open, so it repeats every year. The removed period runs from 5
        // February of this year to 15 January of the next.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        CalendarImpl calendar = new CalendarImpl();
        calendar.getDays().add(10, Calendar.JANUARY, -1, 20, Calendar.JANUARY, -1, -1, -1, 1);

        // Only days 10 to 15 of next January fall inside the removed period. This January lies
        // before it, and days 16 to 20 of next January lie after it.
        calendar.remove(5, Calendar.FEBRUARY, year, 15, Calendar.JANUARY, year + 1);

        assertTrue(calendar.isRunDay(12, Calendar.JANUARY, year));
        assertFalse(calendar.isRunDay(12, Calendar.JANUARY, year + 1));
        assertTrue(calendar.isRunDay(18, Calendar.JANUARY, year + 1));
    }

    @Test
    void aDayPastTheMonthEndIsRejected() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        // The cast gives access to isValidDateRange, which checks a range without adding it.
        BusinessCalendarDays days = (BusinessCalendarDays) calendar.getDays();
        // February has no 31st, so the range is invalid.
        assertFalse(days.isValidDateRange(1, Calendar.FEBRUARY, 2026, 31, Calendar.FEBRUARY, 2026, -1, -1));
        assertThrows(IllegalArgumentException.class, () -> calendar.isRunDay(31, Calendar.FEBRUARY, 2026));
    }

    @Test
    void removingDaysFromAMonthlyRuleKeepsTheShortMonths() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        // Open months make this day 1 to 31 of every month in the year.
        calendar.getDays().add(1, -1, 2026, 31, -1, 2026, -1, -1, 1);

        calendar.remove(10, DEC, 2026, 12, DEC, 2026);

        // February keeps its days even though it has fewer than 31.
        assertTrue(calendar.isRunDay(15, Calendar.FEBRUARY, 2026));
        // Only the removed December days stop running.
        assertFalse(calendar.isRunDay(11, DEC, 2026));
    }

    @Test
    void aMonthOutOfRangeIsRejected()
    {
        // Month 12 is past Calendar.DECEMBER, which is 11 because months start at 0.
        assertThrows(IllegalArgumentException.class, () -> new CalendarImpl().isRunDay(1, 12, 2026));
    }
}
