package com.dranetor.sdk.occa.report.definition;

/**
 * Size of the markers of a line or scatter chart.
 */
public final class MarkerSize
{
   public static final int _small = 0;
   public static final int _smallMedium = 1;
   public static final int _medium = 2;
   public static final int _mediumLarge = 3;
   public static final int _large = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final MarkerSize small = new MarkerSize(_small);
   public static final MarkerSize smallMedium = new MarkerSize(_smallMedium);
   public static final MarkerSize medium = new MarkerSize(_medium);
   public static final MarkerSize mediumLarge = new MarkerSize(_mediumLarge);
   public static final MarkerSize large = new MarkerSize(_large);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private MarkerSize (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final MarkerSize from_int(int value)
   {
      switch(value)
      {
      case _small:
         return small;
      case _smallMedium:
         return smallMedium;
      case _medium:
         return medium;
      case _mediumLarge:
         return mediumLarge;
      case _large:
         return large;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final MarkerSize from_string(String value)
   {
      if(value.equals("Small"))
      {
         return small;
      }
      if(value.equals("SmallMedium"))
      {
         return smallMedium;
      }
      if(value.equals("Medium"))
      {
         return medium;
      }
      if(value.equals("MediumLarge"))
      {
         return mediumLarge;
      }
      if(value.equals("Large"))
      {
         return large;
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
      case _small:
         return "Small";
      case _smallMedium:
         return "SmallMedium";
      case _medium:
         return "Medium";
      case _mediumLarge:
         return "MediumLarge";
      case _large:
         return "Large";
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
