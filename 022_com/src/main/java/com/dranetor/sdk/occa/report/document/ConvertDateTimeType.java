package com.dranetor.sdk.occa.report.document;

/**
 * How date-time values from the database are converted.
 */
public final class ConvertDateTimeType
{
   public static final int _keepDateTimeType = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ConvertDateTimeType keepDateTimeType = new ConvertDateTimeType(_keepDateTimeType);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ConvertDateTimeType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ConvertDateTimeType from_int(int value)
   {
      switch(value)
      {
      case _keepDateTimeType:
         return keepDateTimeType;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ConvertDateTimeType from_string(String value)
   {
      if(value.equals("KeepDateTimeType"))
      {
         return keepDateTimeType;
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
      case _keepDateTimeType:
         return "KeepDateTimeType";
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
