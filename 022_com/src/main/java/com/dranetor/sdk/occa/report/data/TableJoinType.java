package com.dranetor.sdk.occa.report.data;

/**
 * The type of a table join.
 */
public final class TableJoinType
{
   public static final int _equalJoin = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TableJoinType equalJoin = new TableJoinType(_equalJoin);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TableJoinType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TableJoinType from_int(int value)
   {
      switch(value)
      {
      case _equalJoin:
         return equalJoin;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TableJoinType from_string(String value)
   {
      if(value.equals("EqualJoin"))
      {
         return equalJoin;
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
      case _equalJoin:
         return "EqualJoin";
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
