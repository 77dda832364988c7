package com.dranetor.sdk.occa.report.definition;

/**
 * How the line spacing of a paragraph is measured: a multiple of the line height or an exact height.
 */
public final class LineSpacingType
{
   public static final int _multipleSpacing = 0;
   public static final int _exactSpacing = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final LineSpacingType multipleSpacing = new LineSpacingType(_multipleSpacing);
   public static final LineSpacingType exactSpacing = new LineSpacingType(_exactSpacing);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private LineSpacingType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final LineSpacingType from_int(int value)
   {
      switch(value)
      {
      case _multipleSpacing:
         return multipleSpacing;
      case _exactSpacing:
         return exactSpacing;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final LineSpacingType from_string(String value)
   {
      if(value.equals("MultipleSpacing"))
      {
         return multipleSpacing;
      }
      if(value.equals("ExactSpacing"))
      {
         return exactSpacing;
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
      case _multipleSpacing:
         return "MultipleSpacing";
      case _exactSpacing:
         return "ExactSpacing";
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
