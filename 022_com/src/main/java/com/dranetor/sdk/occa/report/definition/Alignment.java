package com.dranetor.sdk.occa.report.definition;

/**
 * Horizontal and vertical alignment of an object or paragraph. The horizontal codes run 0 to 5
 * (0 the default, 1 left, 2 centre, 3 right, 4 justified, 5 decimal) and the vertical ones 6 to 8.
 */
public final class Alignment
{
   public static final int _useDefault = 0;
   public static final int _left = 1;
   public static final int _horizontalCenter = 2;
   public static final int _right = 3;
   public static final int _justified = 4;
   public static final int _decimal = 5;
   public static final int _top = 6;
   public static final int _verticalCenter = 7;
   public static final int _bottom = 8;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final Alignment useDefault = new Alignment(_useDefault);
   public static final Alignment left = new Alignment(_left);
   public static final Alignment horizontalCenter = new Alignment(_horizontalCenter);
   public static final Alignment right = new Alignment(_right);
   public static final Alignment justified = new Alignment(_justified);
   public static final Alignment decimal = new Alignment(_decimal);
   public static final Alignment top = new Alignment(_top);
   public static final Alignment verticalCenter = new Alignment(_verticalCenter);
   public static final Alignment bottom = new Alignment(_bottom);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private Alignment (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final Alignment from_int(int value)
   {
      switch(value)
      {
      case _useDefault:
         return useDefault;
      case _left:
         return left;
      case _horizontalCenter:
         return horizontalCenter;
      case _right:
         return right;
      case _justified:
         return justified;
      case _decimal:
         return decimal;
      case _top:
         return top;
      case _verticalCenter:
         return verticalCenter;
      case _bottom:
         return bottom;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final Alignment from_string(String value)
   {
      if(value.equals("UseDefault"))
      {
         return useDefault;
      }
      if(value.equals("Left"))
      {
         return left;
      }
      if(value.equals("HorizontalCenter"))
      {
         return horizontalCenter;
      }
      if(value.equals("Right"))
      {
         return right;
      }
      if(value.equals("Justified"))
      {
         return justified;
      }
      if(value.equals("Decimal"))
      {
         return decimal;
      }
      if(value.equals("Top"))
      {
         return top;
      }
      if(value.equals("VerticalCenter"))
      {
         return verticalCenter;
      }
      if(value.equals("Bottom"))
      {
         return bottom;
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
      case _useDefault:
         return "UseDefault";
      case _left:
         return "Left";
      case _horizontalCenter:
         return "HorizontalCenter";
      case _right:
         return "Right";
      case _justified:
         return "Justified";
      case _decimal:
         return "Decimal";
      case _top:
         return "Top";
      case _verticalCenter:
         return "VerticalCenter";
      case _bottom:
         return "Bottom";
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
