package com.dranetor.sdk.occa.report.data;

/**
 * When a running total evaluates or resets.
 */
public final class RunningTotalConditionType
{
   public static final int _noCondition = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final RunningTotalConditionType noCondition = new RunningTotalConditionType(_noCondition);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private RunningTotalConditionType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final RunningTotalConditionType from_int(int value)
   {
      switch(value)
      {
      case _noCondition:
         return noCondition;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final RunningTotalConditionType from_string(String value)
   {
      if(value.equals("NoCondition"))
      {
         return noCondition;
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
      case _noCondition:
         return "NoCondition";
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
