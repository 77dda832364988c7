package com.dranetor.sdk.occa.report.definition;

/**
 * Whether the AM/PM string comes before or after the time.
 */
public final class AMPMFormat
{
   public static final int _before = 0;
   public static final int _after = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final AMPMFormat before = new AMPMFormat(_before);
   public static final AMPMFormat after = new AMPMFormat(_after);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private AMPMFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final AMPMFormat from_int(int value)
   {
      switch(value)
      {
      case _before:
         return before;
      case _after:
         return after;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final AMPMFormat from_string(String value)
   {
      if(value.equals("Before"))
      {
         return before;
      }
      if(value.equals("After"))
      {
         return after;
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
      case _before:
         return "Before";
      case _after:
         return "After";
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
