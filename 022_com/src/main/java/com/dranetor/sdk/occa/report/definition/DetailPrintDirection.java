package com.dranetor.sdk.occa.report.definition;

/**
 * Order in which the records of a multi-column detail area are printed.
 */
public final class DetailPrintDirection
{
   public static final int _acrossThenDown = 0;
   public static final int _downThenAcross = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DetailPrintDirection acrossThenDown = new DetailPrintDirection(_acrossThenDown);
   public static final DetailPrintDirection downThenAcross = new DetailPrintDirection(_downThenAcross);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DetailPrintDirection (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DetailPrintDirection from_int(int value)
   {
      switch(value)
      {
      case _acrossThenDown:
         return acrossThenDown;
      case _downThenAcross:
         return downThenAcross;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DetailPrintDirection from_string(String value)
   {
      if(value.equals("AcrossThenDown"))
      {
         return acrossThenDown;
      }
      if(value.equals("DownThenAcross"))
      {
         return downThenAcross;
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
      case _acrossThenDown:
         return "AcrossThenDown";
      case _downThenAcross:
         return "DownThenAcross";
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
