package com.dranetor.sdk.occa.report.definition;

/**
 * How the day of week is shown in a date.
 */
public final class DayOfWeekType
{
   public static final int _shortType = 0;
   public static final int _longType = 1;
   public static final int _noType = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DayOfWeekType shortType = new DayOfWeekType(_shortType);
   public static final DayOfWeekType longType = new DayOfWeekType(_longType);
   public static final DayOfWeekType noType = new DayOfWeekType(_noType);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DayOfWeekType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DayOfWeekType from_int(int value)
   {
      switch(value)
      {
      case _shortType:
         return shortType;
      case _longType:
         return longType;
      case _noType:
         return noType;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DayOfWeekType from_string(String value)
   {
      if(value.equals("ShortType"))
      {
         return shortType;
      }
      if(value.equals("LongType"))
      {
         return longType;
      }
      if(value.equals("NoType"))
      {
         return noType;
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
      case _shortType:
         return "ShortType";
      case _longType:
         return "LongType";
      case _noType:
         return "NoType";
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
