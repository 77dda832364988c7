package com.dranetor.sdk.occa.report.data;

/**
 * The condition formulas of a top N sort.
 */
public final class TopNConditionFormulaType implements ConditionFormulaType
{
   public static final int _topOrBottomNCount = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TopNConditionFormulaType topOrBottomNCount = new TopNConditionFormulaType(_topOrBottomNCount);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TopNConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TopNConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _topOrBottomNCount:
         return topOrBottomNCount;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TopNConditionFormulaType from_string(String value)
   {
      if(value.equals("TopOrBottomNCount"))
      {
         return topOrBottomNCount;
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
      case _topOrBottomNCount:
         return "TopOrBottomNCount";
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
