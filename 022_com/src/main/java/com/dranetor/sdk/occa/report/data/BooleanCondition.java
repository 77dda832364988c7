package com.dranetor.sdk.occa.report.data;

/**
 * How a group on a boolean field breaks its records.
 */
public final class BooleanCondition
{
   public static final int _anyChange = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final BooleanCondition anyChange = new BooleanCondition(_anyChange);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private BooleanCondition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final BooleanCondition from_int(int value)
   {
      switch(value)
      {
      case _anyChange:
         return anyChange;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final BooleanCondition from_string(String value)
   {
      if(value.equals("AnyChange"))
      {
         return anyChange;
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
      case _anyChange:
         return "AnyChange";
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
