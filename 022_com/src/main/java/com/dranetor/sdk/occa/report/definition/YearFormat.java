package com.dranetor.sdk.occa.report.definition;

/**
 * How the year is shown in a date.
 */
public final class YearFormat
{
   public static final int _shortYear = 0;
   public static final int _longYear = 1;
   public static final int _noYear = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final YearFormat shortYear = new YearFormat(_shortYear);
   public static final YearFormat longYear = new YearFormat(_longYear);
   public static final YearFormat noYear = new YearFormat(_noYear);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private YearFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final YearFormat from_int(int value)
   {
      switch(value)
      {
      case _shortYear:
         return shortYear;
      case _longYear:
         return longYear;
      case _noYear:
         return noYear;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final YearFormat from_string(String value)
   {
      if(value.equals("ShortYear"))
      {
         return shortYear;
      }
      if(value.equals("LongYear"))
      {
         return longYear;
      }
      if(value.equals("NoYear"))
      {
         return noYear;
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
      case _shortYear:
         return "ShortYear";
      case _longYear:
         return "LongYear";
      case _noYear:
         return "NoYear";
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
