package com.dranetor.sdk.occa.report.definition;

/**
 * How the era is shown in a date.
 */
public final class DateEraType
{
   public static final int _shortEra = 0;
   public static final int _longEra = 1;
   public static final int _noEra = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateEraType shortEra = new DateEraType(_shortEra);
   public static final DateEraType longEra = new DateEraType(_longEra);
   public static final DateEraType noEra = new DateEraType(_noEra);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateEraType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateEraType from_int(int value)
   {
      switch(value)
      {
      case _shortEra:
         return shortEra;
      case _longEra:
         return longEra;
      case _noEra:
         return noEra;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateEraType from_string(String value)
   {
      if(value.equals("ShortEra"))
      {
         return shortEra;
      }
      if(value.equals("LongEra"))
      {
         return longEra;
      }
      if(value.equals("NoEra"))
      {
         return noEra;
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
      case _shortEra:
         return "ShortEra";
      case _longEra:
         return "LongEra";
      case _noEra:
         return "NoEra";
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
