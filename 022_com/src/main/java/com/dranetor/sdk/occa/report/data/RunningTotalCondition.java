package com.dranetor.sdk.occa.report.data;

/**
 * When a running total evaluates or resets.
 */
public final class RunningTotalCondition
{
   public static final int _nocondition = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final RunningTotalCondition nocondition = new RunningTotalCondition(_nocondition);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private RunningTotalCondition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final RunningTotalCondition from_int(int value)
   {
      switch(value)
      {
      case _nocondition:
         return nocondition;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final RunningTotalCondition from_string(String value)
   {
      if(value.equals("Nocondition"))
      {
         return nocondition;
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
      case _nocondition:
         return "Nocondition";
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
