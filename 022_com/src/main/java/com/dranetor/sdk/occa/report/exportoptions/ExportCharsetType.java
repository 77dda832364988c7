package com.dranetor.sdk.occa.report.exportoptions;

/**
 * The character set of an exported text.
 */
public final class ExportCharsetType
{
   public static final int _UTF8 = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ExportCharsetType UTF8 = new ExportCharsetType(_UTF8);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ExportCharsetType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ExportCharsetType from_int(int value)
   {
      switch(value)
      {
      case _UTF8:
         return UTF8;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ExportCharsetType from_string(String value)
   {
      if(value.equals("UTF8"))
      {
         return UTF8;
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
      case _UTF8:
         return "UTF8";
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
