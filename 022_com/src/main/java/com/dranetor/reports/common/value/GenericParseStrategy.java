/*
 * Builds a date/time parse strategy for a locale from the locale's ICU short date and time
 * patterns. getInstance reads the order of the day, month and year letters in the short date
 * pattern to set the ordering preferences, and takes the characters left after removing field
 * letters as the accepted date and time delimiters. It returns null when either formatter is not a
 * SimpleDateFormat or the date pattern lacks any of the d, M or y letters, so callers must handle
 * a missing strategy. The private constructor merges both delimiter sets into one string for
 * getDelimiters, and the remaining methods just report the stored values.
 */
package com.dranetor.reports.common.value;

import com.dranetor.reports.common.locale.FormatterCache;
import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.GregorianCalendar;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

public class GenericParseStrategy
  implements DTSParseStrategy
{
  /**
   * Assigned only in the constructor.
   */
  private Locale locale;
  private boolean preferDayBeforeMonth;
  private final boolean preferDayBeforeYear;
  private final boolean preferMonthBeforeYear;
  /**
   * Single-character strings; isValidDateDelimiter tests membership, so a multi-character argument
   * never matches.
   */
  private final Set<String> dateDelimeterSet;
  private final Set<String> timeDelimeterSet;
  /**
   * Every date and time delimiter once each, in the iteration order of a HashSet, so the character
   * order is not fixed.
   */
  private final String delimeters;
  /**
   * Holds only a space; getInstance copies it into each new date set, so this shared set itself is
   * never changed.
   */
  private static final Set<String> initialDateDelimeterSet;
  
  /**
   * Example: short date pattern "M/d/yy" gives dayIndex 2, monthIndex 0, yearIndex 4, so
   * dayBeforeMonth is false and dayBeforeYear and monthBeforeYear are true; the date delimiters
   * become {" ", "/"}.
   */
  public static DTSParseStrategy getInstance(Locale locale)
  {
    Calendar calendar = new GregorianCalendar(locale);
    DateFormat dateFormat = FormatterCache.GetShortDateFormatter(calendar, locale);
    if (!(dateFormat instanceof SimpleDateFormat))
    {
      return null;
    }
    SimpleDateFormat simpleDateFormat = (SimpleDateFormat)dateFormat;
    String pattern = simpleDateFormat.toPattern();
    // indexOf finds the first occurrence, so repeated letters such as "dd" or "yyyy" are placed by
    // their first letter.
    int dayIndex = pattern.indexOf("d");
    if (dayIndex < 0)
    {
      return null;
    }
    
    int monthIndex = pattern.indexOf("M");
    if (monthIndex < 0)
    {
      return null;
    }
    
    int yearIndex = pattern.indexOf("y");
    if (yearIndex < 0)
    {
      return null;
    }
    boolean dayBeforeMonth = dayIndex < monthIndex;
    boolean dayBeforeYear = dayIndex < yearIndex;
    boolean monthBeforeYear = monthIndex < yearIndex;
    

    // The delimiters are whatever remains of the pattern once the field letters are removed.
    String dateDelimeterString = pattern.replaceAll("d", "").replaceAll("M", "").replaceAll("y", "");
    // Starts from a copy of the space-only set, so a space is always a valid date delimiter; any
    // other character left in the pattern, letters included, is added one by one.
    HashSet<String> dateDelimeters = new HashSet<String>(initialDateDelimeterSet);
    for (int i = 0; i < dateDelimeterString.length(); i++)
    {
      String delimeter = dateDelimeterString.substring(i, i + 1);
      dateDelimeters.add(delimeter);
    }
    
    // The time delimiters come from a separate time pattern, so a null return is still possible
    // after the date checks pass.
    DateFormat timeFormat = FormatterCache.GetTimeFormatter(calendar, locale);
    if (!(timeFormat instanceof SimpleDateFormat))
    {
      return null;
    }
    SimpleDateFormat simpleTimeFormat = (SimpleDateFormat)timeFormat;
    
    pattern = simpleTimeFormat.toPattern();
    // Removes hour, minute, second and AM/PM letters, and a zone letter only when a space precedes
    // it; e.g. "h:mm a" leaves ": " and yields {":", " "}.
    String timeDelimeterString = pattern.replaceAll("a", "").replaceAll("h", "").replaceAll("H", "").replaceAll("k", "").replaceAll("K", "").replaceAll("m", "").replaceAll("s", "").replaceAll("S", "").replaceAll(" z", "");
    
    // Unlike the date set, this one starts empty, so a space counts only if the time pattern
    // itself contains one.
    HashSet<String> timeDelimeters = new HashSet<String>();
    
    for (int i = 0; i < timeDelimeterString.length(); i++)
    {
      String delimeter = timeDelimeterString.substring(i, i + 1);
      timeDelimeters.add(delimeter);
    }
    
    return new GenericParseStrategy(locale, dayBeforeMonth, dayBeforeYear, monthBeforeYear, dateDelimeters, timeDelimeters);
  }
  
  /**
   * Keeps the given sets without copying; getInstance passes sets it has just built, so no other
   * code holds them.
   */
  private GenericParseStrategy(Locale locale, boolean preferDayBeforeMonth, boolean preferDayBeforeYear, boolean preferMonthBeforeYear, Set<String> dateDelimeterSet, Set<String> timeDelimeterSet)
  {
    this.locale = locale;
    this.preferDayBeforeMonth = preferDayBeforeMonth;
    this.preferDayBeforeYear = preferDayBeforeYear;
    this.preferMonthBeforeYear = preferMonthBeforeYear;
    this.dateDelimeterSet = dateDelimeterSet;
    this.timeDelimeterSet = timeDelimeterSet;
    

    // Merging into one set first keeps a character that is in both sets, such as a space, from
    // appearing twice in the string.
    HashSet<String> delimeterSet = new HashSet<String>();
    delimeterSet.addAll(dateDelimeterSet);
    delimeterSet.addAll(timeDelimeterSet);
    

    StringBuilder builder = new StringBuilder();
    Iterator<String> iterator = delimeterSet.iterator();
    while (iterator.hasNext())
    {
      String delimeter = iterator.next();
      builder.append(delimeter);
    }
    delimeters = builder.toString();
  }
  
  @Override
  public Locale getLocale()
  {
    return locale;
  }
  
  @Override
  public String getDelimiters()
  {
    return delimeters;
  }
  
  @Override
  public boolean isValidDateDelimiter(String delim)
  {
    return dateDelimeterSet.contains(delim);
  }
  
  @Override
  public boolean isValidTimeDelimiter(String delim)
  {
    return timeDelimeterSet.contains(delim);
  }
  
  @Override
  public boolean preferDayBeforeMonth()
  {
    return preferDayBeforeMonth;
  }
  
  @Override
  public boolean preferDayBeforeYear()
  {
    return preferDayBeforeYear;
  }
  
  @Override
  public boolean preferMonthBeforeYear()
  {
    return preferMonthBeforeYear;
  }
  
  /**
   * Always false for this strategy, whatever the token.
   */
  @Override
  public boolean canIgnore(String token)
  {
    return false;
  }
  
  static
  {
    HashSet<String> delimeterSet = new HashSet<String>();
    initialDateDelimeterSet = delimeterSet;
    delimeterSet.add(" ");
  }
}
