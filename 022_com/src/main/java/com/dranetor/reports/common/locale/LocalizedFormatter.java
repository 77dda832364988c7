/*
 * Formats numbers, dates and times for a locale. Each call builds a new ICU formatter from the
 * locale's defaults and keeps nothing between calls. Numbers get at most 15 significant digits and
 * switch to scientific notation when the magnitude falls outside ten to the minus seventeenth
 * through ten to the seventeenth. Date patterns with a two-digit year are widened to four digits.
 */
package com.dranetor.reports.common.locale;

import com.ibm.icu.text.DateFormat;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.Calendar;

import java.util.Date;
import java.util.Locale;

public class LocalizedFormatter {
  /**
   * Exponent of the cutoff: values above 1e17 or below 1e-17 in magnitude are shown in scientific
   * notation.
   */
  private static final int minMagnitudeForScientificNotation = 17;

  public static String formatNumber(double value, Locale locale,
                                    boolean useGrouping)
  {
     NumberFormat numberFormat = NumberFormat.getInstance(locale);
     numberFormat.setGroupingUsed(useGrouping);

     boolean useScientificNotation = false;
     double val = Math.abs(value);
     if ((val > Math.pow(10.0, minMagnitudeForScientificNotation)) ||
         (val < Math.pow(10.0, -minMagnitudeForScientificNotation))) {
      // Zero passes the below-1e-17 test, so it is excluded here; 0 prints in plain form, while
      // 1.5e18 and 3e-20 switch to scientific notation.
      if (val != 0) {
        useScientificNotation = true;
      }
    }
    if (numberFormat instanceof DecimalFormat) {
      DecimalFormat decimalFormat = (DecimalFormat) numberFormat;
      // Significant-digit mode is off only for zero, which then follows the locale's default digit
      // rules.
      decimalFormat.setSignificantDigitsUsed(val > 0);
      // For example, 1.0/3 prints as 0.333333333333333, fifteen significant digits.
      decimalFormat.setMaximumSignificantDigits(15);
      decimalFormat.setScientificNotation(useScientificNotation);
    }
    return numberFormat.format(value);
  }

  public static String formatDate(Date date, Locale locale)
  {
    DateFormat dateFormat=DateFormat.getDateInstance(Calendar.getInstance(locale),DateFormat.SHORT,locale);
    changeYYtoYYYY(dateFormat);
    return dateFormat.format(date);
  }

  public static String formatTime(Date timeValue, Locale locale)
  {
    // No year rewrite is applied because a time pattern has no year field.
    DateFormat dateFormat=DateFormat.getTimeInstance(Calendar.getInstance(locale),DateFormat.MEDIUM,locale);
    return dateFormat.format(timeValue);
  }

  public static String formatDateTime(Date dateTimeValue, Locale locale)
  {
    DateFormat dateFormat=DateFormat.getDateTimeInstance(Calendar.getInstance(locale),
                                                         DateFormat.SHORT, DateFormat.MEDIUM,
                                                         locale);
    changeYYtoYYYY(dateFormat);
    return dateFormat.format(dateTimeValue);
  }

  /**
   * Change the short date pattern, if it contains 2-digits year,
   * to 4-digit year form.
   */
  private static void changeYYtoYYYY(DateFormat dateFormat)
  {
    if (dateFormat instanceof SimpleDateFormat) {
      SimpleDateFormat sdf = (SimpleDateFormat) dateFormat;
      String oldPattern = sdf.toPattern();
      // Only patterns that lack "yyyy" are changed, and replaceFirst widens just the first "yy":
      // "M/d/yy" becomes "M/d/yyyy", while "M/d/yyyy" is left as it is.
      if (oldPattern.indexOf("yyyy") < 0) {
        String newPattern = oldPattern.replaceFirst("yy", "yyyy");
        sdf.applyPattern(newPattern);
      }
    }
  }
}
