package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a page margin.
 */
public final class PageMarginConditionFormulaType implements ConditionFormulaType
{
   public static final int _leftMargin = 0;
   public static final int _rightMargin = 1;
   public static final int _topMargin = 2;
   public static final int _bottomMargin = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PageMarginConditionFormulaType leftMargin = new PageMarginConditionFormulaType(_leftMargin);
   public static final PageMarginConditionFormulaType rightMargin = new PageMarginConditionFormulaType(_rightMargin);
   public static final PageMarginConditionFormulaType topMargin = new PageMarginConditionFormulaType(_topMargin);
   public static final PageMarginConditionFormulaType bottomMargin = new PageMarginConditionFormulaType(_bottomMargin);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PageMarginConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PageMarginConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _leftMargin:
         return leftMargin;
      case _rightMargin:
         return rightMargin;
      case _topMargin:
         return topMargin;
      case _bottomMargin:
         return bottomMargin;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PageMarginConditionFormulaType from_string(String value)
   {
      if(value.equals("LeftMargin"))
      {
         return leftMargin;
      }
      if(value.equals("RightMargin"))
      {
         return rightMargin;
      }
      if(value.equals("TopMargin"))
      {
         return topMargin;
      }
      if(value.equals("BottomMargin"))
      {
         return bottomMargin;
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
      case _leftMargin:
         return "LeftMargin";
      case _rightMargin:
         return "RightMargin";
      case _topMargin:
         return "TopMargin";
      case _bottomMargin:
         return "BottomMargin";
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
