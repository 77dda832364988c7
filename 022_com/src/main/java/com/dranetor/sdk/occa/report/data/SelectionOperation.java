package com.dranetor.sdk.occa.report.data;

/**
 * The comparison a field range filter item applies.
 */
public final class SelectionOperation
{
   public static final int _anyValue = 0;
   public static final int _equal = 1;
   public static final int _notEqual = 2;
   public static final int _lessThan = 3;
   public static final int _greaterThan = 4;
   public static final int _notGreaterThan = 5;
   public static final int _notLessThan = 6;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final SelectionOperation anyValue = new SelectionOperation(_anyValue);
   public static final SelectionOperation equal = new SelectionOperation(_equal);
   public static final SelectionOperation notEqual = new SelectionOperation(_notEqual);
   public static final SelectionOperation lessThan = new SelectionOperation(_lessThan);
   public static final SelectionOperation greaterThan = new SelectionOperation(_greaterThan);
   public static final SelectionOperation notGreaterThan = new SelectionOperation(_notGreaterThan);
   public static final SelectionOperation notLessThan = new SelectionOperation(_notLessThan);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private SelectionOperation (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final SelectionOperation from_int(int value)
   {
      switch(value)
      {
      case _anyValue:
         return anyValue;
      case _equal:
         return equal;
      case _notEqual:
         return notEqual;
      case _lessThan:
         return lessThan;
      case _greaterThan:
         return greaterThan;
      case _notGreaterThan:
         return notGreaterThan;
      case _notLessThan:
         return notLessThan;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final SelectionOperation from_string(String value)
   {
      if(value.equals("AnyValue"))
      {
         return anyValue;
      }
      if(value.equals("Equal"))
      {
         return equal;
      }
      if(value.equals("NotEqual"))
      {
         return notEqual;
      }
      if(value.equals("LessThan"))
      {
         return lessThan;
      }
      if(value.equals("GreaterThan"))
      {
         return greaterThan;
      }
      if(value.equals("NotGreaterThan"))
      {
         return notGreaterThan;
      }
      if(value.equals("NotLessThan"))
      {
         return notLessThan;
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
      case _anyValue:
         return "AnyValue";
      case _equal:
         return "Equal";
      case _notEqual:
         return "NotEqual";
      case _lessThan:
         return "LessThan";
      case _greaterThan:
         return "GreaterThan";
      case _notGreaterThan:
         return "NotGreaterThan";
      case _notLessThan:
         return "NotLessThan";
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
