/*
 * Models a value type as seven fixed instances, each holding an int code. from_int turns a code
 * into its instance and value() turns it back; from_string and toString do the same with names.
 * Unknown input to either lookup throws instead of returning null.
 */
package com.dranetor.sdk.prompting;

/**
 * The type of the values of a prompt or of a pick list column.
 */
public final class ParameterValueType
{
   /**
    * The codes run 0 to 6 with no gaps, and from_int and toString switch over exactly these.
    */
   public static final int _number = 0;
   public static final int _currency = 1;
   public static final int _bool = 2;
   public static final int _date = 3;
   public static final int _string = 4;
   public static final int _dateTime = 5;
   public static final int _time = 6;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterValueType number = new ParameterValueType(_number);
   public static final ParameterValueType currency = new ParameterValueType(_currency);
   public static final ParameterValueType bool = new ParameterValueType(_bool);
   public static final ParameterValueType date = new ParameterValueType(_date);
   public static final ParameterValueType string = new ParameterValueType(_string);
   public static final ParameterValueType dateTime = new ParameterValueType(_dateTime);
   public static final ParameterValueType time = new ParameterValueType(_time);

   /**
    * Assigned only in the private constructor, so an instance's code does not change.
    */
   private int code = 0;

   private ParameterValueType (int value)
   {
      code = value;
   }

   /**
    * For example, from_int(3) returns date, and from_int(x.value()) == x holds for each instance.
    */
   public static final ParameterValueType from_int(int value)
   {
      switch(value)
      {
      case _number:
         return number;
      case _currency:
         return currency;
      case _bool:
         return bool;
      case _date:
         return date;
      case _string:
         return string;
      case _dateTime:
         return dateTime;
      case _time:
         return time;
      // A code outside 0 to 6, such as 7, throws IndexOutOfBoundsException.
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * The exact, case-sensitive inverse of toString.
    */
   public static final ParameterValueType from_string(String value)
   {
      // A null argument throws NullPointerException here, and a name in another case, such as
      // "number", reaches the IllegalArgumentException.
      if(value.equals("Number"))
      {
         return number;
      }
      if(value.equals("Currency"))
      {
         return currency;
      }
      if(value.equals("Boolean"))
      {
         return bool;
      }
      if(value.equals("Date"))
      {
         return date;
      }
      if(value.equals("String"))
      {
         return string;
      }
      if(value.equals("DateTime"))
      {
         return dateTime;
      }
      if(value.equals("Time"))
      {
         return time;
      }
      throw new IllegalArgumentException();
   }

   public String toString()
   {
      switch(code)
      {
      case _number:
         return "Number";
      case _currency:
         return "Currency";
      // The bool instance is named "Boolean", so from_string("bool") throws.
      case _bool:
         return "Boolean";
      case _date:
         return "Date";
      case _string:
         return "String";
      case _dateTime:
         return "DateTime";
      case _time:
         return "Time";
      default:
         // Every instance holds one of the codes above.
         return null;
      }
   }

   public int value()
   {
      return code;
   }
}
