package com.dranetor.sdk.occa.report.definition;

/**
 * Characters that enclose the day of week in a date.
 */
public final class DayOfWeekEnclosure
{
   public static final int _none = 0;
   public static final int _inParentheses = 1;
   public static final int _inFWParentheses = 2;
   public static final int _inSquareBrackets = 3;
   public static final int _inFWSquareBrackets = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final DayOfWeekEnclosure none = new DayOfWeekEnclosure(_none);
   public static final DayOfWeekEnclosure inParentheses = new DayOfWeekEnclosure(_inParentheses);
   public static final DayOfWeekEnclosure inFWParentheses = new DayOfWeekEnclosure(_inFWParentheses);
   public static final DayOfWeekEnclosure inSquareBrackets = new DayOfWeekEnclosure(_inSquareBrackets);
   public static final DayOfWeekEnclosure inFWSquareBrackets = new DayOfWeekEnclosure(_inFWSquareBrackets);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private DayOfWeekEnclosure (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final DayOfWeekEnclosure from_int(int value)
   {
      switch(value)
      {
      case _none:
         return none;
      case _inParentheses:
         return inParentheses;
      case _inFWParentheses:
         return inFWParentheses;
      case _inSquareBrackets:
         return inSquareBrackets;
      case _inFWSquareBrackets:
         return inFWSquareBrackets;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final DayOfWeekEnclosure from_string(String value)
   {
      if(value.equals("None"))
      {
         return none;
      }
      if(value.equals("InParentheses"))
      {
         return inParentheses;
      }
      if(value.equals("InFWParentheses"))
      {
         return inFWParentheses;
      }
      if(value.equals("InSquareBrackets"))
      {
         return inSquareBrackets;
      }
      if(value.equals("InFWSquareBrackets"))
      {
         return inFWSquareBrackets;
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
      case _none:
         return "None";
      case _inParentheses:
         return "InParentheses";
      case _inFWParentheses:
         return "InFWParentheses";
      case _inSquareBrackets:
         return "InSquareBrackets";
      case _inFWSquareBrackets:
         return "InFWSquareBrackets";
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
