package com.dranetor.sdk.occa.report.definition;

/**
 * How the preview of a report is zoomed: at full size, to fit the page width (one side), or to fit
 * the whole page (both sides).
 */
public final class ZoomMode
{
   public static final int _fullSize = 0;
   public static final int _fitOneSide = 1;
   public static final int _fitBothSides = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ZoomMode fullSize = new ZoomMode(_fullSize);
   public static final ZoomMode fitOneSide = new ZoomMode(_fitOneSide);
   public static final ZoomMode fitBothSides = new ZoomMode(_fitBothSides);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ZoomMode (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ZoomMode from_int(int value)
   {
      switch(value)
      {
      case _fullSize:
         return fullSize;
      case _fitOneSide:
         return fitOneSide;
      case _fitBothSides:
         return fitBothSides;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ZoomMode from_string(String value)
   {
      if(value.equals("FullSize"))
      {
         return fullSize;
      }
      if(value.equals("FitOneSide"))
      {
         return fitOneSide;
      }
      if(value.equals("FitBothSides"))
      {
         return fitBothSides;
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
      case _fullSize:
         return "FullSize";
      case _fitOneSide:
         return "FitOneSide";
      case _fitBothSides:
         return "FitBothSides";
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
