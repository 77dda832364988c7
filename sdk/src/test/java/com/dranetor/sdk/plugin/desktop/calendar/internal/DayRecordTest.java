/*
 * Tests the helpers of DayRecord and CalendarDate: the week number of a day within its month,
 * whether a record is open-ended, the order that two comparators impose on records in a TreeSet,
 * and date comparison and matching when fields are open. DayRecord takes the same nine arguments
 * as the calendar's add: start date, end date, weekday, week and group ID.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class DayRecordTest
{
    /** Days 1-7 are week 1 and so on; day 29-31 fall in week 5. */
    @Test
    void weekOfTheMonth()
    {
        // Days 1 to 7 give week 1.
        assertEquals(1, DayRecord.weekNumberOf(1));
        assertEquals(1, DayRecord.weekNumberOf(7));
        assertEquals(2, DayRecord.weekNumberOf(8));
        // Each result fits (day - 1) / 7 + 1, for example (31 - 1) / 7 + 1 = 5.
        assertEquals(5, DayRecord.weekNumberOf(31));
    }

    @Test
    void openEndedWhenAnyDateFieldIsOpen()
    {
        assertFalse(new DayRecord(1, 0, 2024, 31, 0, 2024, -1, -1, 0).isOpenEnded());
        // Open start and end years make the record open-ended.
        assertTrue(new DayRecord(1, 0, -1, 31, 0, -1, -1, -1, 0).isOpenEnded());
    }

    /** The weekday records of one group and range stand together, Sunday to Saturday, so a full week can be merged. */
    @Test
    void startOrderKeepsAWeekTogether()
    {
        // The start comparator orders first by group ID, then by weekday number, as the expected
        // list shows.
        TreeSet records = new TreeSet(new DayRecord.DayRecordStartComparator());
        for (int dow = 7; dow >= 1; dow--)
        {
            records.add(new DayRecord(1, 0, 2024, 31, 11, 2024, dow, -1, 3));
        }
        // These two records are equal, and the set keeps only one, because the comparator returns
        // 0 for them.
        records.add(new DayRecord(1, 0, 2024, 31, 11, 2024, 2, -1, 1));
        records.add(new DayRecord(1, 0, 2024, 31, 11, 2024, 2, -1, 1));
        List order = new ArrayList();
        for (Object r : records)
        {
            // Each record is encoded as group ID times ten plus weekday, so 31 is group 3 on
            // Calendar.SUNDAY, which is 1.
            order.add(((DayRecord) r).getGroupID() * 10 + ((DayRecord) r).getDayOfWeek());
        }
        assertEquals(Arrays.asList(12, 31, 32, 33, 34, 35, 36, 37), order);
    }

    /** Ranges with the same filters are ordered by their dates, so touching ranges can be joined. */
    @Test
    void yearOrderSortsRangesByDate()
    {
        // The year comparator sorts these records, which share the same filters, by their dates.
        TreeSet records = new TreeSet(new DayRecord.DayRecordYearComparator());
        DayRecord march = new DayRecord(1, 2, 2024, 31, 2, 2024, -1, -1, 0);
        DayRecord january = new DayRecord(1, 0, 2024, 31, 0, 2024, -1, -1, 0);
        DayRecord lastYear = new DayRecord(1, 5, 2023, 30, 5, 2023, -1, -1, 0);
        records.addAll(Arrays.asList(march, january, lastYear));
        assertEquals(Arrays.asList(lastYear, january, march), new ArrayList(records));
        // March's start against January's end gives 1, marking the later date.
        assertEquals(1, march.getStartDate().compareYear(january.getEndDate()));
        // A date in the previous year gives -1.
        assertEquals(-1, lastYear.getEndDate().compareYear(january.getStartDate()));
    }

    @Test
    void datesMatchWhenTheSameFieldsAreOpen()
    {
        // Both dates have an open year, so they match despite different days and months.
        assertTrue(new CalendarDate(5, 1, -1).matches(new CalendarDate(20, 3, -1)));
        // The year is open in one date and set in the other, so the dates do not match.
        assertFalse(new CalendarDate(5, 1, -1).matches(new CalendarDate(20, 3, 2024)));
    }
}
