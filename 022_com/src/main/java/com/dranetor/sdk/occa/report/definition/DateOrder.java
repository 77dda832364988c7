package com.dranetor.sdk.occa.report.definition;

/**
 * Order of year, month and day in a date.
 */
public final class DateOrder
{
   public static final int _yearMonthDay = 0;
   public static final int _dayMonthYear = 1;
   public static final int _monthDayYear = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateOrder yearMonthDay = new DateOrder(_yearMonthDay);
   public static final DateOrder dayMonthYear = new DateOrder(_dayMonthYear);
   public static final DateOrder monthDayYear = new DateOrder(_monthDayYear);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateOrder (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateOrder from_int(int value)
   {
      switch(value)
      {
      case _yearMonthDay:
         return yearMonthDay;
      case _dayMonthYear:
         return dayMonthYear;
      case _monthDayYear:
         return monthDayYear;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateOrder from_string(String value)
   {
      if(value.equals("YearMonthDay"))
      {
         return yearMonthDay;
      }
      if(value.equals("DayMonthYear"))
      {
         return dayMonthYear;
      }
      if(value.equals("MonthDayYear"))
      {
         return monthDayYear;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      switch(code)
      {
      case _yearMonthDay:
         return "YearMonthDay";
      case _dayMonthYear:
         return "DayMonthYear";
      case _monthDayYear:
         return "MonthDayYear";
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
      return code;
   }
}
