package com.dranetor.sdk.occa.report.data;

/**
 * How a group on a date or time field breaks its records.
 */
public final class DateCondition
{
   public static final int _daily = 0;
   public static final int _hour = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateCondition daily = new DateCondition(_daily);
   public static final DateCondition hour = new DateCondition(_hour);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateCondition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateCondition from_int(int value)
   {
      switch(value)
      {
      case _daily:
         return daily;
      case _hour:
         return hour;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateCondition from_string(String value)
   {
      if(value.equals("Daily"))
      {
         return daily;
      }
      if(value.equals("Hour"))
      {
         return hour;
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
      case _daily:
         return "Daily";
      case _hour:
         return "Hour";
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
