package com.dranetor.sdk.occa.report.definition;

import com.dranetor.sdk.occa.report.data.ConditionFormulaType;

/**
 * Specifies the condition formula setting type for a picture: the location of its image.
 */
public final class PictureFormatConditionFormulaType implements ConditionFormulaType
{
   public static final int _location = 0;

   /**
    * One shared instance a code; the constructor is private, so instances from these constants,
    * from_int and from_string can be compared with ==.
    */
   public static final PictureFormatConditionFormulaType location = new PictureFormatConditionFormulaType(_location);

   /**
    * The value for the enum.
    */
   private int code = 0;

   private PictureFormatConditionFormulaType (int value)
   {
      code = value;
   }

   /**
    * From int
    * 
    * @param value  member value
    */
   public static final PictureFormatConditionFormulaType from_int(int value)
   {
      switch(value)
      {
      case _location:
         return location;
      default:
         throw new IndexOutOfBoundsException();
      }
   }

   /**
    * From string: the exact, case-sensitive inverse of toString.
    * 
    * @param value  member value
    */
   public static final PictureFormatConditionFormulaType from_string(String value)
   {
      if(value.equals("Location"))
      {
         return location;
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
      case _location:
         return "Location";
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
