package com.dranetor.sdk.occa.report.data;

/**
 * The order of the default values of a parameter.
 */
public final class ParameterSortOrder
{
   public static final int _noSort = 0;
   public static final int _numericalAscending = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterSortOrder noSort = new ParameterSortOrder(_noSort);
   public static final ParameterSortOrder numericalAscending = new ParameterSortOrder(_numericalAscending);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParameterSortOrder (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParameterSortOrder from_int(int value)
   {
      switch(value)
      {
      case _noSort:
         return noSort;
      case _numericalAscending:
         return numericalAscending;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParameterSortOrder from_string(String value)
   {
      if(value.equals("NoSort"))
      {
         return noSort;
      }
      if(value.equals("NumericalAscending"))
      {
         return numericalAscending;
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
      case _noSort:
         return "NoSort";
      case _numericalAscending:
         return "NumericalAscending";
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
