package com.dranetor.sdk.occa.report.definition;

/**
 * Where the currency symbol goes relative to the number and its negative sign.
 */
public final class CurrencyPositionFormat
{
   public static final int _leadingCurrencyOutsideNegative = 0;
   public static final int _leadingCurrencyInsideNegative = 1;
   public static final int _trailingCurrencyOutsideNegative = 2;
   public static final int _trailingCurrencyInsideNegative = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CurrencyPositionFormat leadingCurrencyOutsideNegative = new CurrencyPositionFormat(_leadingCurrencyOutsideNegative);
   public static final CurrencyPositionFormat leadingCurrencyInsideNegative = new CurrencyPositionFormat(_leadingCurrencyInsideNegative);
   public static final CurrencyPositionFormat trailingCurrencyOutsideNegative = new CurrencyPositionFormat(_trailingCurrencyOutsideNegative);
   public static final CurrencyPositionFormat trailingCurrencyInsideNegative = new CurrencyPositionFormat(_trailingCurrencyInsideNegative);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CurrencyPositionFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CurrencyPositionFormat from_int(int value)
   {
      switch(value)
      {
      case _leadingCurrencyOutsideNegative:
         return leadingCurrencyOutsideNegative;
      case _leadingCurrencyInsideNegative:
         return leadingCurrencyInsideNegative;
      case _trailingCurrencyOutsideNegative:
         return trailingCurrencyOutsideNegative;
      case _trailingCurrencyInsideNegative:
         return trailingCurrencyInsideNegative;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CurrencyPositionFormat from_string(String value)
   {
      if(value.equals("LeadingCurrencyOutsideNegative"))
      {
         return leadingCurrencyOutsideNegative;
      }
      if(value.equals("LeadingCurrencyInsideNegative"))
      {
         return leadingCurrencyInsideNegative;
      }
      if(value.equals("TrailingCurrencyOutsideNegative"))
      {
         return trailingCurrencyOutsideNegative;
      }
      if(value.equals("TrailingCurrencyInsideNegative"))
      {
         return trailingCurrencyInsideNegative;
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
      case _leadingCurrencyOutsideNegative:
         return "LeadingCurrencyOutsideNegative";
      case _leadingCurrencyInsideNegative:
         return "LeadingCurrencyInsideNegative";
      case _trailingCurrencyOutsideNegative:
         return "TrailingCurrencyOutsideNegative";
      case _trailingCurrencyInsideNegative:
         return "TrailingCurrencyInsideNegative";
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
