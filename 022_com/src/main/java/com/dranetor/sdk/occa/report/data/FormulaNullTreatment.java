package com.dranetor.sdk.occa.report.data;

/**
 * How a formula treats null values.
 */
public final class FormulaNullTreatment
{
   public static final int _asException = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final FormulaNullTreatment asException = new FormulaNullTreatment(_asException);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private FormulaNullTreatment (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final FormulaNullTreatment from_int(int value)
   {
      switch(value)
      {
      case _asException:
         return asException;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final FormulaNullTreatment from_string(String value)
   {
      if(value.equals("AsException"))
      {
         return asException;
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
      case _asException:
         return "AsException";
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
