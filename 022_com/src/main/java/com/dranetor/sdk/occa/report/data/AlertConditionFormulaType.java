package com.dranetor.sdk.occa.report.data;

/**
 * The condition formulas of an alert.
 */
public final class AlertConditionFormulaType implements ConditionFormulaType
{
   public static final int _alertMessage = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final AlertConditionFormulaType alertMessage = new AlertConditionFormulaType(_alertMessage);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private AlertConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final AlertConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _alertMessage:
         return alertMessage;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final AlertConditionFormulaType from_string(String value)
   {
      if(value.equals("AlertMessage"))
      {
         return alertMessage;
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
      case _alertMessage:
         return "AlertMessage";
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
