/*
 * Names the sixteen numeric field format settings that can have a condition formula, with codes 0
 * to 15, and converts among code, shared instance and name. It implements ConditionFormulaType, so
 * an instance serves as the key in a condition formula collection.
 * NumericFieldFormatConditionFormulas reads the ID element text through from_string and passes the
 * resulting instance to findFormula, putFormula and removeFormula. There is one instance per code
 * and equals is not overridden, so a key obtained from from_string or from_int is the same object
 * as the matching constant.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a numeric field format.
 */
public final class NumericFieldFormatConditionFormulaType implements ConditionFormulaType
{
   /**
    * Codes are dense from 0 to 15 and must stay distinct, since from_int and toString use them as
    * case labels and duplicate labels are rejected at compile time.
    */
   public static final int _decimalPlaces = 0;
   public static final int _roundingFormat = 1;
   public static final int _enableUseLeadZero = 2;
   public static final int _negativeFormat = 3;
   public static final int _currencySymbolFormat = 4;
   public static final int _enableSuppressIfZero = 5;
   public static final int _thousandsSeparator = 6;
   public static final int _thousandSymbol = 7;
   public static final int _decimalSymbol = 8;
   public static final int _currencySymbol = 9;
   public static final int _oneCurrencySymbolPerPage = 10;
   public static final int _currencyPosition = 11;
   public static final int _displayReverseSign = 12;
   public static final int _zeroValueString = 13;
   public static final int _allowFieldClipping = 14;
   /**
    * This is the highest code. A new member needs its own constant after this one, a shared
    * instance, and an entry in from_int, from_string and toString; leaving any of these out makes
    * it convert in one direction only.
    */
   public static final int _useAccountingFormat = 15;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final NumericFieldFormatConditionFormulaType decimalPlaces = new NumericFieldFormatConditionFormulaType(_decimalPlaces);
   public static final NumericFieldFormatConditionFormulaType roundingFormat = new NumericFieldFormatConditionFormulaType(_roundingFormat);
   public static final NumericFieldFormatConditionFormulaType enableUseLeadZero = new NumericFieldFormatConditionFormulaType(_enableUseLeadZero);
   public static final NumericFieldFormatConditionFormulaType negativeFormat = new NumericFieldFormatConditionFormulaType(_negativeFormat);
   public static final NumericFieldFormatConditionFormulaType currencySymbolFormat = new NumericFieldFormatConditionFormulaType(_currencySymbolFormat);
   public static final NumericFieldFormatConditionFormulaType enableSuppressIfZero = new NumericFieldFormatConditionFormulaType(_enableSuppressIfZero);
   public static final NumericFieldFormatConditionFormulaType thousandsSeparator = new NumericFieldFormatConditionFormulaType(_thousandsSeparator);
   public static final NumericFieldFormatConditionFormulaType thousandSymbol = new NumericFieldFormatConditionFormulaType(_thousandSymbol);
   public static final NumericFieldFormatConditionFormulaType decimalSymbol = new NumericFieldFormatConditionFormulaType(_decimalSymbol);
   public static final NumericFieldFormatConditionFormulaType currencySymbol = new NumericFieldFormatConditionFormulaType(_currencySymbol);
   public static final NumericFieldFormatConditionFormulaType oneCurrencySymbolPerPage = new NumericFieldFormatConditionFormulaType(_oneCurrencySymbolPerPage);
   public static final NumericFieldFormatConditionFormulaType currencyPosition = new NumericFieldFormatConditionFormulaType(_currencyPosition);
   public static final NumericFieldFormatConditionFormulaType displayReverseSign = new NumericFieldFormatConditionFormulaType(_displayReverseSign);
   public static final NumericFieldFormatConditionFormulaType zeroValueString = new NumericFieldFormatConditionFormulaType(_zeroValueString);
   public static final NumericFieldFormatConditionFormulaType allowFieldClipping = new NumericFieldFormatConditionFormulaType(_allowFieldClipping);
   public static final NumericFieldFormatConditionFormulaType useAccountingFormat = new NumericFieldFormatConditionFormulaType(_useAccountingFormat);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * This constructor is private and is called only by the sixteen field initializers, so no code
    * outside this class can create a seventeenth key.
    */
   private NumericFieldFormatConditionFormulaType (int value)
   {
      // This is the only assignment to code; it replaces the field's initial 0 before the instance
      // is stored in its static field.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final NumericFieldFormatConditionFormulaType from_int(int value)
   {
      // Returns the shared instance for 0 to 15; for example, from_int(11) gives currencyPosition.
      // Any other int, negative or above 15, throws IndexOutOfBoundsException, so callers never
      // get null back.
      switch(value)
      {
      case _decimalPlaces:
         return decimalPlaces;
      case _roundingFormat:
         return roundingFormat;
      case _enableUseLeadZero:
         return enableUseLeadZero;
      case _negativeFormat:
         return negativeFormat;
      case _currencySymbolFormat:
         return currencySymbolFormat;
      case _enableSuppressIfZero:
         return enableSuppressIfZero;
      case _thousandsSeparator:
         return thousandsSeparator;
      case _thousandSymbol:
         return thousandSymbol;
      case _decimalSymbol:
         return decimalSymbol;
      case _currencySymbol:
         return currencySymbol;
      case _oneCurrencySymbolPerPage:
         return oneCurrencySymbolPerPage;
      case _currencyPosition:
         return currencyPosition;
      case _displayReverseSign:
         return displayReverseSign;
      case _zeroValueString:
         return zeroValueString;
      case _allowFieldClipping:
         return allowFieldClipping;
      case _useAccountingFormat:
         return useAccountingFormat;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final NumericFieldFormatConditionFormulaType from_string(String value)
   {
      // Names are tested in the order listed and the first exact match wins. ThousandSymbol and
      // ThousandsSeparator differ by one letter and are separate keys.
      if(value.equals("DecimalPlaces"))
      {
         return decimalPlaces;
      }
      if(value.equals("RoundingFormat"))
      {
         return roundingFormat;
      }
      if(value.equals("EnableUseLeadZero"))
      {
         return enableUseLeadZero;
      }
      if(value.equals("NegativeFormat"))
      {
         return negativeFormat;
      }
      if(value.equals("CurrencySymbolFormat"))
      {
         return currencySymbolFormat;
      }
      if(value.equals("EnableSuppressIfZero"))
      {
         return enableSuppressIfZero;
      }
      if(value.equals("ThousandsSeparator"))
      {
         return thousandsSeparator;
      }
      if(value.equals("ThousandSymbol"))
      {
         return thousandSymbol;
      }
      if(value.equals("DecimalSymbol"))
      {
         return decimalSymbol;
      }
      if(value.equals("CurrencySymbol"))
      {
         return currencySymbol;
      }
      if(value.equals("OneCurrencySymbolPerPage"))
      {
         return oneCurrencySymbolPerPage;
      }
      // CurrencyPosition, CurrencySymbol and CurrencySymbolFormat are separate names. Each must
      // match the whole string, so a prefix such as Currency reaches the throw.
      if(value.equals("CurrencyPosition"))
      {
         return currencyPosition;
      }
      if(value.equals("DisplayReverseSign"))
      {
         return displayReverseSign;
      }
      if(value.equals("ZeroValueString"))
      {
         return zeroValueString;
      }
      if(value.equals("AllowFieldClipping"))
      {
         return allowFieldClipping;
      }
      if(value.equals("UseAccountingFormat"))
      {
         return useAccountingFormat;
      }
      // Reached for any unknown or differently cased name, such as decimalPlaces. readElement in
      // the collection class does not catch this, so an ID text that is not one of these sixteen
      // names passes the exception to its caller.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Gives the exact name that from_string expects, so from_string(t.toString()) == t for every
      // instance; for example, code 13 gives ZeroValueString.
      switch(code)
      {
      case _decimalPlaces:
         return "DecimalPlaces";
      case _roundingFormat:
         return "RoundingFormat";
      case _enableUseLeadZero:
         return "EnableUseLeadZero";
      case _negativeFormat:
         return "NegativeFormat";
      case _currencySymbolFormat:
         return "CurrencySymbolFormat";
      case _enableSuppressIfZero:
         return "EnableSuppressIfZero";
      case _thousandsSeparator:
         return "ThousandsSeparator";
      case _thousandSymbol:
         return "ThousandSymbol";
      case _decimalSymbol:
         return "DecimalSymbol";
      case _currencySymbol:
         return "CurrencySymbol";
      case _oneCurrencySymbolPerPage:
         return "OneCurrencySymbolPerPage";
      case _currencyPosition:
         return "CurrencyPosition";
      case _displayReverseSign:
         return "DisplayReverseSign";
      case _zeroValueString:
         return "ZeroValueString";
      case _allowFieldClipping:
         return "AllowFieldClipping";
      case _useAccountingFormat:
         return "UseAccountingFormat";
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
      // Returns the int code, for example 15 for useAccountingFormat; from_int(value()) returns
      // this same instance.
      return code;
   }
}
