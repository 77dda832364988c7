package com.dranetor.reports.common.value;

import java.util.Locale;

/**
 * How date, time and date-time text of a locale is read: which delimiters separate its parts
 * and in which order day, month and year are expected when the text itself does not tell.
 */
public interface DTSParseStrategy
{
    Locale getLocale();

    /** @return every delimiter character of dates and times, in one string */
    String getDelimiters();

    boolean isValidDateDelimiter(String delim);

    boolean isValidTimeDelimiter(String delim);

    boolean preferDayBeforeMonth();

    boolean preferDayBeforeYear();

    boolean preferMonthBeforeYear();

    /** @return true for a token (a word) that carries no part of the value */
    boolean canIgnore(String token);
}
