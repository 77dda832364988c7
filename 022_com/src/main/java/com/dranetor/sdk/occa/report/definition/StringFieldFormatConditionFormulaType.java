package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a string field format.
 */
public final class StringFieldFormatConditionFormulaType implements ConditionFormulaType
{
   public static final int _characterSpacing = 0;
   public static final int _maxNumberOfLines = 1;
   public static final int _textFormat = 2;
   public static final int _readingOrder = 3;
   public static final int _enableWordWrap = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final StringFieldFormatConditionFormulaType characterSpacing = new StringFieldFormatConditionFormulaType(_characterSpacing);
   public static final StringFieldFormatConditionFormulaType maxNumberOfLines = new StringFieldFormatConditionFormulaType(_maxNumberOfLines);
   public static final StringFieldFormatConditionFormulaType textFormat = new StringFieldFormatConditionFormulaType(_textFormat);
   public static final StringFieldFormatConditionFormulaType readingOrder = new StringFieldFormatConditionFormulaType(_readingOrder);
   public static final StringFieldFormatConditionFormulaType enableWordWrap = new StringFieldFormatConditionFormulaType(_enableWordWrap);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private StringFieldFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final StringFieldFormatConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _characterSpacing:
         return characterSpacing;
      case _maxNumberOfLines:
         return maxNumberOfLines;
      case _textFormat:
         return textFormat;
      case _readingOrder:
         return readingOrder;
      case _enableWordWrap:
         return enableWordWrap;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final StringFieldFormatConditionFormulaType from_string(String value)
   {
      if(value.equals("CharacterSpacing"))
      {
         return characterSpacing;
      }
      if(value.equals("MaxNumberOfLines"))
      {
         return maxNumberOfLines;
      }
      if(value.equals("TextFormat"))
      {
         return textFormat;
      }
      if(value.equals("ReadingOrder"))
      {
         return readingOrder;
      }
      if(value.equals("EnableWordWrap"))
      {
         return enableWordWrap;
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
      case _characterSpacing:
         return "CharacterSpacing";
      case _maxNumberOfLines:
         return "MaxNumberOfLines";
      case _textFormat:
         return "TextFormat";
      case _readingOrder:
         return "ReadingOrder";
      case _enableWordWrap:
         return "EnableWordWrap";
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
