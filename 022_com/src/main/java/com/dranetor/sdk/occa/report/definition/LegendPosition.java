package com.dranetor.sdk.occa.report.definition;

/**
 * Where the legend of a chart is placed.
 */
public final class LegendPosition
{
   public static final int _upperRight = 0;
   public static final int _bottomCenter = 1;
   public static final int _topCenter = 2;
   public static final int _right = 3;
   public static final int _left = 4;
   public static final int _custom = 5;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final LegendPosition upperRight = new LegendPosition(_upperRight);
   public static final LegendPosition bottomCenter = new LegendPosition(_bottomCenter);
   public static final LegendPosition topCenter = new LegendPosition(_topCenter);
   public static final LegendPosition right = new LegendPosition(_right);
   public static final LegendPosition left = new LegendPosition(_left);
   public static final LegendPosition custom = new LegendPosition(_custom);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private LegendPosition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final LegendPosition from_int(int value)
   {
      switch(value)
      {
      case _upperRight:
         return upperRight;
      case _bottomCenter:
         return bottomCenter;
      case _topCenter:
         return topCenter;
      case _right:
         return right;
      case _left:
         return left;
      case _custom:
         return custom;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final LegendPosition from_string(String value)
   {
      if(value.equals("UpperRight"))
      {
         return upperRight;
      }
      if(value.equals("BottomCenter"))
      {
         return bottomCenter;
      }
      if(value.equals("TopCenter"))
      {
         return topCenter;
      }
      if(value.equals("Right"))
      {
         return right;
      }
      if(value.equals("Left"))
      {
         return left;
      }
      if(value.equals("Custom"))
      {
         return custom;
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
      case _upperRight:
         return "UpperRight";
      case _bottomCenter:
         return "BottomCenter";
      case _topCenter:
         return "TopCenter";
      case _right:
         return "Right";
      case _left:
         return "Left";
      case _custom:
         return "Custom";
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
