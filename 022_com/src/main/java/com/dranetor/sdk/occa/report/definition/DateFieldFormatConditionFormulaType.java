/*
 * Fixed set of fifteen date-format settings that can each carry a condition formula, each a shared
 * instance with an int code from 0 to 14. Because the class implements ConditionFormulaType, an
 * instance can be passed as the key to findFormula, putFormula and removeFormula of
 * ConditionFormulaCollection. from_string turns a saved name back into the shared key, in the way
 * CommonFieldFormatConditionFormulas reads its ID element for its own key type. toString writes
 * that name, and from_int and value convert the int code.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a date field format.
 */
public final class DateFieldFormatConditionFormulaType implements ConditionFormulaType
{
   /**
    * Codes run from 0 to 14 with no gaps. They are separate from the codes of
    * CommonFieldFormatConditionFormulaType, which also start at 0, so an int on its own does not
    * say which key type it belongs to.
    */
   public static final int _yearFormat = 0;
   public static final int _monthFormat = 1;
   public static final int _dayFormat = 2;
   public static final int _systemDefaultType = 3;
   public static final int _dateOrder = 4;
   public static final int _dayOfWeekType = 5;
   public static final int _dayOfWeekSeparator = 6;
   public static final int _dayOfWeekPosition = 7;
   public static final int _dateFirstSeparator = 8;
   public static final int _dateSecondSeparator = 9;
   public static final int _eraType = 10;
   public static final int _calendarType = 11;
   public static final int _datePrefixSeparator = 12;
   public static final int _dateSuffixSeparator = 13;
   /**
    * 14 is the highest code. A new setting needs a code, its own instance, and cases in all three
    * converters, or that conversion throws or returns null.
    */
   public static final int _dayOfWeekEnclosure = 14;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateFieldFormatConditionFormulaType yearFormat = new DateFieldFormatConditionFormulaType(_yearFormat);
   public static final DateFieldFormatConditionFormulaType monthFormat = new DateFieldFormatConditionFormulaType(_monthFormat);
   public static final DateFieldFormatConditionFormulaType dayFormat = new DateFieldFormatConditionFormulaType(_dayFormat);
   public static final DateFieldFormatConditionFormulaType systemDefaultType = new DateFieldFormatConditionFormulaType(_systemDefaultType);
   public static final DateFieldFormatConditionFormulaType dateOrder = new DateFieldFormatConditionFormulaType(_dateOrder);
   public static final DateFieldFormatConditionFormulaType dayOfWeekType = new DateFieldFormatConditionFormulaType(_dayOfWeekType);
   public static final DateFieldFormatConditionFormulaType dayOfWeekSeparator = new DateFieldFormatConditionFormulaType(_dayOfWeekSeparator);
   public static final DateFieldFormatConditionFormulaType dayOfWeekPosition = new DateFieldFormatConditionFormulaType(_dayOfWeekPosition);
   public static final DateFieldFormatConditionFormulaType dateFirstSeparator = new DateFieldFormatConditionFormulaType(_dateFirstSeparator);
   public static final DateFieldFormatConditionFormulaType dateSecondSeparator = new DateFieldFormatConditionFormulaType(_dateSecondSeparator);
   public static final DateFieldFormatConditionFormulaType eraType = new DateFieldFormatConditionFormulaType(_eraType);
   public static final DateFieldFormatConditionFormulaType calendarType = new DateFieldFormatConditionFormulaType(_calendarType);
   public static final DateFieldFormatConditionFormulaType datePrefixSeparator = new DateFieldFormatConditionFormulaType(_datePrefixSeparator);
   public static final DateFieldFormatConditionFormulaType dateSuffixSeparator = new DateFieldFormatConditionFormulaType(_dateSuffixSeparator);
   /**
    * Every key is created once, at class initialization, so a key obtained from from_int or
    * from_string is the same object as the constant for that setting.
    */
   public static final DateFieldFormatConditionFormulaType dayOfWeekEnclosure = new DateFieldFormatConditionFormulaType(_dayOfWeekEnclosure);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateFieldFormatConditionFormulaType (int value)
   {
      // Only the fifteen constants call this private constructor, so the stored code is always one
      // of 0 to 14.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateFieldFormatConditionFormulaType from_int(int value)
   {
      // Returns the shared key for the code; for example, from_int(10) returns eraType and
      // from_int(11) returns calendarType.
      switch(value)
      {
      case _yearFormat:
         return yearFormat;
      case _monthFormat:
         return monthFormat;
      case _dayFormat:
         return dayFormat;
      case _systemDefaultType:
         return systemDefaultType;
      case _dateOrder:
         return dateOrder;
      case _dayOfWeekType:
         return dayOfWeekType;
      case _dayOfWeekSeparator:
         return dayOfWeekSeparator;
      case _dayOfWeekPosition:
         return dayOfWeekPosition;
      case _dateFirstSeparator:
         return dateFirstSeparator;
      case _dateSecondSeparator:
         return dateSecondSeparator;
      case _eraType:
         return eraType;
      case _calendarType:
         return calendarType;
      case _datePrefixSeparator:
         return datePrefixSeparator;
      case _dateSuffixSeparator:
         return dateSuffixSeparator;
      case _dayOfWeekEnclosure:
         return dayOfWeekEnclosure;
      default:
         // Any value outside 0 to 14, such as -1 or 15, throws IndexOutOfBoundsException.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateFieldFormatConditionFormulaType from_string(String value)
   {
      // Names are checked in code order, and the first exact, case-sensitive match returns. A null
      // value throws NullPointerException at this first equals call.
      if(value.equals("YearFormat"))
      {
         return yearFormat;
      }
      if(value.equals("MonthFormat"))
      {
         return monthFormat;
      }
      if(value.equals("DayFormat"))
      {
         return dayFormat;
      }
      if(value.equals("SystemDefaultType"))
      {
         return systemDefaultType;
      }
      if(value.equals("DateOrder"))
      {
         return dateOrder;
      }
      if(value.equals("DayOfWeekType"))
      {
         return dayOfWeekType;
      }
      if(value.equals("DayOfWeekSeparator"))
      {
         return dayOfWeekSeparator;
      }
      if(value.equals("DayOfWeekPosition"))
      {
         return dayOfWeekPosition;
      }
      if(value.equals("DateFirstSeparator"))
      {
         return dateFirstSeparator;
      }
      if(value.equals("DateSecondSeparator"))
      {
         return dateSecondSeparator;
      }
      if(value.equals("EraType"))
      {
         return eraType;
      }
      if(value.equals("CalendarType"))
      {
         return calendarType;
      }
      if(value.equals("DatePrefixSeparator"))
      {
         return datePrefixSeparator;
      }
      if(value.equals("DateSuffixSeparator"))
      {
         return dateSuffixSeparator;
      }
      if(value.equals("DayOfWeekEnclosure"))
      {
         return dayOfWeekEnclosure;
      }
      // Thrown for any name that is not listed, such as a lowercase yearFormat, because the input
      // is neither case-folded nor trimmed.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Each returned name is the one from_string tests for, so from_string(k.toString()) == k
      // holds for all fifteen keys.
      switch(code)
      {
      case _yearFormat:
         return "YearFormat";
      case _monthFormat:
         return "MonthFormat";
      case _dayFormat:
         return "DayFormat";
      case _systemDefaultType:
         return "SystemDefaultType";
      case _dateOrder:
         return "DateOrder";
      case _dayOfWeekType:
         return "DayOfWeekType";
      case _dayOfWeekSeparator:
         return "DayOfWeekSeparator";
      case _dayOfWeekPosition:
         return "DayOfWeekPosition";
      case _dateFirstSeparator:
         return "DateFirstSeparator";
      case _dateSecondSeparator:
         return "DateSecondSeparator";
      case _eraType:
         return "EraType";
      case _calendarType:
         return "CalendarType";
      case _datePrefixSeparator:
         return "DatePrefixSeparator";
      case _dateSuffixSeparator:
         return "DateSuffixSeparator";
      case _dayOfWeekEnclosure:
         return "DayOfWeekEnclosure";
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
      // Returns the code, from 0 to 14, that from_int maps back to this same key.
      return code;
   }
}
