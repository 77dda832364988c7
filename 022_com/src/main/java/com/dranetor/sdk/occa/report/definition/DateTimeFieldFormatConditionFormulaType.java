package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a date-time field format.
 */
public final class DateTimeFieldFormatConditionFormulaType implements ConditionFormulaType
{
   public static final int _dateTimeOrder = 0;
   public static final int _dateTimeSeparator = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DateTimeFieldFormatConditionFormulaType dateTimeOrder = new DateTimeFieldFormatConditionFormulaType(_dateTimeOrder);
   public static final DateTimeFieldFormatConditionFormulaType dateTimeSeparator = new DateTimeFieldFormatConditionFormulaType(_dateTimeSeparator);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DateTimeFieldFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DateTimeFieldFormatConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _dateTimeOrder:
         return dateTimeOrder;
      case _dateTimeSeparator:
         return dateTimeSeparator;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DateTimeFieldFormatConditionFormulaType from_string(String value)
   {
      if(value.equals("DateTimeOrder"))
      {
         return dateTimeOrder;
      }
      if(value.equals("DateTimeSeparator"))
      {
         return dateTimeSeparator;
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
      case _dateTimeOrder:
         return "DateTimeOrder";
      case _dateTimeSeparator:
         return "DateTimeSeparator";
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
