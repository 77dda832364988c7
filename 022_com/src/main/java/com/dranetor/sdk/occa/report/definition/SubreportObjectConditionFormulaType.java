package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for the captions of an on-demand subreport.
 */
public final class SubreportObjectConditionFormulaType implements ConditionFormulaType
{
   public static final int _onDemandCaption = 0;
   public static final int _previewTabCaption = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SubreportObjectConditionFormulaType onDemandCaption = new SubreportObjectConditionFormulaType(_onDemandCaption);
   public static final SubreportObjectConditionFormulaType previewTabCaption = new SubreportObjectConditionFormulaType(_previewTabCaption);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SubreportObjectConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SubreportObjectConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _onDemandCaption:
         return onDemandCaption;
      case _previewTabCaption:
         return previewTabCaption;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SubreportObjectConditionFormulaType from_string(String value)
   {
      if(value.equals("OnDemandCaption"))
      {
         return onDemandCaption;
      }
      if(value.equals("PreviewTabCaption"))
      {
         return previewTabCaption;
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
      case _onDemandCaption:
         return "OnDemandCaption";
      case _previewTabCaption:
         return "PreviewTabCaption";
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
