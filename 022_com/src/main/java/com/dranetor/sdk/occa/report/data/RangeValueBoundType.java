package com.dranetor.sdk.occa.report.data;

/**
 * How a range value's bound is treated: no bound, exclusive or inclusive.
 */
public final class RangeValueBoundType
{
   public static final int _noBound = 0;
   public static final int _exclusive = 1;
   public static final int _inclusive = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final RangeValueBoundType noBound = new RangeValueBoundType(_noBound);
   public static final RangeValueBoundType exclusive = new RangeValueBoundType(_exclusive);
   public static final RangeValueBoundType inclusive = new RangeValueBoundType(_inclusive);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private RangeValueBoundType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final RangeValueBoundType from_int(int value)
   {
      switch(value)
      {
      case _noBound:
         return noBound;
      case _exclusive:
         return exclusive;
      case _inclusive:
         return inclusive;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final RangeValueBoundType from_string(String value)
   {
      if(value.equals("NoBound"))
      {
         return noBound;
      }
      if(value.equals("Exclusive"))
      {
         return exclusive;
      }
      if(value.equals("Inclusive"))
      {
         return inclusive;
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
      case _noBound:
         return "NoBound";
      case _exclusive:
         return "Exclusive";
      case _inclusive:
         return "Inclusive";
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
