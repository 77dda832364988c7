/*
 * Maps each rounding place to a fixed int code and a fixed name, with one shared instance for each
 * code. from_int and from_string turn a stored code or name into that instance, and value and
 * toString give the code and name back, so the three forms convert into each other without loss.
 * Codes rise by one for each power of ten, so the place is ten to the power of (code minus 11):
 * code 9 is hundredths and code 14 is thousands. Codes and names outside the listed ones throw
 * instead of yielding an instance.
 */
package com.dranetor.sdk.occa.report.definition;

/**
 * The place to which a number is rounded; codes 1 (ten billionths) to 17 (millions).
 */
public final class RoundingType
{
   /**
    * Codes start at 1; no constant takes 0, so from_int(0) throws, and the field's initial 0 is
    * always overwritten by the constructor.
    */
   public static final int _roundToTenBillionth = 1;
   public static final int _roundToBillionth = 2;
   public static final int _roundToHundredMillionth = 3;
   public static final int _roundToTenMillionth = 4;
   public static final int _roundToMillionth = 5;
   public static final int _roundToHundredThousandth = 6;
   public static final int _roundToTenThousandth = 7;
   public static final int _roundToThousandth = 8;
   public static final int _roundToHundredth = 9;
   public static final int _roundToTenth = 10;
   /**
    * Rounding to units is code 11. Ten steps below it reach ten billionths (10 to the power of
    * -10), and six steps above reach millions (10 to the power of 6).
    */
   public static final int _roundToUnit = 11;
   public static final int _roundToTen = 12;
   public static final int _roundToHundred = 13;
   public static final int _roundToThousand = 14;
   public static final int _roundToTenThousand = 15;
   public static final int _roundToHundredThousand = 16;
   public static final int _roundToMillion = 17;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final RoundingType roundToTenBillionth = new RoundingType(_roundToTenBillionth);
   public static final RoundingType roundToBillionth = new RoundingType(_roundToBillionth);
   public static final RoundingType roundToHundredMillionth = new RoundingType(_roundToHundredMillionth);
   public static final RoundingType roundToTenMillionth = new RoundingType(_roundToTenMillionth);
   public static final RoundingType roundToMillionth = new RoundingType(_roundToMillionth);
   public static final RoundingType roundToHundredThousandth = new RoundingType(_roundToHundredThousandth);
   public static final RoundingType roundToTenThousandth = new RoundingType(_roundToTenThousandth);
   public static final RoundingType roundToThousandth = new RoundingType(_roundToThousandth);
   public static final RoundingType roundToHundredth = new RoundingType(_roundToHundredth);
   public static final RoundingType roundToTenth = new RoundingType(_roundToTenth);
   public static final RoundingType roundToUnit = new RoundingType(_roundToUnit);
   public static final RoundingType roundToTen = new RoundingType(_roundToTen);
   public static final RoundingType roundToHundred = new RoundingType(_roundToHundred);
   public static final RoundingType roundToThousand = new RoundingType(_roundToThousand);
   public static final RoundingType roundToTenThousand = new RoundingType(_roundToTenThousand);
   public static final RoundingType roundToHundredThousand = new RoundingType(_roundToHundredThousand);
   /**
    * All seventeen instances are built once, when the class loads, from the constants above.
    */
   public static final RoundingType roundToMillion = new RoundingType(_roundToMillion);

   /**
    * The value for the enum.
    */
   private int code = 0;

