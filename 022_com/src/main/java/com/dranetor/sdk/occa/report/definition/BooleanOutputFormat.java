package com.dranetor.sdk.occa.report.definition;

/**
 * How a boolean value is shown.
 */
public final class BooleanOutputFormat
{
   public static final int _trueOrFalse = 0;
   public static final int _tOrF = 1;
   public static final int _yesOrNo = 2;
   public static final int _yOrN = 3;
   public static final int _oneOrZero = 4;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final BooleanOutputFormat trueOrFalse = new BooleanOutputFormat(_trueOrFalse);
   public static final BooleanOutputFormat tOrF = new BooleanOutputFormat(_tOrF);
   public static final BooleanOutputFormat yesOrNo = new BooleanOutputFormat(_yesOrNo);
   public static final BooleanOutputFormat yOrN = new BooleanOutputFormat(_yOrN);
   public static final BooleanOutputFormat oneOrZero = new BooleanOutputFormat(_oneOrZero);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private BooleanOutputFormat (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final BooleanOutputFormat from_int(int value)
   {
      switch(value)
      {
      case _trueOrFalse:
         return trueOrFalse;
      case _tOrF:
         return tOrF;
      case _yesOrNo:
         return yesOrNo;
      case _yOrN:
         return yOrN;
      case _oneOrZero:
         return oneOrZero;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final BooleanOutputFormat from_string(String value)
   {
      if(value.equals("TrueOrFalse"))
      {
         return trueOrFalse;
      }
      if(value.equals("TOrF"))
      {
         return tOrF;
      }
      if(value.equals("YesOrNo"))
      {
         return yesOrNo;
      }
      if(value.equals("YOrN"))
      {
         return yOrN;
      }
      if(value.equals("OneOrZero"))
      {
         return oneOrZero;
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
      case _trueOrFalse:
         return "TrueOrFalse";
      case _tOrF:
         return "TOrF";
      case _yesOrNo:
         return "YesOrNo";
      case _yOrN:
         return "YOrN";
      case _oneOrZero:
         return "OneOrZero";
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
