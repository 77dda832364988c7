package com.dranetor.sdk.occa.report.definition;

/**
 * Reading order of text.
 */
public final class ReadingOrder
{
   public static final int _leftToRight = 0;
   public static final int _rightToLeft = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ReadingOrder leftToRight = new ReadingOrder(_leftToRight);
   public static final ReadingOrder rightToLeft = new ReadingOrder(_rightToLeft);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ReadingOrder (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ReadingOrder from_int(int value)
   {
      switch(value)
      {
      case _leftToRight:
         return leftToRight;
      case _rightToLeft:
         return rightToLeft;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ReadingOrder from_string(String value)
   {
      if(value.equals("LeftToRight"))
      {
         return leftToRight;
      }
      if(value.equals("RightToLeft"))
      {
         return rightToLeft;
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
      case _leftToRight:
         return "LeftToRight";
      case _rightToLeft:
         return "RightToLeft";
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
