package com.dranetor.sdk.occa.report.definition;

/**
 * Size of the pie of a pie chart.
 */
public final class PieSize
{
   public static final int _minimum = 0;
   public static final int _small = 1;
   public static final int _average = 2;
   public static final int _large = 3;
   public static final int _maximum = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PieSize minimum = new PieSize(_minimum);
   public static final PieSize small = new PieSize(_small);
   public static final PieSize average = new PieSize(_average);
   public static final PieSize large = new PieSize(_large);
   public static final PieSize maximum = new PieSize(_maximum);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PieSize (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PieSize from_int(int value)
   {
      switch(value)
      {
      case _minimum:
         return minimum;
      case _small:
         return small;
      case _average:
         return average;
      case _large:
         return large;
      case _maximum:
         return maximum;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PieSize from_string(String value)
   {
      if(value.equals("Minimum"))
      {
         return minimum;
      }
      if(value.equals("Small"))
      {
         return small;
      }
      if(value.equals("Average"))
      {
         return average;
      }
      if(value.equals("Large"))
      {
         return large;
      }
      if(value.equals("Maximum"))
      {
         return maximum;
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
      case _minimum:
         return "Minimum";
      case _small:
         return "Small";
      case _average:
         return "Average";
      case _large:
         return "Large";
      case _maximum:
         return "Maximum";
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
