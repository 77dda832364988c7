package com.dranetor.sdk.occa.report.data;

/**
 * The condition formulas of group options.
 */
public final class GroupOptionsConditionFormulaType implements ConditionFormulaType
{
   public static final int _groupName = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final GroupOptionsConditionFormulaType groupName = new GroupOptionsConditionFormulaType(_groupName);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private GroupOptionsConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final GroupOptionsConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _groupName:
         return groupName;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final GroupOptionsConditionFormulaType from_string(String value)
   {
      if(value.equals("GroupName"))
      {
         return groupName;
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
      case _groupName:
         return "GroupName";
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
