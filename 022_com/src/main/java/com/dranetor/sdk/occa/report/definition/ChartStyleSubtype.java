/*
 * Maps chart subtype codes to one shared ChartStyleSubtype instance each, and to a fixed name, and
 * back again. from_int turns a stored code into its instance and from_string turns a name into its
 * instance. toString gives the name and value gives the code, so from_int(s.value()) and
 * from_string(s.toString()) both return s itself for each instance listed here. The constants, the
 * instances and the three chains in from_int, from_string and toString must be kept in step by
 * hand. A code added to the constants but not to from_int is rejected there, and one missing from
 * toString prints as null. Nothing changes after class initialization.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Subtype of a chart. Each chart style type owns a block of codes: bar 0 to 2, line 10 to 12,
 * area 21 and 22, pie 30 to 33, doughnut 40 to 42, 3D riser 50 to 53, 3D surface 60 to 62, XY
 * scatter 70, radar 80 and 81, bubble 90, stock 100 and 101, numeric axis 110 to 115, gauge 120,
 * Gantt 130, funnel 140, histogram 150, organizational 160; unknown is 1000.
 */
public final class ChartStyleSubtype
{
   /**
    * These must stay compile-time constants with distinct values, because the switch statements
    * below use them as case labels. A non-constant initializer or a duplicate value would stop
    * those switches from compiling. The codes are sparse: 3 to 9, 13 to 20, 23 to 29 and the rest
    * of each decade are unused, and from_int rejects them.
    */
   public static final int _sideBySideBar = 0;
   public static final int _stackedBar = 1;
   public static final int _percentBar = 2;
   public static final int _line = 10;
   public static final int _stackedLine = 11;
   public static final int _percentLine = 12;
   /**
    * The area block has no code 20, so from_int(20) throws IndexOutOfBoundsException, while
    * from_int(21) returns stackedArea.
    */
   public static final int _stackedArea = 21;
   public static final int _percentArea = 22;
   public static final int _pie = 30;
   public static final int _multiplePie = 31;
   public static final int _weightedPie = 32;
   public static final int _multipleProportionalPie = 33;
   public static final int _doughnut = 40;
   public static final int _multipleDoughnut = 41;
   public static final int _multipleProportionalDoughnut = 42;
   public static final int _threeDRiser = 50;
   public static final int _threeDPyramid = 51;
   public static final int _threeDOctagon = 52;
   public static final int _threeDCutCorners = 53;
   public static final int _threeDSurface = 60;
   public static final int _threeDSurfaceWithSides = 61;
   public static final int _threeDSurfaceHoneycomb = 62;
   public static final int _XYScatter = 70;
   public static final int _radar = 80;
   public static final int _stackedRadar = 81;
   public static final int _bubble = 90;
   public static final int _highLowStock = 100;
   public static final int _highLowOpenCloseStock = 101;
   /**
    * The numeric block uses six codes, 110 to 115, all of which fall under the numeric axis range
    * of the class comment. For every code in this class, integer division by 10 gives the
    * ChartStyleType code of its block, for example 113 / 10 = 11 (numeric) and 62 / 10 = 6
    * (ThreeDSurface).
    */
   public static final int _numericBar = 110;
   public static final int _numericLine = 111;
   public static final int _numericArea = 112;
   public static final int _dateBar = 113;
   public static final int _dateLine = 114;
   public static final int _dateArea = 115;
   public static final int _gauge = 120;
   public static final int _gantt = 130;
   public static final int _funnel = 140;
   public static final int _histogram = 150;
   public static final int _organizational = 160;
   /**
    * unknown stands apart from every ten-code block, and 1000 / 10 = 100 matches ChartStyleType's
    * unknown code.
    */
   public static final int _unknown = 1000;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartStyleSubtype sideBySideBar = new ChartStyleSubtype(_sideBySideBar);
   /**
    * These initializers run during class initialization. Because the code constants are
    * compile-time constants, their values are already fixed when each instance is built.
    */
   public static final ChartStyleSubtype stackedBar = new ChartStyleSubtype(_stackedBar);
   public static final ChartStyleSubtype percentBar = new ChartStyleSubtype(_percentBar);
   public static final ChartStyleSubtype line = new ChartStyleSubtype(_line);
   public static final ChartStyleSubtype stackedLine = new ChartStyleSubtype(_stackedLine);
   public static final ChartStyleSubtype percentLine = new ChartStyleSubtype(_percentLine);
   public static final ChartStyleSubtype stackedArea = new ChartStyleSubtype(_stackedArea);
   public static final ChartStyleSubtype percentArea = new ChartStyleSubtype(_percentArea);
   public static final ChartStyleSubtype pie = new ChartStyleSubtype(_pie);
   public static final ChartStyleSubtype multiplePie = new ChartStyleSubtype(_multiplePie);
   public static final ChartStyleSubtype weightedPie = new ChartStyleSubtype(_weightedPie);
   public static final ChartStyleSubtype multipleProportionalPie = new ChartStyleSubtype(_multipleProportionalPie);
   public static final ChartStyleSubtype doughnut = new ChartStyleSubtype(_doughnut);
   public static final ChartStyleSubtype multipleDoughnut = new ChartStyleSubtype(_multipleDoughnut);
   public static final ChartStyleSubtype multipleProportionalDoughnut = new ChartStyleSubtype(_multipleProportionalDoughnut);
   public static final ChartStyleSubtype threeDRiser = new ChartStyleSubtype(_threeDRiser);
   public static final ChartStyleSubtype threeDPyramid = new ChartStyleSubtype(_threeDPyramid);
   public static final ChartStyleSubtype threeDOctagon = new ChartStyleSubtype(_threeDOctagon);
   public static final ChartStyleSubtype threeDCutCorners = new ChartStyleSubtype(_threeDCutCorners);
   public static final ChartStyleSubtype threeDSurface = new ChartStyleSubtype(_threeDSurface);
   public static final ChartStyleSubtype threeDSurfaceWithSides = new ChartStyleSubtype(_threeDSurfaceWithSides);
   public static final ChartStyleSubtype threeDSurfaceHoneycomb = new ChartStyleSubtype(_threeDSurfaceHoneycomb);
   public static final ChartStyleSubtype XYScatter = new ChartStyleSubtype(_XYScatter);
   public static final ChartStyleSubtype radar = new ChartStyleSubtype(_radar);
   public static final ChartStyleSubtype stackedRadar = new ChartStyleSubtype(_stackedRadar);
   public static final ChartStyleSubtype bubble = new ChartStyleSubtype(_bubble);
   public static final ChartStyleSubtype highLowStock = new ChartStyleSubtype(_highLowStock);
   public static final ChartStyleSubtype highLowOpenCloseStock = new ChartStyleSubtype(_highLowOpenCloseStock);
   public static final ChartStyleSubtype numericBar = new ChartStyleSubtype(_numericBar);
   public static final ChartStyleSubtype numericLine = new ChartStyleSubtype(_numericLine);
   public static final ChartStyleSubtype numericArea = new ChartStyleSubtype(_numericArea);
   public static final ChartStyleSubtype dateBar = new ChartStyleSubtype(_dateBar);
   public static final ChartStyleSubtype dateLine = new ChartStyleSubtype(_dateLine);
   public static final ChartStyleSubtype dateArea = new ChartStyleSubtype(_dateArea);
   public static final ChartStyleSubtype gauge = new ChartStyleSubtype(_gauge);
   public static final ChartStyleSubtype gantt = new ChartStyleSubtype(_gantt);
   public static final ChartStyleSubtype funnel = new ChartStyleSubtype(_funnel);
   public static final ChartStyleSubtype histogram = new ChartStyleSubtype(_histogram);
   public static final ChartStyleSubtype organizational = new ChartStyleSubtype(_organizational);
   public static final ChartStyleSubtype unknown = new ChartStyleSubtype(_unknown);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartStyleSubtype (int value)
   {
      // code is set only here, so an instance's value cannot change after construction.
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartStyleSubtype from_int(int value)
   {
      // Any int outside the listed codes, such as 3, 20 or 999, falls through to the default. The
      // same happens with negative numbers.
      switch(value)
      {
      case _sideBySideBar:
         return sideBySideBar;
      case _stackedBar:
         return stackedBar;
      case _percentBar:
         return percentBar;
      case _line:
         return line;
      case _stackedLine:
         return stackedLine;
      case _percentLine:
         return percentLine;
      case _stackedArea:
         return stackedArea;
      case _percentArea:
         return percentArea;
      case _pie:
         return pie;
      case _multiplePie:
         return multiplePie;
      case _weightedPie:
         return weightedPie;
      case _multipleProportionalPie:
         return multipleProportionalPie;
      case _doughnut:
         return doughnut;
      case _multipleDoughnut:
         return multipleDoughnut;
      case _multipleProportionalDoughnut:
         return multipleProportionalDoughnut;
      case _threeDRiser:
         return threeDRiser;
      case _threeDPyramid:
         return threeDPyramid;
      case _threeDOctagon:
         return threeDOctagon;
      case _threeDCutCorners:
         return threeDCutCorners;
      case _threeDSurface:
         return threeDSurface;
      case _threeDSurfaceWithSides:
         return threeDSurfaceWithSides;
      case _threeDSurfaceHoneycomb:
         return threeDSurfaceHoneycomb;
      case _XYScatter:
         return XYScatter;
      case _radar:
         return radar;
      case _stackedRadar:
         return stackedRadar;
      case _bubble:
         return bubble;
      case _highLowStock:
         return highLowStock;
      case _highLowOpenCloseStock:
         return highLowOpenCloseStock;
      case _numericBar:
         return numericBar;
      case _numericLine:
         return numericLine;
      case _numericArea:
         return numericArea;
      case _dateBar:
         return dateBar;
      case _dateLine:
         return dateLine;
      case _dateArea:
         return dateArea;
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
         // An unused code is rejected rather than mapped to unknown, so a caller that wants a
         // fallback must catch this or pass 1000 itself.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartStyleSubtype from_string(String value)
   {
      // Names are compared with String.equals, so a null value throws NullPointerException at this
      // first test, and the case must match exactly: "sideBySideBar" is rejected. Every name
      // tested here is distinct, so the order of the tests does not change the result.
      if(value.equals("SideBySideBar"))
      {
         return sideBySideBar;
      }
      if(value.equals("StackedBar"))
      {
         return stackedBar;
      }
      if(value.equals("PercentBar"))
      {
         return percentBar;
      }
      // "Line" gives subtype code 10 here, but ChartStyleType.from_string also accepts "Line" and
      // gives type code 1 there. A name alone does not say which class it belongs to.
      if(value.equals("Line"))
      {
         return line;
      }
      if(value.equals("StackedLine"))
      {
         return stackedLine;
      }
      if(value.equals("PercentLine"))
      {
         return percentLine;
      }
      if(value.equals("StackedArea"))
      {
         return stackedArea;
      }
      if(value.equals("PercentArea"))
      {
         return percentArea;
      }
      if(value.equals("Pie"))
      {
         return pie;
      }
      if(value.equals("MultiplePie"))
      {
         return multiplePie;
      }
      if(value.equals("WeightedPie"))
      {
         return weightedPie;
      }
      if(value.equals("MultipleProportionalPie"))
      {
         return multipleProportionalPie;
      }
      if(value.equals("Doughnut"))
      {
         return doughnut;
      }
      if(value.equals("MultipleDoughnut"))
      {
         return multipleDoughnut;
      }
      if(value.equals("MultipleProportionalDoughnut"))
      {
         return multipleProportionalDoughnut;
      }
      if(value.equals("ThreeDRiser"))
      {
         return threeDRiser;
      }
      if(value.equals("ThreeDPyramid"))
      {
         return threeDPyramid;
      }
      if(value.equals("ThreeDOctagon"))
      {
         return threeDOctagon;
      }
      if(value.equals("ThreeDCutCorners"))
      {
         return threeDCutCorners;
      }
      if(value.equals("ThreeDSurface"))
      {
         return threeDSurface;
      }
      if(value.equals("ThreeDSurfaceWithSides"))
      {
         return threeDSurfaceWithSides;
      }
      if(value.equals("ThreeDSurfaceHoneycomb"))
      {
         return threeDSurfaceHoneycomb;
      }
      if(value.equals("XYScatter"))
      {
         return XYScatter;
      }
      if(value.equals("Radar"))
      {
         return radar;
      }
      if(value.equals("StackedRadar"))
      {
         return stackedRadar;
      }
      if(value.equals("Bubble"))
      {
         return bubble;
      }
      if(value.equals("HighLowStock"))
      {
         return highLowStock;
      }
      if(value.equals("HighLowOpenCloseStock"))
      {
         return highLowOpenCloseStock;
      }
      if(value.equals("NumericBar"))
      {
         return numericBar;
      }
      if(value.equals("NumericLine"))
      {
         return numericLine;
      }
      if(value.equals("NumericArea"))
      {
         return numericArea;
      }
      if(value.equals("DateBar"))
      {
         return dateBar;
      }
      if(value.equals("DateLine"))
      {
         return dateLine;
      }
      if(value.equals("DateArea"))
      {
         return dateArea;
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
      // "Unknown" maps to 1000 here, while the same string gives 100 in ChartStyleType.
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
      // Each case returns the exact string that from_string tests for the same instance. For
      // example, code 101 gives "HighLowOpenCloseStock", and from_string of that string returns
      // highLowOpenCloseStock. Renaming a string in only one of the two methods breaks that round
      // trip.
      switch(code)
      {
      case _sideBySideBar:
         return "SideBySideBar";
      case _stackedBar:
         return "StackedBar";
      case _percentBar:
         return "PercentBar";
      case _line:
         return "Line";
      case _stackedLine:
         return "StackedLine";
      case _percentLine:
         return "PercentLine";
      case _stackedArea:
         return "StackedArea";
      case _percentArea:
         return "PercentArea";
      case _pie:
         return "Pie";
      case _multiplePie:
         return "MultiplePie";
      case _weightedPie:
         return "WeightedPie";
      case _multipleProportionalPie:
         return "MultipleProportionalPie";
      case _doughnut:
         return "Doughnut";
      case _multipleDoughnut:
         return "MultipleDoughnut";
      case _multipleProportionalDoughnut:
         return "MultipleProportionalDoughnut";
      case _threeDRiser:
         return "ThreeDRiser";
      case _threeDPyramid:
         return "ThreeDPyramid";
      case _threeDOctagon:
         return "ThreeDOctagon";
      case _threeDCutCorners:
         return "ThreeDCutCorners";
      case _threeDSurface:
         return "ThreeDSurface";
      case _threeDSurfaceWithSides:
         return "ThreeDSurfaceWithSides";
      case _threeDSurfaceHoneycomb:
         return "ThreeDSurfaceHoneycomb";
      case _XYScatter:
         return "XYScatter";
      case _radar:
         return "Radar";
      case _stackedRadar:
         return "StackedRadar";
      case _bubble:
         return "Bubble";
      case _highLowStock:
         return "HighLowStock";
      case _highLowOpenCloseStock:
         return "HighLowOpenCloseStock";
      case _numericBar:
         return "NumericBar";
      case _numericLine:
         return "NumericLine";
      case _numericArea:
         return "NumericArea";
      case _dateBar:
         return "DateBar";
      case _dateLine:
         return "DateLine";
      case _dateArea:
         return "DateArea";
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
      // This is the code that from_int accepts, so for example highLowStock.value() is 100 and
      // from_int(100) returns highLowStock again.
      return code;
   }
}
