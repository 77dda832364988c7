package com.dranetor.sdk.occa.report.definition;

/**
 * How the hour is shown in a time.
 */
public final class HourFormat
{
   public static final int _numericHour = 0;
   public static final int _numericHourNoLeadingZero = 1;
   public static final int _noHour = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final HourFormat numericHour = new HourFormat(_numericHour);
   public static final HourFormat numericHourNoLeadingZero = new HourFormat(_numericHourNoLeadingZero);
   public static final HourFormat noHour = new HourFormat(_noHour);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private HourFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final HourFormat from_int(int value)
   {
      switch(value)
      {
      case _numericHour:
         return numericHour;
      case _numericHourNoLeadingZero:
         return numericHourNoLeadingZero;
      case _noHour:
         return noHour;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final HourFormat from_string(String value)
   {
      if(value.equals("NumericHour"))
      {
         return numericHour;
      }
      if(value.equals("NumericHourNoLeadingZero"))
      {
         return numericHourNoLeadingZero;
      }
      if(value.equals("NoHour"))
      {
         return noHour;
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
      case _numericHour:
         return "NumericHour";
      case _numericHourNoLeadingZero:
         return "NumericHourNoLeadingZero";
      case _noHour:
         return "NoHour";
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
