package com.dranetor.sdk.occa.report.data;

/**
 * What the default values of a parameter are sorted on.
 */
public final class ParameterSortMethod
{
   public static final int _basedOnValue = 0;
   public static final int _basedOnDescription = 1;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterSortMethod basedOnValue = new ParameterSortMethod(_basedOnValue);
   public static final ParameterSortMethod basedOnDescription = new ParameterSortMethod(_basedOnDescription);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParameterSortMethod (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParameterSortMethod from_int(int value)
   {
      switch(value)
      {
      case _basedOnValue:
         return basedOnValue;
      case _basedOnDescription:
         return basedOnDescription;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParameterSortMethod from_string(String value)
   {
      if(value.equals("BasedOnValue"))
      {
         return basedOnValue;
      }
      if(value.equals("BasedOnDescription"))
      {
         return basedOnDescription;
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
      case _basedOnValue:
         return "BasedOnValue";
      case _basedOnDescription:
         return "BasedOnDescription";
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
