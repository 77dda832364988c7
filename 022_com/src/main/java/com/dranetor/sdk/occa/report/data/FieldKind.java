package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a field: database, formula, parameter, special, summary, group name or running total field.
 */
public final class FieldKind
{
   public static final int _unknownField = 0;
   public static final int _DBField = 1;
   public static final int _formulaField = 2;
   public static final int _parameterField = 3;
   public static final int _specialField = 4;
   public static final int _summaryField = 5;
   public static final int _groupNameField = 6;
   public static final int _runningTotalField = 7;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FieldKind unknownField = new FieldKind(_unknownField);
   public static final FieldKind DBField = new FieldKind(_DBField);
   public static final FieldKind formulaField = new FieldKind(_formulaField);
   public static final FieldKind parameterField = new FieldKind(_parameterField);
   public static final FieldKind specialField = new FieldKind(_specialField);
   public static final FieldKind summaryField = new FieldKind(_summaryField);
   public static final FieldKind groupNameField = new FieldKind(_groupNameField);
   public static final FieldKind runningTotalField = new FieldKind(_runningTotalField);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FieldKind (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FieldKind from_int(int value)
   {
      switch(value)
      {
      case _unknownField:
         return unknownField;
      case _DBField:
         return DBField;
      case _formulaField:
         return formulaField;
      case _parameterField:
         return parameterField;
      case _specialField:
         return specialField;
      case _summaryField:
         return summaryField;
      case _groupNameField:
         return groupNameField;
      case _runningTotalField:
         return runningTotalField;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FieldKind from_string(String value)
   {
      if(value.equals("UnknownField"))
      {
         return unknownField;
      }
      if(value.equals("DBField"))
      {
         return DBField;
      }
      if(value.equals("FormulaField"))
      {
         return formulaField;
      }
      if(value.equals("ParameterField"))
      {
         return parameterField;
      }
      if(value.equals("SpecialField"))
      {
         return specialField;
      }
      if(value.equals("SummaryField"))
      {
         return summaryField;
      }
      if(value.equals("GroupNameField"))
      {
         return groupNameField;
      }
      if(value.equals("RunningTotalField"))
      {
         return runningTotalField;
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
      case _unknownField:
         return "UnknownField";
      case _DBField:
         return "DBField";
      case _formulaField:
         return "FormulaField";
      case _parameterField:
         return "ParameterField";
      case _specialField:
         return "SpecialField";
      case _summaryField:
         return "SummaryField";
      case _groupNameField:
         return "GroupNameField";
      case _runningTotalField:
         return "RunningTotalField";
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
