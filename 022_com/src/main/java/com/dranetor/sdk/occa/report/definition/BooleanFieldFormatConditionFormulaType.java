package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a boolean field format.
 */
public final class BooleanFieldFormatConditionFormulaType implements ConditionFormulaType
{
   public static final int _outputFormat = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final BooleanFieldFormatConditionFormulaType outputFormat = new BooleanFieldFormatConditionFormulaType(_outputFormat);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private BooleanFieldFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final BooleanFieldFormatConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _outputFormat:
         return outputFormat;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final BooleanFieldFormatConditionFormulaType from_string(String value)
   {
      if(value.equals("OutputFormat"))
      {
         return outputFormat;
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
      case _outputFormat:
         return "OutputFormat";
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
