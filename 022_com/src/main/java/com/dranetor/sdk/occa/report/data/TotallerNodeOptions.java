package com.dranetor.sdk.occa.report.data;

/**
 * Options of a totaller node.
 */
public final class TotallerNodeOptions
{
   public static final int _isLeafNode = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final TotallerNodeOptions isLeafNode = new TotallerNodeOptions(_isLeafNode);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private TotallerNodeOptions (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final TotallerNodeOptions from_int(int value)
   {
      switch(value)
      {
      case _isLeafNode:
         return isLeafNode;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final TotallerNodeOptions from_string(String value)
   {
      if(value.equals("IsLeafNode"))
      {
         return isLeafNode;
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
      case _isLeafNode:
         return "IsLeafNode";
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
