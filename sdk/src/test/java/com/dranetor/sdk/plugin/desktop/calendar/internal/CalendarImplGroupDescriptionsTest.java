/*
 * Checks the English texts that getGroupDescriptions builds for one group ID from the day entries
 * added to a calendar. Each add call takes the start day, month and year, the end day, month and
 * year, a weekday, a week of the month and a group ID. A -1 leaves a field open.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The texts that CalendarImpl.getGroupDescriptions builds from the server messages. */
class CalendarImplGroupDescriptionsTest
{
    @Test
    void aDayRangeOfEachMonthIsDescribedWithItsDayOrdinals() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        // Open month and year fields make the day range repeat in every month, which the text
        // renders as "of each month".
        calendar.getDays().add(1, -1, -1, 15, -1, -1, -1, -1, 1);
        // Passing Calendar.FRIDAY as the weekday narrows the same kind of range to Fridays.
        calendar.getDays().add(21, -1, -1, 23, -1, -1, Calendar.FRIDAY, -1, 2);

        assertArrayEquals(new String[] { "Every day from the 1st to the 15th day of each month" },
            calendar.getGroupDescriptions(1, Locale.ENGLISH));
        assertArrayEquals(new String[] { "Every Friday from the 21st to the 23rd day of each month" },
            calendar.getGroupDescriptions(2, Locale.ENGLISH));
    }

    @Test
    void weekFiltersComeAfterTheDateArguments() throws Exception
    {
        CalendarImpl calendar = new CalendarImpl();
        // week 6 is the last seven days of the month
        calendar.getDays().add(1, Calendar.DECEMBER, 2026, 31, Calendar.DECEMBER, 2026, Calendar.MONDAY, 6, 1);
        // Only the months are set, so the text names the month span for every year and week 2 of
        // each month.
        calendar.getDays().add(-1, Calendar.MARCH, -1, -1, Calendar.MAY, -1, -1, 2, 2);
        // With every date field open, week 6 alone gives the last-week wording.
        calendar.getDays().add(-1, -1, -1, -1, -1, -1, -1, 6, 3);

        assertArrayEquals(new String[] { "The last Monday of each month from December 1, 2026 to December 31, 2026" },
            calendar.getGroupDescriptions(1, Locale.ENGLISH));
        assertArrayEquals(new String[] { "Every day of the 2nd week of each month in the months March to May of each year" },
            calendar.getGroupDescriptions(2, Locale.ENGLISH));
        assertArrayEquals(new String[] { "Every day of the last week of each month" },
            calendar.getGroupDescriptions(3, Locale.ENGLISH));
    }
}
