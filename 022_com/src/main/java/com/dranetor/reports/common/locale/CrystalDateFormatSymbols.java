/*
 * Holds optional replacement lists for date symbols and lays them over the ICU symbols that a
 * calendar's own date-time format supplies. Every list starts as null, and the setters store
 * whatever list the caller hands in. getDateFormatSymbols asks the calendar for its format at the
 * given date and time styles and locale. It takes that format's DateFormatSymbols and swaps in
 * only the categories whose list is non-null, so the locale's own values remain for the rest. Zone
 * strings are held as a list of rows and turned into a jagged array at that point.
 */
package com.dranetor.reports.common.locale;

import com.ibm.icu.text.DateFormatSymbols;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.util.List;
import java.util.Locale;

public class CrystalDateFormatSymbols {
    /**
     * A null field means the locale's own value is kept; an empty list is not null and is passed
     * on as an empty array, which replaces that category with nothing.
     */
    private List<String> amPmStrings = null;
    private List<String> eras = null;
    private List<String> months = null;
    private List<String> shortMonths = null;
    private List<String> shortWeekdays = null;
    private List<String> weekdays = null;
    private List<List<String>> zoneStrings = null;

    public List<String> getAmPmStrings() {
        return amPmStrings;
    }

    /**
     * Setters keep the caller's list reference rather than a copy, so later edits to that list
     * take effect at the next getDateFormatSymbols call, where the conversion to arrays happens.
     */
    public void setAmPmStrings(List<String> amPmStrings) {
        this.amPmStrings = amPmStrings;
    }

    public List<String> getEras() {
        return eras;
    }

    public void setEras(List<String> eras) {
        this.eras = eras;
    }

    public List<String> getMonths() {
        return months;
    }

    public void setMonths(List<String> months) {
        this.months = months;
    }

    public List<String> getShortMonths() {
        return shortMonths;
    }

    public void setShortMonths(List<String> shortMonths) {
        this.shortMonths = shortMonths;
    }

    public List<String> getShortWeekdays() {
        return shortWeekdays;
    }

    public void setShortWeekdays(List<String> shortWeekdays) {
        this.shortWeekdays = shortWeekdays;
    }

    public List<String> getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(List<String> weekdays) {
        this.weekdays = weekdays;
    }

    public List<List<String>> getZoneStrings() {
        return zoneStrings;
    }

    public void setZoneStrings(List<List<String>> zoneStrings) {
        this.zoneStrings = zoneStrings;
    }

    public DateFormatSymbols getDateFormatSymbols(Calendar cal, int dateType, int timeType, Locale locale) {
        // The cast requires the calendar to return a SimpleDateFormat for these styles and locale;
        // any other DateFormat type ends the call with a ClassCastException.
        SimpleDateFormat sdf = (SimpleDateFormat) cal.getDateTimeFormat(dateType, timeType, locale);
        DateFormatSymbols dfs = sdf.getDateFormatSymbols();
        // Each override is checked on its own, so any mix of set and unset fields works; the order
        // of these setter calls does not matter.
        if (amPmStrings != null) {
            dfs.setAmPmStrings(amPmStrings.toArray(new String[0]));
        }
        if (eras != null) {
            dfs.setEras(eras.toArray(new String[0]));
        }
        if (months != null) {
            dfs.setMonths(months.toArray(new String[0]));
        }
        if (shortMonths != null) {
            dfs.setShortMonths(shortMonths.toArray(new String[0]));
        }
        if (shortWeekdays != null) {
            dfs.setShortWeekdays(shortWeekdays.toArray(new String[0]));
        }
        if (weekdays != null) {
            dfs.setWeekdays(weekdays.toArray(new String[0]));
        }
        if (zoneStrings != null) {
            // The outer array length is the number of rows, and each row is converted separately,
            // so rows can differ in length; two rows of five names become a String[2][5].
            String[][] zoneStrs = new String[zoneStrings.size()][];
            for (int i = 0; i < zoneStrs.length; i++) {
                zoneStrs[i] = zoneStrings.get(i).toArray(new String[0]);
            }
            dfs.setZoneStrings(zoneStrs);
        }
        return dfs;
    }
}
