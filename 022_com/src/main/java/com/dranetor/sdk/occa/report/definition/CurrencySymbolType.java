package com.dranetor.sdk.occa.report.definition;

/**
 * Whether and how a currency symbol is shown with a number.
 */
public final class CurrencySymbolType
{
   public static final int _noSymbol = 0;
   public static final int _fixedSymbol = 1;
   public static final int _floatingSymbol = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CurrencySymbolType noSymbol = new CurrencySymbolType(_noSymbol);
   public static final CurrencySymbolType fixedSymbol = new CurrencySymbolType(_fixedSymbol);
   public static final CurrencySymbolType floatingSymbol = new CurrencySymbolType(_floatingSymbol);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CurrencySymbolType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CurrencySymbolType from_int(int value)
   {
      switch(value)
      {
      case _noSymbol:
         return noSymbol;
      case _fixedSymbol:
         return fixedSymbol;
      case _floatingSymbol:
         return floatingSymbol;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CurrencySymbolType from_string(String value)
   {
      if(value.equals("NoSymbol"))
      {
         return noSymbol;
      }
      if(value.equals("FixedSymbol"))
      {
         return fixedSymbol;
      }
      if(value.equals("FloatingSymbol"))
      {
         return floatingSymbol;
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
      case _noSymbol:
         return "NoSymbol";
      case _fixedSymbol:
         return "FixedSymbol";
      case _floatingSymbol:
         return "FloatingSymbol";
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
