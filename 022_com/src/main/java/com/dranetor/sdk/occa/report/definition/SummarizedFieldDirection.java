package com.dranetor.sdk.occa.report.definition;

/**
 * Direction in which the summarized fields of a cross-tab are laid out.
 */
public final class SummarizedFieldDirection
{
   public static final int _horizontal = 0;
   public static final int _vertical = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SummarizedFieldDirection horizontal = new SummarizedFieldDirection(_horizontal);
   public static final SummarizedFieldDirection vertical = new SummarizedFieldDirection(_vertical);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SummarizedFieldDirection (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SummarizedFieldDirection from_int(int value)
   {
      switch(value)
      {
      case _horizontal:
         return horizontal;
      case _vertical:
         return vertical;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SummarizedFieldDirection from_string(String value)
   {
      if(value.equals("Horizontal"))
      {
         return horizontal;
      }
      if(value.equals("Vertical"))
      {
         return vertical;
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
      case _horizontal:
         return "Horizontal";
      case _vertical:
         return "Vertical";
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
