package com.dranetor.sdk.occa.report.definition;

/**
 * How the second is shown in a time.
 */
public final class SecondFormat
{
   public static final int _numericSecond = 0;
   public static final int _numericSecondNoLeadingZero = 1;
   public static final int _noSecond = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SecondFormat numericSecond = new SecondFormat(_numericSecond);
   public static final SecondFormat numericSecondNoLeadingZero = new SecondFormat(_numericSecondNoLeadingZero);
   public static final SecondFormat noSecond = new SecondFormat(_noSecond);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SecondFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SecondFormat from_int(int value)
   {
      switch(value)
      {
      case _numericSecond:
         return numericSecond;
      case _numericSecondNoLeadingZero:
         return numericSecondNoLeadingZero;
      case _noSecond:
         return noSecond;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SecondFormat from_string(String value)
   {
      if(value.equals("NumericSecond"))
      {
         return numericSecond;
      }
      if(value.equals("NumericSecondNoLeadingZero"))
      {
         return numericSecondNoLeadingZero;
      }
      if(value.equals("NoSecond"))
      {
         return noSecond;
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
      case _numericSecond:
         return "NumericSecond";
      case _numericSecondNoLeadingZero:
         return "NumericSecondNoLeadingZero";
      case _noSecond:
         return "NoSecond";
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
