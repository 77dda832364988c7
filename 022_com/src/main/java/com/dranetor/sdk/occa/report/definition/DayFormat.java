package com.dranetor.sdk.occa.report.definition;

/**
 * How the day is shown in a date.
 */
public final class DayFormat
{
   public static final int _numericDay = 0;
   public static final int _leadingZeroNumericDay = 1;
   public static final int _noDay = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DayFormat numericDay = new DayFormat(_numericDay);
   public static final DayFormat leadingZeroNumericDay = new DayFormat(_leadingZeroNumericDay);
   public static final DayFormat noDay = new DayFormat(_noDay);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DayFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DayFormat from_int(int value)
   {
      switch(value)
      {
      case _numericDay:
         return numericDay;
      case _leadingZeroNumericDay:
         return leadingZeroNumericDay;
      case _noDay:
         return noDay;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DayFormat from_string(String value)
   {
      if(value.equals("NumericDay"))
      {
         return numericDay;
      }
      if(value.equals("LeadingZeroNumericDay"))
      {
         return leadingZeroNumericDay;
      }
      if(value.equals("NoDay"))
      {
         return noDay;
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
      case _numericDay:
         return "NumericDay";
      case _leadingZeroNumericDay:
         return "LeadingZeroNumericDay";
      case _noDay:
         return "NoDay";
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
