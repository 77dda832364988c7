/*
 * Defines the eight comparisons a chart highlighting item can apply to a value as shared objects,
 * each holding an int code from 0 to 7. from_int and from_string turn a code or a name back into
 * the shared instance, while value and toString give the code and name out again, so
 * from_int(x.value()) and from_string(x.toString()) both return x itself. A code or name outside
 * the set raises an exception instead of falling back to a default.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * Comparison that a chart highlighting item applies to a value.
 */
public final class HighlightingRangeCondition
{
   /**
    * The codes run without gaps from 0 to 7. They are what value returns and what from_int
    * accepts, so renumbering one changes the meaning of any int already read or written with it.
    */
   public static final int _equalTo = 0;
   public static final int _notEqualTo = 1;
   public static final int _lessThan = 2;
   public static final int _lessOrEqualTo = 3;
   public static final int _greaterThan = 4;
   public static final int _greaterOrEqualTo = 5;
   public static final int _between = 6;
   public static final int _notBetween = 7;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final HighlightingRangeCondition equalTo = new HighlightingRangeCondition(_equalTo);
   public static final HighlightingRangeCondition notEqualTo = new HighlightingRangeCondition(_notEqualTo);
   public static final HighlightingRangeCondition lessThan = new HighlightingRangeCondition(_lessThan);
   public static final HighlightingRangeCondition lessOrEqualTo = new HighlightingRangeCondition(_lessOrEqualTo);
   public static final HighlightingRangeCondition greaterThan = new HighlightingRangeCondition(_greaterThan);
   public static final HighlightingRangeCondition greaterOrEqualTo = new HighlightingRangeCondition(_greaterOrEqualTo);
   public static final HighlightingRangeCondition between = new HighlightingRangeCondition(_between);
   public static final HighlightingRangeCondition notBetween = new HighlightingRangeCondition(_notBetween);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private HighlightingRangeCondition (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final HighlightingRangeCondition from_int(int value)
   {
      // Maps a code to its instance by exact match: from_int(6) returns between, while 8 or -1
      // falls to the default and throws IndexOutOfBoundsException.
      switch(value)
      {
      case _equalTo:
         return equalTo;
      case _notEqualTo:
         return notEqualTo;
      case _lessThan:
         return lessThan;
      case _lessOrEqualTo:
         return lessOrEqualTo;
      case _greaterThan:
         return greaterThan;
      case _greaterOrEqualTo:
         return greaterOrEqualTo;
      case _between:
         return between;
      case _notBetween:
         return notBetween;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final HighlightingRangeCondition from_string(String value)
   {
      // The names start with a capital letter, unlike the field names, so "LessThan" yields
      // lessThan but "lessThan" throws IllegalArgumentException; a null argument throws
      // NullPointerException from the first equals call.
      if(value.equals("EqualTo"))
      {
         return equalTo;
      }
      if(value.equals("NotEqualTo"))
      {
         return notEqualTo;
      }
      if(value.equals("LessThan"))
      {
         return lessThan;
      }
      if(value.equals("LessOrEqualTo"))
      {
         return lessOrEqualTo;
      }
      if(value.equals("GreaterThan"))
      {
         return greaterThan;
      }
      if(value.equals("GreaterOrEqualTo"))
      {
         return greaterOrEqualTo;
      }
      if(value.equals("Between"))
      {
         return between;
      }
      if(value.equals("NotBetween"))
      {
         return notBetween;
      }
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Gives the capitalised name for the code; for example, code 4 gives "GreaterThan".
      switch(code)
      {
      case _equalTo:
         return "EqualTo";
      case _notEqualTo:
         return "NotEqualTo";
      case _lessThan:
         return "LessThan";
      case _lessOrEqualTo:
         return "LessOrEqualTo";
      case _greaterThan:
         return "GreaterThan";
      case _greaterOrEqualTo:
         return "GreaterOrEqualTo";
      case _between:
         return "Between";
      case _notBetween:
         return "NotBetween";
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
      // Returns the code set by the constructor, which is in the range 0 to 7 for every shared
      // instance.
      return code;
   }
}
