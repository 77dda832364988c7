package com.dranetor.sdk.occa.report.definition;

/**
 * Shape of the markers of a line or scatter chart.
 */
public final class MarkerShape
{
   public static final int _rectangle = 0;
   public static final int _circle = 1;
   public static final int _diamond = 2;
   public static final int _triangle = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final MarkerShape rectangle = new MarkerShape(_rectangle);
   public static final MarkerShape circle = new MarkerShape(_circle);
   public static final MarkerShape diamond = new MarkerShape(_diamond);
   public static final MarkerShape triangle = new MarkerShape(_triangle);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private MarkerShape (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final MarkerShape from_int(int value)
   {
      switch(value)
      {
      case _rectangle:
         return rectangle;
      case _circle:
         return circle;
      case _diamond:
         return diamond;
      case _triangle:
         return triangle;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final MarkerShape from_string(String value)
   {
      if(value.equals("Rectangle"))
      {
         return rectangle;
      }
      if(value.equals("Circle"))
      {
         return circle;
      }
      if(value.equals("Diamond"))
      {
         return diamond;
      }
      if(value.equals("Triangle"))
      {
         return triangle;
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
      case _rectangle:
         return "Rectangle";
      case _circle:
         return "Circle";
      case _diamond:
         return "Diamond";
      case _triangle:
         return "Triangle";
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
