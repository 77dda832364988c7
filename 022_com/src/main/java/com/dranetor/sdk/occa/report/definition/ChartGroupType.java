package com.dranetor.sdk.occa.report.definition;

/**
 * When a chart plots its values. Only a detail chart may use a group type other than
 * onChangeOfGroup.
 */
public final class ChartGroupType
{
   public static final int _onChangeOfGroup = 0;
   public static final int _forEachRecord = 1;
   public static final int _forAllRecords = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartGroupType onChangeOfGroup = new ChartGroupType(_onChangeOfGroup);
   public static final ChartGroupType forEachRecord = new ChartGroupType(_forEachRecord);
   public static final ChartGroupType forAllRecords = new ChartGroupType(_forAllRecords);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartGroupType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartGroupType from_int(int value)
   {
      switch(value)
      {
      case _onChangeOfGroup:
         return onChangeOfGroup;
      case _forEachRecord:
         return forEachRecord;
      case _forAllRecords:
         return forAllRecords;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartGroupType from_string(String value)
   {
      if(value.equals("OnChangeOfGroup"))
      {
         return onChangeOfGroup;
      }
      if(value.equals("ForEachRecord"))
      {
         return forEachRecord;
      }
      if(value.equals("ForAllRecords"))
      {
         return forAllRecords;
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
      case _onChangeOfGroup:
         return "OnChangeOfGroup";
      case _forEachRecord:
         return "ForEachRecord";
      case _forAllRecords:
         return "ForAllRecords";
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
