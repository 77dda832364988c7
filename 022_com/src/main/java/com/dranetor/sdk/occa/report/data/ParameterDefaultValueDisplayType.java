package com.dranetor.sdk.occa.report.data;

/**
 * How the default values of a parameter are shown when prompting.
 */
public final class ParameterDefaultValueDisplayType
{
   public static final int _displayDescriptionAndValue = 1;
   public static final int _displayDescriptionOnly = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final ParameterDefaultValueDisplayType displayDescriptionAndValue = new ParameterDefaultValueDisplayType(_displayDescriptionAndValue);
   public static final ParameterDefaultValueDisplayType displayDescriptionOnly = new ParameterDefaultValueDisplayType(_displayDescriptionOnly);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private ParameterDefaultValueDisplayType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final ParameterDefaultValueDisplayType from_int(int value)
   {
      switch(value)
      {
      case _displayDescriptionAndValue:
         return displayDescriptionAndValue;
      case _displayDescriptionOnly:
         return displayDescriptionOnly;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final ParameterDefaultValueDisplayType from_string(String value)
   {
      if(value.equals("DisplayDescriptionAndValue"))
      {
         return displayDescriptionAndValue;
      }
      if(value.equals("DisplayDescriptionOnly"))
      {
         return displayDescriptionOnly;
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
      case _displayDescriptionAndValue:
         return "DisplayDescriptionAndValue";
      case _displayDescriptionOnly:
         return "DisplayDescriptionOnly";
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
