package com.dranetor.sdk.occa.report.definition;

/**
 * Which system date format a date follows, if any.
 */
public final class DateSystemDefaultType
{
   public static final int _useLongDate = 0;
   public static final int _useShortDate = 1;
   public static final int _notUsingSystemDefaults = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateSystemDefaultType useLongDate = new DateSystemDefaultType(_useLongDate);
   public static final DateSystemDefaultType useShortDate = new DateSystemDefaultType(_useShortDate);
   public static final DateSystemDefaultType notUsingSystemDefaults = new DateSystemDefaultType(_notUsingSystemDefaults);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateSystemDefaultType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateSystemDefaultType from_int(int value)
   {
      switch(value)
      {
      case _useLongDate:
         return useLongDate;
      case _useShortDate:
         return useShortDate;
      case _notUsingSystemDefaults:
         return notUsingSystemDefaults;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateSystemDefaultType from_string(String value)
   {
      if(value.equals("UseLongDate"))
      {
         return useLongDate;
      }
      if(value.equals("UseShortDate"))
      {
         return useShortDate;
      }
      if(value.equals("NotUsingSystemDefaults"))
      {
         return notUsingSystemDefaults;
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
      case _useLongDate:
         return "UseLongDate";
      case _useShortDate:
         return "UseShortDate";
      case _notUsingSystemDefaults:
         return "NotUsingSystemDefaults";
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
