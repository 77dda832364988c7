package com.dranetor.sdk.occa.report.definition;

/**
 * Whether the divisions of a chart axis are chosen automatically or set by hand.
 */
public final class DivisionMethod
{
   public static final int _automatic = 0;
   public static final int _manual = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DivisionMethod automatic = new DivisionMethod(_automatic);
   public static final DivisionMethod manual = new DivisionMethod(_manual);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DivisionMethod (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DivisionMethod from_int(int value)
   {
      switch(value)
      {
      case _automatic:
         return automatic;
      case _manual:
         return manual;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DivisionMethod from_string(String value)
   {
      if(value.equals("Automatic"))
      {
         return automatic;
      }
      if(value.equals("Manual"))
      {
         return manual;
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
      case _automatic:
         return "Automatic";
      case _manual:
         return "Manual";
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
