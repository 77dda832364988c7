/*
 * Maps chart type codes to one shared ChartStyleType instance each, and to a fixed name, and back
 * again, in the same way as ChartStyleSubtype. from_int and value convert between instance and
 * code, and from_string and toString convert between instance and name. Each subtype code in
 * ChartStyleSubtype, divided by 10 with integer division, gives the code of its type here: pie
 * subtypes 30 to 33 give 3 and unknown 1000 gives 100. Adding a type means updating the constant,
 * the instance and all three chains together.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Type of a chart. The codes 0 to 16 each own a block of subtype codes (bar 0 to 9, line 10 to 19,
 * and so on); unknown (100) goes with subtype 1000.
 */
public final class ChartStyleType
{
   /**
    * Codes 0 to 16 run without gaps, and the switch case labels need them to stay compile-time
    * constants with distinct values.
    */
   public static final int _bar = 0;
   public static final int _line = 1;
   public static final int _area = 2;
   public static final int _pie = 3;
   public static final int _doughnut = 4;
   public static final int _ThreeDRiser = 5;
   public static final int _ThreeDSurface = 6;
   public static final int _XYScatter = 7;
   public static final int _radar = 8;
   public static final int _bubble = 9;
   public static final int _stock = 10;
   public static final int _numeric = 11;
   public static final int _gauge = 12;
   public static final int _gantt = 13;
   public static final int _funnel = 14;
   public static final int _histogram = 15;
   public static final int _organizational = 16;
   /**
    * unknown stands apart at 100, so from_int rejects every int from 17 to 99 and any other
    * unlisted value.
    */
   public static final int _unknown = 100;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartStyleType bar = new ChartStyleType(_bar);
   public static final ChartStyleType line = new ChartStyleType(_line);
   public static final ChartStyleType area = new ChartStyleType(_area);
   public static final ChartStyleType pie = new ChartStyleType(_pie);
   public static final ChartStyleType doughnut = new ChartStyleType(_doughnut);
   public static final ChartStyleType ThreeDRiser = new ChartStyleType(_ThreeDRiser);
   public static final ChartStyleType ThreeDSurface = new ChartStyleType(_ThreeDSurface);
   public static final ChartStyleType XYScatter = new ChartStyleType(_XYScatter);
   public static final ChartStyleType radar = new ChartStyleType(_radar);
   public static final ChartStyleType bubble = new ChartStyleType(_bubble);
   public static final ChartStyleType stock = new ChartStyleType(_stock);
   public static final ChartStyleType numeric = new ChartStyleType(_numeric);
   public static final ChartStyleType gauge = new ChartStyleType(_gauge);
   public static final ChartStyleType gantt = new ChartStyleType(_gantt);
   public static final ChartStyleType funnel = new ChartStyleType(_funnel);
   public static final ChartStyleType histogram = new ChartStyleType(_histogram);
   public static final ChartStyleType organizational = new ChartStyleType(_organizational);
   public static final ChartStyleType unknown = new ChartStyleType(_unknown);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartStyleType (int value)
   {
      // code is set only here, so an instance's value cannot change after construction.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartStyleType from_int(int value)
   {
      // Any code not listed, such as 17 or -1, reaches the default and throws instead of returning
      // unknown.
      switch(value)
      {
      case _bar:
         return bar;
      case _line:
         return line;
      case _area:
         return area;
      case _pie:
         return pie;
      case _doughnut:
         return doughnut;
      case _ThreeDRiser:
         return ThreeDRiser;
      case _ThreeDSurface:
         return ThreeDSurface;
      case _XYScatter:
         return XYScatter;
      case _radar:
         return radar;
      case _bubble:
         return bubble;
      case _stock:
         return stock;
      case _numeric:
         return numeric;
      case _gauge:
         return gauge;
      case _gantt:
         return gantt;
      case _funnel:
         return funnel;
      case _histogram:
         return histogram;
      case _organizational:
         return organizational;
      case _unknown:
         return unknown;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartStyleType from_string(String value)
   {
      // Matching is exact and case-sensitive through String.equals, and a null value throws
      // NullPointerException here. Several names, such as "Line", "Pie" and "Unknown", are also
      // accepted by ChartStyleSubtype.from_string, but there they give different codes: 10 instead
      // of 1, 30 instead of 3, and 1000 instead of 100.
      if(value.equals("Bar"))
      {
         return bar;
      }
      if(value.equals("Line"))
      {
         return line;
      }
      if(value.equals("Area"))
      {
         return area;
      }
      if(value.equals("Pie"))
      {
         return pie;
      }
      if(value.equals("Doughnut"))
      {
         return doughnut;
      }
      if(value.equals("ThreeDRiser"))
      {
         return ThreeDRiser;
      }
      if(value.equals("ThreeDSurface"))
      {
         return ThreeDSurface;
      }
      if(value.equals("XYScatter"))
      {
         return XYScatter;
      }
      if(value.equals("Radar"))
      {
         return radar;
      }
      if(value.equals("Bubble"))
      {
         return bubble;
      }
      if(value.equals("Stock"))
      {
         return stock;
      }
      if(value.equals("Numeric"))
      {
         return numeric;
      }
      if(value.equals("Gauge"))
      {
         return gauge;
      }
      if(value.equals("Gantt"))
      {
         return gantt;
      }
      if(value.equals("Funnel"))
      {
         return funnel;
      }
      if(value.equals("Histogram"))
      {
         return histogram;
      }
      if(value.equals("Organizational"))
      {
         return organizational;
      }
      if(value.equals("Unknown"))
      {
         return unknown;
      }
      // Reached only when no name matched, which includes any unlisted or differently cased
      // string.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Returns for each code the exact string that from_string maps back to the same instance, so
      // changing a string in only one of the two methods breaks that round trip.
      switch(code)
      {
      case _bar:
         return "Bar";
      case _line:
         return "Line";
      case _area:
         return "Area";
      case _pie:
         return "Pie";
      case _doughnut:
         return "Doughnut";
      case _ThreeDRiser:
         return "ThreeDRiser";
      case _ThreeDSurface:
         return "ThreeDSurface";
      case _XYScatter:
         return "XYScatter";
      case _radar:
         return "Radar";
      case _bubble:
         return "Bubble";
      case _stock:
         return "Stock";
      case _numeric:
         return "Numeric";
      case _gauge:
         return "Gauge";
      case _gantt:
         return "Gantt";
      case _funnel:
         return "Funnel";
      case _histogram:
         return "Histogram";
      case _organizational:
         return "Organizational";
      case _unknown:
         return "Unknown";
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
      // This is the code that from_int accepts, so stock.value() is 10 and from_int(10) returns
      // stock again.
      return code;
   }
}
