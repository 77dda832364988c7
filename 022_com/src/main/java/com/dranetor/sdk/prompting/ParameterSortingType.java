package com.dranetor.sdk.prompting;

/**
 * How the rows of a pick list are sorted on its sorting column: not at all, alphabetically or
 * numerically, ascending or descending.
 */
public final class ParameterSortingType
{
   public static final int _noSort = 0;
   public static final int _alphabeticalAscending = 1;
   public static final int _alphabeticalDescending = 2;
   public static final int _numericalAscending = 3;
   public static final int _numericalDescending = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and fromString can be compared with ==.
    */
   public static final ParameterSortingType noSort = new ParameterSortingType(_noSort);
   public static final ParameterSortingType alphabeticalAscending = new ParameterSortingType(_alphabeticalAscending);
   public static final ParameterSortingType alphabeticalDescending = new ParameterSortingType(_alphabeticalDescending);
   public static final ParameterSortingType numericalAscending = new ParameterSortingType(_numericalAscending);
   public static final ParameterSortingType numericalDescending = new ParameterSortingType(_numericalDescending);

   private int code = 0;

   private ParameterSortingType (int value)
   {
      code = value;
   }

   public static final ParameterSortingType from_int(int value)
   {
      switch(value)
      {
      case _noSort:
         return noSort;
      case _alphabeticalAscending:
         return alphabeticalAscending;
      case _alphabeticalDescending:
         return alphabeticalDescending;
      case _numericalAscending:
         return numericalAscending;
      case _numericalDescending:
         return numericalDescending;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * The exact, case-sensitive inverse of toString.
    */
   public static final ParameterSortingType fromString(String value)
   {
      if(value.equals("NoSort"))
      {
         return noSort;
      }
      if(value.equals("AlphabeticalAscending"))
      {
         return alphabeticalAscending;
      }
      if(value.equals("AlphabeticalDescending"))
      {
         return alphabeticalDescending;
      }
      if(value.equals("NumericalAscending"))
      {
         return numericalAscending;
      }
      if(value.equals("NumericalDescending"))
      {
         return numericalDescending;
      }
      throw new IllegalArgumentException();
   }

   public String toString()
   {
      switch(code)
      {
      case _noSort:
         return "NoSort";
      case _alphabeticalAscending:
         return "AlphabeticalAscending";
      case _alphabeticalDescending:
         return "AlphabeticalDescending";
      case _numericalAscending:
         return "NumericalAscending";
      case _numericalDescending:
         return "NumericalDescending";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
