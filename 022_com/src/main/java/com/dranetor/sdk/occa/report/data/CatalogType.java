package com.dranetor.sdk.occa.report.data;

/**
 * The kind of a catalog item.
 */
public final class CatalogType
{
   public static final int _table = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final CatalogType table = new CatalogType(_table);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private CatalogType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final CatalogType from_int(int value)
   {
      switch(value)
      {
      case _table:
         return table;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final CatalogType from_string(String value)
   {
      if(value.equals("Table"))
      {
         return table;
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
      case _table:
         return "Table";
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
