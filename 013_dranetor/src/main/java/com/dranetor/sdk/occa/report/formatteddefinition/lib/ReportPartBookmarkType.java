package com.dranetor.sdk.occa.report.formatteddefinition.lib;

/**
 * How a report part bookmark was stored with its object: as a bookmark or as a drill-down target.
 */
public final class ReportPartBookmarkType
{
   public static final int _none = 0;
   public static final int _bookmark = 1;
   public static final int _drilldown = 2;

   public static final ReportPartBookmarkType none = new ReportPartBookmarkType(_none);
   public static final ReportPartBookmarkType bookmark = new ReportPartBookmarkType(_bookmark);
   public static final ReportPartBookmarkType drilldown = new ReportPartBookmarkType(_drilldown);

   private int code = 0;

   private ReportPartBookmarkType(int value)
   {
      code = value;
   }

   /**
    * Maps a stored code to its constant; an unknown code throws IndexOutOfBoundsException.
    */
   public static final ReportPartBookmarkType from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _bookmark:
         return bookmark;
      case _drilldown:
         return drilldown;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   public String toString()
   {
      switch(code)
      {
      case _none:
         return "None";
      case _bookmark:
         return "Bookmark";
      case _drilldown:
         return "Drilldown";
      default:
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
