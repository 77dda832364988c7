package com.dranetor.sdk.occa.report.document;

/**
 * The duplex setting of the printer.
 */
public final class PrinterDuplex
{
   public static final int _useDefault = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PrinterDuplex useDefault = new PrinterDuplex(_useDefault);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PrinterDuplex (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PrinterDuplex from_int(int value)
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
   public static final PrinterDuplex from_string(String value)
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
