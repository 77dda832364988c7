package com.dranetor.sdk.occa.report.definition;

/**
 * What is shown at each data point of a chart.
 */
public final class ChartDataPoint
{
   public static final int _none = 0;
   public static final int _showLabel = 1;
   public static final int _showValue = 2;
   public static final int _showLabelAndValue = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartDataPoint none = new ChartDataPoint(_none);
   public static final ChartDataPoint showLabel = new ChartDataPoint(_showLabel);
   public static final ChartDataPoint showValue = new ChartDataPoint(_showValue);
   public static final ChartDataPoint showLabelAndValue = new ChartDataPoint(_showLabelAndValue);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartDataPoint (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartDataPoint from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _showLabel:
         return showLabel;
      case _showValue:
         return showValue;
      case _showLabelAndValue:
         return showLabelAndValue;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartDataPoint from_string(String value)
   {
      if(value.equals("None"))
      {
         return none;
      }
      if(value.equals("ShowLabel"))
      {
         return showLabel;
      }
      if(value.equals("ShowValue"))
      {
         return showValue;
      }
      if(value.equals("ShowLabelAndValue"))
      {
         return showLabelAndValue;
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
      case _none:
         return "None";
      case _showLabel:
         return "ShowLabel";
      case _showValue:
         return "ShowValue";
      case _showLabelAndValue:
         return "ShowLabelAndValue";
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
