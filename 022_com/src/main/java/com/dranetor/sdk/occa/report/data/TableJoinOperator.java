package com.dranetor.sdk.occa.report.data;

/**
 * The operator of a table join.
 */
public final class TableJoinOperator
{
   public static final int _innerJoin = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TableJoinOperator innerJoin = new TableJoinOperator(_innerJoin);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TableJoinOperator (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TableJoinOperator from_int(int value)
   {
      switch(value)
      {
      case _innerJoin:
         return innerJoin;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TableJoinOperator from_string(String value)
   {
      if(value.equals("InnerJoin"))
      {
         return innerJoin;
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
      case _innerJoin:
         return "InnerJoin";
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
