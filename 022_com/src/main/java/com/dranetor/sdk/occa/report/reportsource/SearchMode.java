package com.dranetor.sdk.occa.report.reportsource;

/**
 * The direction of a search.
 */
public final class SearchMode
{
   public static final int _forward = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SearchMode forward = new SearchMode(_forward);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SearchMode (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SearchMode from_int(int value)
   {
      switch(value)
      {
      case _forward:
         return forward;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SearchMode from_string(String value)
   {
      if(value.equals("Forward"))
      {
         return forward;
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
      case _forward:
         return "Forward";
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
