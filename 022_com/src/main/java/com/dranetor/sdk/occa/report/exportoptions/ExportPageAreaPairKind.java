package com.dranetor.sdk.occa.report.exportoptions;

/**
 * How often the page header and footer are exported.
 */
public final class ExportPageAreaPairKind
{
   public static final int _oncePerReport = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ExportPageAreaPairKind oncePerReport = new ExportPageAreaPairKind(_oncePerReport);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ExportPageAreaPairKind (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ExportPageAreaPairKind from_int(int value)
   {
      switch(value)
      {
      case _oncePerReport:
         return oncePerReport;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ExportPageAreaPairKind from_string(String value)
   {
      if(value.equals("OncePerReport"))
      {
         return oncePerReport;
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
      case _oncePerReport:
         return "OncePerReport";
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
