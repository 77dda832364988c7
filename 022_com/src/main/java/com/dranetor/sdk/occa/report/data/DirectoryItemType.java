package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a directory item.
 */
public final class DirectoryItemType
{
   public static final int _unknown = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DirectoryItemType unknown = new DirectoryItemType(_unknown);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DirectoryItemType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DirectoryItemType from_int(int value)
   {
      switch(value)
      {
      case _unknown:
         return unknown;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DirectoryItemType from_string(String value)
   {
      if(value.equals("Unknown"))
      {
         return unknown;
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
      case _unknown:
         return "Unknown";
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
