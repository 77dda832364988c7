/*
 * Maps each of nine number formats among an int code, a shared instance and a name. from_int and
 * from_string look up the instance, and value and toString give the code and the name back. Codes
 * run from 0 to 8 without gaps. The two switches and the if chain must list the same members, so
 * adding a format means editing every one of those lists.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Number format of the values on a chart axis or at the data points.
 */
public final class NumberFormat
{
   /**
    * These are compile-time constants so that the switches below can use them as case labels. Two
    * equal codes would not compile there, which keeps from_int one-to-one.
    */
   public static final int _noDecimal = 0;
   public static final int _oneDecimal = 1;
   public static final int _twoDecimal = 2;
   public static final int _currencyNoDecimal = 3;
   public static final int _currencyTwoDecimal = 4;
   public static final int _percentNoDecimal = 5;
   public static final int _percentOneDecimal = 6;
   public static final int _percentTwoDecimal = 7;
   public static final int _customNumberFormat = 8;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final NumberFormat noDecimal = new NumberFormat(_noDecimal);
   public static final NumberFormat oneDecimal = new NumberFormat(_oneDecimal);
   public static final NumberFormat twoDecimal = new NumberFormat(_twoDecimal);
   public static final NumberFormat currencyNoDecimal = new NumberFormat(_currencyNoDecimal);
   public static final NumberFormat currencyTwoDecimal = new NumberFormat(_currencyTwoDecimal);
   public static final NumberFormat percentNoDecimal = new NumberFormat(_percentNoDecimal);
   public static final NumberFormat percentOneDecimal = new NumberFormat(_percentOneDecimal);
   public static final NumberFormat percentTwoDecimal = new NumberFormat(_percentTwoDecimal);
   public static final NumberFormat customNumberFormat = new NumberFormat(_customNumberFormat);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Only the static fields above call this, so an instance's code never changes after it is
    * built.
    */
   private NumberFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final NumberFormat from_int(int value)
   {
      // Any int outside 0 to 8, such as -1 or 9, throws IndexOutOfBoundsException instead of
      // returning null. For example, from_int(4) returns currencyTwoDecimal, and
      // from_int(x.value()) == x for every instance.
      switch(value)
      {
      case _noDecimal:
         return noDecimal;
      case _oneDecimal:
         return oneDecimal;
      case _twoDecimal:
         return twoDecimal;
      case _currencyNoDecimal:
         return currencyNoDecimal;
      case _currencyTwoDecimal:
         return currencyTwoDecimal;
      case _percentNoDecimal:
         return percentNoDecimal;
      case _percentOneDecimal:
         return percentOneDecimal;
      case _percentTwoDecimal:
         return percentTwoDecimal;
      case _customNumberFormat:
         return customNumberFormat;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final NumberFormat from_string(String value)
   {
      // A null value throws NullPointerException here, because equals is called on it. A name in
      // different case, such as noDecimal, falls through to the IllegalArgumentException.
      if(value.equals("NoDecimal"))
      {
         return noDecimal;
      }
      if(value.equals("OneDecimal"))
      {
         return oneDecimal;
      }
      if(value.equals("TwoDecimal"))
      {
         return twoDecimal;
      }
      if(value.equals("CurrencyNoDecimal"))
      {
         return currencyNoDecimal;
      }
      if(value.equals("CurrencyTwoDecimal"))
      {
         return currencyTwoDecimal;
      }
      if(value.equals("PercentNoDecimal"))
      {
         return percentNoDecimal;
      }
      if(value.equals("PercentOneDecimal"))
      {
         return percentOneDecimal;
      }
      if(value.equals("PercentTwoDecimal"))
      {
         return percentTwoDecimal;
      }
      if(value.equals("CustomNumberFormat"))
      {
         return customNumberFormat;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Switches on the stored code, so currencyTwoDecimal gives CurrencyTwoDecimal, which
      // from_string maps back to the same instance.
      switch(code)
      {
      case _noDecimal:
         return "NoDecimal";
      case _oneDecimal:
         return "OneDecimal";
      case _twoDecimal:
         return "TwoDecimal";
      case _currencyNoDecimal:
         return "CurrencyNoDecimal";
      case _currencyTwoDecimal:
         return "CurrencyTwoDecimal";
      case _percentNoDecimal:
         return "PercentNoDecimal";
      case _percentOneDecimal:
         return "PercentOneDecimal";
      case _percentTwoDecimal:
         return "PercentTwoDecimal";
      case _customNumberFormat:
         return "CustomNumberFormat";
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
      // Returns the code from the constants above, for example 8 for customNumberFormat. equals is
      // not overridden, but with one instance per code, comparing by value() or by identity gives
      // the same answer.
      return code;
   }
}
