package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a font and colour.
 */
public final class FontColorConditionFormulaType implements ConditionFormulaType
{
   public static final int _color = 0;
   public static final int _font = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FontColorConditionFormulaType color = new FontColorConditionFormulaType(_color);
   public static final FontColorConditionFormulaType font = new FontColorConditionFormulaType(_font);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FontColorConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FontColorConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _color:
         return color;
      case _font:
         return font;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FontColorConditionFormulaType from_string(String value)
   {
      if(value.equals("Color"))
      {
         return color;
      }
      if(value.equals("Font"))
      {
         return font;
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
      case _color:
         return "Color";
      case _font:
         return "Font";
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