   /**
    * Stores the code without checking it; every call passes one of the constants from 1 to 17.
    */
   private RoundingType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final RoundingType from_int(int value)
   {
      // Switches on the exact code. For example, from_int(12) returns roundToTen, while
      // from_int(18) or from_int(-1) fall through to the default.
      switch(value)
      {
      case _roundToTenBillionth:
         return roundToTenBillionth;
      case _roundToBillionth:
         return roundToBillionth;
      case _roundToHundredMillionth:
         return roundToHundredMillionth;
      case _roundToTenMillionth:
         return roundToTenMillionth;
      case _roundToMillionth:
         return roundToMillionth;
      case _roundToHundredThousandth:
         return roundToHundredThousandth;
      case _roundToTenThousandth:
         return roundToTenThousandth;
      case _roundToThousandth:
         return roundToThousandth;
      case _roundToHundredth:
         return roundToHundredth;
      case _roundToTenth:
         return roundToTenth;
      case _roundToUnit:
         return roundToUnit;
      case _roundToTen:
         return roundToTen;
      case _roundToHundred:
         return roundToHundred;
      case _roundToThousand:
         return roundToThousand;
      case _roundToTenThousand:
         return roundToTenThousand;
      case _roundToHundredThousand:
         return roundToHundredThousand;
      case _roundToMillion:
         return roundToMillion;
      default:
         // A bad code raises IndexOutOfBoundsException, while a bad name raises
         // IllegalArgumentException. A caller that handles both lookups must catch both kinds.
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final RoundingType from_string(String value)
   {
      // A null value throws NullPointerException here, because equals is called on it. Names are
      // tested in code order, and since no two names are equal, at most one test matches.
      if(value.equals("RoundToTenBillionth"))
      {
         return roundToTenBillionth;
      }
      if(value.equals("RoundToBillionth"))
      {
         return roundToBillionth;
      }
      if(value.equals("RoundToHundredMillionth"))
      {
         return roundToHundredMillionth;
      }
      if(value.equals("RoundToTenMillionth"))
      {
         return roundToTenMillionth;
      }
      if(value.equals("RoundToMillionth"))
      {
         return roundToMillionth;
      }
      if(value.equals("RoundToHundredThousandth"))
      {
         return roundToHundredThousandth;
      }
      if(value.equals("RoundToTenThousandth"))
      {
         return roundToTenThousandth;
      }
      if(value.equals("RoundToThousandth"))
      {
         return roundToThousandth;
      }
      if(value.equals("RoundToHundredth"))
      {
         return roundToHundredth;
      }
      if(value.equals("RoundToTenth"))
      {
         return roundToTenth;
      }
      if(value.equals("RoundToUnit"))
      {
         return roundToUnit;
      }
      if(value.equals("RoundToTen"))
      {
         return roundToTen;
      }
      if(value.equals("RoundToHundred"))
      {
         return roundToHundred;
      }
      if(value.equals("RoundToThousand"))
      {
         return roundToThousand;
      }
      if(value.equals("RoundToTenThousand"))
      {
         return roundToTenThousand;
      }
      if(value.equals("RoundToHundredThousand"))
      {
         return roundToHundredThousand;
      }
      if(value.equals("RoundToMillion"))
      {
         return roundToMillion;
      }
      // Any other text reaches this throw, including "roundToUnit" with a different case or a name
      // with surrounding spaces.
      throw new IllegalArgumentException();
   }

   /**
    * String representation of the enum
    */
   public String toString()
   {
      // Each name here equals the one from_string tests for the same code. So roundToHundredth
      // gives "RoundToHundredth", and from_string of that text gives roundToHundredth again.
      switch(code)
      {
      case _roundToTenBillionth:
         return "RoundToTenBillionth";
      case _roundToBillionth:
         return "RoundToBillionth";
      case _roundToHundredMillionth:
         return "RoundToHundredMillionth";
      case _roundToTenMillionth:
         return "RoundToTenMillionth";
      case _roundToMillionth:
         return "RoundToMillionth";
      case _roundToHundredThousandth:
         return "RoundToHundredThousandth";
      case _roundToTenThousandth:
         return "RoundToTenThousandth";
      case _roundToThousandth:
         return "RoundToThousandth";
      case _roundToHundredth:
         return "RoundToHundredth";
      case _roundToTenth:
         return "RoundToTenth";
      case _roundToUnit:
         return "RoundToUnit";
      case _roundToTen:
         return "RoundToTen";
      case _roundToHundred:
         return "RoundToHundred";
      case _roundToThousand:
         return "RoundToThousand";
      case _roundToTenThousand:
         return "RoundToTenThousand";
      case _roundToHundredThousand:
         return "RoundToHundredThousand";
      case _roundToMillion:
         return "RoundToMillion";
      // No instance reaches this branch, since each one was built with a code listed above.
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
      // The code round-trips through from_int: roundToThousand.value() is 14, and from_int(14)
      // returns roundToThousand.
      return code;
   }
}
