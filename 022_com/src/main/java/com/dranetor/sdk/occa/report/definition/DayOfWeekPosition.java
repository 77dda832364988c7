package com.dranetor.sdk.occa.report.definition;

/**
 * Whether the day of week comes before or after the date.
 */
public final class DayOfWeekPosition
{
   public static final int _leadingPosition = 0;
   public static final int _trailingPosition = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DayOfWeekPosition leadingPosition = new DayOfWeekPosition(_leadingPosition);
   public static final DayOfWeekPosition trailingPosition = new DayOfWeekPosition(_trailingPosition);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DayOfWeekPosition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DayOfWeekPosition from_int(int value)
   {
      switch(value)
      {
      case _leadingPosition:
         return leadingPosition;
      case _trailingPosition:
         return trailingPosition;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DayOfWeekPosition from_string(String value)
   {
      if(value.equals("LeadingPosition"))
      {
         return leadingPosition;
      }
      if(value.equals("TrailingPosition"))
      {
         return trailingPosition;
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
      case _leadingPosition:
         return "LeadingPosition";
      case _trailingPosition:
         return "TrailingPosition";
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
