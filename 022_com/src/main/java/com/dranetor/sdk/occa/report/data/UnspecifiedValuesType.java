package com.dranetor.sdk.occa.report.data;

/**
 * What a specified group does with values that no specified group takes.
 */
public final class UnspecifiedValuesType
{
   public static final int _mergeValues = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final UnspecifiedValuesType mergeValues = new UnspecifiedValuesType(_mergeValues);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private UnspecifiedValuesType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final UnspecifiedValuesType from_int(int value)
   {
      switch(value)
      {
      case _mergeValues:
         return mergeValues;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final UnspecifiedValuesType from_string(String value)
   {
      if(value.equals("MergeValues"))
      {
         return mergeValues;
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
      case _mergeValues:
         return "MergeValues";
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
