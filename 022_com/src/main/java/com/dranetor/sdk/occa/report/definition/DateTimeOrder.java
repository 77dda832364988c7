package com.dranetor.sdk.occa.report.definition;

/**
 * Order of the date and time parts of a date-time value.
 */
public final class DateTimeOrder
{
   public static final int _dateThenTime = 0;
   public static final int _timeThenDate = 1;
   public static final int _dateOnly = 2;
   public static final int _timeOnly = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateTimeOrder dateThenTime = new DateTimeOrder(_dateThenTime);
   public static final DateTimeOrder timeThenDate = new DateTimeOrder(_timeThenDate);
   public static final DateTimeOrder dateOnly = new DateTimeOrder(_dateOnly);
   public static final DateTimeOrder timeOnly = new DateTimeOrder(_timeOnly);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateTimeOrder (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateTimeOrder from_int(int value)
   {
      switch(value)
      {
      case _dateThenTime:
         return dateThenTime;
      case _timeThenDate:
         return timeThenDate;
      case _dateOnly:
         return dateOnly;
      case _timeOnly:
         return timeOnly;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateTimeOrder from_string(String value)
   {
      if(value.equals("DateThenTime"))
      {
         return dateThenTime;
      }
      if(value.equals("TimeThenDate"))
      {
         return timeThenDate;
      }
      if(value.equals("DateOnly"))
      {
         return dateOnly;
      }
      if(value.equals("TimeOnly"))
      {
         return timeOnly;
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
      case _dateThenTime:
         return "DateThenTime";
      case _timeThenDate:
         return "TimeThenDate";
      case _dateOnly:
         return "DateOnly";
      case _timeOnly:
         return "TimeOnly";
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
