package com.dranetor.sdk.occa.report.definition;

/**
 * Style of a line or of a border side.
 */
public final class LineStyle
{
   public static final int _noLine = 0;
   public static final int _singleLine = 1;
   public static final int _doubleLine = 2;
   public static final int _dashedLine = 3;
   public static final int _dottedLine = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final LineStyle noLine = new LineStyle(_noLine);
   public static final LineStyle singleLine = new LineStyle(_singleLine);
   public static final LineStyle doubleLine = new LineStyle(_doubleLine);
   public static final LineStyle dashedLine = new LineStyle(_dashedLine);
   public static final LineStyle dottedLine = new LineStyle(_dottedLine);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private LineStyle (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final LineStyle from_int(int value)
   {
      switch(value)
      {
      case _noLine:
         return noLine;
      case _singleLine:
         return singleLine;
      case _doubleLine:
         return doubleLine;
      case _dashedLine:
         return dashedLine;
      case _dottedLine:
         return dottedLine;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final LineStyle from_string(String value)
   {
      if(value.equals("NoLine"))
      {
         return noLine;
      }
      if(value.equals("SingleLine"))
      {
         return singleLine;
      }
      if(value.equals("DoubleLine"))
      {
         return doubleLine;
      }
      if(value.equals("DashedLine"))
      {
         return dashedLine;
      }
      if(value.equals("DottedLine"))
      {
         return dottedLine;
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
      case _noLine:
         return "NoLine";
      case _singleLine:
         return "SingleLine";
      case _doubleLine:
         return "DoubleLine";
      case _dashedLine:
         return "DashedLine";
      case _dottedLine:
         return "DottedLine";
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
