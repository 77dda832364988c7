/*
 * Typed constants for the kind of data an analysis grid summarizes, each wrapping an int code.
 * from_int maps a stored code to its shared instance, value gives the code back, and toString
 * gives a display name. Each code has exactly one instance, so constants can be compared with ==.
 */
package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * Kind of data an analysis grid or chart summarizes.
 */
public final class AnalysisGridType
{
   public static final int _group = 0;
   public static final int _crossTab = 1;
   public static final int _detail = 2;
   public static final int _olap = 3;

   public static final AnalysisGridType group = new AnalysisGridType(_group);
   public static final AnalysisGridType crossTab = new AnalysisGridType(_crossTab);
   public static final AnalysisGridType detail = new AnalysisGridType(_detail);
   public static final AnalysisGridType olap = new AnalysisGridType(_olap);

   private int code = 0;

   /**
    * Private, so the four constants are the only instances, and from_int hands those out rather
    * than new objects.
    */
   private AnalysisGridType(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final AnalysisGridType from_int(int value)
   {
      // For example, from_int(1) returns crossTab, while from_int(4) or from_int(-1) throws
      // instead of falling back to a default.
      switch(value)
      {
      case _group:
         return group;
      case _crossTab:
         return crossTab;
      case _detail:
         return detail;
      case _olap:
         return olap;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString()
   {
      switch(code)
      {
      case _group:
         return "Group";
      case _crossTab:
         return "CrossTab";
      case _detail:
         return "Detail";
      case _olap:
         return "Olap";
      default:
         // Not reached by the four constants, since the constructor is only called with their
         // codes.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
