/*
 * Gives each of the nine condition formula settings of a time field format a fixed int code from 0
 * to 8 and a name, with one shared instance for each code. from_int and from_string map a code or
 * a name to that instance, while value and toString map back, so both conversions round-trip. An
 * unknown code throws IndexOutOfBoundsException and an unknown name throws
 * IllegalArgumentException. Implementing ConditionFormulaType lets an instance serve as a key in a
 * condition formula collection.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a time field format.
 */
public final class TimeFieldFormatConditionFormulaType implements ConditionFormulaType
{
   /**
    * The codes must stay distinct, because from_int, toString and the instance fields all switch
    * on them; renumbering one changes which instance an existing int maps back to.
    */
   public static final int _amPmFormat = 0;
   public static final int _amString = 1;
   public static final int _hourFormat = 2;
   public static final int _hourMinuteSeparator = 3;
   public static final int _minuteFormat = 4;
   public static final int _minuteSecondSeparator = 5;
   public static final int _pmString = 6;
   public static final int _secondFormat = 7;
   public static final int _timeBase = 8;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TimeFieldFormatConditionFormulaType amPmFormat = new TimeFieldFormatConditionFormulaType(_amPmFormat);
   public static final TimeFieldFormatConditionFormulaType amString = new TimeFieldFormatConditionFormulaType(_amString);
   public static final TimeFieldFormatConditionFormulaType hourFormat = new TimeFieldFormatConditionFormulaType(_hourFormat);
   public static final TimeFieldFormatConditionFormulaType hourMinuteSeparator = new TimeFieldFormatConditionFormulaType(_hourMinuteSeparator);
   public static final TimeFieldFormatConditionFormulaType minuteFormat = new TimeFieldFormatConditionFormulaType(_minuteFormat);
   public static final TimeFieldFormatConditionFormulaType minuteSecondSeparator = new TimeFieldFormatConditionFormulaType(_minuteSecondSeparator);
   public static final TimeFieldFormatConditionFormulaType pmString = new TimeFieldFormatConditionFormulaType(_pmString);
   public static final TimeFieldFormatConditionFormulaType secondFormat = new TimeFieldFormatConditionFormulaType(_secondFormat);
   public static final TimeFieldFormatConditionFormulaType timeBase = new TimeFieldFormatConditionFormulaType(_timeBase);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Being private, no instances exist beyond the nine fields, so the default branch of toString
    * is never reached.
    */
   private TimeFieldFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TimeFieldFormatConditionFormulaType from_int(int value)
   {
      // For example, from_int(7) matches _secondFormat and returns the secondFormat field, whose
      // value() is 7 and whose toString() is "SecondFormat".
      switch(value)
      {
      case _amPmFormat:
         return amPmFormat;
      case _amString:
         return amString;
      case _hourFormat:
         return hourFormat;
      case _hourMinuteSeparator:
         return hourMinuteSeparator;
      case _minuteFormat:
         return minuteFormat;
      case _minuteSecondSeparator:
         return minuteSecondSeparator;
      case _pmString:
         return pmString;
      case _secondFormat:
         return secondFormat;
      case _timeBase:
         return timeBase;
      default:
         // Reached for any int outside 0 to 8, such as -1 or 9.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TimeFieldFormatConditionFormulaType from_string(String value)
   {
      // equals is called on the argument, so a null name throws NullPointerException rather than
      // IllegalArgumentException.
      if(value.equals("AmPmFormat"))
      {
         return amPmFormat;
      }
      if(value.equals("AmString"))
      {
         return amString;
      }
      if(value.equals("HourFormat"))
      {
         return hourFormat;
      }
      if(value.equals("HourMinuteSeparator"))
      {
         return hourMinuteSeparator;
      }
      if(value.equals("MinuteFormat"))
      {
         return minuteFormat;
      }
      if(value.equals("MinuteSecondSeparator"))
      {
         return minuteSecondSeparator;
      }
      if(value.equals("PmString"))
      {
         return pmString;
      }
      // Only the exact text matches; " SecondFormat" with a leading space falls through every test
      // to the throw.
      if(value.equals("SecondFormat"))
      {
         return secondFormat;
      }
      if(value.equals("TimeBase"))
      {
         return timeBase;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // These names must match the ones tested in from_string letter for letter, or
      // from_string(x.toString()) throws for the instance whose name differs.
      switch(code)
      {
      case _amPmFormat:
         return "AmPmFormat";
      case _amString:
         return "AmString";
      case _hourFormat:
         return "HourFormat";
      case _hourMinuteSeparator:
         return "HourMinuteSeparator";
      case _minuteFormat:
         return "MinuteFormat";
      case _minuteSecondSeparator:
         return "MinuteSecondSeparator";
      case _pmString:
         return "PmString";
      case _secondFormat:
         return "SecondFormat";
      case _timeBase:
         return "TimeBase";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   /**
    * value function
    * 
    * @return The enum value
    */
   public int value()
   {
      // The code is set once in the constructor and never changed, so from_int(x.value()) returns
      // x itself for each of the nine instances.
      return code;
   }
}
