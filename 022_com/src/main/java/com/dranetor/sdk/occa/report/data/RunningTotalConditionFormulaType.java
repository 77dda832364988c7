package com.dranetor.sdk.occa.report.data;

/**
 * The condition formulas of a running total: when it evaluates and when it resets.
 */
public final class RunningTotalConditionFormulaType implements ConditionFormulaType
{
   public static final int _evaluate = 0;
   public static final int _reset = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final RunningTotalConditionFormulaType evaluate = new RunningTotalConditionFormulaType(_evaluate);
   public static final RunningTotalConditionFormulaType reset = new RunningTotalConditionFormulaType(_reset);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private RunningTotalConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final RunningTotalConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _evaluate:
         return evaluate;
      case _reset:
         return reset;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final RunningTotalConditionFormulaType from_string(String value)
   {
      if(value.equals("Evaluate"))
      {
         return evaluate;
      }
      if(value.equals("Reset"))
      {
         return reset;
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
      case _evaluate:
         return "Evaluate";
      case _reset:
         return "Reset";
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
