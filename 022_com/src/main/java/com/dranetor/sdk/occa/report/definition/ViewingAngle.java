package com.dranetor.sdk.occa.report.definition;

/**
 * Viewing angle of a 3D chart.
 */
public final class ViewingAngle
{
   public static final int _standard = 0;
   public static final int _tall = 1;
   public static final int _top = 2;
   public static final int _distorted = 3;
   public static final int _shortView = 4;
   public static final int _birdsEye = 5;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ViewingAngle standard = new ViewingAngle(_standard);
   public static final ViewingAngle tall = new ViewingAngle(_tall);
   public static final ViewingAngle top = new ViewingAngle(_top);
   public static final ViewingAngle distorted = new ViewingAngle(_distorted);
   public static final ViewingAngle shortView = new ViewingAngle(_shortView);
   public static final ViewingAngle birdsEye = new ViewingAngle(_birdsEye);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ViewingAngle (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ViewingAngle from_int(int value)
   {
      switch(value)
      {
      case _standard:
         return standard;
      case _tall:
         return tall;
      case _top:
         return top;
      case _distorted:
         return distorted;
      case _shortView:
         return shortView;
      case _birdsEye:
         return birdsEye;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ViewingAngle from_string(String value)
   {
      if(value.equals("Standard"))
      {
         return standard;
      }
      if(value.equals("Tall"))
      {
         return tall;
      }
      if(value.equals("Top"))
      {
         return top;
      }
      if(value.equals("Distorted"))
      {
         return distorted;
      }
      if(value.equals("ShortView"))
      {
         return shortView;
      }
      if(value.equals("BirdsEye"))
      {
         return birdsEye;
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
      case _standard:
         return "Standard";
      case _tall:
         return "Tall";
      case _top:
         return "Top";
      case _distorted:
         return "Distorted";
      case _shortView:
         return "ShortView";
      case _birdsEye:
         return "BirdsEye";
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
