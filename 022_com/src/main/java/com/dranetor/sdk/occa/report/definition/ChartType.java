package com.dranetor.sdk.occa.report.definition;

/**
 * Layout of a chart: a group chart plots one value a group (it needs a condition field), a detail
 * chart plots the records.
 */
public final class ChartType
{
   public static final int _group = 0;
   public static final int _detail = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ChartType group = new ChartType(_group);
   public static final ChartType detail = new ChartType(_detail);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ChartType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ChartType from_int(int value)
   {
      switch(value)
      {
      case _group:
         return group;
      case _detail:
         return detail;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ChartType from_string(String value)
   {
      if(value.equals("Group"))
      {
         return group;
      }
      if(value.equals("Detail"))
      {
         return detail;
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
      case _group:
         return "Group";
      case _detail:
         return "Detail";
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
