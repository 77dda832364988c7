package com.dranetor.sdk.occa.report.definition;

/**
 * Whether a time is shown on a 12-hour or a 24-hour clock.
 */
public final class TimeBase
{
   public static final int _TwelveHour = 0;
   public static final int _TwentyFourHour = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TimeBase TwelveHour = new TimeBase(_TwelveHour);
   public static final TimeBase TwentyFourHour = new TimeBase(_TwentyFourHour);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TimeBase (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TimeBase from_int(int value)
   {
      switch(value)
      {
      case _TwelveHour:
         return TwelveHour;
      case _TwentyFourHour:
         return TwentyFourHour;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TimeBase from_string(String value)
   {
      if(value.equals("TwelveHour"))
      {
         return TwelveHour;
      }
      if(value.equals("TwentyFourHour"))
      {
         return TwentyFourHour;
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
      case _TwelveHour:
         return "TwelveHour";
      case _TwentyFourHour:
         return "TwentyFourHour";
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
