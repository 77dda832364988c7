package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for the common part of a field format.
 */
public final class CommonFieldFormatConditionFormulaType implements ConditionFormulaType
{
   public static final int _enableSuppressIfDuplicated = 0;
   public static final int _multiValueSeparatorSymbol = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CommonFieldFormatConditionFormulaType enableSuppressIfDuplicated = new CommonFieldFormatConditionFormulaType(_enableSuppressIfDuplicated);
   public static final CommonFieldFormatConditionFormulaType multiValueSeparatorSymbol = new CommonFieldFormatConditionFormulaType(_multiValueSeparatorSymbol);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CommonFieldFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CommonFieldFormatConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _enableSuppressIfDuplicated:
         return enableSuppressIfDuplicated;
      case _multiValueSeparatorSymbol:
         return multiValueSeparatorSymbol;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CommonFieldFormatConditionFormulaType from_string(String value)
   {
      if(value.equals("EnableSuppressIfDuplicated"))
      {
         return enableSuppressIfDuplicated;
      }
      if(value.equals("MultiValueSeparatorSymbol"))
      {
         return multiValueSeparatorSymbol;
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
      case _enableSuppressIfDuplicated:
         return "EnableSuppressIfDuplicated";
      case _multiValueSeparatorSymbol:
         return "MultiValueSeparatorSymbol";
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
