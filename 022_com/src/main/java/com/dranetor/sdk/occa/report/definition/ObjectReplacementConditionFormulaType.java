package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type that replaces a report object.
 */
public final class ObjectReplacementConditionFormulaType implements ConditionFormulaType
{
   public static final int _replacement = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ObjectReplacementConditionFormulaType replacement = new ObjectReplacementConditionFormulaType(_replacement);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ObjectReplacementConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ObjectReplacementConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _replacement:
         return replacement;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ObjectReplacementConditionFormulaType from_string(String value)
   {
      if(value.equals("Replacement"))
      {
         return replacement;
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
      case _replacement:
         return "Replacement";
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
