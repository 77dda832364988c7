package com.dranetor.sdk.occa.report.document;

/**
 * The size of the paper.
 */
public final class PaperSize
{
   public static final int _useDefault = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PaperSize useDefault = new PaperSize(_useDefault);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PaperSize (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PaperSize from_int(int value)
   {
      switch(value)
      {
      case _useDefault:
         return useDefault;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PaperSize from_string(String value)
   {
      if(value.equals("UseDefault"))
      {
         return useDefault;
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
      case _useDefault:
         return "UseDefault";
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
