package com.dranetor.sdk.occa.report.definition;

/**
 * How the minute is shown in a time.
 */
public final class MinuteFormat
{
   public static final int _numericMinute = 0;
   public static final int _numericMinuteNoLeadingZero = 1;
   public static final int _noMinute = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final MinuteFormat numericMinute = new MinuteFormat(_numericMinute);
   public static final MinuteFormat numericMinuteNoLeadingZero = new MinuteFormat(_numericMinuteNoLeadingZero);
   public static final MinuteFormat noMinute = new MinuteFormat(_noMinute);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private MinuteFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final MinuteFormat from_int(int value)
   {
      switch(value)
      {
      case _numericMinute:
         return numericMinute;
      case _numericMinuteNoLeadingZero:
         return numericMinuteNoLeadingZero;
      case _noMinute:
         return noMinute;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final MinuteFormat from_string(String value)
   {
      if(value.equals("NumericMinute"))
      {
         return numericMinute;
      }
      if(value.equals("NumericMinuteNoLeadingZero"))
      {
         return numericMinuteNoLeadingZero;
      }
      if(value.equals("NoMinute"))
      {
         return noMinute;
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
      case _numericMinute:
         return "NumericMinute";
      case _numericMinuteNoLeadingZero:
         return "NumericMinuteNoLeadingZero";
      case _noMinute:
         return "NoMinute";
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
