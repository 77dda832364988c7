package com.dranetor.sdk.occa.report.document;

/**
 * The source of the paper.
 */
public final class PaperSource
{
   public static final int _auto = 7;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PaperSource auto = new PaperSource(_auto);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PaperSource (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PaperSource from_int(int value)
   {
      switch(value)
      {
      case _auto:
         return auto;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PaperSource from_string(String value)
   {
      if(value.equals("Auto"))
      {
         return auto;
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
      case _auto:
         return "Auto";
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
