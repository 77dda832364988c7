package com.dranetor.sdk.occa.report.definition;

/**
 * What the legend of a chart shows for each entry.
 */
public final class LegendLayout
{
   public static final int _percentage = 0;
   public static final int _amount = 1;
   public static final int _custom = 2;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final LegendLayout percentage = new LegendLayout(_percentage);
   public static final LegendLayout amount = new LegendLayout(_amount);
   public static final LegendLayout custom = new LegendLayout(_custom);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private LegendLayout (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final LegendLayout from_int(int value)
   {
      switch(value)
      {
      case _percentage:
         return percentage;
      case _amount:
         return amount;
      case _custom:
         return custom;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final LegendLayout from_string(String value)
   {
      if(value.equals("Percentage"))
      {
         return percentage;
      }
      if(value.equals("Amount"))
      {
         return amount;
      }
      if(value.equals("Custom"))
      {
         return custom;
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
      case _percentage:
         return "Percentage";
      case _amount:
         return "Amount";
      case _custom:
         return "Custom";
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
