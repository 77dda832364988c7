package com.dranetor.sdk.occa.report.exportoptions;

/**
 * How the page areas are exported.
 */
public final class PageAreaExportType
{
   public static final int _asInReport = 0;
   public static final int _separatePageHeaderFooterCompact = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PageAreaExportType asInReport = new PageAreaExportType(_asInReport);
   public static final PageAreaExportType separatePageHeaderFooterCompact = new PageAreaExportType(_separatePageHeaderFooterCompact);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PageAreaExportType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PageAreaExportType from_int(int value)
   {
      switch(value)
      {
      case _asInReport:
         return asInReport;
      case _separatePageHeaderFooterCompact:
         return separatePageHeaderFooterCompact;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PageAreaExportType from_string(String value)
   {
      if(value.equals("AsInReport"))
      {
         return asInReport;
      }
      if(value.equals("SeparatePageHeaderFooterCompact"))
      {
         return separatePageHeaderFooterCompact;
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
      case _asInReport:
         return "AsInReport";
      case _separatePageHeaderFooterCompact:
         return "SeparatePageHeaderFooterCompact";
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
