package com.dranetor.sdk.occa.report.definition;

/**
 * How a negative number is shown.
 */
public final class NegativeType
{
   public static final int _notNegative = 0;
   public static final int _leadingMinus = 1;
   public static final int _trailingMinus = 2;
   public static final int _bracketed = 3;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final NegativeType notNegative = new NegativeType(_notNegative);
   public static final NegativeType leadingMinus = new NegativeType(_leadingMinus);
   public static final NegativeType trailingMinus = new NegativeType(_trailingMinus);
   public static final NegativeType bracketed = new NegativeType(_bracketed);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private NegativeType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final NegativeType from_int(int value)
   {
      switch(value)
      {
      case _notNegative:
         return notNegative;
      case _leadingMinus:
         return leadingMinus;
      case _trailingMinus:
         return trailingMinus;
      case _bracketed:
         return bracketed;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final NegativeType from_string(String value)
   {
      if(value.equals("NotNegative"))
      {
         return notNegative;
      }
      if(value.equals("LeadingMinus"))
      {
         return leadingMinus;
      }
      if(value.equals("TrailingMinus"))
      {
         return trailingMinus;
      }
      if(value.equals("Bracketed"))
      {
         return bracketed;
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
      case _notNegative:
         return "NotNegative";
      case _leadingMinus:
         return "LeadingMinus";
      case _trailingMinus:
         return "TrailingMinus";
      case _bracketed:
         return "Bracketed";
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
