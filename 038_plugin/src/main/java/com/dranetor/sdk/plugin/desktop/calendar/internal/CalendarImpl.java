/*
 * Stores a business calendar as a bag of day entries. Each entry is a date range whose day, month
 * and year parts may be -1 to mean any value, plus an optional weekday filter, an optional
 * week-of-month filter and a group id. getDays lazily wraps the stored property bag, and every
 * other method reads or rewrites entries through that wrapper. isRunDay and getGroupIDs scan the
 * entries with findMatchingGroups. remove cuts a date span out of entries by replacing them with
 * surviving pieces built by addPartialRanges and addDayRange. Before a commit, normalizeDays
 * rewrites the entries into a smaller set in five passes, stopping early once at most one record
 * remains.
 */
package com.dranetor.sdk.plugin.desktop.calendar.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.trace.Tracer;
import com.dranetor.celib.trace.TracerFactory;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.plugin.desktop.calendar.IBusinessCalendarDay;
import com.dranetor.sdk.plugin.desktop.calendar.IBusinessCalendarDays;
import com.dranetor.sdk.plugin.desktop.calendar.ICalendar;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.text.DateFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CalendarImpl extends AbstractInfoObject implements ICalendar {
    /**
     * Tracer used only for the assertion calls on branches that the surrounding checks do not let
     * the code reach.
     */
    private static final Tracer LOG;
    /**
     * Parent id written onto every instance by initialize.
     */
    static final Integer PARENT_ID;
    /**
     * The three comparators give the orders used by the normalizeDays passes; each TreeSet built
     * with one also drops any record that the comparator reports as equal to one already present.
     */
    private static final DayRecord.DayRecordStartComparator startDayComparator;
    private static final DayRecord.DayRecordMonthComparator startMonthComparator;
    private static final DayRecord.DayRecordYearComparator startYearComparator;
    /**
     * A record with every field -1; by the rules in findMatchingGroups it places no limit on date,
     * weekday or week.
     */
    private static final DayRecord EMPTY_DAY;
    /**
     * Equals six times DAY_MILLIS, so an end no more than this far after a start spans at most
     * seven calendar days; normalizeDays uses the same value as a literal.
     */
    private static final long WEEK_MILLIS = 518400000L;
    private static final long DAY_MILLIS = 86400000L;
    /**
     * Captured once when the class loads; remove takes the current year from it to put bounds on
     * open-ended year ranges, so those bounds do not move while the class stays loaded.
     */
    private static final Calendar now;
    /**
     * Lazily built wrapper over the SI_TEMPLATE_DAYS bag; null until the first getDays call.
     */
    private BusinessCalendarDays days;
    /**
     * Values of the kind code computed in getGroupDescriptions: 1 means both week and weekday
     * filters are set, 2 week only, 3 weekday only, 4 neither.
     */
    private static final int KIND_ONE = 1;
    private static final int KIND_TWO = 2;
    private static final int KIND_THREE = 3;
    private static final int KIND_FOUR = 4;

    CalendarImpl() {
    }

    /**
     * Runs the base initialization first, then marks the object as a system object placed under
     * PARENT_ID, overwriting any stored values for those two properties.
     */
    public void initialize(ISecuritySession session, IInfoObjects objects, ObjectID_Ex objectId, short flags) throws SDKException {
        super.initialize(session, objects, objectId, flags);
        this.setProperty(PropertyIDs.SI_SYSTEM_OBJECT, Boolean.TRUE);
        this.setProperty(PropertyIDs.SI_PARENTID, PARENT_ID);
    }

    protected void prepareCommit() throws SDKException {
        super.prepareCommit();
        // Checks the property directly instead of calling getDays, because getDays would add an
        // empty bag just for the commit; with no bag present, normalization is skipped.
        if ((Property)this.getProperty(PropertyIDs.SI_TEMPLATE_DAYS) != null) {
            this.normalizeDays();
        }

    }

    public IBusinessCalendarDays getDays() throws SDKException {
        // The wrapper is built once and reused, so each caller edits the same BusinessCalendarDays
        // over the same bag.
        if (this.days == null) {
            Property property = (Property)this.getProperty(PropertyIDs.SI_TEMPLATE_DAYS);
            if (property == null) {
                // Creates the bag property with no value when the object has none yet, so the
                // result is never null.
                property = (Property)this.properties().add(PropertyIDs.SI_TEMPLATE_DAYS, (Object)null, IProperty.BAG);
            }

            this.days = new BusinessCalendarDays(property.getPropertyBag());
        }

        return this.days;
    }

    /**
     * findMatchingGroups is called with all set to false, so it returns after the first matching
     * entry and the list size is 0 or 1.
     */
    public boolean isRunDay(int day, int month, int year) throws SDKException {
        return this.findMatchingGroups(day, month, year, false).size() != 0;
    }

    /**
     * Builds a midnight Calendar for a zero-based month, or throws IllegalArgumentException. The
     * month must be 0 to 11, the year 0 to 268435456, and the day 1 to that month's real length.
     * The day is set only after the year and month, because getActualMaximum depends on both.
     */
    private Calendar createCalendar(int day, int month, int year) {
        if (month >= 0 && month <= 11 && year >= 0 && year <= 268435456) {
            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(year, month, 1);
            // Example: month 1 in a non-leap year gives a maximum of 28, so day 29 throws, while
            // day 28 is accepted.
            if (day >= 1 && day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                calendar.set(Calendar.DAY_OF_MONTH, day);
                return calendar;
            } else {
                throw new IllegalArgumentException();
            }
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Copies the valid entries into DayRecords, simplifies and merges them in five passes, and
     * writes the result back through replaceDays. After each pass, finishIfSingle stops the work
     * once at most one record is left. The first pass reduces weekday and week filters on short
     * ranges, the next two merge full sets of weekdays or weeks into one record, the fourth joins
     * ranges, and the last drops covered records.
     */
    private void normalizeDays() throws SDKException {
        // Because the set is ordered by startDayComparator, entries that compare as equal collapse
        // into one record here.
        TreeSet records = new TreeSet(startDayComparator);
        BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();
        // With no entries there is nothing to rewrite, so the stored bag is left untouched.
        if (days.size() <= 0) {
            return;
        }

        Iterator iterator = days.iterator();

        IBusinessCalendarDay day;
        while(iterator.hasNext()) {
            day = (IBusinessCalendarDay)iterator.next();
            // Entries failing isValidDateRange are not copied, so they disappear when the days are
            // rewritten at the end.
            if (days.isValidDateRange(day.getStartDay(), day.getStartMonth(), day.getStartYear(), day.getEndDay(), day.getEndMonth(), day.getEndYear(), day.getDayOfWeek(), day.getWeekNumber())) {
                records.add(new DayRecord(day.getStartDay(), day.getStartMonth(), day.getStartYear(), day.getEndDay(), day.getEndMonth(), day.getEndYear(), day.getDayOfWeek(), day.getWeekNumber(), day.getGroupID()));
            }
        }

        // TreeSet.contains uses startDayComparator. On a match, the stored days are rewritten at
        // once to hold only EMPTY_DAY. The passes still run on records; the later collapseToEmpty
        // calls test result with equals.
        if (records.contains(EMPTY_DAY)) {
            ArrayList emptyOnly = new ArrayList();
            emptyOnly.add(EMPTY_DAY);
            this.replaceDays(days, emptyOnly);
        }

        boolean changed = false;
        // sorted is the fixed scan order and result is the working copy that each pass edits, so
        // removals never shift the indexes being walked.
        ArrayList sorted = new ArrayList(records);
        ArrayList result = (ArrayList)sorted.clone();

        // Drop day-of-week and week-number filters that a short date range already decides
        for(int index = 0; index < sorted.size(); ++index) {
            DayRecord record = (DayRecord)sorted.get(index);
            int dayOfWeek = record.getDayOfWeek();
            int weekNumber = record.getWeekNumber();
            boolean simplified = false;
            if ((dayOfWeek != -1 || weekNumber != -1) && !record.isOpenEnded()) {
                // A single day has one fixed weekday and week. A filter either matches that day
                // and can be dropped, or never matches, and then the whole record is removed.
                if (record.getEndDate().getCalendar().equals(record.getStartDate().getCalendar())) {
                    if (dayOfWeek != -1) {
                        // Example: if the one day falls on Calendar.TUESDAY (3) and the filter is
                        // 5, no date ever matches the record, so it is removed.
                        if (dayOfWeek != record.getStartDate().getCalendar().get(Calendar.DAY_OF_WEEK)) {
                            result.remove(record);
                            changed = true;
                            continue;
                        }

                        dayOfWeek = -1;
                        simplified = true;
                    }

                    if (weekNumber != -1) {
                        // DayRecord.weekNumberOf is given only the day of the month, so the week
                        // number depends on the day alone and not on the weekday.
                        if (weekNumber != DayRecord.weekNumberOf(record.getStartDay())) {
                            result.remove(record);
                            changed = true;
                            continue;
                        }

                        weekNumber = -1;
                        simplified = true;
                    }
                } else if (record.getEndDate().getCalendar().getTime().getTime() <= record.getStartDate().getCalendar().getTime().getTime() + 518400000L && weekNumber != -1 && weekNumber == DayRecord.weekNumberOf(record.getStartDay()) && weekNumber == DayRecord.weekNumberOf(record.getEndDay())) {
                    weekNumber = -1;
                    simplified = true;
                }

                // The record is replaced by a copy with the reduced filters; the new record is
                // appended to the end of result.
                if (simplified) {
                    changed = true;
                    result.remove(record);
                    result.add(new DayRecord(record.getStartDay(), record.getStartMonth(), record.getStartYear(), record.getEndDay(), record.getEndMonth(), record.getEndYear(), dayOfWeek, weekNumber, record.getGroupID()));
                }
            }
        }

        // Each finishIfSingle call writes result and ends normalization once at most one record is
        // left, including when every record was removed.
        if (this.finishIfSingle(result, days)) {
            return;
        }

        // Records are re-sorted only after a change, since replacements were appended out of
        // order.
        if (changed) {
            records.clear();
            records.addAll(result);
            sorted = new ArrayList(records);
            result = (ArrayList)sorted.clone();
        }

        // Merge records that together cover every day of the week
        int start = 0;
        // A run starts at a record and continues while the following records share its group,
        // start date, end date and week number.
        while(start < sorted.size()) {
            DayRecord first = (DayRecord)sorted.get(start);
            // Only a record whose weekday is -1, 0 or 1 can start a run; others are skipped one at
            // a time.
            if (first.getDayOfWeek() > 1) {
                ++start;
                continue;
            }

            boolean merge = false;
            int next = start + 1;
            CalendarDate startDate = first.getStartDate();
            CalendarDate endDate = first.getEndDate();
            // A record with no weekday filter already covers every weekday. Any following record
            // with the same key is absorbed, and the replacement is an equal copy of first.
            if (first.getDayOfWeek() == -1) {
                for(; next < sorted.size(); ++next) {
                    DayRecord other = (DayRecord)sorted.get(next);
                    if (first.getGroupID() != other.getGroupID() || !startDate.equals(other.getStartDate()) || !endDate.equals(other.getEndDate()) || first.getWeekNumber() != other.getWeekNumber()) {
                        break;
                    }

                    merge = true;
                }
            } else {
                // expected is the last weekday seen in sequence, starting at 1 (Calendar.SUNDAY)
                // for first.
                long expected = 1L;
                while(next < sorted.size()) {
                    DayRecord other = (DayRecord)sorted.get(next);
                    if (first.getGroupID() != other.getGroupID() || !startDate.equals(other.getStartDate()) || !endDate.equals(other.getEndDate()) || first.getWeekNumber() != other.getWeekNumber()) {
                        break;
                    }

                    // Example: weekdays 1,2,3,4,5,6,7 in order raise expected to 7, and the merge
                    // ends the run. With 1,2,4, expected stays at 2 after the gap, so the run ends
                    // unmerged and the records are kept.
                    if (other.getDayOfWeek() == expected + 1L) {
                        ++expected;
                        if (expected == 7L) {
                            merge = true;
                            ++next;
                            break;
                        }
                    }

                    ++next;
                }
            }

            // The whole run, including first, is removed from result and replaced by one record
            // with the weekday filter cleared.
            if (merge) {
                result.removeAll(sorted.subList(start, next));
                result.add(new DayRecord(first.getStartDay(), first.getStartMonth(), first.getStartYear(), first.getEndDay(), first.getEndMonth(), first.getEndYear(), -1, first.getWeekNumber(), first.getGroupID()));
            }

            // Scanning resumes after the run even when nothing merged, so a record inside a run
            // never starts a run of its own.
            start = next;
        }

        if (this.finishIfSingle(result, days)) {
            return;
        }

        // Merge records that together cover every week of the month
        TreeSet byMonth = new TreeSet(startMonthComparator);
        // Re-sorted by startMonthComparator for the week pass; records equal under that comparator
        // collapse here as well.
        byMonth.addAll(result);
        sorted = new ArrayList(byMonth);
        result = (ArrayList)sorted.clone();
        start = 0;

        while(start < sorted.size()) {
            DayRecord first = (DayRecord)sorted.get(start);
            // As in the weekday pass, only a record whose week is -1, 0 or 1 can start a run; the
            // key is now group, start, end and weekday.
            if (first.getWeekNumber() > 1) {
                ++start;
                continue;
            }

            boolean merge = false;
            int next = start + 1;
            CalendarDate startDate = first.getStartDate();
            CalendarDate endDate = first.getEndDate();
            // A record without a week filter absorbs the following same-key records that have one.
            if (first.getWeekNumber() == -1) {
                for(; next < sorted.size(); ++next) {
                    DayRecord other = (DayRecord)sorted.get(next);
                    if (first.getGroupID() != other.getGroupID() || !startDate.equals(other.getStartDate()) || !endDate.equals(other.getEndDate()) || first.getDayOfWeek() != other.getDayOfWeek()) {
                        break;
                    }

                    merge = true;
                }
            } else {
                long expected = 1L;
                while(next < sorted.size()) {
                    DayRecord other = (DayRecord)sorted.get(next);
                    if (first.getGroupID() != other.getGroupID() || !startDate.equals(other.getStartDate()) || !endDate.equals(other.getEndDate()) || first.getDayOfWeek() != other.getDayOfWeek()) {
                        break;
                    }

                    // Example: weeks 1,2,3,4,5 raise expected to 5 and merge. A record with week 6
                    // never equals expected + 1, so it adds nothing to the count.
                    if (other.getWeekNumber() == expected + 1L) {
                        ++expected;
                        if (expected == 5L) {
                            merge = true;
                            ++next;
                            break;
                        }

                        // A non-leap February has only four weeks
                        if (expected == 4L && startDate.getCalendar().get(Calendar.MONTH) == Calendar.FEBRUARY && !startDate.getCalendar().isLeapYear(startDate.getCalendar().get(Calendar.YEAR)) && endDate.getCalendar().get(Calendar.MONTH) <= Calendar.MARCH && endDate.getCalendar().get(Calendar.DAY_OF_MONTH) <= 28) {
                            // This sets merge but does not end the loop, so any further same-key
                            // records, such as a fifth week, are still absorbed into the run.
                            merge = true;
                        }
                    }

                    ++next;
                }
            }

            if (merge) {
                result.removeAll(sorted.subList(start, next));
                // The merged record keeps first's weekday and clears the week filter.
                result.add(new DayRecord(first.getStartDay(), first.getStartMonth(), first.getStartYear(), first.getEndDay(), first.getEndMonth(), first.getEndYear(), first.getDayOfWeek(), -1, first.getGroupID()));
            }

            start = next;
        }

        if (this.finishIfSingle(result, days)) {
            return;
        }

        // Join overlapping or adjacent date ranges with the same filters
        TreeSet byYear = new TreeSet(startYearComparator);
        // Re-sorted by startYearComparator so that the ranges to be joined sit next to each other.
        byYear.addAll(result);
        sorted = new ArrayList(byYear);
        result = (ArrayList)sorted.clone();

        int end;
        for(int begin = 0; begin < sorted.size(); begin = end) {
            boolean merge = false;
            DayRecord first = (DayRecord)sorted.get(begin);
            CalendarDate rangeEnd = first.getEndDate();
            DayRecord previous = first;

            // The run grows while each next record has first's group and the same filters as the
            // record before it. Its start and end must also pass matches against the running end,
            // and compareDay against that end must not return 1.
            for(end = begin + 1; end < sorted.size(); ++end) {
                DayRecord other = (DayRecord)sorted.get(end);
                if (first.getGroupID() != other.getGroupID() || previous.getDayOfWeek() != other.getDayOfWeek() || previous.getWeekNumber() != other.getWeekNumber() || !other.getStartDate().matches(rangeEnd) || !other.getEndDate().matches(rangeEnd) || other.getStartDate().compareDay(rangeEnd) == 1) {
                    break;
                }

                merge = true;
                // rangeEnd moves forward only when compareYear reports the new end as 1 against
                // it, so a record lying inside the span keeps the current end.
                if (other.getEndDate().compareYear(rangeEnd) == 1) {
                    rangeEnd = other.getEndDate();
                }

                previous = other;
            }

            if (merge) {
                result.removeAll(sorted.subList(begin, end));
                // The joined record runs from first's start to the furthest end found, with
                // first's filters.
                result.add(new DayRecord(first.getStartDay(), first.getStartMonth(), first.getStartYear(), rangeEnd.getDay(), rangeEnd.getMonth(), rangeEnd.getYear(), first.getDayOfWeek(), first.getWeekNumber(), first.getGroupID()));
            }
        }

        if (this.finishIfSingle(result, days)) {
            return;
        }

        // Remove records already covered by a broader record of the same group
        TreeSet byDay = new TreeSet(startDayComparator);
        byDay.addAll(result);
        sorted = new ArrayList(byDay);
        result = (ArrayList)sorted.clone();
        int index = 0;

        while(index < sorted.size()) {
            DayRecord broader = (DayRecord)sorted.get(index);
            // Only a record with at least one filter unset can cover others; records with both
            // filters set are skipped.
            if (broader.getDayOfWeek() != -1 && broader.getWeekNumber() != -1) {
                ++index;
                continue;
            }

            // A record removed earlier in this pass no longer covers anything.
            if (!result.contains(broader)) {
                ++index;
                continue;
            }

            // With no start month and no start day, containment is tested on years alone. A start
            // year of -1 covers every year.
            boolean yearsOnly = broader.getStartMonth() == -1 && broader.getStartDay() == -1;
            // The loop walks sorted while removing from result, so no list is changed during its
            // own iteration.
            for (DayRecord other : (ArrayList<DayRecord>)sorted) {
                // other must be a different record of the same group, still present, whose range
                // lies within broader's range as measured by the matches and compare calls.
                if (broader != other && broader.getGroupID() == other.getGroupID() && result.contains(other) && (yearsOnly
                        ? broader.getStartYear() == -1 || other.getStartYear() >= broader.getStartYear() && other.getEndYear() <= broader.getEndYear()
                        : other.getStartDate().matches(broader.getStartDate()) && other.getStartDate().compareMonth(broader.getStartDate()) != 1 && other.getEndDate().matches(broader.getEndDate()) && other.getEndDate().compareYear(broader.getEndDate()) != 1)) {
                    // With no filters at all, broader covers every day in its range, so any
                    // contained record is dropped whatever its filters.
                    if (broader.getDayOfWeek() == -1 && broader.getWeekNumber() == -1) {
                        result.remove(other);
                        continue;
                    }

                    // Exactly one filter of broader is unset here. A contained record is dropped
                    // only when it has the same value for the filter that broader keeps.
                    if (broader.getDayOfWeek() == -1 && broader.getWeekNumber() == other.getWeekNumber()) {
                        result.remove(other);
                    }

                    if (broader.getWeekNumber() == -1 && broader.getDayOfWeek() == other.getDayOfWeek()) {
                        result.remove(other);
                    }
                }
            }

            ++index;
        }

        // The last pass has no finishIfSingle, so the EMPTY_DAY collapse and the write are done
        // here.
        this.collapseToEmpty(result);
        this.replaceDays(days, result);
    }

    /**
     * Cuts the inclusive span from..to out of every entry. Each affected entry is deleted and
     * replaced by the pieces of it that lie outside the span. Both ends are checked by
     * createCalendar, and a start after the end throws IllegalArgumentException.
     */
    public void remove(int fromDay, int fromMonth, int fromYear, int toDay, int toMonth, int toYear) throws SDKException {
        Calendar from = this.createCalendar(fromDay, fromMonth, fromYear);
        Calendar to = this.createCalendar(toDay, toMonth, toYear);
        if (from.after(to)) {
            throw new IllegalArgumentException();
        } else {
            BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();
            // Works on an array copy because the loop adds and removes entries in days while it
            // runs.
            Object[] entries = days.toArray();

            for(int index = 0; index < entries.length; ++index) {
                BusinessCalendarDay entry = (BusinessCalendarDay)entries[index];
                // Invalid entries are deleted on the way, even if they do not overlap the span.
                if (!days.isValidDateRange(entry.getStartDay(), entry.getStartMonth(), entry.getStartYear(), entry.getEndDay(), entry.getEndMonth(), entry.getEndYear(), entry.getDayOfWeek(), entry.getWeekNumber())) {
                    days.remove(entry);
                } else {
                    int startDay = entry.getStartDay();
                    int startMonth = entry.getStartMonth();
                    int startYear = entry.getStartYear();
                    int endDay = entry.getEndDay();
                    int endMonth = entry.getEndMonth();
                    int endYear = entry.getEndYear();
                    int dayOfWeek = entry.getDayOfWeek();
                    int weekNumber = entry.getWeekNumber();
                    int groupID = entry.getGroupID();
                    // Entries whose year span cannot reach the removal years are left as they are;
                    // -1 on either end is unbounded.
                    if ((startYear == -1 || startYear <= toYear) && (endYear == -1 || endYear >= fromYear)) {
                        // Open-ended years are bounded around the current year
                        int firstYear = startYear;
                        int lastYear = endYear;
                        // Example: in current year Y, an open start becomes Y-10 and an open end
                        // becomes Y+50, so the pieces rebuilt from an open entry always carry
                        // concrete years.
                        if (startYear == -1) {
                            firstYear = now.get(Calendar.YEAR) - 10;
                        }

                        if (endYear == -1) {
                            lastYear = now.get(Calendar.YEAR) + 50;
                        }

                        boolean removed = false;
                        // A removal that reaches past both bounds removes the whole entry without
                        // pieces.
                        if (fromYear < firstYear && toYear > lastYear) {
                            days.remove(entry);
                        } else {
                            // The five branches cover every combination of startDay and startMonth
                            // being -1 or set, split by startYear when both are set.
                            if (startDay == -1 && startMonth == -1) {
                                if (firstYear >= fromYear && firstYear <= toYear || fromYear >= firstYear && fromYear <= lastYear) {
                                    Calendar rangeStart = Calendar.getInstance();
                                    rangeStart.clear();
                                    // startMonth and startDay are -1 in this branch, so the range
                                    // starts on 1 January of firstYear; -1 end parts become
                                    // December and 31.
                                    rangeStart.set(firstYear, startMonth == -1 ? Calendar.JANUARY : startMonth, startDay == -1 ? 1 : startDay);
                                    Calendar rangeEnd = Calendar.getInstance();
                                    rangeEnd.clear();
                                    rangeEnd.set(lastYear, endMonth == -1 ? Calendar.DECEMBER : endMonth, endDay == -1 ? 31 : endDay);
                                    removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                }
                            } else if (startDay != -1 && startMonth == -1) {
                                // Entry repeats days startDay..endDay each month. Example: days 10
                                // to 20 span 11 days, and 31 - 11 = 20, so a removal longer than
                                // 20 days must hit some month's block; shorter removals are
                                // checked by day of month.
                                if (to.getTime().getTime() - from.getTime().getTime() > (long)(31 - (endDay - startDay + 1)) * 86400000L || fromDay >= startDay && fromDay <= endDay || startDay >= fromDay && startDay <= toDay) {
                                    if (firstYear < fromYear) {
                                        // Pieces for whole years before and after the removal keep
                                        // the monthly pattern with year bounds.
                                        removed |= this.addDayRange(days, startDay, -1, firstYear, endDay, -1, fromYear - 1, dayOfWeek, weekNumber, groupID);
                                    }

                                    if (lastYear > toYear) {
                                        removed |= this.addDayRange(days, startDay, -1, toYear + 1, endDay, -1, lastYear, dayOfWeek, weekNumber, groupID);
                                    }

                                    if (firstYear <= fromYear) {
                                        // In fromYear, the months before fromMonth survive whole;
                                        // in toYear, the months after toMonth do. The months
                                        // between are inside the removal.
                                        for(int month = 0; month < fromMonth; ++month) {
                                            removed |= this.addDayRange(days, startDay, month, fromYear, endDay, month, fromYear, dayOfWeek, weekNumber, groupID);
                                        }
                                    }

                                    if (lastYear >= toYear) {
                                        for(int month = toMonth + 1; month <= 11; ++month) {
                                            removed |= this.addDayRange(days, startDay, month, toYear, endDay, month, toYear, dayOfWeek, weekNumber, groupID);
                                        }
                                    }

                                    Calendar rangeStart = Calendar.getInstance();
                                    rangeStart.clear();
                                    // The block in fromMonth of fromYear, and in toMonth of
                                    // toYear, is split day by day against the removal.
                                    rangeStart.set(fromYear, fromMonth, startDay);
                                    Calendar rangeEnd = Calendar.getInstance();
                                    rangeEnd.clear();
                                    rangeEnd.set(fromYear, fromMonth, endDay);
                                    if (firstYear <= fromYear) {
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }

                                    // When from and to fall in the same month of the same year,
                                    // the one block was already split above and is not added
                                    // twice.
                                    if (lastYear >= toYear && (fromYear != toYear || fromMonth != toMonth)) {
                                        rangeStart.set(toYear, toMonth, startDay);
                                        rangeEnd.set(toYear, toMonth, endDay);
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }
                                }
                            } else if (startDay == -1 && startMonth != -1) {
                                // Entry repeats months startMonth..endMonth each year. Example:
                                // months 2 to 4 allow 3 × 28 = 84 days, and 366 - 84 = 282, so a
                                // removal longer than 282 days must touch those months.
                                if (to.getTime().getTime() - from.getTime().getTime() > (long)(366 - (endMonth - startMonth + 1) * 28) * 86400000L || fromMonth >= startMonth && fromMonth <= endMonth || startMonth >= fromMonth && startMonth <= toMonth) {
                                    if (firstYear < fromYear) {
                                        removed |= this.addDayRange(days, -1, startMonth, firstYear, -1, endMonth, fromYear - 1, dayOfWeek, weekNumber, groupID);
                                    }

                                    if (lastYear > toYear) {
                                        removed |= this.addDayRange(days, -1, startMonth, toYear + 1, -1, endMonth, lastYear, dayOfWeek, weekNumber, groupID);
                                    }

                                    Calendar rangeStart = Calendar.getInstance();
                                    rangeStart.clear();
                                    rangeStart.set(fromYear, startMonth, 1);
                                    Calendar rangeEnd = Calendar.getInstance();
                                    rangeEnd.clear();
                                    // The year and month are set before getActualMaximum so that
                                    // the end is the real last day of endMonth in that year.
                                    rangeEnd.set(Calendar.YEAR, fromYear);
                                    rangeEnd.set(Calendar.MONTH, endMonth);
                                    rangeEnd.set(Calendar.DAY_OF_MONTH, rangeEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                                    if (firstYear <= fromYear) {
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }

                                    // The toYear block is split only when it is a different year
                                    // from fromYear.
                                    if (lastYear >= toYear && fromYear != toYear) {
                                        rangeStart.set(toYear, startMonth, 1);
                                        rangeEnd.set(Calendar.YEAR, toYear);
                                        rangeEnd.set(Calendar.MONTH, endMonth);
                                        rangeEnd.set(Calendar.DAY_OF_MONTH, rangeEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }
                                }
                            } else if (startDay != -1 && startMonth != -1 && startYear == -1) {
                                // Yearly date range with no year. It is touched when the removal
                                // is long enough or when either range's start falls inside the
                                // other, compared by month and then day.
                                if (to.getTime().getTime() - from.getTime().getTime() > (long)(366 - (endMonth - startMonth + 1) * 28) * 86400000L
                                        || (fromMonth > startMonth || fromMonth == startMonth && fromDay >= startDay) && (fromMonth < endMonth || fromMonth == endMonth && fromDay <= endDay)
                                        || (startMonth > fromMonth || startMonth == fromMonth && startDay >= fromDay) && (startMonth < toMonth || startMonth == toMonth && startDay <= toDay)) {
                                    // Every untouched year becomes its own entry. Example: with
                                    // both years open in year Y, removing a span inside Y gives 10
                                    // earlier and 50 later entries plus the split pieces of Y.
                                    for(int year = firstYear; year < fromYear; ++year) {
                                        removed |= this.addDayRange(days, startDay, startMonth, year, endDay, endMonth, year, dayOfWeek, weekNumber, groupID);
                                    }

                                    for(int year = toYear + 1; year <= lastYear; ++year) {
                                        removed |= this.addDayRange(days, startDay, startMonth, year, endDay, endMonth, year, dayOfWeek, weekNumber, groupID);
                                    }

                                    Calendar rangeStart = Calendar.getInstance();
                                    rangeStart.clear();
                                    rangeStart.set(fromYear, startMonth, startDay);
                                    Calendar rangeEnd = Calendar.getInstance();
                                    rangeEnd.clear();
                                    rangeEnd.set(fromYear, endMonth, endDay);
                                    if (firstYear <= fromYear) {
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }

                                    if (lastYear >= toYear && fromYear != toYear) {
                                        rangeStart.set(toYear, startMonth, startDay);
                                        rangeEnd.set(toYear, endMonth, endDay);
                                        removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                                    }
                                }
                            } else if (startDay != -1 && startMonth != -1 && startYear != -1) {
                                // Fully concrete entry: one range, split once against the removal.
                                Calendar rangeStart = Calendar.getInstance();
                                rangeStart.clear();
                                rangeStart.set(firstYear, startMonth == -1 ? Calendar.JANUARY : startMonth, startDay == -1 ? 1 : startDay);
                                Calendar rangeEnd = Calendar.getInstance();
                                rangeEnd.clear();
                                rangeEnd.set(lastYear, endMonth == -1 ? Calendar.JANUARY : endMonth, endDay == -1 ? 31 : endDay);
                                removed |= this.addPartialRanges(days, from, to, rangeStart, rangeEnd, dayOfWeek, weekNumber, groupID);
                            } else {
                                LOG.assertTrue(false, "remove(): Should never happen");
                            }

                            // removed is true whenever a piece was added or the entry fell wholly
                            // inside the removal; only then is the original deleted.
                            if (removed) {
                                days.remove(entry);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Deletes through the iterator of the live collection, so entries of the group are removed as
     * they are found.
     */
    public void removeGroup(int groupID) throws SDKException {
        BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();
        Iterator iterator = days.iterator();

        while(iterator.hasNext()) {
            BusinessCalendarDay entry = (BusinessCalendarDay)iterator.next();
            if (entry.getGroupID() == groupID) {
                iterator.remove();
            }
        }

    }

    /**
     * One int per matching entry, in entry order; a group with several matching entries appears
     * several times.
     */
    public int[] getGroupIDs(int day, int month, int year) throws SDKException {
        List groups = this.findMatchingGroups(day, month, year, true);
        int[] groupIDs = new int[groups.size()];

        for(int index = 0; index < groups.size(); ++index) {
            groupIDs[index] = (Integer)groups.get(index);
        }

        return groupIDs;
    }

    /**
     * Builds one localized sentence for each valid entry of the group, in entry order, and skips
     * invalid entries. A null locale falls back to the default locale. Month and weekday names
     * come from DateFormatSymbols; the other phrases come from ServerMsgResourcesBundle.
     */
    public String[] getGroupDescriptions(int groupID, Locale locale) throws SDKException {
        ArrayList descriptions = new ArrayList();
        BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();
        if (locale == null) {
            locale = Locale.getDefault();
        }

        DateFormatSymbols symbols = new DateFormatSymbols(locale);
        // months is indexed by the zero-based Calendar month; weekdays by Calendar.DAY_OF_WEEK
        // values 1 to 7.
        String[] months = symbols.getMonths();
        String[] weekdays = symbols.getWeekdays();
        Iterator iterator = days.iterator();

        while(iterator.hasNext()) {
            BusinessCalendarDay entry = (BusinessCalendarDay)iterator.next();
            if (groupID != entry.getGroupID()) {
                continue;
            }

            int startDay = entry.getStartDay();
            int startMonth = entry.getStartMonth();
            int startYear = entry.getStartYear();
            int endDay = entry.getEndDay();
            int endMonth = entry.getEndMonth();
            int endYear = entry.getEndYear();
            int dayOfWeek = entry.getDayOfWeek();
            int weekNumber = entry.getWeekNumber();
            if (!days.isValidDateRange(startDay, startMonth, startYear, endDay, endMonth, endYear, dayOfWeek, weekNumber)) {
                continue;
            }

            // The four tests cover every combination of the two filters, so kind always ends as 1
            // to 4.
            int kind = 0;
            if (weekNumber != -1 && dayOfWeek != -1) {
                kind = 1;
            } else if (weekNumber != -1 && dayOfWeek == -1) {
                kind = 2;
            } else if (weekNumber == -1 && dayOfWeek != -1) {
                kind = 3;
            } else if (weekNumber == -1 && dayOfWeek == -1) {
                kind = 4;
            } else {
                LOG.assertTrue(false, "shouldn't reach here");
            }

            // Message id is chosen by which date parts are set and by the kind of weekday filter
            int messageId = 0;
            ArrayList arguments = new ArrayList();
            // Each of the eight patterns of set date parts owns five consecutive ids from a base
            // such as 61001, 61006 and up to 61036. The offsets are: 0 for kind 1, 1 for kind 2
            // with week 6, 2 for other kind 2, 3 for kind 3, 4 for kind 4.
            if (startDay != -1 && startMonth != -1 && startYear != -1) {
                switch(kind) {
                    case 1:
                        messageId = 61001;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61002;
                            break;
                        }
                        messageId = 61003;
                        break;
                    case 3:
                        messageId = 61004;
                        break;
                    case 4:
                        messageId = 61005;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                // Argument order matters, since MessageFormat fills numbered placeholders by
                // position; date arguments come first and filter arguments are appended after
                // them.
                arguments.add(months[startMonth]);
                arguments.add(Integer.toString(startDay));
                arguments.add(Integer.toString(startYear));
                arguments.add(months[endMonth]);
                arguments.add(Integer.toString(endDay));
                arguments.add(Integer.toString(endYear));
            } else if (startDay != -1 && startMonth != -1 && startYear == -1) {
                switch(kind) {
                    case 1:
                        messageId = 61006;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61007;
                            break;
                        }
                        messageId = 61008;
                        break;
                    case 3:
                        messageId = 61009;
                        break;
                    case 4:
                        messageId = 61010;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                arguments.add(months[startMonth]);
                arguments.add(new String(Integer.toString(startDay)));
                arguments.add(months[endMonth]);
                arguments.add(new String(Integer.toString(endDay)));
            } else if (startDay != -1 && startMonth == -1 && startYear != -1) {
                switch(kind) {
                    case 1:
                        messageId = 61011;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61012;
                            break;
                        }
                        messageId = 61013;
                        break;
                    case 3:
                        messageId = 61014;
                        break;
                    case 4:
                        messageId = 61015;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                // Day phrases come from resource keys 61101 + day - 1; for example, day 3 reads
                // key 61103.
                arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + startDay - 1), locale));
                arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + endDay - 1), locale));
                arguments.add(Integer.toString(startYear));
                arguments.add(Integer.toString(endYear));
            } else if (startDay != -1 && startMonth == -1 && startYear == -1) {
                switch(kind) {
                    case 1:
                        messageId = 61016;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61017;
                            break;
                        }
                        messageId = 61018;
                        break;
                    case 3:
                        messageId = 61019;
                        break;
                    case 4:
                        messageId = 61020;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + startDay - 1), locale));
                arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + endDay - 1), locale));
            } else if (startDay == -1 && startMonth != -1 && startYear != -1) {
                switch(kind) {
                    case 1:
                        messageId = 61021;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61022;
                            break;
                        }
                        messageId = 61023;
                        break;
                    case 3:
                        messageId = 61024;
                        break;
                    case 4:
                        messageId = 61025;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                arguments.add(months[startMonth]);
                arguments.add(months[endMonth]);
                arguments.add(Integer.toString(startYear));
                arguments.add(Integer.toString(endYear));
            } else if (startDay == -1 && startMonth != -1 && startYear == -1) {
                switch(kind) {
                    case 1:
                        messageId = 61026;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61027;
                            break;
                        }
                        messageId = 61028;
                        break;
                    case 3:
                        messageId = 61029;
                        break;
                    case 4:
                        messageId = 61030;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                arguments.add(months[startMonth]);
                arguments.add(months[endMonth]);
            } else if (startDay == -1 && startMonth == -1 && startYear != -1) {
                switch(kind) {
                    case 1:
                        messageId = 61031;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61032;
                            break;
                        }
                        messageId = 61033;
                        break;
                    case 3:
                        messageId = 61034;
                        break;
                    case 4:
                        messageId = 61035;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }

                arguments.add(Integer.toString(startYear));
                arguments.add(Integer.toString(endYear));
            } else if (startDay == -1 && startMonth == -1 && startYear == -1) {
                // With no date parts set there are no date arguments, so the filter arguments
                // start at position 0.
                switch(kind) {
                    case 1:
                        messageId = 61036;
                        break;
                    case 2:
                        if (weekNumber == 6) {
                            messageId = 61037;
                            break;
                        }
                        messageId = 61038;
                        break;
                    case 3:
                        messageId = 61039;
                        break;
                    case 4:
                        messageId = 61040;
                        break;
                    default:
                        LOG.assertTrue(false, "shouldn't be here");
                        break;
                }
            }

            // Example: day 5, month 2, no year, weekday 2, no week gives kind 3, id 61009, and
            // arguments month[2], "5", end month, end day, weekdays[2].
            switch(kind) {
                case 1:
                    if (weekNumber != 6) {
                        // The week phrase reuses the 61101-based keys, so week 2 reads key 61102.
                        arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + weekNumber - 1), locale));
                    } else {
                        // Week 6 takes a separate key, 61132, instead of the day-based numbering.
                        arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61132), locale));
                    }

                    arguments.add(weekdays[dayOfWeek]);
                    break;
                case 2:
                    // For kind 2 with week 6, the chosen id needs no week argument, so none is
                    // added.
                    if (weekNumber != 6) {
                        arguments.add(ServerMsgResourcesBundle.getString(Integer.toString(61101 + weekNumber - 1), locale));
                    }
                    break;
                case 3:
                    arguments.add(weekdays[dayOfWeek]);
                    break;
                default:
                    break;
            }

            // The resource text for messageId is the pattern; a missing key or a placeholder
            // mismatch surfaces from the bundle or MessageFormat.
            descriptions.add(MessageFormat.format(ServerMsgResourcesBundle.getString(Integer.toString(messageId), locale), arguments.toArray()));
        }

        return (String[])descriptions.toArray(new String[descriptions.size()]);
    }

    /**
     * True when the group's valid entries cover more than one day. That holds if an entry has any
     * -1 date part, if a concrete range has its end after its start, or if there are two
     * single-day entries. A concrete entry with its end before its start counts for nothing.
     */
    public boolean hasMoreThanOneDay(int groupID) throws SDKException {
        BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();
        boolean result = false;
        boolean seenSingleDay = false;
        Iterator iterator = days.iterator();

        while(iterator.hasNext()) {
            BusinessCalendarDay entry = (BusinessCalendarDay)iterator.next();
            if (entry.getGroupID() == groupID && days.isValidDateRange(entry.getStartDay(), entry.getStartMonth(), entry.getStartYear(), entry.getEndDay(), entry.getEndMonth(), entry.getEndYear(), entry.getDayOfWeek(), entry.getWeekNumber())) {
                int startDay = entry.getStartDay();
                int startMonth = entry.getStartMonth();
                int startYear = entry.getStartYear();
                int endDay = entry.getEndDay();
                int endMonth = entry.getEndMonth();
                int endYear = entry.getEndYear();
                if (startDay != -1 && startMonth != -1 && startYear != -1) {
                    Calendar start = Calendar.getInstance();
                    start.clear();
                    start.set(startYear, startMonth, startDay);
                    Calendar end = Calendar.getInstance();
                    end.clear();
                    end.set(endYear, endMonth, endDay);
                    if (end.after(start)) {
                        result = true;
                        break;
                    }

                    if (start.equals(end)) {
                        if (seenSingleDay) {
                            result = true;
                            break;
                        }

                        seenSingleDay = true;
                    }
                } else {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Returns the group id of each valid entry that matches the given date, as Integers, in entry
     * order. With all false, only the first match is returned. An invalid date throws from
     * createCalendar before any entry is read.
     */
    private List findMatchingGroups(int day, int month, int year, boolean all) throws SDKException {
        Calendar date = this.createCalendar(day, month, year);
        int weekday = date.get(Calendar.DAY_OF_WEEK);
        // The week is derived from the day of the month, the same rule normalizeDays uses.
        int week = DayRecord.weekNumberOf(day);
        ArrayList groups = new ArrayList();
        BusinessCalendarDays days = (BusinessCalendarDays)this.getDays();

        for(int index = 0; index < days.size(); ++index) {
            BusinessCalendarDay entry = (BusinessCalendarDay)days.get(index);
            if (days.isValidDateRange(entry.getStartDay(), entry.getStartMonth(), entry.getStartYear(), entry.getEndDay(), entry.getEndMonth(), entry.getEndYear(), entry.getDayOfWeek(), entry.getWeekNumber())) {
                int startDay = entry.getStartDay();
                int startMonth = entry.getStartMonth();
                int startYear = entry.getStartYear();
                int endDay = entry.getEndDay();
                int endMonth = entry.getEndMonth();
                int endYear = entry.getEndYear();
                int dayOfWeek = entry.getDayOfWeek();
                int weekNumber = entry.getWeekNumber();
                int entryGroupID = entry.getGroupID();
                // A week filter of 6 also matches any day in the last seven days of the month,
                // checked by isInLastWeek.
                if ((dayOfWeek == -1 || dayOfWeek == weekday) && (weekNumber == -1 || weekNumber == week || weekNumber == 6 && this.isInLastWeek(date, day))) {
                    // A concrete range matches when the date lies between start and end inclusive.
                    if (startDay != -1 && startMonth != -1 && startYear != -1) {
                        Calendar start = Calendar.getInstance();
                        start.clear();
                        start.set(startYear, startMonth, startDay);
                        Calendar end = Calendar.getInstance();
                        end.clear();
                        end.set(endYear, endMonth, endDay);
                        if (date.before(start) || date.after(end)) {
                            continue;
                        }
                    } else if (startYear == -1 && startMonth != -1 && startDay != -1) {
                        Calendar start = new GregorianCalendar();
                        start.clear();
                        start.set(year, startMonth, startDay);
                        Calendar end = new GregorianCalendar();
                        end.clear();
                        end.set(year, endMonth, endDay);
                        if (date.before(start) || date.after(end)) {
                            continue;
                        }
                    } else if (startYear != -1 && (year < startYear || year > endYear) || startMonth != -1 && (month < startMonth || month > endMonth) || startDay != -1 && (day < startDay || day > endDay)) {
                        continue;
                    }

                    groups.add(new Integer(entryGroupID));
                    if (!all) {
                        return groups;
                    }
                }
            }
        }

        return groups;
    }

    /**
     * Adds the parts of rangeStart..rangeEnd that lie outside from..to and reports whether the
     * range was affected. A range wholly before from is added back whole. A range wholly after to
     * adds nothing and returns false, so the caller keeps the original.
     */
    private boolean addPartialRanges(BusinessCalendarDays days, Calendar from, Calendar to, Calendar rangeStart, Calendar rangeEnd, int dayOfWeek, int weekNumber, int groupID) {
        boolean changed = false;
        if (rangeEnd.before(from)) {
            changed |= this.addDayRange(days, rangeStart.get(Calendar.DAY_OF_MONTH), rangeStart.get(Calendar.MONTH), rangeStart.get(Calendar.YEAR), rangeEnd.get(Calendar.DAY_OF_MONTH), rangeEnd.get(Calendar.MONTH), rangeEnd.get(Calendar.YEAR), dayOfWeek, weekNumber, groupID);
        }

        // The range and the removal overlap exactly when from lies in the range or the range start
        // lies in the removal.
        boolean fromInRange = !from.before(rangeStart) && !from.after(rangeEnd);
        boolean rangeStartInRemoval = !rangeStart.before(from) && !rangeStart.after(to);
        if (fromInRange || rangeStartInRemoval) {
            // Keep the part of the range before the removed period
            if (fromInRange && rangeStart.before(from)) {
                // Example: range 1 to 31 of a month with removal 10 to 15 adds days 1 to 9 here
                // and days 16 to 31 below.
                Calendar dayBefore = Calendar.getInstance();
                dayBefore.clear();
                // Copying from into a cleared Calendar drops its time fields before stepping back
                // one day, so month and year borders roll over correctly.
                dayBefore.set(from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DAY_OF_MONTH));
                dayBefore.add(Calendar.DAY_OF_MONTH, -1);
                changed |= this.addDayRange(days, rangeStart.get(Calendar.DAY_OF_MONTH), rangeStart.get(Calendar.MONTH), rangeStart.get(Calendar.YEAR), dayBefore.get(Calendar.DAY_OF_MONTH), dayBefore.get(Calendar.MONTH), dayBefore.get(Calendar.YEAR), dayOfWeek, weekNumber, groupID);
            }

            // Keep the part of the range after the removed period
            if (rangeEnd.after(to)) {
                Calendar dayAfter = Calendar.getInstance();
                dayAfter.clear();
                dayAfter.set(to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DAY_OF_MONTH));
                dayAfter.add(Calendar.DAY_OF_MONTH, 1);
                changed |= this.addDayRange(days, dayAfter.get(Calendar.DAY_OF_MONTH), dayAfter.get(Calendar.MONTH), dayAfter.get(Calendar.YEAR), rangeEnd.get(Calendar.DAY_OF_MONTH), rangeEnd.get(Calendar.MONTH), rangeEnd.get(Calendar.YEAR), dayOfWeek, weekNumber, groupID);
            } else if (rangeStartInRemoval) {
                changed = true;
            }
        }

        return changed;
    }

    /**
     * Adds one entry if it passes isValidDateRange. It returns true in every case, so each call
     * marks the caller's entry as removed even when nothing was added.
     */
    boolean addDayRange(BusinessCalendarDays days, int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int dayOfWeek, int weekNumber, int groupID) {
        int lastDay = endDay;
        if (endDay != -1 && endMonth != -1 && endYear != -1) {
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(endYear, endMonth, 1);
            int actualMaximum = end.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Clamps the end day to the real length of a concrete end month. Example: day 31 in
            // month 3 becomes 30.
            if (endDay > actualMaximum) {
                lastDay = actualMaximum;
            }
        }

        if (days.isValidDateRange(startDay, startMonth, startYear, lastDay, endMonth, endYear, dayOfWeek, weekNumber)) {
            days.add(startDay, startMonth, startYear, lastDay, endMonth, endYear, dayOfWeek, weekNumber, groupID);
        }

        return true;
    }

    /**
     * Returns true after writing when at most one record is left, which tells normalizeDays to
     * stop; otherwise it leaves days alone.
     */
    private boolean finishIfSingle(ArrayList records, BusinessCalendarDays days) {
        this.collapseToEmpty(records);
        if (records.size() <= 1) {
            this.replaceDays(days, records);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses equals, so any record equal to EMPTY_DAY reduces the whole list to that one record.
     */
    private void collapseToEmpty(ArrayList records) {
        if (records.contains(EMPTY_DAY)) {
            records.clear();
            records.add(EMPTY_DAY);
        }

    }

    /**
     * Clears the stored entries and then adds each record in list order, so the bag ends up as an
     * exact copy of the list.
     */
    private void replaceDays(IBusinessCalendarDays days, ArrayList records) {
        days.clear();

        for (DayRecord record : (ArrayList<DayRecord>)records) {
            days.add(record.getStartDay(), record.getStartMonth(), record.getStartYear(), record.getEndDay(), record.getEndMonth(), record.getEndYear(), record.getDayOfWeek(), record.getWeekNumber(), record.getGroupID());
        }

    }

    /**
     * True for the last seven days of the month. Example: in a 30-day month, days 24 to 30 qualify
     * and day 23 does not.
     */
    private boolean isInLastWeek(Calendar calendar, int day) {
        int actualMaximum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (day <= actualMaximum - 7) {
            return false;
        } else {
            return day <= actualMaximum;
        }
    }

    static {
        // The tracer name differs from the class name; it is used as it stands.
        LOG = TracerFactory.getTracer("com.dranetor.sdk.plugin.desktop.calendar.internal.Calendar");
        PARENT_ID = new Integer(22);
        startDayComparator = new DayRecord.DayRecordStartComparator();
        startMonthComparator = new DayRecord.DayRecordMonthComparator();
        startYearComparator = new DayRecord.DayRecordYearComparator();
        EMPTY_DAY = new DayRecord(-1, -1, -1, -1, -1, -1, -1, -1, -1);
        now = Calendar.getInstance();
    }

}
