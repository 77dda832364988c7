package com.dranetor.sdk.occa.report.definition;

/**
 * How the month is shown in a date.
 */
public final class MonthFormat
{
   public static final int _numericMonth = 0;
   public static final int _leadingZeroNumericMonth = 1;
   public static final int _shortMonth = 2;
   public static final int _longMonth = 3;
   public static final int _noMonth = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final MonthFormat numericMonth = new MonthFormat(_numericMonth);
   public static final MonthFormat leadingZeroNumericMonth = new MonthFormat(_leadingZeroNumericMonth);
   public static final MonthFormat shortMonth = new MonthFormat(_shortMonth);
   public static final MonthFormat longMonth = new MonthFormat(_longMonth);
   public static final MonthFormat noMonth = new MonthFormat(_noMonth);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private MonthFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final MonthFormat from_int(int value)
   {
      switch(value)
      {
      case _numericMonth:
         return numericMonth;
      case _leadingZeroNumericMonth:
         return leadingZeroNumericMonth;
      case _shortMonth:
         return shortMonth;
      case _longMonth:
         return longMonth;
      case _noMonth:
         return noMonth;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final MonthFormat from_string(String value)
   {
      if(value.equals("NumericMonth"))
      {
         return numericMonth;
      }
      if(value.equals("LeadingZeroNumericMonth"))
      {
         return leadingZeroNumericMonth;
      }
      if(value.equals("ShortMonth"))
      {
         return shortMonth;
      }
      if(value.equals("LongMonth"))
      {
         return longMonth;
      }
      if(value.equals("NoMonth"))
      {
         return noMonth;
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
      case _numericMonth:
         return "NumericMonth";
      case _leadingZeroNumericMonth:
         return "LeadingZeroNumericMonth";
      case _shortMonth:
         return "ShortMonth";
      case _longMonth:
         return "LongMonth";
      case _noMonth:
         return "NoMonth";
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
