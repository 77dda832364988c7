package com.dranetor.sdk.occa.report.definition;

/**
 * Whether a chart is drawn in colour or in black and white.
 */
public final class ChartColor
{
   public static final int _color = 0;
   public static final int _blackAndWhite = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartColor color = new ChartColor(_color);
   public static final ChartColor blackAndWhite = new ChartColor(_blackAndWhite);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartColor (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartColor from_int(int value)
   {
      switch(value)
      {
      case _color:
         return color;
      case _blackAndWhite:
         return blackAndWhite;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartColor from_string(String value)
   {
      if(value.equals("Color"))
      {
         return color;
      }
      if(value.equals("BlackAndWhite"))
      {
         return blackAndWhite;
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
      case _blackAndWhite:
         return "BlackAndWhite";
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
